package com.selsabex.treeapp.models.story;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An uploaded media file: its type ("image", "video"), URL and the URL of its small
 * image.
 */
public class MediaId implements Serializable {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("smallImageUrl")
    @Expose
    private String smallImageUrl;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }
}
