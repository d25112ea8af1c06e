package com.selsabex.treeapp.models.story;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A highlight: a named set of stories with a cover image (/api/status/user_highLights/{userId}).
 * Serializable, as screens hand it on as an extra.
 */
public class MyHighLights implements Serializable {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("isDeleted")
    @Expose
    private Boolean isDeleted;
    @SerializedName("image")
    @Expose
    private MediaId image;
    @SerializedName("statuses")
    @Expose
    private ArrayList<StoryModel> statuses = null;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public MediaId getImage() {
        return image;
    }

    public ArrayList<StoryModel> getStatuses() {
        return statuses;
    }
}
