/*
 * Immutable holder for one feed card built in code rather than from JSON. It holds two int images,
 * text fields, leaf and comment counts, a last message and a big image name. Everything is set in
 * the constructor and only read afterwards.
 */
package com.selsabex.treeapp.models;

public class TempTreeModel {
    int feedImage;
    String bigImageName;
    public String getBigImageName() {
        return bigImageName;
    }

    int userImage;
    String feedName,category,time,name;
    int leaf,comment;
    String lastMessage;

    /**
     * The argument order differs from the field order: userImage comes before feedImage, and name
     * before time and category. Callers must follow the parameter list, not the fields.
     */
    public TempTreeModel(int userImage, int feedImage, String feedName, String name, String time, String category, int leaf, int comment, String lastMessage, String bigImageName) {
        this.feedImage = feedImage;
        this.userImage = userImage;
        this.feedName = feedName;
        this.category = category;
        this.time = time;
        this.name = name;
        this.leaf = leaf;
        this.comment = comment;
        this.lastMessage = lastMessage;
        this.bigImageName = bigImageName;
    }

    public int getFeedImage() {
        return feedImage;
    }

    public int getUserImage() {
        return userImage;
    }

    public String getFeedName() {
        return feedName;
    }

    public String getCategory() {
        return category;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public int getLeaf() {
        return leaf;
    }

    public int getComment() {
        return comment;
    }

    public String getLastMessage() {
        return lastMessage;
    }



}
