/*
 * Gson model for a thread list response, holding the thread list and an unseen-message total.
 */
package com.selsabex.treeapp.models.Message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyThreadParent {
    /**
     * Stays 0 when the key is missing.
     */
    @SerializedName("totalUnSeenTexts")
    @Expose
    private int totalUnSeenTexts;
    /**
     * Stays null when the "threads" key is missing, so callers must check it before iterating.
     */
    @SerializedName("threads")
    @Expose
    private List<MyThread> myThreads = null;

    public int getTotalUnSeenTexts() {
        return totalUnSeenTexts;
    }

    public void setTotalUnSeenTexts(int totalUnSeenTexts) {
        this.totalUnSeenTexts = totalUnSeenTexts;
    }


    public List<MyThread> getMyThreads() {
        return myThreads;
    }

    public void setMyThreads(List<MyThread> myThreads) {
        this.myThreads = myThreads;
    }

}
