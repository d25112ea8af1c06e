/*
 * Binds feed posts to full-screen rows and plays the media of whichever row is first completely
 * visible in a linear list. Binding fills text, counts and like and save colors, picks the image,
 * audio, video or paged rich-text layout from the media type, and fades the overlay out four
 * seconds later. A scroll listener added on attach detects a newly centered row, points the shared
 * seekbar, progress bar and play/pause fields at that row's views, and then builds a video player
 * after 500 ms, prepares the shared global audio player, or stops both. A 500 ms handler loop
 * mirrors the playing media onto the seekbar. The boolean feedActivity picks, everywhere, between
 * the activity pair and the fragment pair of players.
 */
package com.selsabex.treeapp.adapter;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.arezoonazer.videoplayer.data.database.Video;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.EditPost;
import com.selsabex.treeapp.bgThread.ImageBgLoading;
import com.selsabex.treeapp.interfaces.TreeFeeds;
import com.selsabex.treeapp.models.CurrentAudioDetailModel;
import com.selsabex.treeapp.models.TreeFeeds.MyTreeFeed;
import com.selsabex.treeapp.models.VideoSource;
import com.selsabex.treeapp.utils.ExpandableTextView;
import com.selsabex.treeapp.utils.Functions;
import com.selsabex.treeapp.utils.GlobalState;
import com.selsabex.treeapp.utils.PlayPauseView;
import com.selsabex.treeapp.utils.videoPlayer.PlayerController;
import com.selsabex.treeapp.utils.videoPlayer.VideoPlayer;

import java.io.IOException;
import java.util.List;

/**
 * Holders are marked non-recyclable at the end of every bind, and playback state lives in adapter
 * fields rather than in holders, so the players and controls follow one row at a time: the last
 * one that became first completely visible.
 */
public class TreeFeedRecyclerviewAdapter extends RecyclerView.Adapter<TreeFeedRecyclerviewAdapter.Holder> {

    /**
     * Receives row actions (open, like, user name, share, save, comment) with the adapter position
     * of the tapped row.
     */
    TreeFeeds clickListener;
    Context context;
    /**
     * Posts shown by the adapter; positions passed to callbacks and to the update methods index
     * into this list.
     */
    List<MyTreeFeed> treeFeeds;
    int intScreenHeight;
    /**
     * Helper used here for splitting rich text, relative time text and tinting icons.
     */
    Functions functions = new Functions();
    Activity activity;
    /**
     * Video player for activity mode; initSource releases any existing one before building the
     * next, and a centered non-video row releases it, so at most one exists.
     */
    private VideoPlayer FeedActivityVideoPlayer;
    /**
     * Fragment-mode counterpart of the activity video player, managed the same way.
     */
    private VideoPlayer FeedFragmentVideoPlayer;
    /**
     * Handler carrying the repeating seekbar update posted by updateSeekbar; removing its
     * callbacks stops that loop.
     */
    private Handler mHandler;
    /**
     * The seekbar, progress bar and play/pause button here belong to the row that last became
     * first completely visible; the scroll listener reassigns them and they are null until it
     * first runs, so playerButtonVisible, playerButtonHide and updateSeekbar need that to have
     * happened.
     */
    SeekBar seekbar;
    ProgressBar progress_bar;
    PlayPauseView playPauseView;
    /**
     * Host callback told about taps on media and on the row, and about which row became centered.
     */
    private final ViewClickListener viewClickListener;

    /**
     * feedActivity selects which pair every playback path uses: the activity video player and
     * GlobalState.FeedActivityMediaPlayer when true, the fragment ones when false.
     */
    public TreeFeedRecyclerviewAdapter(ViewClickListener viewClickListener, Context context, TreeFeeds clickListener, List<MyTreeFeed> treeFeeds, int intScreenHeight, Activity activity, boolean feedActivity) {
        this.context = context;
        this.clickListener = clickListener;
        this.treeFeeds = treeFeeds;
        this.intScreenHeight = intScreenHeight;
        this.activity = activity;
        this.viewClickListener = viewClickListener;
        this.feedActivity = feedActivity;
    }

    /**
     * Releases the activity-mode video player and clears the field, so the null checks in the
     * click, scroll and seekbar code skip it until the next centered video row builds a new one.
     */
    public void releaseActivityVideoPlayer() {
        if (FeedActivityVideoPlayer != null) {
            FeedActivityVideoPlayer.releasePlayer();
            FeedActivityVideoPlayer = null;
        }

    }

    /**
     * Releases the fragment-mode video player and clears the field, as releaseActivityVideoPlayer
     * does for the activity mode.
     */
    public void releaseFragmentVideoPlayer() {
        if (FeedFragmentVideoPlayer != null) {
            FeedFragmentVideoPlayer.releasePlayer();
            FeedFragmentVideoPlayer = null;
        }
    }

    /**
     * Pauses the fragment video only if it is playing, then shows the play button on the centered
     * row, which needs playPauseView to have been set by the scroll listener.
     */
    public void pauseFragmentVideoPlayer() {
        if (FeedFragmentVideoPlayer != null && FeedFragmentVideoPlayer.getPlayer().isPlaying()) {
            FeedFragmentVideoPlayer.pausePlayer();
            playerButtonVisible();
        }
    }

    public void resumeFragmentVideoPlayer() {
        if (FeedFragmentVideoPlayer != null && FeedFragmentVideoPlayer.getPlayer().isPlaying())
            FeedFragmentVideoPlayer.resumePlayer();
    }

    /**
     * Removes every pending Runnable on the seekbar handler, which stops the 500 ms loop started
     * by updateSeekbar because that loop reposts itself through this handler.
     */
    public void removeHandler() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Host callbacks: onItemClickListener follows a tap on media or on the row, and
     * getVisibleItemPosition receives the index of each newly centered row.
     */
    public interface ViewClickListener {
        void onItemClickListener();

