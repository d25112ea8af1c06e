package com.selsabex.treeapp.models.SearchModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One search hit (PUT /api/search/{endPoint}): a user or a post by type ("user", "post").
 */
public class SearchModel {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("post")
    @Expose
    private Post post;

    public String getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public Post getPost() {
        return post;
    }
}
