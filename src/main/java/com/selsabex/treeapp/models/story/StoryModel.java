package com.selsabex.treeapp.models.story;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One story (/api/status/get_user_statuses, get_archived_statuses). Serializable, as
 * it travels inside MyHighLights.
 */
public class StoryModel implements Serializable {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("isDeleted")
    @Expose
    private Boolean isDeleted;
    @SerializedName("mediaId")
    @Expose
    private MediaId mediaId;

    public String getId() {
        return id;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public MediaId getMediaId() {
        return mediaId;
    }
}
