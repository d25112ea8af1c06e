/*
 * One thread as Gson parses it: "members" becomes Member objects and "lastMessage" a LastMessage.
 * getLastMessage() must be null-checked before its text or createdAt is read.
 */
package com.selsabex.treeapp.models.Message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One chat thread of /api/chat/my_threads.
 */
public class MyThread {

    @SerializedName("members")
    @Expose
    private List<Member> members = null;
    @SerializedName("lastMessage")
    @Expose
    private LastMessage lastMessage;

    public List<Member> getMembers() {
        return members;
    }

    public LastMessage getLastMessage() {
        return lastMessage;
    }
}
