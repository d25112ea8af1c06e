/*
 * Plays a full-screen sequence of stories copied from GlobalState, showing images through Picasso
 * and videos through VideoPlayer while StoriesProgressView times each one. onCreate copies the
 * list and launches GetLengthFromURL. That task's onPostExecute hands per-story durations to the
 * progress view and only then calls startStories. From there the progress view drives navigation
 * through onNext, onPrev and onComplete, which move counter and call storyTypeCheck to swap the
 * visible view. Holding a finger on the reverse or skip area pauses both the timer and any playing
 * video until release.
 */
package com.selsabex.treeapp.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.arezoonazer.videoplayer.data.database.Video;
import com.google.android.exoplayer2.ui.PlayerView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.Story.StoriesProgressView;
import com.selsabex.treeapp.models.VideoSource;
import com.selsabex.treeapp.models.story.StoryModel;
import com.selsabex.treeapp.utils.GlobalState;
import com.selsabex.treeapp.utils.videoPlayer.PlayerController;
import com.selsabex.treeapp.utils.videoPlayer.VideoPlayer;

import java.util.ArrayList;

public class StoryViewActivity extends BaseActivity implements StoriesProgressView.StoriesListener{
    private StoriesProgressView storiesProgressView;
    private ImageView image;
    PlayerView playerView;
    ArrayList<StoryModel> storyList = new ArrayList<>();
    /**
     * Index of the story on screen; pause, resume, onNext, onPrev and storyTypeCheck all read
     * storyList at this index.
     */
    private int counter = 0;
    ProgressBar progressBar;
    private VideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_view_test);
        storiesProgressView = findViewById(R.id.stories);
        playerView = findViewById(R.id.storyDisplayVideo);
        storyList.addAll(GlobalState.getInstance().getStoryList());
        progressBar = findViewById(R.id.progress_bar);
        // The count is set right away so the bars can be laid out; onPostExecute later replaces it
        // with per-story durations.
        storiesProgressView.setStoriesCount(storyList.size()); // <- set stories
        // The spinner covers the wait for the duration task and is hidden again in onPostExecute.
        progressBar.setVisibility(View.VISIBLE);
        // The feed screen's player is paused so its sound does not mix with the stories.
        if (GlobalState.FeedFragmentMediaPlayer != null && GlobalState.FeedFragmentMediaPlayer.isPlaying()) {
            GlobalState.FeedFragmentMediaPlayer.pause();
        }
        (new GetLengthFromURL()).execute();
    }

    private void startStories() {
        storiesProgressView.setStoriesListener(this);
        counter = 0;
        storiesProgressView.startStories(); // <- start progress
        // image is looked up here and storyTypeCheck dereferences it, so no story can be displayed
        // before startStories has run.
        image = findViewById(R.id.image);
        storyTypeCheck(counter);

        // bind reverse view
        View reverse = findViewById(R.id.reverse);
        // A quick tap goes back one story; a long hold is swallowed by onTouchListener so the tap
        // does not fire.
        reverse.setOnClickListener(v -> storiesProgressView.reverse());
        reverse.setOnTouchListener(onTouchListener);

        // bind skip view
        View skip = findViewById(R.id.skip);
        skip.setOnClickListener(v -> storiesProgressView.skip());
        skip.setOnTouchListener(onTouchListener);
    }

    /**
     * Despite its name it makes no network call: each duration comes from the story's media type
     * alone.
     */
    public class GetLengthFromURL extends AsyncTask<long[], Void, long[]> {


        @Override
        protected long[] doInBackground(long[]... longs) {
            long[] durations = new long[storyList.size()];
            Log.e("durations", String.valueOf(durations.length));
            for (int i = 0; i < storyList.size(); i++) {
                if (storyList.get(i).getMediaId() != null) {
                    Log.e("storyListIII", String.valueOf(i));
                    // An image story lasts 2500 ms, any other media type (a null type included)
                    // 10000 ms, and a story with no media 1500 ms. For image, video, no-media the
                    // array is {2500, 10000, 1500}.
                    if (storyList.get(i).getMediaId().getType() != null && storyList.get(i).getMediaId().getType().equalsIgnoreCase("image")) {
                        durations[i] = 2500;
                    } else {
                        durations[i] = 10000;
                    }
                } else {
                    durations[i] = 1500;
                }
            }
            return durations;
        }

        @Override
        protected void onPostExecute(long[] durations) {
            progressBar.setVisibility(View.GONE);
            // Durations must be installed before startStories starts the progress animation.
            storiesProgressView.setStoriesCountWithDurations(durations);
            startStories();
        }
    }

    private long getVideoLengthFromURl(String url) {
        MediaPlayer mp = null;
        int duration = 0;
        try {
            mp = new MediaPlayer();
            mp.setDataSource(context, Uri.parse(url));
            mp.prepare();
            duration = mp.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mp != null) {
                mp.reset();
                mp.release();
            }
        }
        return duration;
    }

    /**
     * Stamps pressTime for resume's hold measurement; a video story also has its player paused so
     * playback stays in step with the frozen bar.
     */
    private void pause() {
        if (storyList.get(counter).getMediaId() != null && "video".equalsIgnoreCase(storyList.get(counter).getMediaId().getType())) {
            if (videoPlayer != null) {
                videoPlayer.pausePlayer();
            }
        }
        pressTime = System.currentTimeMillis();
        storiesProgressView.pause();
        isPaused = true;
    }

    /**
     * Returns the release time so onTouchListener can subtract pressTime from it.
     */
    private long resume() {
        if (storyList.get(counter).getMediaId() != null && "video".equalsIgnoreCase(storyList.get(counter).getMediaId().getType())) {
            if (videoPlayer != null) {
                videoPlayer.resumePlayer();
            }
        }
        long now = System.currentTimeMillis();
        storiesProgressView.resume();
        isPaused = false;
        return now;
    }

    boolean isPaused = false;
    long pressTime = 0L;
    long limit = 500L;

    /**
     * Returning false on ACTION_DOWN leaves the gesture open so a click can still fire. Example:
     * press at 10000 ms, release at 10700 gives 700 > 500, so the event is consumed and no skip or
     * reverse happens; a release at 10300 gives 300, so the click runs.
     */
    private View.OnTouchListener onTouchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e("ACTION_DOWN", "ACTION_DOWN");
                pause();
                return false;
            case MotionEvent.ACTION_UP:
                // consume the release only after a long press
                return limit < resume() - pressTime;
        }
        return false;
    };


    @Override
    public void onNext() {
        // A playing video is released before switching so its audio stops; on the last story
        // counter stays put and the display is unchanged.
        if (videoPlayer != null && videoPlayer.getPlayer() != null && videoPlayer.getPlayer().isPlaying()) {
            videoPlayer.releasePlayer();
        }
        if (counter + 1 < storyList.size()) {
            progressBar.setVisibility(View.GONE);
            storyTypeCheck(++counter);
        }
    }

    @Override
    public void onPrev() {
        if (videoPlayer != null && videoPlayer.getPlayer() != null && videoPlayer.getPlayer().isPlaying()) {
            videoPlayer.releasePlayer();

        }
        // On the first story only the video release above takes effect.
        if ((counter - 1) < 0) return;

        storyTypeCheck(--counter);

    }

    @Override
    public void onComplete() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Very important !
        super.onDestroy();
        // Stops the progress view's timing and frees the player so neither outlives the activity.
        storiesProgressView.destroy();
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
            videoPlayer = null;
        }
    }

    /**
     * A story whose media is null leaves the view untouched, so the previous story's content stays
     * up for its 1500 ms. Any non-image type takes the video branch, with the spinner shown until
     * the controller hides it.
     */
    private void storyTypeCheck(int counter) {
        if (storyList.get(counter).getMediaId() != null) {
            if ("image".equalsIgnoreCase(storyList.get(counter).getMediaId().getType())) {
                playerView.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                Picasso.get().load(storyList.get(counter).getMediaId().getUrl()).into(image, new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.e("onSuccess", "onSuccess");
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            } else {
                playerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                if (storyList.get(counter).getMediaId() != null) {
                    initSource(storyList.get(counter).getMediaId().getUrl());
                }
            }
        }
    }

    private void initSource(String videoUrl) {

        if (null == videoUrl) {
            GlobalState.showToast("can not play video");
            return;
        }

        Video video = new Video(videoUrl, Long.getLong("zero", 0L));


        // Of these callbacks only showProgressBar changes the UI; it lets the player hide the
        // spinner that storyTypeCheck showed.
        PlayerController controller = new PlayerController() {

            @Override
                public void showProgressBar(boolean state) {
                progressBar.setVisibility(state ? View.VISIBLE : View.GONE);
            }

            @Override
            public void videoTime(long time) {

            }

            @Override
            public void audioFocus() {

            }

            @Override
            public void videoPlay() {
                Log.e("videoPlay", "videoPlay");
            }

            @Override
            public void videoEnded() {

            }

            @Override
            public void disableNextButtonOnLastVideo(boolean endOfList) {

            }

            @Override
            public void setMuteMode(boolean b) {

            }

            @Override
            public void setVideoWatchedLength() {

            }

            @Override
            public void showSubtitle(boolean n) {

            }

            @Override
            public void changeSubtitleBackground() {

            }

            @Override
            public void showRetryBtn(boolean n) {

            }
        };


        // Only one VideoPlayer exists at a time; the previous one is released before a new one
        // binds to the same playerView.
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
            videoPlayer = null;
        }

        videoPlayer = new VideoPlayer(playerView, context, makeVideoSource(video, 0), controller);

    }

    /**
     * Playback starts at currentPosition, which initSource always passes as 0.
     */
    private VideoSource makeVideoSource(Video video, int currentPosition) {
        VideoSource.SingleVideo singleVideo = new VideoSource.SingleVideo(video.getVideoUrl(), null, video.getWatchedLength());
        return new VideoSource(singleVideo, currentPosition);
    }
}
