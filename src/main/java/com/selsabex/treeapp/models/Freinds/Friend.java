package com.selsabex.treeapp.models.Freinds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One friend (a user followed both ways) of /api/connections/friends with a few of
 * their posts.
 */
public class Friend {

    @SerializedName("follower")
    @Expose
    private Follower follower;
    @SerializedName("posts")
    @Expose
    private List<Post> posts = null;

    public Follower getFollower() {
        return follower;
    }

    public List<Post> getPosts() {
        return posts;
    }
}
