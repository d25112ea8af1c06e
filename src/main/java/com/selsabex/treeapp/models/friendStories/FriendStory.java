/*
 * Gson builds the nested User and each StoryModel from the "user" and "statuses" keys, and the
 * getters hand out those objects.
 */
package com.selsabex.treeapp.models.friendStories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsabex.treeapp.models.story.StoryModel;

import java.util.List;

/**
 * The stories of one followed user (/api/status/user_following_statuses).
 */
public class FriendStory {

    @SerializedName("user")
    @Expose
    private User user;
    /**
     * This list stays null, not empty, when the response has no "statuses" key.
     */
    @SerializedName("statuses")
    @Expose
    private List<StoryModel> statuses = null;

    public User getUser() {
        return user;
    }

    public List<StoryModel> getStatuses() {
        return statuses;
    }
}