        void getVisibleItemPosition(int i);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the layout holds
        // every media variant and binding toggles which one shows.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tree_feed, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        // The edit icon shows only in activity mode and only when the post's creator id matches
        // the signed-in user's id, compared ignoring case; fragment mode hides it for every row.
        if (feedActivity) {
            if (treeFeeds.get(position).getCreatedBy().equalsIgnoreCase(GlobalState.getInstance().getApiMeModel().getId())) {
                holder.ivEdit.setVisibility(View.VISIBLE);
            } else {
                holder.ivEdit.setVisibility(View.GONE);
            }
        } else {
            holder.ivEdit.setVisibility(View.GONE);
        }

        String imageUrl = "";
        // Every bind clears the audio-visible flag; the scroll listener sets it back for a
        // centered audio row, and the fragment prepared listener pauses right after starting when
        // the flag is false, so a bind that runs between centering and preparation leaves fragment
        // audio paused.
        GlobalState.getInstance().setViewVisibleForAudioPlayer(false);

        // The foreground image falls back from image to small image to thumbnail, and the small
        // thumbnail is used last even when it is empty. Example: an empty image with a non-empty
        // small image picks the small image.
        if (!TextUtils.isEmpty(treeFeeds.get(position).getImage())) {
            imageUrl = treeFeeds.get(position).getImage();
        } else if (!TextUtils.isEmpty(treeFeeds.get(position).getSmallImage())) {
            imageUrl = treeFeeds.get(position).getSmallImage();
        } else if (!TextUtils.isEmpty(treeFeeds.get(position).getThumbnail())) {
            imageUrl = treeFeeds.get(position).getThumbnail();
        } else {
            imageUrl = treeFeeds.get(position).getSmallThumbnail();
        }

        // Media type is compared ignoring case, so "image" and "IMAGE" both match; the chosen URL
        // goes to ivType for image posts and to the audio artwork for audio posts.
        if (treeFeeds.get(position).getMediaType().equalsIgnoreCase("Image")) {
            new ImageBgLoading(holder.ivType).execute(imageUrl);
        }

        if (treeFeeds.get(position).getMediaType().equalsIgnoreCase("Audio")) {
            new ImageBgLoading(holder.ivAudioImage).execute(imageUrl);

            // Category and title are only made visible here when their text is non-empty; nothing
            // in this method hides them for empty text.
            if (!TextUtils.isEmpty(treeFeeds.get(position).getCategoryName())) {
                holder.tvCategoryName.setVisibility(VISIBLE);
                holder.tvCategoryName.setText(treeFeeds.get(position).getCategoryName());
            }

            if (!TextUtils.isEmpty(treeFeeds.get(position).getTitle())) {
                holder.tvTittle.setVisibility(VISIBLE);
                holder.tvTittle.setText(treeFeeds.get(position).getTitle());
            }

        }
        // The background uses a different order, small thumbnail then thumbnail, and no load
        // starts when both are empty.
        imageUrl = "";
        if (!TextUtils.isEmpty(treeFeeds.get(position).getSmallThumbnail())) {
            imageUrl = treeFeeds.get(position).getSmallThumbnail();
        } else if (!TextUtils.isEmpty(treeFeeds.get(position).getThumbnail())) {
            imageUrl = treeFeeds.get(position).getThumbnail();
        }

        if (!TextUtils.isEmpty(imageUrl))
            new ImageBgLoading(holder.bgImage).execute(imageUrl);

        // At most one of the audio, image, video and text-editor containers ends up visible; an
        // unrecognized media type hides all four.
        if (treeFeeds.get(position).getMediaType().equalsIgnoreCase("Audio")) {
            holder.rlAudio.setVisibility(VISIBLE);

        } else {
            holder.rlAudio.setVisibility(GONE);

        }

        if (treeFeeds.get(position).getMediaType().equalsIgnoreCase("Image")) {
            holder.ivType.setVisibility(VISIBLE);

        } else {
            holder.ivType.setVisibility(GONE);
        }

        if (treeFeeds.get(position).getMediaType().equalsIgnoreCase("Video")) {
            holder.clVideoImage.setVisibility(VISIBLE);

        } else {
            holder.clVideoImage.setVisibility(GONE);
        }

        if (treeFeeds.get(position).getMediaType().equalsIgnoreCase("texteditor")) {
            holder.cvTextEditor.setVisibility(VISIBLE);
            // Rich text goes through splitToNChar with 450 as its size argument, and each returned
            // string becomes one horizontal page; the list size also sets the indicator count.
            // Example: three strings give three pages and a three-column indicator row.
            if (treeFeeds.get(position).getRichText() != null && !treeFeeds.get(position).getRichText().isEmpty()) {
                List<String> list = functions.splitToNChar(treeFeeds.get(position).getRichText(), 450);
                setAdapter(holder.rvtexteditor, list, holder.rvtexteditorImage, list.size());
            }
        } else {
            holder.cvTextEditor.setVisibility(GONE);
        }

        // The description goes to the expandable text view; like and comment totals are shown as
        // plain numbers.
        holder.tvTitle.setText(treeFeeds.get(position).getDescription());
        holder.tvLike.setText(String.valueOf(treeFeeds.get(position).getTotalLikes()));
        holder.tvComment.setText(String.valueOf(treeFeeds.get(position).getTotalComments()));
        holder.tvTypeName.setText(treeFeeds.get(position).getCategoryName());
        holder.tvLastSeen.setText(functions.convertTimeIntoAgo(treeFeeds.get(position).getCreatedAt()));
        // The first collaborator supplies the displayed name, so the list must hold at least one
        // entry or get(0) throws.
        holder.tvName.setText(treeFeeds.get(position).getCollaborators().get(0).getName());

