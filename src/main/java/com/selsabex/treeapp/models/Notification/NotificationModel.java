package com.selsabex.treeapp.models.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification of /api/notifications/my_notifications: the text shown and the data
 * it refers to.
 */
public class NotificationModel {

    @SerializedName("notification")
    @Expose
    private NotificationBody notification;
    @SerializedName("data")
    @Expose
    private Data data;

    public NotificationBody getNotification() {
        return notification;
    }

    public Data getData() {
        return data;
    }
}
