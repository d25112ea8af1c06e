/*
 * Wraps one follower entry as Gson parses it. The "follower" object becomes a Follower, and
 * "posts" becomes a list of this package's Post, which holds only a thumbnail.
 */
package com.selsabex.treeapp.models.Followers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One follower of the signed-in user (/api/connections/followers) with a few of
 * their posts.
 */
public class FollowersModel {

    /**
     * Boxed Boolean, so it is null when the key is absent, not false.
     */
    @SerializedName("isFriend")
    @Expose
    private Boolean isFriend;
    @SerializedName("follower")
    @Expose
    private Follower follower;
    @SerializedName("posts")
    @Expose
    private List<Post> posts = null;

    public Boolean getIsFriend() {
        return isFriend;
    }

    public Follower getFollower() {
        return follower;
    }

    public List<Post> getPosts() {
        return posts;
    }
}
