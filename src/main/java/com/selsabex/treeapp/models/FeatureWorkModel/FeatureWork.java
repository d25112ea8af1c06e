package com.selsabex.treeapp.models.FeatureWorkModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A featured post of a profile (/api/posts/featured_posts/{userId}). Serializable, as the
 * profile hands the list to EditProfile as an extra.
 */
public class FeatureWork implements Serializable {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("smallThumbnail")
    @Expose
    private String smallThumbnail;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getSmallThumbnail() {
        return smallThumbnail;
    }
}
