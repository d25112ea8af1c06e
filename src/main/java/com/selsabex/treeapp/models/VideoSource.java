package com.selsabex.treeapp.models;

/**
 * What the video player is to play: one video and the index it was picked at in the screen's
 * list.
 */
public class VideoSource {

    private SingleVideo video;
    private int selectedSourceIndex;

    public VideoSource(SingleVideo video, int selectedSourceIndex) {
        this.video = video;
        this.selectedSourceIndex = selectedSourceIndex;
    }

    public SingleVideo getVideo() {
        return video;
    }

    /**
     * One video: its URL, a subtitle URL (null when there is none) and the position in
     * milliseconds to start from.
     */
    public static class SingleVideo {

        private String url;
        private String subtitleUrl;
        private long watchedLength;

        public SingleVideo(String url, String subtitleUrl, long watchedLength) {
            this.url = url;
            this.subtitleUrl = subtitleUrl;
            this.watchedLength = watchedLength;
        }

        public String getUrl() {
            return url;
        }

        public long getWatchedLength() {
            return watchedLength;
        }
    }
}
