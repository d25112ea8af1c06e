/*
 * Shows one post in full. It fetches the post by the id passed in the intent, then lays out its
 * media (video through a VideoPlayer, audio through a local MediaPlayer, an image, or rich text
 * cut into pages), its counts, its collaborators and a list of suggested posts. myDetailPost
 * drives the flow: its success handler stores the post in selectedPostDetail, which dataShow, the
 * click listeners, the comment sheet and the seek bar loop all read afterwards. Likes,
 * collaboration requests and comments go through apiPaths with the access token from GlobalState.
 * Comments are kept in commentModels, a flat list shared with the bottom-sheet adapter, and a
 * handler loop refreshes the seek bar once a second until onDestroy nulls mHandler.
 */
package com.selsabex.treeapp.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.arezoonazer.videoplayer.data.database.Video;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.BottomImageTextEditorRecyclerView;
import com.selsabex.treeapp.adapter.CommentRVBottomSheetAdapter;
import com.selsabex.treeapp.adapter.DetailRVAdapter;
import com.selsabex.treeapp.adapter.TextEditorRecyclerView;
import com.selsabex.treeapp.interfaces.CustomSingleClickListener;
import com.selsabex.treeapp.models.CommentList.CommentList;
import com.selsabex.treeapp.models.CommentList.CustomCommentModel;
import com.selsabex.treeapp.models.CommentList.Reply;
import com.selsabex.treeapp.models.CommentOnPost.CommentOnPost;
import com.selsabex.treeapp.models.SelectedPost.GetSelectedPost;
import com.selsabex.treeapp.models.SuggestPostModel.SuggestedPost;
import com.selsabex.treeapp.models.VideoSource;
import com.selsabex.treeapp.utils.GlobalState;
import com.selsabex.treeapp.utils.videoPlayer.PlayerController;
import com.selsabex.treeapp.utils.videoPlayer.VideoPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for four things: taps on suggested posts, the video player's
 * callbacks, actions in the comment sheet, and the local audio player finishing its preparation.
 */
