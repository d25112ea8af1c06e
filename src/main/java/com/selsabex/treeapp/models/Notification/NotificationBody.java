/*
 * Holds the text and picture of a notification, read by Gson from the "body" and "image" keys.
 * Each is null when its key is missing, and there are only getters.
 */
package com.selsabex.treeapp.models.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The text and picture of a notification.
 */
public class NotificationBody {

    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("image")
    @Expose
    private String image;

    public String getBody() {
        return body;
    }

    public String getImage() {
        return image;
    }
}
