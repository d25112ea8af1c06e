package com.selsabex.treeapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a media upload (/api/media/image, video, audio): the stored file's id,
 * its type ("image", "video", "audio") and file name.
 */
public class UploadImageResponse {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("fileName")
    @Expose
    private String fileName;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }
}