public class ViewPostDetailActivity extends BaseActivity implements CustomSingleClickListener, PlayerController, CommentRVBottomSheetAdapter.CustomBottomSheetClickListener, MediaPlayer.OnPreparedListener {
    RecyclerView rvtexteditor, rvtexteditorImage, rvMoreItem;
    ConstraintLayout toolbar;
    TextView tvSimilar, tvTBTitle, tvTitle, tvName, tvDescription, tvLastSeen, tvLike, tvComment, tvRichext;
    CircularImageView civImage;
    Button btnRequestCollab;
    /**
     * Starts as an empty model so that onResume and onClickShare have an object to read before the
     * first response arrives. myDetailPost replaces it with the response body.
     */
    GetSelectedPost selectedPostDetail = new GetSelectedPost();
    /**
     * mySuggestedPost replaces this object rather than filling it. OnItemClickListener looks up an
     * entry by the position the adapter reports.
     */
    List<SuggestedPost> suggestedPostList = new ArrayList<>();
    LinearLayout llCollabUsers;
    CircularImageView civImageCollab1, civImageCollab2;
    ImageView bg_image;
    CardView card_view;
    ImageView ivImage, btnEdit, iv_audio_image;
    RelativeLayout coordinator;
    View shimmer_view_container;
    DetailRVAdapter detailRVAdapter;
    ImageView tvBag;
    private String postId;
    boolean editButton;
    boolean previousAudioPlay;
    BottomImageTextEditorRecyclerView bottomImageAdapter;
    //Comment
    BottomSheetDialog bottomSheetDialog;
    private CommentRVBottomSheetAdapter adapter;
    List<CustomCommentModel> commentModels = new ArrayList<>();
    EditText etCommentType;
    /**
     * Reply mode. OnItemReplyClickListener sets this flag together with replyId and commentId.
     * While it is true, the text typed in the sheet goes to replyComment with both ids instead of
     * being posted as a comment on the post.
     */
    boolean isReplyComment = false;
    private String replyId = "", commentId = "";
    VideoPlayer player;
    private PlayerView playerView;
    private ProgressBar progressBar;
    private RelativeLayout rlAudio;
    private AudioManager mAudioManager;
    SeekBar seekbar;
    /**
     * Created eagerly so initViews can configure it before any post arrives. removeVideoPlayer
     * releases it and sets it to null when the screen is destroyed, where the seek bar loop stops
     * too.
     */
    private MediaPlayer mediaPlayerLocal = new MediaPlayer();
    /**
     * updateSeekbar creates this handler on first use. Its loop posts itself again only while the
     * field is non-null, so setting it to null in onDestroy ends the loop.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        initViews();
        clickListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets GlobalState's new-post flag whenever it is set.
        if (GlobalState.getInstance().isNewPostAdded()) {
            GlobalState.getInstance().setNewPostAdded(false);
        }

        // Only image posts are fetched again when the screen returns, for instance after editing.
        // The null check covers the empty model held before the first response arrives.
        if(selectedPostDetail.getMediaType() != null && (selectedPostDetail.getMediaType().equalsIgnoreCase("Image"))) {
            myDetailPost(postId);
        }
    }

    private void initViews() {

        // previousAudioPlay is true when the caller keeps its own audio playing. It is read first,
        // because the local player is set up to start by itself only when it is false.
        previousAudioPlay = getIntent().getBooleanExtra("previousAudioPlay", false);
        if(!previousAudioPlay) {
            mediaPlayerLocal.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build()
            );

            // With this listener set, onPrepared starts playback as soon as prepareAsync in
            // dataShow completes. Without it the audio is prepared but never started.
            mediaPlayerLocal.setOnPreparedListener(this);
        }
        toolbar = findViewById(R.id.toolbar);
        seekbar = findViewById(R.id.seekbar);
        rvtexteditor = findViewById(R.id.rv_text_watcher);
        rvtexteditorImage = findViewById(R.id.rv_image);
        // Pager snapping makes a swipe settle on a single page of rich text instead of scrolling
        // freely.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvtexteditorImage);
        snapHelper.attachToRecyclerView(rvtexteditor);
        rlAudio = findViewById(R.id.rl_audio);
        card_view = findViewById(R.id.card_view);
        bg_image = findViewById(R.id.bg_image);
        iv_audio_image= findViewById(R.id.iv_audio_image);
        progressBar = findViewById(R.id.progress_bar);
        playerView = findViewById(R.id.demo_player_view);
        tvSimilar = findViewById(R.id.tv_similar);
        tvTBTitle = findViewById(R.id.tv_tb_title);
        tvTitle = findViewById(R.id.tv_title);
        tvName = findViewById(R.id.tv_type_name);
        llCollabUsers = findViewById(R.id.ll_collab_users);
        tvDescription = findViewById(R.id.tv_description);
        ivImage = findViewById(R.id.iv_image);
        civImage = findViewById(R.id.civ_type_image);
        civImageCollab1 = findViewById(R.id.civ_type_image_more);
        civImageCollab2 = findViewById(R.id.civ_type_image_more_1);
        tvLastSeen = findViewById(R.id.tv_last_seen);
        tvLike = findViewById(R.id.tv_like);
        tvBag = findViewById(R.id.tv_bag);
        tvComment = findViewById(R.id.tv_comment);
        btnEdit = findViewById(R.id.btn_edit);
        btnRequestCollab = findViewById(R.id.btn_request_collab);
        rvMoreItem = findViewById(R.id.rv_more_item);
        coordinator = findViewById(R.id.rl_data_container);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        // editButton decides whether the toolbar with the edit control is shown.
        editButton = getIntent().getBooleanExtra("editButton", false);
        // The post id drives every request on this screen: the post itself, its comments, its
        // suggestions and a collaboration request.
        postId = getIntent().getStringExtra("postId");
        if (!editButton) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }

        rvMoreItem.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Starts the load. The shimmer placeholder stays visible and the data container stays
        // hidden until the response comes back.
        myDetailPost(postId);

        if(!previousAudioPlay) {
            // Pauses the feed's shared player so that two audio streams do not overlap. This is
            // skipped when the caller asked to keep its own audio playing.
            if (GlobalState.FeedFragmentMediaPlayer != null && GlobalState.FeedFragmentMediaPlayer.isPlaying()) {
                GlobalState.FeedFragmentMediaPlayer.pause();
            }
        }
    }

    /**
     * Lays out the rich-text pages side by side, one string per item. It then hooks up the scroll
     * listener that moves the page indicator.
     */
    private void setAdapter(RecyclerView rv, List<String> text) {
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(new TextEditorRecyclerView(text));
        getCurrentPosition(rv, text);
    }

    /**
     * The page indicator is a grid with one column per page, so all of its cells sit in a single
     * row. For example, three pages give a grid of three columns.
     */
    private void setAdapterImage(RecyclerView rv, int listSize) {
        rv.setLayoutManager(new GridLayoutManager(context, listSize));
        bottomImageAdapter = new BottomImageTextEditorRecyclerView( listSize, context);
        rv.setAdapter(bottomImageAdapter);

    }

