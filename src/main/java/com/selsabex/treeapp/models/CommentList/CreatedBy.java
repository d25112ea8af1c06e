/*
 * Author of a comment or reply, read by Gson from the nested "createdBy" object; the id comes from
 * the "_id" key, and the getters return the parsed values unchanged.
 */
package com.selsabex.treeapp.models.CommentList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The author of a comment or reply.
 */
public class CreatedBy {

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
