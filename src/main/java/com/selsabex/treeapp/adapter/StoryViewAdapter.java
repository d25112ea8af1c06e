/*
 * Pages through a user's stories, loading image stories on bind and playing at most one video
 * through a single shared VideoPlayer. A scroll listener added in onAttachedToRecyclerView watches
 * which page is completely visible. A video page starts playback 500 ms later if it is still in
 * place, and any other page releases the player. initSource builds the player inside the page's
 * own view and releases any earlier one first. A detach listener releases the player when the
 * RecyclerView leaves the window.
 */
package com.selsabex.treeapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arezoonazer.videoplayer.data.database.Video;
import com.google.android.exoplayer2.ui.PlayerView;
import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.VideoSource;
import com.selsabex.treeapp.models.story.StoryModel;
import com.selsabex.treeapp.utils.GlobalState;
import com.selsabex.treeapp.utils.videoPlayer.PlayerController;
import com.selsabex.treeapp.utils.videoPlayer.VideoPlayer;

import java.util.ArrayList;

public class StoryViewAdapter extends RecyclerView.Adapter<StoryViewAdapter.Holder> {

    ArrayList<StoryModel> storyList;
    Context context;
    /**
     * Set by initSource to the PlayerView inside the page that is playing.
     */
    PlayerView playerView;
    /**
     * Only one player exists at a time; every path that replaces it or stops playback releases it
     * first and then sets this to null.
     */
    private VideoPlayer videoPlayer;

    public StoryViewAdapter(ArrayList<StoryModel> storyList, Context context) {
        this.storyList = storyList;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_story_display, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Keeps bound pages out of the recycled pool.
        holder.setIsRecyclable(false);
        // Only image stories load here; video pages get their media from initSource once they
        // become fully visible. getType must not be null.
        if (storyList.get(position).getMediaId().getType().equalsIgnoreCase("image")) {
            Picasso.get().load(storyList.get(position).getMediaId().getUrl()).into(holder.storyDisplayImage);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Listeners are added only when the layout manager is linear and the list already has
        // items at attach time. Attaching with an empty list leaves video playback off for this
        // RecyclerView.
        if (layoutManager instanceof LinearLayoutManager && getItemCount() > 0) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Only a completely visible page counts. While two pages share the screen this
                    // is NO_POSITION and nothing changes.
                    int firstVisibleItemPosition = llm.findFirstCompletelyVisibleItemPosition();

                    // NO_POSITION is -1, so any real index passes.
                    if (firstVisibleItemPosition > RecyclerView.NO_POSITION) {
                        View firstVisibleView = llm.findViewByPosition(firstVisibleItemPosition);
                        // Each scroll callback with a video page fully visible posts its own
                        // delayed check. A page held in place through several callbacks can
                        // therefore start the player more than once, and each start releases the
                        // previous player.
                        if (storyList.get(firstVisibleItemPosition).getMediaId().getType().equalsIgnoreCase("video")) {
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            // Runs on the main looper after 500 ms with the page view captured at
                            // posting time, if that page is still the fully visible one.
                            mainHandler.postDelayed(() -> {
                                if (llm.findFirstCompletelyVisibleItemPosition() == firstVisibleItemPosition) {
                                    initSource(storyList.get(firstVisibleItemPosition).getMediaId().getUrl(), firstVisibleView);
                                }
                            }, 500);
                        } else {
                            // Reaching a page that is not a video stops and frees any playing
                            // video.
                            if (videoPlayer != null) {
                                videoPlayer.releasePlayer();
                                videoPlayer = null;
                            }
                        }
                    }
                }
            });
            // Closing the screen takes the list off the window, and the player goes with it.
            recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(@NonNull View view) {
                }

                @Override
                public void onViewDetachedFromWindow(@NonNull View view) {
                    if (videoPlayer != null) {
                        videoPlayer.releasePlayer();
                        videoPlayer = null;
                    }
                }
            });
        }
    }

    private void initSource(String link, View mainView) {
        // A missing URL shows a toast and leaves the current player running.
        if (link == null) {
            GlobalState.showToast("can not play video");
            return;
        }
        // Long.getLong reads the system property named "zero" and falls back to 0 when it is not
        // set; that value becomes the watched length passed through makeVideoSource.
        Video video = new Video(link, Long.getLong("zero", 0));
        // Both views come from the page view passed in, not from a holder, so the video plays
        // inside that page.
        playerView = mainView.findViewById(R.id.storyDisplayVideo);
        ProgressBar progressBar = mainView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        playerView.setVisibility(View.VISIBLE);
        // Of these callbacks, only showProgressBar does anything: it shows or hides the spinner
        // revealed above as the player reports loading.
        PlayerController playerController = new PlayerController() {
            @Override
            public void videoPlay() {
            }

            @Override
            public void videoEnded() {
            }

            @Override
            public void videoTime(long time) {
            }

            @Override
            public void showSubtitle(boolean show) {

            }

            @Override
            public void showRetryBtn(boolean show) {

            }

            @Override
            public void disableNextButtonOnLastVideo(boolean disable) {

            }

            @Override
            public void changeSubtitleBackground() {

            }

            @Override
            public void setMuteMode(boolean muteMode) {

            }

            @Override
            public void audioFocus() {

            }

            @Override
            public void setVideoWatchedLength() {

            }

            @Override
            public void showProgressBar(boolean show) {
                if (show) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };

        // Releasing before building keeps a single player alive when a new video page replaces an
        // old one.
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
            videoPlayer = null;
        }

        videoPlayer = new VideoPlayer(playerView, context, makeVideoSource(video, 0), playerController);
    }

    private VideoSource makeVideoSource(Video video, int position) {
        // The subtitle is null, so the player gets only the video URL and its watched length.
        VideoSource.SingleVideo mainVideos = new VideoSource.SingleVideo(
                video.getVideoUrl(),
                null, video.getWatchedLength());

        // Wraps the single video with the index passed in, which initSource always sets to 0.
        return new VideoSource(mainVideos, position);
    }

    @Override
    public int getItemCount() {
        return storyList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Per-position view types keep each page's holder tied to its position.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {
        AppCompatImageView storyDisplayImage;

        public Holder(@NonNull View itemView) {
            super(itemView);
            storyDisplayImage = itemView.findViewById(R.id.storyDisplayImage);
        }
    }
}