    /**
     * On every scroll, the index of the first fully visible page goes to the indicator adapter,
     * which is then redrawn. findFirstCompletelyVisibleItemPosition returns
     * RecyclerView.NO_POSITION (-1) while no page is fully shown, and that value is passed on as
     * it is. The listener reads bottomImageAdapter only when a scroll happens, so the adapter may
     * be built after this call, as dataShow does.
     */
    private void getCurrentPosition(RecyclerView rv, List<String> finalList){
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager && finalList.size() > 0){
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int firstVisibleItemPos = llm.findFirstCompletelyVisibleItemPosition();
                    bottomImageAdapter.position(firstVisibleItemPos);
                    bottomImageAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Builds a new adapter over whatever list suggestedPostList holds at the time. It runs once
     * with the empty initial list after the post loads, and again when the suggestions arrive,
     * because mySuggestedPost swaps in a new list object.
     */
    private void setRvAdapter() {
        detailRVAdapter = new DetailRVAdapter(context, this,suggestedPostList);
        rvMoreItem.setAdapter(detailRVAdapter);
    }

    @Override
    public void OnItemClickListener(int number) {
        // Opens the tapped suggestion as a new detail screen without the edit control. Finishing
        // this screen keeps the back stack from growing with each hop between posts.
        startActivity(new Intent(activity, ViewPostDetailActivity.class).putExtra("editButton", false).putExtra("postId", suggestedPostList.get(number).getId()));
        finish();
    }

    public void onEdit(View view) {
        // The whole post goes to EditPost as a JSON string, so the editor starts from everything
        // this screen has loaded.
        Gson gson = new Gson();
        String PostDetailList = gson.toJson(selectedPostDetail);
        startActivity(new Intent(activity, EditPost.class).putExtra("ClassName", "DetailActivity").putExtra("PostDetail", PostDetailList));
    }

    /**
     * Renders selectedPostDetail. The media type is compared without regard to case against Video,
     * Audio, Image and texteditor, and each match shows its own views. The fields shared by every
     * type follow. It expects non-null media type, image, thumbnail, creator and requested users,
     * and at least one collaborator, because the first collaborator is read without a check.
     */
    private void dataShow() {

        if (selectedPostDetail.getMediaType().equalsIgnoreCase("Video")) {
            seekbar.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            initSource(selectedPostDetail.getVideo());
            // Starts the once-a-second loop that copies the video position into the seek bar.
            updateSeekbar();
        }

        if (selectedPostDetail.getMediaType().equalsIgnoreCase("Audio")) {
            seekbar.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            // Picks the artwork in this order: the full image, then the thumbnail, then the small
            // thumbnail. The same URL goes to the cover and to the blurred background.
            if (!selectedPostDetail.getImage().isEmpty()) {
                Picasso.get().load(selectedPostDetail.getImage()).placeholder(R.drawable.placeholder_image_dark).into(iv_audio_image);
                Picasso.get().load(selectedPostDetail.getImage()).placeholder(R.drawable.placeholder_image_dark).into(bg_image);
            }else if (!selectedPostDetail.getThumbnail().isEmpty()) {
                Picasso.get().load(selectedPostDetail.getThumbnail()).placeholder(R.drawable.placeholder_image_dark).into(iv_audio_image);
                Picasso.get().load(selectedPostDetail.getThumbnail()).placeholder(R.drawable.placeholder_image_dark).into(bg_image);
            } else {
                Picasso.get().load(selectedPostDetail.getSmallThumbnail()).placeholder(R.drawable.placeholder_image_dark).into(iv_audio_image);
                Picasso.get().load(selectedPostDetail.getSmallThumbnail()).placeholder(R.drawable.placeholder_image_dark).into(bg_image);
            }
            rlAudio.setVisibility(View.VISIBLE);
            ivImage.setClickable(false);
            try {
                if (mediaPlayerLocal != null) {
                    // reset returns the player to its idle state, the only state in which
                    // setDataSource is allowed. This holds even if the player was given a source
                    // before.
                    mediaPlayerLocal.reset();
                    mediaPlayerLocal.setDataSource(selectedPostDetail.getAudio());
                    mediaPlayerLocal.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // prepareAsync returns at once. Playback starts in onPrepared, but only if
                    // initViews registered the listener.
                    mediaPlayerLocal.prepareAsync();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


            updateSeekbar();
        }

        if (selectedPostDetail.getMediaType().equalsIgnoreCase("Image")) {
            playerView.setVisibility(View.GONE);
            if (!selectedPostDetail.getImage().isEmpty()) {
                Picasso.get().load(selectedPostDetail.getImage()).placeholder(R.drawable.placeholder_image_dark).into(ivImage);
                Picasso.get().load(selectedPostDetail.getImage()).placeholder(R.drawable.placeholder_image_dark).into(bg_image);
            } else if (!selectedPostDetail.getThumbnail().isEmpty()) {
                Picasso.get().load(selectedPostDetail.getThumbnail()).placeholder(R.drawable.placeholder_image_dark).into(ivImage);
                Picasso.get().load(selectedPostDetail.getThumbnail()).placeholder(R.drawable.placeholder_image_dark).into(bg_image);
            } else {
                Picasso.get().load(selectedPostDetail.getSmallThumbnail()).placeholder(R.drawable.placeholder_image_dark).into(ivImage);
                Picasso.get().load(selectedPostDetail.getSmallThumbnail()).placeholder(R.drawable.placeholder_image_dark).into(bg_image);
            }
        }

        // The rich-text card appears only for text posts that actually carry text. In every other
        // case it is hidden.
        if (selectedPostDetail.getMediaType().equalsIgnoreCase("texteditor") && selectedPostDetail.getRichText() != null) {
            card_view.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
            if (selectedPostDetail.getRichText() != null && !selectedPostDetail.getRichText().isEmpty()) {
                    // functions.splitToNChar cuts the text using a size of 450. Each resulting
                    // piece becomes one page, and the indicator gets one cell per piece.
                    List<String> finalList = functions.splitToNChar(selectedPostDetail.getRichText(), 450);
                    setAdapter(rvtexteditor, finalList);
                    setAdapterImage(rvtexteditorImage, finalList.size());
            }

        } else {
            card_view.setVisibility(View.GONE);
        }

        tvTitle.setText(selectedPostDetail.getTitle());
        tvLike.setText(String.valueOf(selectedPostDetail.getTotalLikes()));
        // The saved and liked icons are only turned green here, to reflect the state the server
        // reports.
        if (selectedPostDetail.getIsSaved()) {
            functions.setImageViewDrawableColor(context, tvBag, R.color.tree_green_color);
        }

        if (selectedPostDetail.getLikedByMe()) {
            functions.setTextViewDrawableColor(context, tvLike, R.color.tree_green_color);
        }
        tvComment.setText(String.valueOf(selectedPostDetail.getTotalComments()));
        tvDescription.setText(selectedPostDetail.getDescription());
        // Shows the creation time as a relative age rather than as a date.
        tvLastSeen.setText(functions.convertTimeIntoAgo(selectedPostDetail.getCreatedAt()));
        // The collab button stays only for a viewer who is not the creator and is in the post's
        // requested users, who can accept the request.
        if (!(!selectedPostDetail.getCreatedBy().equalsIgnoreCase(GlobalState.getInstance().getMyProfileData().getId())
                && selectedPostDetail.getRequestedUsers().contains(GlobalState.getInstance().getMyProfileData().getId())))
            btnRequestCollab.setVisibility(View.GONE);
        // With several collaborators, only the first is named. For example, three collaborators
        // give "<first name> and 2 others.", while a single one gives just that name.
        if (selectedPostDetail.getCollaborators().size() > 1) {
            tvName.setText(selectedPostDetail.getCollaborators().get(0).getName() + " and " + (selectedPostDetail.getCollaborators().size() - 1) + " others.");
        } else {
            tvName.setText(selectedPostDetail.getCollaborators().get(0).getName());
        }

        // Only the first three collaborators get avatars. The first fills the main circle, and the
        // second and third make the two extra circles visible. Any further collaborators are not
        // drawn.
        for (int i = 0; i < selectedPostDetail.getCollaborators().size(); i++) {
            if (i == 0) {
                Picasso.get().load(selectedPostDetail.getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(civImage);
            }
            if (i == 1) {
                civImageCollab1.setVisibility(View.VISIBLE);
                Picasso.get().load(selectedPostDetail.getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(civImageCollab1);
            }
            if (i == 2) {
                civImageCollab2.setVisibility(View.VISIBLE);
                Picasso.get().load(selectedPostDetail.getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(civImageCollab2);
            }
        }

        tvTBTitle.setText(selectedPostDetail.getCategoryName());
        tvSimilar.setText("Similar " + selectedPostDetail.getCategoryName());
    }

    /**
     * Opens the full-screen image viewer, but only when the post has an image URL.
     */
    public void BigImage(View view) {
        if (selectedPostDetail.getImage() != null) {
            startActivity(new Intent(activity, FrescoLoaderActivity.class).putExtra("Image", selectedPostDetail.getImage()));
        }
    }

    /**
     * The success handler runs its steps in order: store the post, set the toolbar title, render
     * it, load the comments, attach the suggestion list, then request the suggestions. A failed
     * HTTP answer leaves the data container hidden and shows an error. A network failure also
     * closes the screen.
     */
    private void myDetailPost(String postId) {
        apiPaths.getPost(GlobalState.getInstance().getAccessToken(), postId).enqueue(new Callback<GetSelectedPost>() {
            @Override
            public void onResponse(Call<GetSelectedPost> call, Response<GetSelectedPost> response) {
                shimmer_view_container.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    coordinator.setVisibility(View.VISIBLE);
                    selectedPostDetail = response.body();
                    toolbar(response.body().getCategoryName());
                    dataShow();
                    // true tells commentList that the sheet is not open. It then only fills
                    // commentModels and leaves etCommentType and adapter alone, since neither
                    // exists until the sheet is first built.
                    commentList(true);
                    setRvAdapter();
                    mySuggestedPost(postId);
                } else {
                    functions.dismissProgressLoader(dialog);
                    GlobalState.showToast(getString(R.string.error_unknown));
                }
            }

            @Override
            public void onFailure(Call<GetSelectedPost> call, Throwable t) {
                shimmer_view_container.setVisibility(View.GONE);
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
                finish();
            }
        });

    }

    /**
     * On success the server's list replaces suggestedPostList and the adapter is rebuilt around
     * it. A failure only shows a toast.
     */
    private void mySuggestedPost(String postId) {
        apiPaths.getSuggestedPost(GlobalState.getInstance().getAccessToken(),postId).enqueue(new Callback<List<SuggestedPost>>() {
            @Override
            public void onResponse(Call<List<SuggestedPost>> call, Response<List<SuggestedPost>> response) {
                if(response.isSuccessful()){
                    suggestedPostList = response.body();
                    setRvAdapter();
                }
            }
            @Override
            public void onFailure(Call<List<SuggestedPost>> call, Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * A null URL shows a toast and creates no player. player then stays null, and the seek bar
     * loop skips its video branch.
     */
    private void initSource(String videoUrl) {
        if (videoUrl == null) {
            Toast.makeText(this, "can not play video", Toast.LENGTH_SHORT).show();
            return;
        }
        // Long.getLong reads the system property named "zero" and falls back to 0 when that
        // property is absent, so the watched length is normally 0.
        Video video = new Video(videoUrl, Long.getLong("zero", 0));
        player = new VideoPlayer(playerView, context, makeVideoSource(video, 0), this);
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        player.seekToOnDoubleTap();
        // While the player is locked, the controller is hidden again each time it becomes visible.
        playerView.setControllerVisibilityListener(visibility -> {
            if (player.isLock()) {
                playerView.hideController();
            }
        });
    }

    @Override
    public void audioFocus() {
    }

    @Override
    public void showProgressBar(boolean isShow) {
        // The on-screen controller is switched off on every call, whether the progress bar is
        // being shown or hidden.
        playerView.setUseController(false);
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void videoPlay() {
    }

    @Override
    public void videoTime(long time) {

    }

    @Override
    public void setVideoWatchedLength() {
    }

    @Override
    public void changeSubtitleBackground() {

    }

    @Override
    public void videoEnded() {
        // Switching the controller off when the video ends leaves no playback controls on screen.
        playerView.setUseController(false);
    }

    @Override
    public void showSubtitle(boolean isShow) {

    }

    @Override
    public void showRetryBtn(boolean isShow) {
    }

    @Override
    public void disableNextButtonOnLastVideo(boolean shouldDisable) {
    }

    /**
     * Wraps the video's URL and watched length into a source holding a single video at the given
     * index.
     */
    private VideoSource makeVideoSource(Video video, int index) {
        VideoSource.SingleVideo videoMedia = new VideoSource.SingleVideo(video.getVideoUrl(), null, video.getWatchedLength());
        return new VideoSource(videoMedia, index);

    }

    @Override
    public void OnItemReplyClickListener(String username, String commentId, String replyId) {
        isReplyComment = true;
        this.replyId = replyId;
        this.commentId = commentId;

        etCommentType.performClick();
        etCommentType.requestFocus();
        etCommentType.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        etCommentType.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));

        etCommentType.setText(String.format("@%s ", username));
        etCommentType.setSelection(etCommentType.getText().length());
    }

    @Override
    public void OnClickImageOpenProfile(String profileId) {
        // The profile id is passed under both the userId and the Username keys.
        startActivity(new Intent(context, MyProfile.class).putExtra("userId", profileId).putExtra("Username", profileId));
    }

    /**
     * Only sends the request. commentModels is left unchanged, so any new like state shown comes
     * from the adapter itself.
     */
    @Override
    public void onLikeOrUnlikeComment(String commentId, boolean isLiked) {
        // isLiked: the comment was liked before the tap, so the tap unlikes it.
        Call<Void> call;
        if (isLiked) {
            call = apiPaths.unlikeComment(GlobalState.getInstance().getAccessToken(), commentId);
        } else {
            call = apiPaths.likeComment(GlobalState.getInstance().getAccessToken(), commentId);
        }
        call.enqueue(alertOnRefusal);
    }

    @Override
    public void onDeletedComment(String commentId) {

    }

    /**
     * The listeners are wired once, in onCreate. Each one reads selectedPostDetail when it is
     * tapped, so it acts on the post that has loaded by then.
     */
    private void clickListener() {
        tvComment.setOnClickListener(v -> {
            // The sheet is built first so that etCommentType and adapter exist before
            // commentList(false) touches them.
            bottomSheetDialogFunction();
            commentList(false);//here in when comment dialog open so call false value
        });

        tvLike.setOnClickListener(view -> {
            if (selectedPostDetail.getLikedByMe()) {
                // Unliking is skipped when the count is already 0, which keeps the count from
                // going negative. In that case the count is still written back to the label
                // unchanged.
                if (selectedPostDetail.getTotalLikes() != 0) {
                    functions.setTextViewDrawableColor(context, tvLike, R.color.secondary_color_lite);
                    selectedPostDetail.setTotalLikes(selectedPostDetail.getTotalLikes() - 1);
                    selectedPostDetail.setLikedByMe(false);
                    // The count and icon change before the server answers. A refusal is reported
                    // by alertOnRefusal but does not undo the change.
                    postLike(selectedPostDetail.getId(), true);
                }
            } else {
                functions.setTextViewDrawableColor(context, tvLike, R.color.tree_green_color);
                selectedPostDetail.setTotalLikes(selectedPostDetail.getTotalLikes() + 1);
                selectedPostDetail.setLikedByMe(true);
                postLike(selectedPostDetail.getId(), false);
            }
            tvLike.setText(String.valueOf(selectedPostDetail.getTotalLikes()));
        });

        tvBag.setOnClickListener(view -> {
            startActivity(new Intent(activity, AddInBackpack.class)
                    .putExtra("postId", selectedPostDetail.getId())
                    .putExtra("contentType","post"));
        });


        llCollabUsers.setOnClickListener(view -> {
            startActivity(new Intent(activity, CollaboratorDetail.class).putExtra("collabList", selectedPostDetail.getCollaborators()));
        });


        btnRequestCollab.setOnClickListener(view -> {
            // Uses the post id from the intent rather than the id of the loaded post.
            collabRequest(postId);
        });

    }

    /**
     * isUnlike picks between the unlike and like endpoints. Both requests share the alertOnRefusal
     * callback.
     */
    private void postLike(String postId, boolean isUnlike) {
        Call<Void> call = null;
        if (isUnlike) {
            call = apiPaths.unLikePost(GlobalState.getInstance().getAccessToken(), postId);
        } else {
            call = apiPaths.likePost(GlobalState.getInstance().getAccessToken(), postId);
        }
        call.enqueue(alertOnRefusal);
    }

    /**
     * The answer to a like, an unlike or a collaboration request: a refusal shows the server's
     * message (or the unknown error) in an alert, a network failure a toast.
     */
    private final Callback<Void> alertOnRefusal = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            if (!response.isSuccessful()) {
                String errorMessage = getString(R.string.error_unknown);
                if (response.errorBody() != null) {
                    errorMessage = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                }
                functions.showSingleButtonAlert(context, errorMessage, false, false);
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            GlobalState.showToast(getString(R.string.network_error));
        }
    };

    /**
     * Nothing on screen changes here. The outcome only surfaces as an alert if the server refuses,
     * or as a toast on a network failure.
     */
    private void collabRequest(String postId) {
        apiPaths.collabRequest(GlobalState.getInstance().getAccessToken(), postId).enqueue(alertOnRefusal);


    }

    private void bottomSheetDialogFunction() {
        // A new dialog is built on every open, and etCommentType and adapter are replaced with its
        // views. Closing the sheet (back icon, back press, swipe or outside tap) clears the reply
        // state.
        bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.layout_comment_bottom_sheet);
        bottomSheetDialog.setCancelable(true);
        // Cancelling clears only the reply flag. The ids are left behind, but the next reply tap
        // overwrites them.
        bottomSheetDialog.setOnCancelListener(dialog -> isReplyComment = false);

        CircularImageView civProfile = bottomSheetDialog.findViewById(R.id.civ_type_image);
        Picasso.get().load(GlobalState.getInstance().getMyProfileData().getImage()).placeholder(R.drawable.placeholder_image_dark).resize(100, 100).centerCrop().into(civProfile);
        ImageView ivBack = bottomSheetDialog.findViewById(R.id.iv_back);
        etCommentType = bottomSheetDialog.findViewById(R.id.et_type_comment);
        RecyclerView rvType = bottomSheetDialog.findViewById(R.id.rv_type);

        ivBack.setOnClickListener(view -> {
            isReplyComment = false;
            commentId = "";
            replyId = "";
            bottomSheetDialog.cancel();
        });

        rvType.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        commentText(etCommentType);
        // The adapter shares commentModels, so when commentList refills that same list,
        // notifyDataSetChanged is enough to show the new comments.
        adapter = new CommentRVBottomSheetAdapter(context, this, commentModels);
        rvType.setAdapter(adapter);
        bottomSheetDialog.show();
    }

    /**
     * Pressing Done sends the text if it is not empty. In reply mode it goes to the stored comment
     * id, otherwise to the post. Returning false leaves the Done action unconsumed, so the
     * editor's default handling still runs.
     */
    private void commentText(EditText editText) {
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (editText.getText().toString().length() != 0) {
                    if (isReplyComment) {
                        postComment(commentId, editText.getText().toString());
                    } else {
                        postComment(postId, editText.getText().toString());
                    }
                }
            }
            return false;
        });
    }

    /**
     * The parameter commentId shadows the field of the same name. It holds the post id for a new
     * comment, or the parent comment id for a reply, which is sent together with replyId.
     */
    private void postComment(String commentId, String body) {
        Call<CommentOnPost> call = null;
        if (isReplyComment) {
            call = apiPaths.replyComment(GlobalState.getInstance().getAccessToken(), replyId, commentId, body);
        } else {
            call = apiPaths.comments(GlobalState.getInstance().getAccessToken(), commentId, body);
        }

        call.enqueue(new Callback<CommentOnPost>() {
            @Override
            public void onResponse(Call<CommentOnPost> call, Response<CommentOnPost> response) {
                if (response.isSuccessful()) {
                    // A sent reply ends reply mode, so the next comment goes to the post.
                    isReplyComment = false;
                    // Reloads with false so that the input field is cleared and the open sheet is
                    // refreshed.
                    commentList(false);
                } else {
                    String errorMessage = getString(R.string.error_unknown);
                    if (response.errorBody() != null) {
                        errorMessage = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                    }
                    functions.showSingleButtonAlert(context, errorMessage, false, false);
                }

            }

            @Override
            public void onFailure(Call<CommentOnPost> call, Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));
            }
        });

    }

    /**
     * On success, commentModels is rebuilt from the server's list. isCall is true only when the
     * sheet has not been opened. A failed HTTP answer shows an alert, and a network failure shows
     * a toast and hides the shimmer.
     */
    private void commentList(boolean isCall) {
        Call<List<CommentList>> call = apiPaths.commentsList(GlobalState.getInstance().getAccessToken(), postId);
        call.enqueue(new Callback<List<CommentList>>() {
            @Override
            public void onResponse(Call<List<CommentList>> call, Response<List<CommentList>> response) {
                if (response.isSuccessful()) {
                    // The list is cleared first so that repeated reloads do not append duplicates.
                    commentModels.clear();
                    customCommentModel(response.body());
                    if (!isCall) {
                        etCommentType.setText("");
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    String errorMessage = getString(R.string.error_unknown);
                    if (response.errorBody() != null) {
                        errorMessage = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                    }
                    functions.showSingleButtonAlert(context, errorMessage, false, false);
                }

            }

            @Override
            public void onFailure(Call<List<CommentList>> call, Throwable t) {
                shimmer_view_container.setVisibility(View.GONE);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    /**
     * Flattens the tree into one list. Each comment, tagged "C", is followed directly by its
     * replies, tagged "R". For example, comment A with replies a1 and a2, then comment B with
     * none, gives A, a1, a2, B. getReplies must not return null.
     */
    private void customCommentModel(List<CommentList> body) {
        for (CommentList comment : body) {
            CustomCommentModel model = new CustomCommentModel();
            model.setComment(comment.getComment());
            model.setLikeCount(comment.getLikeCount());
            model.setCanDelete(comment.getCanDelete());
            model.setParentCommentOrReply("C");
            model.setCreatedBy(comment.getCreatedBy());
            model.setLikedByMe(comment.getLikedByMe());
            model.setId(comment.getId());
            commentModels.add(model);
            for (Reply reply : comment.getReplies()) {
                model = new CustomCommentModel();
                model.setComment(reply.getComment());
                model.setLikeCount(reply.getLikeCount());
                model.setCanDelete(reply.getCanDelete());
                model.setParentCommentOrReply("R");
                model.setCreatedBy(reply.getCreatedBy());
                model.setLikedByMe(reply.getLikedByMe());
                model.setId(reply.getId());
                commentModels.add(model);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both players when the screen is destroyed so their decoders are freed, and
        // stops the seek bar loop at its next tick.
        removeVideoPlayer();
        mHandler = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the video player is paused here. The local audio player keeps its state until
        // removeVideoPlayer releases it in onDestroy.
        if (player != null) {
            player.pausePlayer();
        }
    }

    @Override
    public void setMuteMode(boolean val) {

    }

    /**
     * Setting both fields to null after release makes the null checks in dataShow, onPause and
     * updateSeekbar skip the released players.
     */
    private void removeVideoPlayer() {
        if (player != null) {
            player.releasePlayer();
            player = null;
        }

        if (mediaPlayerLocal != null) {
            mediaPlayerLocal.release();
            mediaPlayerLocal = null;
        }
    }

    public void onClickShare(View view) {
        if(selectedPostDetail != null) {
            // Shares a web link built from the post id.
            functions.share(this, "https://posts.example/post/" + selectedPostDetail.getId());
        } else {
            GlobalState.showToast("Cannot share this post. Please try again later.");
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Runs only when initViews registered this listener, which happens when the caller did not
        // keep its own audio playing.
        mediaPlayer.start();
    }

    /**
     * Creates the handler once, then runs a task on the UI thread that copies the active player's
     * duration and position into the seek bar. The task posts itself again every 1000 ms for as
     * long as mHandler is non-null.
     */
    public void updateSeekbar() {
        if(mHandler == null) {
            mHandler = new Handler();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mHandler != null) {
                    if (selectedPostDetail.getMediaType().equalsIgnoreCase("video")) {
                        if(player != null) {
                            if (player.getPlayer().isPlaying()) {
                                // Duration and position are in milliseconds, so the bar works in
                                // the same unit. For example, a 90-second video gives a max of
                                // 90000, and at 30 seconds the progress is 30000.
                                int totalTime = (int) player.getPlayer().getDuration();
                                seekbar.setMax(totalTime);
                                int progress = (int) player.getPlayer().getCurrentPosition();
                                seekbar.setProgress(progress);
                            }
                        }
                    }

                    if (selectedPostDetail.getMediaType().equalsIgnoreCase("audio")) {
                        // The local player's values are read only while it plays: before that it
                        // is still preparing, and asking it then puts it in its error state.
                        if (mediaPlayerLocal != null && mediaPlayerLocal.isPlaying()) {
                            int totalTime = mediaPlayerLocal.getDuration();
                            seekbar.setMax(totalTime);
                            int progress = mediaPlayerLocal.getCurrentPosition();
                            seekbar.setProgress(progress);
                        } else if (mediaPlayerLocal == null) {
                            int totalTime = GlobalState.FeedFragmentMediaPlayer.getDuration();
                            seekbar.setMax(totalTime);
                            int progress = GlobalState.FeedFragmentMediaPlayer.getCurrentPosition();
                            seekbar.setProgress(progress);
                        }
                    }

                    // refresh the seekbar once a second
                    mHandler.postDelayed(this, 1000);
                }
            }
        });
    }

}
