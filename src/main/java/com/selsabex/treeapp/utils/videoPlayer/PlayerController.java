package com.selsabex.treeapp.utils.videoPlayer;

/**
 * What a screen playing a video through VideoPlayer is told. VideoPlayer calls showProgressBar,
 * videoPlay, videoEnded and showRetryBtn; the other methods are for the screen's own use.
 */
public interface PlayerController {
    void showProgressBar(boolean isShow);

    void videoTime(long time);

    void audioFocus();

    void videoPlay();

    void videoEnded();

    void disableNextButtonOnLastVideo(boolean disable);

    void setMuteMode(boolean mute);

    void setVideoWatchedLength();

    void showSubtitle(boolean show);

    void changeSubtitleBackground();

    void showRetryBtn(boolean show);
}
