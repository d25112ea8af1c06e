/*
 * Holds one chat message. Gson fills it from JSON, and because every field has a setter a caller
 * can also build one field by field; any field never set stays null.
 */
package com.selsabex.treeapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message (/api/chat/messages/{userId}); also built locally for messages
 * sent or received over the socket. messageType is "text" or "image"; sender is a user id.
 */
public class MessagesList {

    @SerializedName("text")
    @Expose
    private String text;
    /**
     * setImage and setText are independent, and setting one does not clear the other, so which of
     * the two to show has to be decided from messageType.
     */
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("messageType")
    @Expose
    private String messageType;
    @SerializedName("sender")
    @Expose
    private String sender;
    /**
     * Kept as the raw String from the JSON or the setter; nothing here parses or checks its
     * format.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