        // Only index 0 acts: its avatar loads when the URL is non-empty and the extra avatar is
        // hidden; later collaborators change nothing.
        for (int i = 0; i < treeFeeds.get(position).getCollaborators().size(); i++) {
            if (i == 0) {
                if (!TextUtils.isEmpty(treeFeeds.get(position).getCollaborators().get(i).getImage()))
                    new ImageBgLoading(holder.civImage).execute(treeFeeds.get(position).getCollaborators().get(i).getImage());
                holder.civImageMore.setVisibility(GONE);

            }

        }

        // Liked posts get green text and a green leaf tint, others grey; the bag icon below
        // follows the saved flag the same way.
        if (treeFeeds.get(position).getLikedByMe()) {
            holder.tvLike.setTextColor(ContextCompat.getColor(context, R.color.tree_green_color));
            functions.setImageViewDrawableColor(context, holder.ivLeaf, R.color.tree_green_color);
        } else {
            holder.tvLike.setTextColor(ContextCompat.getColor(context, R.color.tree_grey_color));
            functions.setImageViewDrawableColor(context, holder.ivLeaf, R.color.tree_grey_color);
        }

        if (treeFeeds.get(position).getIsSaved()) {
            functions.setImageViewDrawableColor(context, holder.ivBag, R.color.tree_green_color);
        } else {
            functions.setImageViewDrawableColor(context, holder.ivBag, R.color.tree_grey_color);
        }
        // Shows the overlay at once and schedules its fade-out four seconds later.
        holder.showView();
        // A non-recyclable holder is not reused for another position, so views the scroll listener
        // later finds by position stay tied to one post.
        holder.setIsRecyclable(false);

    }

    /**
     * Only sets the saved flag to true; the row is rebound afterwards. The payload has the row's
     * own views rebound in place: rows are never recycled, so a full refresh would build new ones
     * and leave the centered row's player, seekbar and play button on the discarded views.
     */
    public void updateData(int position) {
        treeFeeds.get(position).setIsSaved(true);
        notifyItemChanged(position, treeFeeds.get(position));
    }

    /**
     * Stores the new comment total and notifies with the post as payload; no payload-aware bind is
     * overridden, so RecyclerView routes this to the full onBindViewHolder.
     */
    public void updateCommentCount(int position, int filterTotalComment) {
        treeFeeds.get(position).setTotalComments(filterTotalComment);
        notifyItemChanged(position, treeFeeds.get(position));
    }

    @Override
    public int getItemCount() {
        return treeFeeds.size();
    }

