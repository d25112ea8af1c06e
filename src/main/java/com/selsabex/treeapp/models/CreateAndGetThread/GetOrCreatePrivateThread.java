/*
 * Holds a chat thread as Gson parses it: the "_id" key fills id and the "members" array becomes
 * Member objects, and a missing array makes getMembers() return null.
 */
package com.selsabex.treeapp.models.CreateAndGetThread;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The private chat thread with one user (/api/chat/get_or_create_private_thread).
 */
public class GetOrCreatePrivateThread {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("members")
    @Expose
    private List<Member> members = null;

    public String getId() {
        return id;
    }

    public List<Member> getMembers() {
        return members;
    }
}
