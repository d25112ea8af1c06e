/*
 * Holds a project entry of the collection grid as Gson parses it: id from the "_id" key, plus name
 * and image. Each is null when its key is missing, and they are read back by getters only.
 */
package com.selsabex.treeapp.models.MyBpCollection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A project entry of the collection grid.
 */
public class Project {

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
