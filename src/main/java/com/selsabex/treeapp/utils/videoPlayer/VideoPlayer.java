package com.selsabex.treeapp.utils.videoPlayer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.selsabex.treeapp.models.VideoSource;

/**
 * Plays the video of a VideoSource in a PlayerView with ExoPlayer. Playback starts at the video's
 * watched length as soon as enough is buffered. The controller is told while buffering
 * (showProgressBar), when playing starts (videoPlay), at the end (videoEnded) and on an error
 * (showRetryBtn).
 */
public class VideoPlayer {
    /** How far a double tap on one half of the view seeks, in milliseconds. */
    private static final long DOUBLE_TAP_SEEK_MS = 10000;

    private final PlayerView playerView;
    private final SimpleExoPlayer player;

    public VideoPlayer(PlayerView playerView, Context context, VideoSource videoSource, PlayerController playerController) {
        this.playerView = playerView;
        player = new SimpleExoPlayer.Builder(context).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                playerController.showProgressBar(state == Player.STATE_BUFFERING);
                if (state == Player.STATE_ENDED) {
                    playerController.videoEnded();
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    playerController.videoPlay();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                playerController.showProgressBar(false);
                playerController.showRetryBtn(true);
            }
        });
        playerView.setPlayer(player);
        VideoSource.SingleVideo video = videoSource.getVideo();
        player.setMediaItem(MediaItem.fromUri(video.getUrl()), video.getWatchedLength());
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void pausePlayer() {
        player.setPlayWhenReady(false);
    }

    public void resumePlayer() {
        player.setPlayWhenReady(true);
    }

    /**
     * Frees the decoder and detaches the player from the view. The player can't be used after
     * this.
     */
    public void releasePlayer() {
        playerView.setPlayer(null);
        player.release();
    }

    /**
     * A double tap on the left half of the view seeks back, on the right half forward. Single taps
     * still reach the view, which shows or hides its controller.
     */
    public void seekToOnDoubleTap() {
        GestureDetector detector = new GestureDetector(playerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                long step = e.getX() < playerView.getWidth() / 2f ? -DOUBLE_TAP_SEEK_MS : DOUBLE_TAP_SEEK_MS;
                player.seekTo(Math.max(0, player.getCurrentPosition() + step));
                return true;
            }
        });
        playerView.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    /**
     * PlayerView's own controller has no lock button, so the controls are never locked.
     */
    public boolean isLock() {
        return false;
    }
}
