/*
 * Shows a vertically paged feed of tree posts taken from the list held in GlobalState, opening at
 * the row named in the launching intent, and sends row taps from the feed adapter to detail,
 * profile, share and backpack screens. A post like flips the local model first, rebinds that row
 * and then sends a like or unlike request. The comment icon opens a bottom sheet that loads the
 * post's comments, flattens each comment and its replies into one list, and sends new comments or
 * replies from the text field, reloading the list after each successful send. The reply flag and
 * ids are shared between the sheet's listeners and the send path, and the shared media player is
 * created here and released in onDestroy.
 */
package com.selsabex.treeapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.CommentRVBottomSheetAdapter;
import com.selsabex.treeapp.adapter.TreeFeedRecyclerviewAdapter;
import com.selsabex.treeapp.interfaces.TreeFeeds;
import com.selsabex.treeapp.models.CommentList.CommentList;
import com.selsabex.treeapp.models.CommentList.CustomCommentModel;
import com.selsabex.treeapp.models.CommentList.Reply;
import com.selsabex.treeapp.models.CommentOnPost.CommentOnPost;
import com.selsabex.treeapp.models.TreeFeeds.MyTreeFeed;
import com.selsabex.treeapp.utils.GlobalState;
import com.selsabex.treeapp.utils.RecyclerViewSwipeHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the listener for both the feed adapter and the comment sheet adapter, so callbacks
 * from both kinds of row arrive here as positions or ids.
 */
