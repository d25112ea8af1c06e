/*
 * Shows one audio post full-screen. The post comes from GlobalState's current tree feed, and the
 * screen drives the player the feed already holds in GlobalState.FeedFragmentMediaPlayer rather
 * than creating its own. onCreate binds the views and fills them in dataShow, which also starts a
 * loop that copies the shared player's duration and position to the seekbar once a second. Taps on
 * the play button or the audio area toggle that player and switch the button's state, and dragging
 * the HaulerView away finishes the activity. The seekbar loop runs until onDestroy clears
 * mHandler.
 */
package com.selsabex.treeapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.futured.hauler.HaulerView;

import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.TreeFeeds.MyTreeFeed;
import com.selsabex.treeapp.utils.GlobalState;
import com.selsabex.treeapp.utils.PlayPauseView;

public class SingleActivityAudio extends BaseActivity {
    HaulerView haulerView;
    CircularImageView civImage, civImageCollab1, civImageCollab2;
    RelativeLayout rlAudio;
    ImageView iv_audio_image, bg_image, tvBag, btn_edit;
    TextView tvName, tvLastSeen, tvTitle, tvDescription, tvLike, tvComment, tvTBTitle;
    PlayPauseView play_pause;
    SeekBar seekbar;
    /**
     * Drives the seekbar refresh loop; updateSeekbar creates it only when it is missing, and
     * setting it to null stops the loop at its next tick.
     */
    private Handler mHandler;
    /**
     * Only a placeholder until onCreate replaces it with GlobalState's selected feed. dataShow
     * reads its fields without null checks, so that replacement must not be null.
     */
    MyTreeFeed selectedPostDetail = new MyTreeFeed();
    Button btnRequestCollab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_audio);
        // Must be set before dataShow reads the post.
        selectedPostDetail = GlobalState.getInstance().getTreeFeed();
        initViews();
        dataShow();
        // The player may already be running from the feed. The play button is shown only when it
        // is not (or there is none yet), so opening the screen never pauses playback.
        if (GlobalState.FeedFragmentMediaPlayer == null || !GlobalState.FeedFragmentMediaPlayer.isPlaying()) {
            playerButtonVisible();
        }
        play_pause.setOnClickListener(v -> {
            checkAudioPlayPause();
        });

        rlAudio.setOnClickListener(v -> {
            checkAudioPlayPause();
        });
        haulerView.setOnDragDismissedListener(dragDirection -> {
            finish();
        });

    }

    /**
     * Toggles the player shared with the feed: pausing shows the button again, and starting hides
     * it. While no player exists yet, taps do nothing.
     */
    private void checkAudioPlayPause() {
        if (GlobalState.FeedFragmentMediaPlayer != null) {
            if (GlobalState.FeedFragmentMediaPlayer.isPlaying()) {
                playerButtonVisible();
                GlobalState.FeedFragmentMediaPlayer.pause();
            } else {
                playerButtonHide();
                GlobalState.FeedFragmentMediaPlayer.start();
                play_pause.fadeOut();
            }
        }
    }

    /**
     * Makes the button visible in state 2 and fades it in; this is used whenever playback is not
     * running.
     */
    public void playerButtonVisible() {
        play_pause.setVisibility(View.VISIBLE);
        play_pause.setState(2);
        play_pause.fadeIn();
    }

    /**
     * Sets state 1 and fades out but leaves visibility unchanged, so playerButtonVisible can bring
     * the button back with a fade-in.
     */
    public void playerButtonHide() {
        play_pause.setState(1);
        play_pause.fadeOut();

    }

    private void initViews() {
        haulerView = findViewById(R.id.hv_parent);
        rlAudio = findViewById(R.id.rl_audio);
        play_pause = findViewById(R.id.play_pause);
        seekbar = findViewById(R.id.seekbar);
        btn_edit = findViewById(R.id.btn_edit);
        // The edit button is always hidden on this screen.
        btn_edit.setVisibility(View.GONE);
        bg_image = findViewById(R.id.bg_image);
        iv_audio_image = findViewById(R.id.iv_audio_image);

        tvTBTitle = findViewById(R.id.tv_tb_title);
        tvTitle = findViewById(R.id.tv_title);
        tvName = findViewById(R.id.tv_type_name);
        tvDescription = findViewById(R.id.tv_description);
        civImage = findViewById(R.id.civ_type_image);
        civImageCollab1 = findViewById(R.id.civ_type_image_more);
        civImageCollab2 = findViewById(R.id.civ_type_image_more_1);
        tvLastSeen = findViewById(R.id.tv_last_seen);
        tvLike = findViewById(R.id.tv_like);
        tvBag = findViewById(R.id.tv_bag);
        tvComment = findViewById(R.id.tv_comment);
        btnRequestCollab = findViewById(R.id.btn_request_collab);
    }

    public void onEdit(View view) {
    }

    public void onClickShare(View v) {
        // Shares a link built from the post id; when there is no post, a toast is shown instead.
        if (selectedPostDetail != null)
            functions.share(this, "https://tree.example/post/" + selectedPostDetail.getId());
        else
            GlobalState.showToast("Cannot share this post. Please try again later.");
    }

    private void dataShow() {
        seekbar.setVisibility(View.VISIBLE);
        // Artwork falls back from image to thumbnail to small thumbnail and takes the first
        // non-empty one. The same URL goes to both the foreground art and the blurred background.
        // getImage and getThumbnail must not return null, because isEmpty is called on them.
        if (!selectedPostDetail.getImage().isEmpty()) {
            Picasso.get().load(selectedPostDetail.getImage()).placeholder(R.drawable.placeholder_image_dark).into(iv_audio_image);
            Picasso.get().load(selectedPostDetail.getImage()).placeholder(R.drawable.placeholder_image_dark).into(bg_image);
        } else if (!selectedPostDetail.getThumbnail().isEmpty()) {
            Picasso.get().load(selectedPostDetail.getThumbnail()).placeholder(R.drawable.placeholder_image_dark).into(iv_audio_image);
            Picasso.get().load(selectedPostDetail.getThumbnail()).placeholder(R.drawable.placeholder_image_dark).into(bg_image);
        } else {
            Picasso.get().load(selectedPostDetail.getSmallThumbnail()).placeholder(R.drawable.placeholder_image_dark).into(iv_audio_image);
            Picasso.get().load(selectedPostDetail.getSmallThumbnail()).placeholder(R.drawable.placeholder_image_dark).into(bg_image);
        }
        // Starts the seekbar loop as soon as the artwork requests are queued.
        updateSeekbar();
        tvTitle.setText(selectedPostDetail.getTitle());
        tvLike.setText(String.valueOf(selectedPostDetail.getTotalLikes()));
        // Saved and liked posts tint their icons green; all other posts keep the layout's default
        // colour.
        if (selectedPostDetail.getIsSaved()) {
            functions.setImageViewDrawableColor(context, tvBag, R.color.tree_green_color);
        }
        if (selectedPostDetail.getLikedByMe())
            functions.setTextViewDrawableColor(context, tvLike, R.color.tree_green_color);

        tvComment.setText(String.valueOf(selectedPostDetail.getTotalComments()));
        tvDescription.setText(selectedPostDetail.getDescription());
        tvLastSeen.setText(functions.convertTimeIntoAgo(selectedPostDetail.getCreatedAt()));
        // The collab-request button appears only when the viewer did not create the post and the
        // viewer's id is in the requested-users list. Ids are matched case-insensitively, and a
        // duplicate id just sets the button visible twice.
        if (!selectedPostDetail.getCreatedBy().equalsIgnoreCase(GlobalState.getInstance().getMyProfileData().getId())) {
            for (int i = 0; i < selectedPostDetail.getRequestedUsers().size(); i++) {
                if (selectedPostDetail.getRequestedUsers().get(i).equalsIgnoreCase(GlobalState.getInstance().getMyProfileData().getId())) {
                    btnRequestCollab.setVisibility(View.VISIBLE);
                }
            }
        }
        // Requires at least one collaborator. For example, with three collaborators the text reads
        // the first one's name followed by "and 2 others."
        if (selectedPostDetail.getCollaborators().size() > 1)
            tvName.setText(selectedPostDetail.getCollaborators().get(0).getName() + " and " + (selectedPostDetail.getCollaborators().size() - 1) + " others.");
        else
            tvName.setText(selectedPostDetail.getCollaborators().get(0).getName());

        // Only the first three collaborators get avatars, and later entries are skipped. Index 0
        // goes into the main image, while indexes 1 and 2 go into extra views that are made
        // visible only when that collaborator exists. Each avatar is cropped to 50 by 50.
        for (int i = 0; i < selectedPostDetail.getCollaborators().size(); i++) {
            if (i == 0) {
                Picasso.get().load(selectedPostDetail.getCollaborators().get(i).getImage())
                        .resize(50, 50)
                        .centerCrop()
                        .into(civImage);
            }
            if (i == 1) {
                civImageCollab1.setVisibility(View.VISIBLE);
                Picasso.get().load(selectedPostDetail.getCollaborators().get(i).getImage())
                        .resize(50, 50)
                        .centerCrop()
                        .into(civImageCollab1);
            }
            if (i == 2) {
                civImageCollab2.setVisibility(View.VISIBLE);
                Picasso.get().load(selectedPostDetail.getCollaborators().get(i).getImage())
                        .resize(50, 50)
                        .centerCrop()
                        .into(civImageCollab2);
            }
        }
        tvTBTitle.setText(selectedPostDetail.getCategoryName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the seekbar loop at its next tick.
        mHandler = null;
    }

    /**
     * Runs the tick once right away, then reposts it every 1000 ms on mHandler. Each tick sets the
     * seekbar max to the player's duration and its progress to the current position; a 180000 ms
     * track at 45000 ms, for example, shows a quarter-filled bar. Non-audio posts and a missing
     * player skip the update but still keep the loop alive.
     */
    public void updateSeekbar() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        //Make sure you update Seekbar on UI thread
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Checked on every tick, so the loop ends once onDestroy has cleared mHandler.
                if (mHandler != null) {
                    if (selectedPostDetail.getMediaType().equalsIgnoreCase("audio")) {
                        if (GlobalState.FeedFragmentMediaPlayer != null) {
                            int mCurrentPosition = GlobalState.FeedFragmentMediaPlayer.getDuration();
                            seekbar.setMax(mCurrentPosition);
                            mCurrentPosition = GlobalState.FeedFragmentMediaPlayer.getCurrentPosition();
                            seekbar.setProgress(mCurrentPosition);
                        }
                    }
                    mHandler.postDelayed(this, 1000);
                }
            }
        });
    }
}
