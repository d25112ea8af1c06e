/*
 * Carries the details of the post now playing, all set once by the constructor; there are no
 * setters, so a new track needs a new instance.
 */
package com.selsabex.treeapp.models;

/**
 * The audio post now playing, shown in the main screen's player bar.
 */
public class CurrentAudioDetailModel {

    private String name;
    private String author;
    private String image;
    private String audio;
    private String postId;

    /**
     * Argument order is name, author, image, audio, postId. All five are Strings, so a swapped
     * pair still compiles and only shows up at run time.
     */
    public CurrentAudioDetailModel(String name, String author, String image, String audio, String postId) {
        this.name = name;
        this.author = author;
        this.image = image;
        this.audio = audio;
        this.postId = postId;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getImage() {
        return image;
    }
}