public class FeedActivity extends BaseActivity implements
        TreeFeeds, CommentRVBottomSheetAdapter.CustomBottomSheetClickListener,
        TreeFeedRecyclerviewAdapter.ViewClickListener {
    private RecyclerView rvTreeFeed;
    /**
     * Starts empty but is replaced in initView by the list object held in GlobalState, so like and
     * count changes made here alter the items of that shared list.
     */
    List<MyTreeFeed> treeFeeds = new ArrayList<>();
    private TreeFeedRecyclerviewAdapter treeAdapter;
    /**
     * Row to show first, read from the intent; it is 0 when the extra is absent.
     */
    int selectedPosition;
    View shimmer_view_container;
    /**
     * Row whose backpack screen was opened last; -1 means none, and onResume refreshes a row only
     * when this holds a real position.
     */
    private int addToBackPackIdPosition = -1;

    // comment model
    BottomSheetDialog bottomSheetDialog;

    /**
     * Rebuilt on every successful comment load rather than updated in place.
     */
    CommentRVBottomSheetAdapter commentAdapter;
    RecyclerView rvType;
    EditText etCommentType;
    TextView tvCommentCount;
    ProgressBar progressBarInChatBS;
    /**
     * Flat list of comments, each followed by its replies, filled by customCommentModel; it is
     * cleared before each refill so a reload does not duplicate entries.
     */
    List<CustomCommentModel> commentModels = new ArrayList<>();
    /**
     * Reply mode. It is set by OnItemReplyClickListener and reset to false when the reply is sent
     * or the sheet is closed.
     */
    boolean isReplyComment = false;
    /**
     * Both are set together by OnItemReplyClickListener and sent with a reply; the sheet's back
     * icon clears both.
     */
    private String replyId = "", commentId = "";
    //comment model

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        initView();
    }

    private void initView() {
        selectedPosition = getIntent().getIntExtra("selectedPosition", 0);

        // The player lives in GlobalState and is only created when absent; onDestroy releases it
        // and sets the field to null, so the next launch builds a fresh one.
        if (GlobalState.FeedActivityMediaPlayer == null) {
            GlobalState.FeedActivityMediaPlayer = new MediaPlayer();
        }
        GlobalState.FeedActivityMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        // The loading placeholder is hidden at once because the feed comes from a list already in
        // memory, with no request here.
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        shimmer_view_container.setVisibility(View.GONE);

        rvTreeFeed = findViewById(R.id.vp_tree_feed);
        rvTreeFeed.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false));
        treeFeeds = GlobalState.getInstance().treeFeedsActivity;
        setAdapter();
        // Snapping makes the vertical list move one post at a time, like pages.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvTreeFeed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's video player is released first; nulling the shared audio player after
        // release lets initView create a new one next time.
        treeAdapter.releaseActivityVideoPlayer();
        GlobalState.FeedActivityMediaPlayer.release();
        GlobalState.FeedActivityMediaPlayer = null;

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setAdapter() {

        treeAdapter = new TreeFeedRecyclerviewAdapter(
                this,
                context,
                this,
                treeFeeds,
                intScreenHeight,
                activity,
                true

        );
        // scrollToPosition has to follow setAdapter, since the list has no rows to scroll to
        // before the adapter is set.
        rvTreeFeed.setAdapter(treeAdapter);
        rvTreeFeed.scrollToPosition(selectedPosition);
    }

    @Override
    public void OnItemClickListener(int position) {
        // Opens the post detail with its edit button turned off.
        startActivity(new Intent(activity, ViewPostDetailActivity.class)
                .putExtra("editButton", false)
                .putExtra("postId", treeFeeds.get(position).getId()));
    }

    @Override
    public void OnItemCommentClickListener(int position) {
        bottomSheetDialogFunction(position);
    }

    @Override
    public void OnItemLikeClickListener(int position, TextView mTV) {
        // Toggles the like locally before the request returns. Example: a liked post with 5 likes
        // drops to 4 and sends an unlike; an unliked post with 5 rises to 6 and sends a like. A
        // liked post whose count is already 0 is left as it is and no request is sent.
        if (treeFeeds.get(position).getLikedByMe()) {
            if (treeFeeds.get(position).getTotalLikes() != 0) {
                functions.setTextViewDrawableColor(context, mTV, R.color.secondary_color_lite);
                treeFeeds.get(position).setTotalLikes(treeFeeds.get(position).getTotalLikes() - 1);
                treeFeeds.get(position).setLikedByMe(false);
                // Only this row is rebound, in place, so a playing video row keeps its player.
                treeAdapter.notifyItemChanged(position, treeFeeds.get(position));
                postLike(treeFeeds.get(position).getId(), true);
            }
        } else {
            functions.setTextViewDrawableColor(context, mTV, R.color.btn_gradient_dark);
            treeFeeds.get(position).setTotalLikes(treeFeeds.get(position).getTotalLikes() + 1);
            treeFeeds.get(position).setLikedByMe(true);
            treeAdapter.notifyItemChanged(position, treeFeeds.get(position));
            postLike(treeFeeds.get(position).getId(), false);
        }
    }

    @Override
    public void OnItemUserNameClickListener(int position) {
        startActivity(new Intent(activity, CollaboratorDetail.class)
                .putExtra("collabList", treeFeeds.get(position).getCollaborators()));
    }

    @Override
    public void OnItemShareClickListener(int position) {
        // The share link is built from the post id.
        functions.share(activity, "https://sharehost.example/post/" + treeFeeds.get(position).getId());
    }

    @Override
    public void OnItemBagClickListener(int position) {
        // Kept so onResume can refresh this row once the backpack screen reports an addition
        // through GlobalState.
        addToBackPackIdPosition = position;
        startActivity(new Intent(activity, AddInBackpack.class)
                .putExtra("postId", treeFeeds.get(position).getId())
                .putExtra("contentType", "post"));
    }

    @Override
    public void getVisibleItemPosition(int firstVisibleItems) {

    }

    @Override
    public void onItemClickListener() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the view as hidden for the shared audio state and stops the adapter's handler
        // while the screen is not in front.
        GlobalState.getInstance().setViewVisibleForAudioPlayer(false);
        if (treeAdapter != null)
            treeAdapter.removeHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The backpack flag is reset as it is read, so each addition refreshes the row just once.
        if (GlobalState.getInstance().getAddInBackpack()) {
            GlobalState.getInstance().setAddInBackpack(false);
            if (addToBackPackIdPosition != -1)
                treeAdapter.updateData(addToBackPackIdPosition);
        }
        // Pauses the feed fragment's player so it does not play on behind this screen.
        if (GlobalState.FeedFragmentMediaPlayer !=null)
            GlobalState.FeedFragmentMediaPlayer.pause();
    }


    // post functions
    private void postLike(String postId, boolean isAlreadyLiked) {
        // isAlreadyLiked picks the unlike call over the like call. A non-success response shows
        // the server's error text when a body exists, else a generic message; a network failure
        // shows a toast.
        Call<Void> call;
        if (isAlreadyLiked)
            call = apiPaths.unLikePost(GlobalState.getInstance()
                    .getAccessToken(), postId);
        else
            call = apiPaths.likePost(GlobalState.getInstance()
                    .getAccessToken(), postId);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call,
                                   @NonNull Response<Void> response) {
                if (!response.isSuccessful()) {
                    String message = getString(R.string.error_unknown);
                    if (response.errorBody() != null) {
                        InputStream errorBody = response.errorBody().byteStream();
                        message = functions.covertErrorFormatIntoString(errorBody);
                    }
                    functions.showSingleButtonAlert(context, message, false, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call,
                                  @NonNull Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    // start of comment bottom sheet
    private void bottomSheetDialogFunction(int postPosition) {

        // A new dialog is built each time it opens, so the view fields set below always point at
        // the current sheet's views.
        bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.layout_comment_bottom_sheet);
        bottomSheetDialog.setCancelable(true);
        // A back press, swipe or outside tap ends reply mode, as the back icon does.
        bottomSheetDialog.setOnCancelListener(dialog -> isReplyComment = false);

        // Hidden again by both callbacks of commentList once the load ends.
        progressBarInChatBS = bottomSheetDialog.findViewById(R.id.progress_bar);

        CircularImageView senderImage = bottomSheetDialog.findViewById(R.id.civ_type_image);
        // Shows the current user's own profile image beside the text field.
        Picasso.get().load(GlobalState.getInstance().getMyProfileData().getImage())
                .placeholder(R.drawable.placeholder_image_dark)
                .resize(100, 100)
                .centerCrop()
                .into(senderImage);

        ImageView ivBack = bottomSheetDialog.findViewById(R.id.iv_back);
        etCommentType = bottomSheetDialog.findViewById(R.id.et_type_comment);
        tvCommentCount = bottomSheetDialog.findViewById(R.id.tv_comment_count);

        rvType = bottomSheetDialog.findViewById(R.id.rv_type);

        // Clears reply mode and both ids before cancelling; cancel also runs the cancel listener
        // set above.
        ivBack.setOnClickListener(v -> {
            isReplyComment = false;
            commentId = "";
            replyId = "";
            bottomSheetDialog.cancel();
        });

        // The layout manager and swipe actions are set before commentList starts the request, and
        // commentText then binds sending to this post.
        rvType.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerViewSwipe(context, rvType);
        commentList(true, postPosition);
        commentText(etCommentType, postPosition);

        bottomSheetDialog.show();
    }

    /**
     * The count covers every entry in the flat list, replies included: a post with 2 comments
     * holding 1 reply each shows 4 comments, and the feed row is given the same number.
     */
    private void setCommentAdapter(int postPosition) {
        commentAdapter = new CommentRVBottomSheetAdapter(context, this,
                commentModels);
        rvType.setAdapter(commentAdapter);

        int commentCount = commentModels.size();
        treeAdapter.updateCommentCount(postPosition, commentCount);
        tvCommentCount.setText(commentCount + " comments");
    }

    @Override
    public void onLikeOrUnlikeComment(String commentId, boolean isAlreadyLiked) {
        commentLike(commentId, isAlreadyLiked);
    }

    /**
     * isAlreadyLiked selects unlikeComment over likeComment; errors are reported as in postLike.
     */
    private void commentLike(String commentId, boolean isAlreadyLiked) {
        Call<Void> call;
        if (isAlreadyLiked) {
            call = apiPaths.unlikeComment(GlobalState.getInstance().getAccessToken(),
                    commentId);
        } else {
            call = apiPaths.likeComment(GlobalState.getInstance().getAccessToken(),
                    commentId);
        }

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call,
                                   @NonNull Response<Void> response) {
                if (!response.isSuccessful()) {

                    String message = getString(R.string.error_unknown);

                    if (response.errorBody() != null) {
                        InputStream errorBody = response.errorBody().byteStream();
                        message = functions.covertErrorFormatIntoString(errorBody);
                    }
                    functions.showSingleButtonAlert(context, message, false, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onDeletedComment(String commentId) {
        deleteComment(commentId);
    }

    /**
     * A success shows a toast; errors are reported as in postLike.
     */
    private void deleteComment(String commentId) {
        Call<Void> call = apiPaths.deleteComment(GlobalState.getInstance().getAccessToken(),
                commentId);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call,
                                   @NonNull Response<Void> response) {

                if (response.isSuccessful()) {
                    GlobalState.showToast("Deleted");
                } else {
                    String message = getString(R.string.error_unknown);
                    if (response.errorBody() != null) {
                        InputStream errorBody = response.errorBody().byteStream();
                        message = functions.covertErrorFormatIntoString(errorBody);
                    }
                    functions.showSingleButtonAlert(context, message, false, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));

            }
        });
    }

    /**
     * Each swiped comment row gets one Delete button. The entry is looked up by the holder's
     * adapter position when the button is tapped; only entries marked canDelete send a delete
     * request, others get an alert, and all rows are redrawn in either case.
     */
    private void recyclerViewSwipe(Context context, RecyclerView mRecyclerView) {
        RecyclerViewSwipeHelper swipeHelper = new RecyclerViewSwipeHelper(context, mRecyclerView) {
            @Override
            public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                underlayButtons.add(new RecyclerViewSwipeHelper.UnderlayButton(
                        "Delete",
                        R.drawable.ic_delete,
                        Color.parseColor("#F44336"),
                        pos -> {
                            if (commentModels.get(viewHolder.getAbsoluteAdapterPosition()).getCanDelete()) {
                                deleteComment(commentModels.get(viewHolder.getAbsoluteAdapterPosition()).getId());
                            } else {
                                functions.showSingleButtonAlert(context,
                                        "you can only delete your own comment...", false,
                                        false);
                            }
                            commentAdapter.notifyDataSetChanged();
                        }
                ));
            }
        };

        new ItemTouchHelper(swipeHelper).attachToRecyclerView(mRecyclerView);
    }

    /**
     * Sends on the keyboard's Done action when the field is not empty. In reply mode the target is
     * the stored commentId, otherwise the id of the post at postPosition. Returning false leaves
     * the action to the default handling.
     */
    private void commentText(EditText etType, int postPosition) {
        etType.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (etType.getText().toString().length() != 0) {

                    if (isReplyComment) {
                        postComment(commentId, etType.getText().toString(), postPosition);
                    } else {
                        postComment(treeFeeds.get(postPosition).getId(),
                                etType.getText().toString(), postPosition);
                    }

                }
            }
            return false;
        });
    }

    /**
     * The reply flag picks the endpoint: a reply sends replyId together with the given id, a plain
     * comment sends the post id. On success the list reloads with isFirstCall false, which empties
     * the text field.
     */
    private void postComment(String id, String comment, int postPosition) {
        Call<CommentOnPost> call;

        if (isReplyComment) {
            call = apiPaths.replyComment(GlobalState.getInstance().getAccessToken(),
                    replyId, id, comment);
        } else {
            call = apiPaths.comments(GlobalState.getInstance().getAccessToken(),
                    id, comment);
        }

        call.enqueue(new Callback<CommentOnPost>() {
            @Override
            public void onResponse(@NonNull Call<CommentOnPost> call,
                                   @NonNull Response<CommentOnPost> response) {
                if (response.isSuccessful()) {
                    // A sent reply ends reply mode, so the next comment goes to the post.
                    isReplyComment = false;
                    commentList(false, postPosition);
                } else {

                    String message = getString(R.string.error_unknown);

                    if (response.errorBody() != null) {
                        InputStream errorBody = response.errorBody().byteStream();
                        message = functions.covertErrorFormatIntoString(errorBody);
                    }
                    functions.showSingleButtonAlert(context, message, false, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommentOnPost> call, @NonNull Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    /**
     * Always fetches the comments of the post at postPosition. isFirstCall true means the sheet
     * has just opened, so the field keeps its text; false follows a send and empties it.
     */
    private void commentList(boolean isFirstCall, int postPosition) {

        Call<List<CommentList>> call;

        call = apiPaths.commentsList(GlobalState.getInstance().getAccessToken(),
                treeFeeds.get(postPosition).getId());

        call.enqueue(new Callback<List<CommentList>>() {
            @Override
            public void onResponse(@NonNull Call<List<CommentList>> call,
                                   @NonNull Response<List<CommentList>> response) {
                if (progressBarInChatBS != null)
                    progressBarInChatBS.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Clearing before the refill keeps a reload from duplicating entries.
                    commentModels.clear();
                    customCommentModel(response.body());
                    setCommentAdapter(postPosition);
                    if (!isFirstCall)
                        etCommentType.setText("");
                } else {

                    String message = getString(R.string.error_unknown);

                    if (response.errorBody() != null) {
                        InputStream errorBody = response.errorBody().byteStream();
                        message = functions.covertErrorFormatIntoString(errorBody);
                    }
                    functions.showSingleButtonAlert(context, message, false, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<CommentList>> call, @NonNull Throwable t) {
                if (progressBarInChatBS != null)
                    progressBarInChatBS.setVisibility(View.GONE);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    /**
     * Each comment is added with marker C and is directly followed by its replies marked R, so
     * replies sit under their parent. Example: comment A with replies a1 and a2, then comment B
     * with none, gives A, a1, a2, B.
     */
    private void customCommentModel(List<CommentList> commentLists) {
        for (CommentList commentList : commentLists) {
            CustomCommentModel customModel = new CustomCommentModel();
            customModel.setComment(commentList.getComment());
            customModel.setLikeCount(commentList.getLikeCount());
            customModel.setCanDelete(commentList.getCanDelete());
            customModel.setParentCommentOrReply("C");
            customModel.setCreatedBy(commentList.getCreatedBy());
            customModel.setLikedByMe(commentList.getLikedByMe());
            customModel.setId(commentList.getId());

            commentModels.add(customModel);
            for (Reply reply : commentList.getReplies()) {
                CustomCommentModel customReplyModel = new CustomCommentModel();
                customReplyModel.setComment(reply.getComment());
                customReplyModel.setLikeCount(reply.getLikeCount());
                customReplyModel.setCanDelete(reply.getCanDelete());
                customReplyModel.setParentCommentOrReply("R");
                customReplyModel.setCreatedBy(reply.getCreatedBy());
                customReplyModel.setLikedByMe(reply.getLikedByMe());
                customReplyModel.setId(reply.getId());

                commentModels.add(customReplyModel);
            }
        }
    }

    /**
     * Stores the ids for postComment, then focuses the field with a made-up down and up touch at
     * 0,0 and fills in @ plus the user name and a space, with the cursor at the end.
     */
    @Override
    public void OnItemReplyClickListener(String userName, String commentId, String replyId) {
        isReplyComment = true;
        this.replyId = replyId;
        this.commentId = commentId;
        etCommentType.performClick();
        etCommentType.requestFocus();
        etCommentType.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        etCommentType.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        etCommentType.setText(String.format("@%s ", userName));
        etCommentType.setSelection(etCommentType.getText().length());
    }

    @Override
    public void OnClickImageOpenProfile(String userName) {
        // The user name is sent as both the userId and the Username extra.
        startActivity(new Intent(context, MyProfile.class)
                .putExtra("userId", userName)
                .putExtra("Username", userName));
    }
    // end of comment bottom sheet
}
