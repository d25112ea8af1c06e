/*
 * Gson model for one chat message entry, combining the message, its sender's data and the thread
 * it belongs to. Each field maps to the JSON key of the same name. A field stays null when its key
 * is missing.
 */
package com.selsabex.treeapp.models.Chatmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsabex.treeapp.models.Message.MyThread;

public class MessageThead {

    @SerializedName("chatMessage")
    @Expose
    private ChatMessage chatMessage;
    @SerializedName("senderData")
    @Expose
    private SenderData senderData;
    /**
     * Reuses the thread model from the Message package, so a thread here parses the same way as
     * one in the thread list.
     */
    @SerializedName("thread")
    @Expose
    private MyThread thread;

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

    public MyThread getThread() {
        return thread;
    }

    public void setThread(MyThread thread) {
        this.thread = thread;
    }

}
