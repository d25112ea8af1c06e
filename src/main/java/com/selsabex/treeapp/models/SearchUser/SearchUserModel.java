/*
 * Holds one user found by name as Gson parses it. "_id" fills id and the other keys match the
 * field names. Any missing key leaves its field null, and there are no setters.
 */
package com.selsabex.treeapp.models.SearchUser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user found by name (/api/search/users/{username}).
 */
public class SearchUserModel {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("bio")
    @Expose
    private String bio;
    @SerializedName("image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBio() {
        return bio;
    }

    public String getImage() {
        return image;
    }
}
