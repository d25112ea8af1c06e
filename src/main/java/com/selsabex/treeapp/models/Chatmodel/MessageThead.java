package com.selsabex.treeapp.models.Chatmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model. Each field is filled from the key named in its SerializedName and stays null when
 * that key is missing. The setters allow parts to be replaced after parsing.
 */
public class MessageThead {

    @SerializedName("chatMessage")
    @Expose
    private ChatMessage chatMessage;
    @SerializedName("senderData")
    @Expose
    private SenderData senderData;
    @SerializedName("thread")
    @Expose
    private java.lang.Thread thread;

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    public SenderData getSenderData() {
        return senderData;
    }

    public void setSenderData(SenderData senderData) {
        this.senderData = senderData;
    }

    public java.lang.Thread getThread() {
        return thread;
    }

    public void setThread(java.lang.Thread thread) {
        this.thread = thread;
    }

}
