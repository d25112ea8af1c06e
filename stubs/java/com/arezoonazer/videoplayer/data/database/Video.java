// Stand-in for the Video entry of AndroidVideoPlayer (com.arezoonazer.videoplayer, a sample app that
// no registry serves): a video's address and how much of it was watched.
package com.arezoonazer.videoplayer.data.database;

public class Video {
    private final String videoUrl;
    private final Long watchedLength;

    public Video(String videoUrl, Long watchedLength) {
        this.videoUrl = videoUrl;
        this.watchedLength = watchedLength;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Long getWatchedLength() {
        return watchedLength;
    }
}
