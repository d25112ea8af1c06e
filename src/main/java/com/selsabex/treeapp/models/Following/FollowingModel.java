/*
 * Wraps one followed-user entry as Gson parses it. The "following" object becomes a Following, and
 * "posts" becomes a list of this package's Post, which holds only a thumbnail.
 */
package com.selsabex.treeapp.models.Following;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One user the signed-in user follows (/api/connections/followings) with a few of
 * their posts.
 */
public class FollowingModel {

    /**
     * Boxed Boolean, so it is null when the key is absent, not false.
     */
    @SerializedName("isFriend")
    @Expose
    private Boolean isFriend;
    @SerializedName("following")
    @Expose
    private Following following;
    @SerializedName("posts")
    @Expose
    private List<Post> posts = null;

    public Boolean getIsFriend() {
        return isFriend;
    }

    public Following getFollowing() {
        return following;
    }

    public List<Post> getPosts() {
        return posts;
    }
}
