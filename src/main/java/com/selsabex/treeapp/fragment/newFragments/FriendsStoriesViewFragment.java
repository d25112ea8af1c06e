/*
 * Plays friends' stories one user at a time. It fetches the story list with the saved access token
 * and fills the friend list. For the current user it then works out a duration per status on a
 * background task and hands them to the progress bar view. Two indexes drive the flow: userCounter
 * picks the user in storyList, and counter picks the status within that user. The progress view's
 * next, previous and complete callbacks move these indexes, and completeCycle restarts the
 * per-user flow. Images load through Picasso; other media play through a VideoPlayer that is
 * rebuilt for each status.
 */
package com.selsabex.treeapp.fragment.newFragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arezoonazer.videoplayer.data.database.Video;
import com.google.android.exoplayer2.ui.PlayerView;
import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.Story.StoriesProgressView;
import com.selsabex.treeapp.adapter.RVFriendsStories;
import com.selsabex.treeapp.fragment.common.BaseFragment;
import com.selsabex.treeapp.models.VideoSource;
import com.selsabex.treeapp.models.friendStories.FriendStory;
import com.selsabex.treeapp.utils.GlobalState;
import com.selsabex.treeapp.utils.OnSwipeTouchListener;
import com.selsabex.treeapp.utils.videoPlayer.PlayerController;
import com.selsabex.treeapp.utils.videoPlayer.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendsStoriesViewFragment extends BaseFragment implements RVFriendsStories.ClickOnStory {

    /**
     * Starts empty so the size checks in pauseProgress, resumeProgress and onResume hold before
     * the server answers; it is replaced by the response body, not filled in place.
     */
    List<FriendStory> storyList = new ArrayList<>();
    RVFriendsStories friendsStories;
    GetLengthFromURL getLengthFromURL;
    /**
     * Cached by getInstance on this object only; each fragment caches its own copy.
     */
    private FriendsStoriesViewFragment instance;
    /**
     * Index of the shown status within the current user's statuses; completeCycle resets it to 0.
     */
    private int counter = 0;
    /**
     * Index of the current user in storyList; it reaches storyList.size() once the last user
     * completes, which pauseProgress and resumeProgress treat as finished.
     */
    private int userCounter = 0;
    private StoriesProgressView storiesProgressView;
    LinearLayout llFriendData;
    RecyclerView rvFriends;
    CircularImageView civFriendImage;
    TextView tvFriendName;
    PlayerView playerView;
    View skip, reverse;
    private ImageView image;
    ProgressBar progressBar;
    private VideoPlayer videoPlayer;
    OnSwipeBackToFeed onSwipeBackToFeed;

    /**
     * Lazily builds a second fragment sharing this one's callback and returns the same one on
     * later calls.
     */
    public FriendsStoriesViewFragment getInstance() {
        if (instance == null)
            instance = new FriendsStoriesViewFragment(onSwipeBackToFeed);

        return instance;
    }

    /**
     * The system re-creates the fragment through this one, without the callback; onAttach then
     * takes the host, which handed it in, in its place.
     */
    public FriendsStoriesViewFragment() {
    }

    public FriendsStoriesViewFragment(OnSwipeBackToFeed onSwipeBackToFeed) {
        this.onSwipeBackToFeed = onSwipeBackToFeed;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (onSwipeBackToFeed == null) {
            onSwipeBackToFeed = (OnSwipeBackToFeed) context;
        }
    }

    @Override
    public void initViews(View view) {
        llFriendData = view.findViewById(R.id.ll_friend_data);
        tvFriendName = view.findViewById(R.id.tv_name_friend);
        civFriendImage = view.findViewById(R.id.civ_friend_image);
        rvFriends = view.findViewById(R.id.rv_friends);
        rvFriends.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        storiesProgressView = view.findViewById(R.id.stories);
        playerView = view.findViewById(R.id.storyDisplayVideo);
        progressBar = view.findViewById(R.id.progress_bar);
        image = view.findViewById(R.id.image);
        reverse = view.findViewById(R.id.reverse);
        // A tap on the left area steps back, while the touch listener below pauses on press and
        // can swallow the release of a long press.
        reverse.setOnClickListener(view1 -> storiesProgressView.reverse());
        reverse.setOnTouchListener(onTouchListener);
        skip = view.findViewById(R.id.skip);
        // The right area maps gestures: left, top and bottom swipes return to the feed, a right
        // swipe only logs, a tap skips ahead, and holding pauses until release.
        skip.setOnTouchListener(new OnSwipeTouchListener(context) {
            @Override
            public void onSwipeLeft() {
                Log.e("onSwipeLeft", "onSwipeLeft.");
                onSwipeBackToFeed.swipeBackToFeed();
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                Log.e("onSwipeRight", "onSwipeRight.");
            }

            @Override
            public void onSwipeBottom() {
                super.onSwipeBottom();
                onSwipeBackToFeed.swipeBackToFeed();
                Log.e("onSwipeBottom", "onSwipeBottom.");
            }

            @Override
            public void onSwipeTop() {
                super.onSwipeTop();
                onSwipeBackToFeed.swipeBackToFeed();
                Log.e("onSwipeTop", "onSwipeTop.");
            }

            @Override
            public void onSingleTapUpFun() {
                storiesProgressView.skip();
            }

            @Override
            public void pause() {
                pauseProgress();
            }

            @Override
            public void resume() {
                resumeProgress();
            }
        });

    }

    @Override
    public void initListeners() {
        getStories();
    }

    private void getStories() {
        progressBar.setVisibility(View.VISIBLE);
        // The callbacks run on the main thread, so they may touch views and start the AsyncTask
        // directly.
        apiPaths.getStories(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<List<FriendStory>>() {
            @Override
            public void onResponse(Call<List<FriendStory>> call, Response<List<FriendStory>> response) {
                progressBar.setVisibility(View.GONE);
                // A response that is not successful only hides the spinner; the user stays on an
                // empty screen.
                if (response.isSuccessful()) {
                    storyList = response.body();
                    // An empty or missing list leaves for the feed at once, as a network failure
                    // does below.
                    if (storyList != null && !storyList.isEmpty()) {
                        friendsListAdapter();
                        getLengthFromURL = new GetLengthFromURL();
                        getLengthFromURL.execute();
                    } else {
                        GlobalState.showToast("No story added!");
                        onSwipeBackToFeed.swipeBackToFeed();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<FriendStory>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                GlobalState.showToast(context.getString(R.string.network_error));
                onSwipeBackToFeed.swipeBackToFeed();
            }
        });
    }

    private void friendsListAdapter() {
        friendsStories = new RVFriendsStories(context, storyList, this);
        rvFriends.setAdapter(friendsStories);
    }

    @Override
    public void onResume() {
        super.onResume();
        progressBar.setVisibility(View.VISIBLE);
        if (GlobalState.FeedFragmentMediaPlayer != null && GlobalState.FeedFragmentMediaPlayer.isPlaying()) {
            GlobalState.FeedFragmentMediaPlayer.pause();
        }
        // What onStop cancelled or released (the length task, the video) starts again: the current
        // user's stories from their first status, which also takes the spinner down.
        if (getLengthFromURL != null && userCounter < storyList.size()) {
            completeCycle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Per-status display times in milliseconds for the current user, in status order.
     */
    long[] durations;

    /**
     * Fills the header with the current user's name and avatar, arms the progress bars with one
     * segment per duration, shows status counter and installs the listener that moves the indexes.
     */
    private void startStories(long[] longs) {
        llFriendData.setVisibility(View.VISIBLE);
        durations = longs;
        tvFriendName.setText(storyList.get(userCounter).getUser().getName());
        if (storyList.get(userCounter).getUser().getImage() != null) {
            Picasso.get().load(storyList.get(userCounter).getUser().getImage()).into(civFriendImage);
        }
        storiesProgressView.setStoriesCountWithDurations(durations);
        storiesProgressView.startStories();
        storyTypeCheck(counter);
        storiesProgressView.setStoriesListener(new StoriesProgressView.StoriesListener() {
            @Override
            public void onNext() {
                Log.e("onNext", " onNext onNext");
                // Only advances while a next status exists; for 3 statuses, counter stops at 2.
                if (counter + 1 < storyList.get(userCounter).getStatuses().size()) {
                    progressBar.setVisibility(View.GONE);
                    storyTypeCheck(++counter);
                }
            }


            @Override
            public void onPrev() {


                Log.e("onPrev", " onPrevOnPrev");
                // Already at the first status, so there is nothing earlier to show.
                if ((counter - 1) < 0)
                    return;

                storyTypeCheck(--counter);
            }

            @Override
            public void onComplete() {
                Log.e("storyListSize", String.valueOf(storyList.size()));
                Log.e("userCounter", String.valueOf(userCounter));
                // Moves to the next user; with 3 users, the last completion sets userCounter to 3
                // and nothing else starts.
                userCounter++;
                if (userCounter < storyList.size()) {
                    Log.e("storyList123", String.valueOf(storyList.size()));
                    completeCycle();
                }
            }
        });
    }

    /**
     * Prepares a MediaPlayer on the URL synchronously and reads its duration in milliseconds; any
     * error yields 0, and the finally block always resets and releases the player.
     */
    private long getVideoLengthFromURl(String path) {
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, Uri.parse(path));
            mediaPlayer.prepare();
            return mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        }
    }

    boolean isPaused = false;
    long pressTime = 0L;
    /**
     * Hold time in milliseconds beyond which a release counts as a long press rather than a tap.
     */
    long limit = 500L;

    private View.OnTouchListener onTouchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pauseProgress();
                // Returning false lets the press go on to the click listener.
                return false;
            case MotionEvent.ACTION_UP:
                // Consumes the release only for long holds: pressed at 1000 and released at 1700
                // gives 700 > 500, so the reverse click is swallowed, while a 300 ms tap still
                // steps back. When stories are finished, resumeProgress returns 0, so the
                // difference is negative and the release is not consumed.
                return limit < resumeProgress() - pressTime;
        }
        return false;
    };

    private void pauseProgress() {
        // Past the last user there is no status to index, so pausing is skipped.
        if (userCounter == storyList.size()) {
            return;
        }
        if (storyList.get(userCounter).getStatuses().get(counter).getMediaId() != null
                && "video".equalsIgnoreCase(storyList.get(userCounter).getStatuses().get(counter).getMediaId().getType())) {
            if (videoPlayer != null) {
                videoPlayer.pausePlayer();
            }
        }
        // Marks the press start that the touch listener later compares against the release time.
        pressTime = System.currentTimeMillis();
        storiesProgressView.pause();
        isPaused = true;
    }

    /**
     * Returns the current time so the touch listener can measure the hold; it returns 0 when all
     * users are done.
     */
    private long resumeProgress() {
        if (userCounter == storyList.size()) {
            return 0;
        }
        if (storyList.get(userCounter).getStatuses().get(counter).getMediaId() != null
                && "video".equalsIgnoreCase(storyList.get(userCounter).getStatuses().get(counter).getMediaId().getType())) {
            if (videoPlayer != null) {
                videoPlayer.resumePlayer();
            }
        }
        long now = System.currentTimeMillis();
        storiesProgressView.resume();
        isPaused = false;
        return now;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoPlayer != null) {
            // Nulled so the pause and resume paths skip the player until a new status builds one.
            videoPlayer.releasePlayer();
            videoPlayer = null;
        }
        // Cancelling stops onPostExecute from running, so stories are not restarted on a stopped
        // fragment; onResume starts them again.
        if (getLengthFromURL != null) {
            Log.e("getLengthFromURL", "getLengthFromURL.");
            getLengthFromURL.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        // Tears down the progress view's own state before the fragment goes.
        storiesProgressView.destroy();
        super.onDestroy();
    }

    /**
     * The parameter shadows the counter field; a status without media shows nothing new and leaves
     * the previous view in place.
     */
    private void storyTypeCheck(int counter) {
        if (storyList.get(userCounter).getStatuses().get(counter).getMediaId() != null) {
            // A type check of "image" shows the image view and hides the video view.
            if ("image".equalsIgnoreCase(storyList.get(userCounter).getStatuses().get(counter).getMediaId().getType())) {
                playerView.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                Picasso.get().load(storyList.get(userCounter).getStatuses().get(counter).getMediaId().getUrl()).into(image, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
            } else {
                // Any media type other than "image", or none, is played as video.
                playerView.setVisibility(View.VISIBLE);
                // Shown here and hidden again through the player controller's showProgressBar once
                // the video buffers.
                progressBar.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                if (storyList.get(userCounter).getStatuses().get(counter).getMediaId() != null) {
                    initSource(storyList.get(userCounter).getStatuses().get(counter).getMediaId().getUrl());
                }

            }
        }
    }

    private void initSource(String url) {
        // A video status without a URL only shows a toast; the progress bar keeps running.
        if (url == null) {
            GlobalState.showToast("can not play video");
            return;
        }
        // Long.getLong reads the system property named "zero" and falls back to 0, so playback
        // starts from the beginning unless that property is set.
        Video video = new Video(url,
                Long.getLong("zero", 0L));
        PlayerController playerController = new PlayerController() {
            @Override
            public void videoTime(long time) {

            }

            @Override
            public void videoEnded() {

            }

            @Override
            public void videoPlay() {

            }

            @Override
            public void setMuteMode(boolean mute) {
            }

            @Override
            public void audioFocus() {

            }

            @Override
            public void showRetryBtn(boolean show) {

            }

            @Override
            public void showProgressBar(boolean show) {
                // The only live hook: the player's buffering state drives the fragment's spinner.
                progressBar.setVisibility(show ? View.VISIBLE : View.GONE);

            }

            @Override
            public void setVideoWatchedLength() {

            }

            @Override
            public void disableNextButtonOnLastVideo(boolean showRetry) {

            }

            @Override
            public void showSubtitle(boolean show) {

            }

            @Override
            public void changeSubtitleBackground() {
            }
        };
        // Only one player lives at a time; the previous status's player is released before the new
        // one binds to the same PlayerView.
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
            videoPlayer = null;
        }
        videoPlayer = new VideoPlayer(playerView, context, makeVideoSource(video, 0), playerController);

    }

    /**
     * Wraps the single URL and its watched length as a one-item source at the given index.
     */
    private VideoSource makeVideoSource(Video video, int index) {
        VideoSource.SingleVideo singleVideo = new VideoSource.SingleVideo(video.getVideoUrl(), null, video.getWatchedLength());
        return new VideoSource(singleVideo, index);
    }

    @Override
    public void clickOnStory(int position) {
        userCounter = position;
        completeCycle();
    }

    /**
     * Restarts the current user from status 0; it must run on the main thread, because the task
     * constructor touches the spinner.
     */
    private void completeCycle() {
        counter = 0;
        getLengthFromURL = new GetLengthFromURL();
        getLengthFromURL.execute();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_story_view;
    }

    public interface OnSwipeBackToFeed {
        void swipeBackToFeed();
    }

    /**
     * Computes the current user's durations off the main thread, then starts their stories on the
     * main thread.
     */
    public class GetLengthFromURL extends AsyncTask<long[], long[], long[]> {

        /**
         * Runs on the constructing thread, so the spinner appears as soon as a cycle is requested.
         */
        public GetLengthFromURL() {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Fixed display durations per status: images, other media, and statuses without media
        @Override
        protected long[] doInBackground(long[]... params) {

            // For statuses of image, video and no media, this yields 2500, 10000 and 1500 ms, a 14
            // s cycle; a media type of null counts as non-image and gets 10000.
            long[] lengths = new long[storyList.get(userCounter).getStatuses().size()];
            for (int i = 0; i < storyList.get(userCounter).getStatuses().size(); i++) {
                if (storyList.get(userCounter).getStatuses().get(i).getMediaId() != null) {
                    if (storyList.get(userCounter).getStatuses().get(i).getMediaId().getType() != null &&
                            storyList.get(userCounter).getStatuses().get(i).getMediaId().getType().equalsIgnoreCase("image")) {
                        lengths[i] = 2500;
                    } else {
                        lengths[i] = 10000;
                    }
                } else {
                    lengths[i] = 1500;
                }
            }
            return lengths;
        }

        @Override
        protected void onPostExecute(long[] result) {
            // Sets the segment count first; startStories then sets the counts again together with
            // the durations.
            storiesProgressView.setStoriesCount(result.length);
            progressBar.setVisibility(View.GONE);
            startStories(result);
        }
    }

}
