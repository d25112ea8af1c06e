/*
 * A Gson model of a collection with three string fields filled from the "_id", "name" and "image"
 * JSON keys; absent keys leave null, and there are no setters.
 */
package com.selsabex.treeapp.models.Collection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A backpack collection (create, edit and get collection, my_collections).
 */
public class CollectionAdded {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