    /**
     * Holds one row's views and wires its click listeners once, in the constructor; the listeners
     * read the current adapter position at tap time instead of capturing it.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView tvTittle, tvCategoryName;
        CardView cvData;
        ImageView ivEdit;
        CardView cvTextEditor;
        RecyclerView rvtexteditor;
        RecyclerView rvtexteditorImage;
        ShapeableImageView ivAudioImage;
        ConstraintLayout clVideoImage;
        RelativeLayout rlAudio;
        ImageView bgImage;
        ImageView ivType;
        ConstraintLayout clParent;
        TextView tvLike, tvComment;
        ImageView ivShare, ivBag, ivLeaf;
        ExpandableTextView tvTitle;
        CircularImageView civImage;
        TextView tvTypeName, tvName, tvLastSeen;
        CircularImageView civImageMore;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // tvTittle and tvCategoryName belong to the audio card; tvTitle further down is the
            // expandable description.
            tvTittle = itemView.findViewById(R.id.tv_title);
            tvCategoryName = itemView.findViewById(R.id.tv_category_ame);
            cvData = itemView.findViewById(R.id.cl_data);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            cvTextEditor = itemView.findViewById(R.id.card_view);
            // rvtexteditor pages the rich text, and rvtexteditorImage shows one indicator per
            // page.
            rvtexteditor = itemView.findViewById(R.id.rv_text_watcher);
            rvtexteditorImage = itemView.findViewById(R.id.rv_image);
            ivAudioImage = itemView.findViewById(R.id.iv_audio_image);
            clVideoImage = itemView.findViewById(R.id.cl_video_image);
            rlAudio = itemView.findViewById(R.id.rl_audio);
            bgImage = itemView.findViewById(R.id.bg_image);
            ivType = itemView.findViewById(R.id.iv_image);
            clParent = itemView.findViewById(R.id.cl_parent);
            tvLike = itemView.findViewById(R.id.tv_leaf);
            tvComment = itemView.findViewById(R.id.tv_comment);
            ivShare = itemView.findViewById(R.id.tv_share);
            ivBag = itemView.findViewById(R.id.tv_bag);
            ivLeaf = itemView.findViewById(R.id.iv_leaf);
            // View.findViewById matches the view itself first, so the second lookup returns the
            // same expandable view the first one found.
            tvTitle = itemView.findViewById(R.id.expand_text_view).findViewById(R.id.expand_text_view);
            civImage = itemView.findViewById(R.id.civ_type_image);
            tvTypeName = itemView.findViewById(R.id.tv_type);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLastSeen = itemView.findViewById(R.id.tv_last_seen);
            civImageMore = itemView.findViewById(R.id.civ_type_image_more);

            // page snapping for the text editor pages and their image indicator list

            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(rvtexteditorImage);
            snapHelper.attachToRecyclerView(rvtexteditor);
            // Tapping the audio artwork toggles the shared media player of the current mode: when
            // playing it pauses and shows the play button, otherwise it starts and hides the
            // button. With no player nothing toggles.
            ivAudioImage.setOnClickListener(view -> {

                if (feedActivity) {
                    if (GlobalState.FeedActivityMediaPlayer != null) {
                        if (GlobalState.FeedActivityMediaPlayer.isPlaying()) {
                            playerButtonVisible();
                            GlobalState.FeedActivityMediaPlayer.pause();
                        } else {
                            GlobalState.FeedActivityMediaPlayer.start();
                            playerButtonHide();
                        }
                    }
                } else {
                    if (GlobalState.FeedFragmentMediaPlayer != null) {
                        if (GlobalState.FeedFragmentMediaPlayer.isPlaying()) {
                            playerButtonVisible();
                            GlobalState.FeedFragmentMediaPlayer.pause();
                        } else {
                            GlobalState.FeedFragmentMediaPlayer.start();
                            playerButtonHide();
                        }
                    }
                }
                // The host is notified after every tap, whether or not a player existed.
                viewClickListener.onItemClickListener();
            });
            // The same toggle for the video container, using this adapter's video player for the
            // mode.
            clVideoImage.setOnClickListener(view -> {

                if (feedActivity) {
                    if (FeedActivityVideoPlayer != null) {
                        if (FeedActivityVideoPlayer.getPlayer().isPlaying()) {
                            playerButtonVisible();
                            FeedActivityVideoPlayer.pausePlayer();
                        } else {
                            FeedActivityVideoPlayer.resumePlayer();
                            playerButtonHide();
                        }

                    }
                } else {
                    if (FeedFragmentVideoPlayer != null) {
                        if (FeedFragmentVideoPlayer.getPlayer().isPlaying()) {
                            playerButtonVisible();
                            FeedFragmentVideoPlayer.pausePlayer();
                        } else {
                            FeedFragmentVideoPlayer.resumePlayer();
                            playerButtonHide();
                        }
                    }
                }
                viewClickListener.onItemClickListener();
            });
            // Tapping the row shows the overlay again and posts another four-second fade-out, then
            // notifies the host and forwards the position; the NO_POSITION check skips taps on a
            // row being removed or not yet laid out.
            clParent.setOnClickListener(view -> {
                showView();
                viewClickListener.onItemClickListener();
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.OnItemClickListener(getAbsoluteAdapterPosition());
                }
            });

            // tvLike is passed along so the receiver can update the like count text directly.
            ivLeaf.setOnClickListener(view -> {
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.OnItemLikeClickListener(getAbsoluteAdapterPosition(), tvLike);
                }
            });

            // The name and the avatar below trigger the same user action.
            tvName.setOnClickListener(view -> {
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.OnItemUserNameClickListener(getAbsoluteAdapterPosition());
                }
            });

            civImage.setOnClickListener(view -> {
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.OnItemUserNameClickListener(getAbsoluteAdapterPosition());
                }
            });

            ivShare.setOnClickListener(view -> {
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.OnItemShareClickListener(getAbsoluteAdapterPosition());
                }
            });

            ivBag.setOnClickListener(view -> {
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.OnItemBagClickListener(getAbsoluteAdapterPosition());
                }

            });

            tvComment.setOnClickListener(view -> {
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.OnItemCommentClickListener(getAbsoluteAdapterPosition());
                }

            });

            // The edit icon is only made visible in activity mode, so only the activity video is
            // paused before leaving. The post is serialized to JSON with Gson and passed with
            // fixed extras to EditPost.
            ivEdit.setOnClickListener(view -> {

                if (FeedActivityVideoPlayer != null) {
                    if (FeedActivityVideoPlayer.getPlayer().isPlaying()) {
                        playerButtonVisible();
                        FeedActivityVideoPlayer.pausePlayer();
                    }

                }
                String feedDetailsString = new Gson().toJson(treeFeeds.get(getAbsoluteAdapterPosition()));
                context.startActivity(new Intent(activity, EditPost.class)
                        .putExtra("ClassName", "TreeFeedActivity")
                        .putExtra("PostDetail", feedDetailsString)
                        .putExtra("SelectedItemType", ""));
            });
        }

        /**
         * Posts a fade-out 4000 ms later on the main looper; the views become INVISIBLE, keeping
         * their space, and the fade animation plays over the change. Pending posts are not
         * cancelled, so each call hides the overlay at its own four-second mark.
         */
        private void hideView() {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);
                cvData.setVisibility(INVISIBLE);
                ivShare.setVisibility(INVISIBLE);
                ivBag.setVisibility(INVISIBLE);
                cvData.startAnimation(anim);
                ivShare.startAnimation(anim);
                ivBag.startAnimation(anim);

            }, 4000);

        }

        /**
         * Makes the overlay visible at once and queues the delayed hide.
         */
        private void showView() {
            cvData.setVisibility(VISIBLE);
            ivShare.setVisibility(VISIBLE);
            ivBag.setVisibility(VISIBLE);
            hideView();
        }
    }

    /**
     * Sets up one post's rich-text pager: a horizontal list of page strings, then the indicator
     * grid and its scroll tracking.
     */
    private void setAdapter(RecyclerView recyclerView, List<String> pages, RecyclerView rvImage, int imageCount) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        TextEditorRecyclerView textEditorAdapter = new TextEditorRecyclerView(pages);
        recyclerView.setAdapter(textEditorAdapter);
        setAdapterImage(rvImage, imageCount, recyclerView);

    }

    /**
     * A grid with imageCount columns lays every indicator out on a single row; for example, 4
     * pages give 4 columns. This runs after the pager has its layout manager, which
     * getCurrentPosition reads.
     */
    private void setAdapterImage(RecyclerView recyclerView, int imageCount, RecyclerView rvTextEditor) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, imageCount));
        BottomImageTextEditorRecyclerView bottomImageTextEditorRecyclerView = new BottomImageTextEditorRecyclerView(imageCount, context);
        recyclerView.setAdapter(bottomImageTextEditorRecyclerView);
        getCurrentPosition(rvTextEditor, imageCount, bottomImageTextEditorRecyclerView);
    }

    /**
     * On each scroll of the pager, pushes the first completely visible page index to the indicator
     * adapter and redraws all indicators; the index is -1 (NO_POSITION) while no page is fully
     * visible. No listener is added when imageCount is 0 or the manager is not linear.
     */
    private void getCurrentPosition(RecyclerView recyclerView, int imageCount, BottomImageTextEditorRecyclerView bottomImageTextEditorRecyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager rvLinearLayoutManager = (LinearLayoutManager) layoutManager;
            if (imageCount > 0) {

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int currentItemPos = rvLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        bottomImageTextEditorRecyclerView.position(currentItemPos);
                        bottomImageTextEditorRecyclerView.notifyDataSetChanged();
                    }

                });
            }
        }
    }

    /**
     * Last centered row index. It starts at -2, which neither a row index nor NO_POSITION (-1) can
     * equal, so the first fully visible row, e.g. 0, triggers setup; the delayed video build
     * compares against it.
     */
    int previousPosition = -2;

    /**
     * Shows the paused look: state 2 and a fade-in on the centered row's play/pause view.
     */
    public void playerButtonVisible() {
        playPauseView.setVisibility(VISIBLE);
        playPauseView.setState(2);
        playPauseView.fadeIn();
    }

    /**
     * Shows the playing look: state 1 and a fade-out.
     */
    public void playerButtonHide() {
        playPauseView.setState(1);
        playPauseView.fadeOut();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * True for the activity host and false for the fragment host; it chooses which player pair
     * each path touches.
     */
    boolean feedActivity;

    /**
     * Builds a video player for the centered row from its URL; a null URL shows a toast and leaves
     * the current player untouched.
     */
    private void initSource(String url, View itemView) {


        if (url == null) {
            GlobalState.showToast("can not play video");
            return;
        }
        Video video = new Video(url, Long.getLong("zero", 0));

        // The PlayerView comes from the row view captured by the scroll listener, so playback
        // renders into that row.
        PlayerView contentVideoView = itemView.findViewById(R.id.demo_player_view);
        PlayerController playerController = new PlayerController() {
            @Override
            public void videoPlay() {
            }

            // At the end, shows the play button, zeroes the seekbar, rewinds to 0 and pauses, so a
            // finished video waits at its start for a tap.
            @Override
            public void videoEnded() {
                playPauseView.setVisibility(VISIBLE);
                playerButtonVisible();
                seekbar.setProgress(0);
                if (feedActivity) {
                    FeedActivityVideoPlayer.getPlayer().seekTo(0);
                    FeedActivityVideoPlayer.pausePlayer();
                } else {
                    FeedFragmentVideoPlayer.getPlayer().seekTo(0);
                    FeedFragmentVideoPlayer.pausePlayer();
                }

            }

            @Override
            public void showSubtitle(boolean isShow) {
            }

            @Override
            public void changeSubtitleBackground() {

            }

            @Override
            public void setMuteMode(boolean isMute) {

            }

            @Override
            public void audioFocus() {

            }

            @Override
            public void showProgressBar(boolean isShow) {
                // Only the hide case acts; the scroll listener shows the bar before this player is
                // built.
                if (!isShow) {
                    progress_bar.setVisibility(GONE);
                }
            }


            @Override
            public void disableNextButtonOnLastVideo(boolean isDisable) {

            }

            @Override
            public void videoTime(long currentPosition) {
            }

            @Override
            public void showRetryBtn(boolean shouldShow) {
            }

            @Override
            public void setVideoWatchedLength() {
            }
        };
        // The previous player for the mode is released before the new one is assigned, so each
        // mode holds at most one video player.
        if (feedActivity) {
            if (FeedActivityVideoPlayer != null) {
                FeedActivityVideoPlayer.releasePlayer();
                FeedActivityVideoPlayer = null;
            }
            FeedActivityVideoPlayer = new VideoPlayer(contentVideoView, context, makeVideoSource(video, 0), playerController);

        } else {
            if (FeedFragmentVideoPlayer != null) {
                FeedFragmentVideoPlayer.releasePlayer();
                FeedFragmentVideoPlayer = null;
            }
            FeedFragmentVideoPlayer = new VideoPlayer(contentVideoView, context, makeVideoSource(video, 0), playerController);

        }

    }

    /**
     * Wraps the URL, null as the second argument and the watched length in a single-video source
     * that starts at startPosition; initSource passes 0.
     */
    private VideoSource makeVideoSource(Video video, int startPosition) {
        VideoSource.SingleVideo singleVideo =
                new VideoSource.SingleVideo(video.getVideoUrl(), null, video.getWatchedLength());
        return new VideoSource(singleVideo, startPosition);
    }

    @Override
    public void onViewRecycled(@NonNull Holder holder) {
        super.onViewRecycled(holder);

    }

    /**
     * Registers the centering logic once, and only if the list already has rows and the layout
     * manager is linear when attached; attaching with an empty list adds no listener.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager rvLinearLayoutManager = (LinearLayoutManager) layoutManager;
            if (getItemCount() > 0) {

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        int firstCompletelyVisibleItemPosition = rvLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        // NO_POSITION means no row is completely visible, for example mid-fling, and
                        // nothing changes.
                        if (firstCompletelyVisibleItemPosition > RecyclerView.NO_POSITION) {
                            // Work runs only when the centered row changes; further scrolling that
                            // leaves the same row first completely visible does nothing.
                            if (previousPosition != firstCompletelyVisibleItemPosition) {
                                // The host learns the new index before any player work starts.
                                viewClickListener.getVisibleItemPosition(firstCompletelyVisibleItemPosition);

                                View itemViews = rvLinearLayoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
                                // The shared fields are repointed to this row's progress bar,
                                // play/pause button and seekbar, and the first two are hidden
                                // until the playback branch below decides.
                                progress_bar = itemViews.findViewById(R.id.progress_bar);
                                progress_bar.setVisibility(GONE);

                                playPauseView = itemViews.findViewById(R.id.play_pause);
                                playPauseView.setVisibility(GONE);
                                // The button reads the media type at tap time from the index
                                // captured here: audio toggles the shared media player, video
                                // toggles the adapter's player, and other types do nothing.
                                playPauseView.setOnClickListener(view -> {

                                    if (treeFeeds.get(firstCompletelyVisibleItemPosition).getMediaType().equalsIgnoreCase("audio")) {
                                        if (feedActivity) {
                                            if (GlobalState.FeedActivityMediaPlayer != null) {
                                                if (GlobalState.FeedActivityMediaPlayer.isPlaying()) {
                                                    playerButtonVisible();
                                                    GlobalState.FeedActivityMediaPlayer.pause();
                                                } else {
                                                    playerButtonHide();
                                                    GlobalState.FeedActivityMediaPlayer.start();
                                                    playPauseView.fadeOut();
                                                }
                                            }
                                        } else {
                                            if (GlobalState.FeedFragmentMediaPlayer != null) {
                                                if (GlobalState.FeedFragmentMediaPlayer.isPlaying()) {
                                                    playerButtonVisible();
                                                    GlobalState.FeedFragmentMediaPlayer.pause();
                                                } else {
                                                    playerButtonHide();
                                                    GlobalState.FeedFragmentMediaPlayer.start();
                                                    playPauseView.fadeOut();
                                                }
                                            }
                                        }
                                    }
                                    if (treeFeeds.get(firstCompletelyVisibleItemPosition).getMediaType().equalsIgnoreCase("video")) {
                                        if (feedActivity) {
                                            if (FeedActivityVideoPlayer != null) {
                                                if (FeedActivityVideoPlayer.getPlayer().isPlaying()) {
                                                    playerButtonVisible();
                                                    FeedActivityVideoPlayer.pausePlayer();
                                                } else {
                                                    playerButtonHide();
                                                    FeedActivityVideoPlayer.resumePlayer();
                                                }
                                            }
                                        } else {
                                            if (FeedFragmentVideoPlayer != null) {
                                                if (FeedFragmentVideoPlayer.getPlayer().isPlaying()) {
                                                    playerButtonVisible();
                                                    FeedFragmentVideoPlayer.pausePlayer();
                                                } else {
                                                    playerButtonHide();
                                                    FeedFragmentVideoPlayer.resumePlayer();
                                                }
                                            }
                                        }
                                    }


                                });


                                seekbar = itemViews.findViewById(R.id.seekbar);
                                // Resets the new row's seekbar to 0 before any loop tick writes to
                                // it.
                                seekbar.setProgress(0);


                                // Clearing the field makes the next updateSeekbar create a fresh
                                // Handler, and any loop tick that runs while the field is null
                                // does not repost.
                                if (mHandler != null) {
                                    mHandler = null;
                                }
                                if (treeFeeds.get(firstCompletelyVisibleItemPosition).getMediaType().equalsIgnoreCase("video")) {
                                    progress_bar.setVisibility(VISIBLE);
                                    // The player is built 500 ms later, from the captured row
                                    // view, if the row is still the centered one; the progress bar
                                    // stays up until the controller reports loading is done.
                                    Handler mainHandler = new Handler(Looper.getMainLooper());
                                    mainHandler.postDelayed(() -> {
                                        // previousPosition is stored synchronously at the end of
                                        // this pass, so the check fails when another row became
                                        // centered within the 500 ms; e.g. scrolling from row 3 to
                                        // row 4 quickly leaves 4 stored and row 3's player is
                                        // never built.
                                        if (previousPosition == firstCompletelyVisibleItemPosition) {
                                            seekbar.setVisibility(VISIBLE);
                                            // Shows the seekbar, builds the player into this row,
                                            // and starts the 500 ms seekbar loop for this index.
                                            initSource(treeFeeds.get(firstCompletelyVisibleItemPosition).getVideo(), itemViews);
                                            updateSeekbar(firstCompletelyVisibleItemPosition);
                                        }
                                    }, 500);
                                } else {
                                    // A non-video row hides the progress bar and releases the
                                    // mode's video player; pending seekbar updates are cleared
                                    // only when such a player existed.
                                    progress_bar.setVisibility(GONE);
                                    if (feedActivity) {
                                        if (FeedActivityVideoPlayer != null) {
                                            FeedActivityVideoPlayer.releasePlayer();
                                            FeedActivityVideoPlayer = null;
                                            if (mHandler != null) {
                                                mHandler.removeCallbacksAndMessages(null);
                                            }
                                        }
                                    } else {
                                        if (FeedFragmentVideoPlayer != null) {
                                            FeedFragmentVideoPlayer.releasePlayer();
                                            FeedFragmentVideoPlayer = null;
                                            if (mHandler != null) {
                                                mHandler.removeCallbacksAndMessages(null);
                                            }
                                        }
                                    }

                                }


                                // Audio rows mark the audio view visible, load the row's audio
                                // into the shared global player, start the seekbar loop and
                                // publish the post as the current audio.
                                if (treeFeeds.get(firstCompletelyVisibleItemPosition).getMediaType().equalsIgnoreCase("Audio")) {
                                    seekbar.setVisibility(VISIBLE);

                                    GlobalState.getInstance().setViewVisibleForAudioPlayer(true);

                                    try {

                                        if (feedActivity) {
                                            if (GlobalState.FeedActivityMediaPlayer != null) {
                                                // reset returns the player to the idle state so
                                                // setDataSource is allowed; prepareAsync returns at
                                                // once and the prepared listener starts playback. An
                                                // IOException from setDataSource lands in the outer
                                                // catch.
                                                GlobalState.FeedActivityMediaPlayer.reset();
                                                GlobalState.FeedActivityMediaPlayer.setDataSource(treeFeeds.get(firstCompletelyVisibleItemPosition).getAudio());
                                                GlobalState.FeedActivityMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                                GlobalState.FeedActivityMediaPlayer.prepareAsync();

                                                GlobalState.FeedActivityMediaPlayer.setOnPreparedListener(mediaPlayer -> {
                                                    GlobalState.FeedActivityMediaPlayer.start();
                                                });

                                                // On completion the button shows only if the entry
                                                // at the captured index is still audio.
                                                GlobalState.FeedActivityMediaPlayer.setOnCompletionListener(mediaPlayer -> {
                                                    if (GlobalState.FeedActivityMediaPlayer != null && treeFeeds.get(firstCompletelyVisibleItemPosition).getMediaType().equalsIgnoreCase("Audio")) {
                                                        playerButtonVisible();
                                                    }
                                                });
                                            }
                                        } else {
                                            // Fragment mode loads after a 500 ms delay without
                                            // rechecking previousPosition, so the audio of this
                                            // captured index is loaded when the delay ends.
                                            Handler mainHandler = new Handler(Looper.getMainLooper());
                                            mainHandler.postDelayed(() -> {
                                                if (GlobalState.FeedFragmentMediaPlayer != null) {
                                                    GlobalState.FeedFragmentMediaPlayer.reset();
                                                    // This runs inside a posted Runnable, so an
                                                    // IOException cannot reach the outer catch and is
                                                    // handled here, where the player, left idle, is
                                                    // not prepared; the outer catch covers only the
                                                    // activity path.
                                                    try {
                                                        GlobalState.FeedFragmentMediaPlayer.setDataSource(treeFeeds.get(firstCompletelyVisibleItemPosition).getAudio());
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                        return;
                                                    }
                                                    GlobalState.FeedFragmentMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                                    GlobalState.FeedFragmentMediaPlayer.prepareAsync();

                                                    GlobalState.FeedFragmentMediaPlayer.setOnPreparedListener(mediaPlayer -> {
                                                        // When the audio-visible flag is false, starting and
                                                        // then pausing leaves the player prepared and
                                                        // paused.
                                                        if (GlobalState.getInstance().isViewVisibleForAudioPlayer()) {
                                                            GlobalState.FeedFragmentMediaPlayer.start();
                                                        } else {
                                                            GlobalState.FeedFragmentMediaPlayer.start();
                                                            GlobalState.FeedFragmentMediaPlayer.pause();
                                                        }

                                                    });

                                                    GlobalState.FeedFragmentMediaPlayer.setOnCompletionListener(mediaPlayer -> {
                                                        if (GlobalState.FeedFragmentMediaPlayer != null && treeFeeds.get(firstCompletelyVisibleItemPosition).getMediaType().equalsIgnoreCase("Audio")) {
                                                            playerButtonVisible();
                                                        }
                                                    });

                                                    // Returning true marks the error as handled, so
                                                    // MediaPlayer does not also call the completion
                                                    // listener; the button switches to its playing look
                                                    // and fades out.
                                                    GlobalState.FeedFragmentMediaPlayer.setOnErrorListener((mediaPlayer, what, extra) -> {
                                                        playerButtonHide();
                                                        return true;
                                                    });
                                                }
                                            }, 500);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // Runs at once in both modes, so the loop may tick before the
                                    // fragment player has loaded; it only writes the seekbar while
                                    // the player reports playing.
                                    updateSeekbar(firstCompletelyVisibleItemPosition);
                                    // Global state then holds this post and an audio descriptor
                                    // built from it.
                                    GlobalState.getInstance().setTreeFeed(treeFeeds.get(firstCompletelyVisibleItemPosition));

                                    // The title falls back to "Audio" when empty and is passed for
                                    // both text arguments.
                                    String title = "";
                                    if (!TextUtils.isEmpty(treeFeeds.get(firstCompletelyVisibleItemPosition).getTitle())) {
                                        title = treeFeeds.get(firstCompletelyVisibleItemPosition).getTitle();
                                    } else {
                                        title = "Audio";
                                    }
                                    // Artwork uses null checks, not emptiness: the small thumbnail
                                    // if non-null, else the small image if non-null, else the
                                    // image. An empty small thumbnail string is still chosen.
                                    if (treeFeeds.get(firstCompletelyVisibleItemPosition).getSmallThumbnail() != null) {
                                        GlobalState.getInstance().setCurrentAudio(new CurrentAudioDetailModel(title, title, treeFeeds.get(firstCompletelyVisibleItemPosition).getSmallThumbnail(), treeFeeds.get(firstCompletelyVisibleItemPosition).getAudio(), treeFeeds.get(firstCompletelyVisibleItemPosition).getId()));
                                    } else {
                                        if (treeFeeds.get(firstCompletelyVisibleItemPosition).getSmallImage() != null) {
                                            GlobalState.getInstance().setCurrentAudio(new CurrentAudioDetailModel(title, title, treeFeeds.get(firstCompletelyVisibleItemPosition).getSmallImage(), treeFeeds.get(firstCompletelyVisibleItemPosition).getAudio(), treeFeeds.get(firstCompletelyVisibleItemPosition).getId()));

                                        } else {

                                            GlobalState.getInstance().setCurrentAudio(new CurrentAudioDetailModel(title, title, treeFeeds.get(firstCompletelyVisibleItemPosition).getImage(), treeFeeds.get(firstCompletelyVisibleItemPosition).getAudio(), treeFeeds.get(firstCompletelyVisibleItemPosition).getId()));

                                        }
                                    }
                                } else {

                                    // Non-audio rows stop the mode's shared media player; pending
                                    // seekbar updates are cleared only when the row is not video,
                                    // leaving the video path's loop alone.
                                    if (feedActivity) {

                                        if (GlobalState.FeedActivityMediaPlayer != null) {
                                            GlobalState.FeedActivityMediaPlayer.stop();
                                            if (mHandler != null) {
                                                if (!treeFeeds.get(firstCompletelyVisibleItemPosition).getMediaType().equalsIgnoreCase("video"))
                                                    mHandler.removeCallbacksAndMessages(null);
                                            }
                                        }
                                    } else {
                                        if (GlobalState.FeedFragmentMediaPlayer != null) {
                                            GlobalState.FeedFragmentMediaPlayer.stop();
                                            if (mHandler != null) {
                                                if (!treeFeeds.get(firstCompletelyVisibleItemPosition).getMediaType().equalsIgnoreCase("video"))
                                                    mHandler.removeCallbacksAndMessages(null);
                                            }
                                        }
                                    }

                                }


                                // User drags seek every existing player of the mode, audio and
                                // video, to the progress value, which is in milliseconds because
                                // the loop sets max to the duration in milliseconds; progress set
                                // by code is ignored.
                                seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        if (fromUser) {

                                            if (feedActivity) {

                                                if (GlobalState.FeedActivityMediaPlayer != null) {

                                                    GlobalState.FeedActivityMediaPlayer.seekTo(progress);
                                                }
                                                if (FeedActivityVideoPlayer != null) {
                                                    FeedActivityVideoPlayer.getPlayer().seekTo(progress);

                                                }
                                            } else {
                                                if (GlobalState.FeedFragmentMediaPlayer != null) {

                                                    GlobalState.FeedFragmentMediaPlayer.seekTo(progress);
                                                }
                                                if (FeedFragmentVideoPlayer != null) {

                                                    FeedFragmentVideoPlayer.getPlayer().seekTo(progress);
                                                }
                                            }
                                        }

                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {

                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {

                                    }
                                });
                                // Stored last, after the delayed work was posted, so that work
                                // sees this index unless a later centering has overwritten it.
                                previousPosition = firstCompletelyVisibleItemPosition;
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Starts a loop that reposts itself every 500 ms and copies the duration and position of the
     * playing media for this index onto the shared seekbar. Example: a 90 s video 30 s in gives
     * max 90000 and progress 30000. Ticks while paused change nothing.
     */
    public void updateSeekbar(int position) {
        if (mHandler == null) {
            // new Handler() binds to the calling thread's looper; the scroll listener and the
            // main-looper delayed posts call this on the main thread.
            mHandler = new Handler();
        }
        // The first tick runs through runOnUiThread; later ticks run on mHandler.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHandler != null) {
                    // The loop stops reposting when the index is out of range, for example after
                    // the list shrinks, or when the handler field is null at tick time.
                    if (position < treeFeeds.size()) {
                        if (treeFeeds.get(position).getMediaType().equalsIgnoreCase("video")) {
                            if (feedActivity) {
                                if (FeedActivityVideoPlayer != null && FeedActivityVideoPlayer.getPlayer().isPlaying()) {
                                    // Duration and position are longs in milliseconds, narrowed to
                                    // int for the seekbar.
                                    int videoDuration = (int) FeedActivityVideoPlayer.getPlayer().getDuration();

                                    seekbar.setMax(videoDuration);
                                    int videoPos = (int) FeedActivityVideoPlayer.getPlayer().getCurrentPosition();
                                    seekbar.setProgress(videoPos);
                                }
                            } else {
                                if (FeedFragmentVideoPlayer != null && FeedFragmentVideoPlayer.getPlayer().isPlaying()) {
                                    int videoDuration = (int) FeedFragmentVideoPlayer.getPlayer().getDuration();

                                    seekbar.setMax(videoDuration);
                                    int videoPos = (int) FeedFragmentVideoPlayer.getPlayer().getCurrentPosition();
                                    seekbar.setProgress(videoPos);
                                }
                            }
                        }

                        // Audio rows read the mode's global MediaPlayer, whose duration and
                        // position are already ints in milliseconds.
                        if (treeFeeds.get(position).getMediaType().equalsIgnoreCase("audio")) {
                            if (feedActivity) {
                                if (GlobalState.FeedActivityMediaPlayer != null && GlobalState.FeedActivityMediaPlayer.isPlaying()) {

                                    int duration = GlobalState.FeedActivityMediaPlayer.getDuration();

                                    seekbar.setMax(duration);
                                    int audioPos = GlobalState.FeedActivityMediaPlayer.getCurrentPosition();
                                    seekbar.setProgress(audioPos);
                                }
                            } else {
                                if (GlobalState.FeedFragmentMediaPlayer != null && GlobalState.FeedFragmentMediaPlayer.isPlaying()) {

                                    int duration = GlobalState.FeedFragmentMediaPlayer.getDuration();

                                    seekbar.setMax(duration);
                                    int audioPos = GlobalState.FeedFragmentMediaPlayer.getCurrentPosition();
                                    seekbar.setProgress(audioPos);
                                }
                            }
                        }
                        // Reposts itself; removeHandler or removeCallbacksAndMessages on the same
                        // handler ends the loop.
                        mHandler.postDelayed(this, 500);

                    }

                }
            }
        });

    }

    @Override
    public void onViewAttachedToWindow(@NonNull Holder holder) {
        super.onViewAttachedToWindow(holder);
    }

}
