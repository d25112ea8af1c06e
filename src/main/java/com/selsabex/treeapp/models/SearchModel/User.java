/*
 * Holds a user found by search as Gson parses it, with id taken from "_id". Values are null when
 * their keys are missing, and there are only getters.
 */
package com.selsabex.treeapp.models.SearchModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user found by search.
 */
public class User {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("typeOfCreator")
    @Expose
    private String typeOfCreator;
    /**
     * Boolean, so null when the key is absent. Unboxing it, as in if (getIsFollowing()), would
     * then throw NullPointerException.
     */
    @SerializedName("isFollowing")
    @Expose
    private Boolean isFollowing;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getTypeOfCreator() {
        return typeOfCreator;
    }

    public Boolean getIsFollowing() {
        return isFollowing;
    }
}
