/*
 * Shows a vertically paging feed of posts, with likes, sharing, backpack saves and a comment sheet
 * for each post. initListeners stores a filter request body in GlobalState and fetches the user
 * profile; that response triggers the first feed page, which builds the adapter. Later pages load
 * when scrolling reaches the end, guarded by avoidToSendDoubleCall, and onResume reloads page 1
 * after filter changes, new or edited posts, or when the last visible post is an image or text
 * post. Tapping comment opens a bottom sheet that lists comments with their replies, sends
 * comments or replies, and deletes by swipe, reloading the whole list after each change. Likes
 * change the row first and the server call follows.
 */
package com.selsabex.treeapp.fragment.oldFragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.AddInBackpack;
import com.selsabex.treeapp.activity.CollaboratorDetail;
import com.selsabex.treeapp.activity.MyProfile;
import com.selsabex.treeapp.activity.ViewPostDetailActivity;
import com.selsabex.treeapp.adapter.CommentRVBottomSheetAdapter;
import com.selsabex.treeapp.adapter.TreeFeedRecyclerviewAdapter;
import com.selsabex.treeapp.fragment.common.BaseFragment;
import com.selsabex.treeapp.interfaces.HideAndShowBottomNavigation;
import com.selsabex.treeapp.interfaces.SwipeCheck;
import com.selsabex.treeapp.interfaces.TreeFeeds;
import com.selsabex.treeapp.models.ApiMeModel;
import com.selsabex.treeapp.models.CommentList.CommentList;
import com.selsabex.treeapp.models.CommentList.CustomCommentModel;
import com.selsabex.treeapp.models.CommentList.Reply;
import com.selsabex.treeapp.models.CommentOnPost.CommentOnPost;
import com.selsabex.treeapp.models.TreeFeeds.MyFeedParentClass;
import com.selsabex.treeapp.models.TreeFeeds.MyTreeFeed;
import com.selsabex.treeapp.utils.GlobalState;
import com.selsabex.treeapp.utils.RecyclerViewSwipeHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the callback target for both adapters: the feed adapter reports row taps and
 * visibility, and the comment adapter reports reply, like, delete and avatar taps.
 */
public class TreeFeed extends BaseFragment implements TreeFeeds,
        CommentRVBottomSheetAdapter.CustomBottomSheetClickListener, TreeFeedRecyclerviewAdapter.ViewClickListener {

    /**
     * Shown only when a successful feed response leaves the list empty.
     */
    TextView tvNoData;

    /**
     * Loading placeholder for the first load; hidden by the first feed response or failure.
     */
    View shimmer_view_container;

    /**
     * Placeholder shown in place of the list while a page-1 reload started from onResume is
     * running.
     */
    View shimmer_tree_filter;

    private RecyclerView rvTreeFeed;

    BottomSheetDialog bottomSheetDialog;
    EditText etCommentType;
    RecyclerView rvType;
    TextView tvCommentCount;
    ProgressBar progressBarInChatBS;
    /**
     * Feed position whose comments the sheet shows; deleteComment reloads the comment list for
     * this position.
     */
    private int bsPositionOfSelectedFeedItemForComment;

    //Adapters
    private TreeFeedRecyclerviewAdapter treeAdapter;
    /**
     * Rebuilt by setCommentAdapter on every comment reload, over the shared commentModels list.
     */
    CommentRVBottomSheetAdapter commentAdapter;

    // Data
    List<MyTreeFeed> treeFeeds = new ArrayList<>();
    /**
     * Next page to request, counting from 1. It goes back to 1 on every refresh, to 2 when a
     * refresh is answered, and up by one after each later page.
     */
    private int currentPage = 1;
    /**
     * Set by the scroll listener before a next-page request and cleared by every feed response or
     * failure, so only one scroll-triggered request runs at a time. Refresh calls neither check
     * nor set it.
     */
    private boolean avoidToSendDoubleCall = false;
    /**
     * Cached by getInstance; it is a separate fragment, not this one.
     */
    private TreeFeed instance;
    List<CustomCommentModel> commentModels = new ArrayList<>();
    /**
     * Feed position of the last backpack tap, read in onResume; -1 until a bag is tapped.
     */
    private int addToBackPackIdPosition = -1;
    /**
     * Media type of the post the adapter last reported as visible; onResume compares it
     * case-insensitively with "Image" and "texteditor" to decide on a reload.
     */
    String mediaType = "";
    /**
     * Post ids from the last feed response. myTreeFeed sends them back as postIdsToShuffle with
     * the next request.
     */
    List<String> postIdsforNextHit = new ArrayList<>();
    /**
     * Reply mode. It is set by a reply tap and cleared when the reply is sent or the sheet closes,
     * by the back icon or otherwise.
     */
    boolean isReplyComment = false;
    /**
     * Reply targets saved by OnItemReplyClickListener: commentId is sent as the comment id and
     * replyId as the replied id when a reply is posted.
     */
    private String replyId = "", commentId = "";

    //interface
    HideAndShowBottomNavigation hideAndShowBottomNavigation;
    /**
     * Only stored here and passed on by getInstance.
     */
    SwipeCheck swipeCheck;

    //initialization of fragment
    public TreeFeed() {
    }

    /**
     * Used by the host to supply the navigation and swipe callbacks.
     */
    public TreeFeed(HideAndShowBottomNavigation hideAndShowBottomNavigation, SwipeCheck swipeCheck) {
        this.hideAndShowBottomNavigation = hideAndShowBottomNavigation;
        this.swipeCheck = swipeCheck;
    }

    /**
     * The first call creates a new fragment carrying this one's two callbacks; later calls return
     * that same object.
     */
    public TreeFeed getInstance() {
        if (instance == null) {
            instance = new TreeFeed(hideAndShowBottomNavigation, swipeCheck);
        }
        return instance;
    }

    /**
     * Layout inflated for this fragment, holding the feed list, placeholders and empty-state text.
     */
    @Override
    public int getLayoutID() {
        return R.layout.fragment_tree;
    }


    /**
     * The PagerSnapHelper makes each fling settle on one whole post, so the vertical list pages
     * like a pager. setItemViewCacheSize(5) keeps five off-screen rows bound so that scrolling
     * back does not rebind them.
     */
    @Override
    public void initViews(View view) {
        tvNoData = view.findViewById(R.id.tv_no_data);
        shimmer_view_container = view.findViewById(R.id.shimmer_view_container);
        shimmer_tree_filter = view.findViewById(R.id.shimmer_tree_filter);
        rvTreeFeed = view.findViewById(R.id.vp_tree_feed);

        //Layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvTreeFeed.setLayoutManager(layoutManager);
        rvTreeFeed.setHasFixedSize(true);
        rvTreeFeed.setItemViewCacheSize(5);
        rvTreeFeed.setDrawingCacheEnabled(false);
        rvTreeFeed.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvTreeFeed);
        touchGesture();
    }

    /**
     * The detector sees every touch on the feed list; onDown returns true so the detector keeps
     * receiving the rest of each gesture.
     */
    private void touchGesture() {
        GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDown(MotionEvent e) {
                return true;
            }

            // A fling that moves more than 250 px vertically returns false; otherwise the result
            // comes from the default listener. Any exception thrown while measuring is ignored and
            // falls through to the same default.
            @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    if (Math.abs(e1.getY() - e2.getY()) > 250.0F) {
                        return false;
                    }
                    // A sideways fling is one that travels over 120 px at more than 200 px/s; for
                    // example, moving from x=400 to x=250 at 300 px/s is leftward.
                    if (e1.getX() - e2.getX() > 120.0F && Math.abs(velocityX) > 200.0F) {
                    } else if (e2.getX() - e1.getX() > 120.0F && Math.abs(velocityX) > 200.0F) {
                    }
                } catch (Exception e) {
                    // nothing
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

        rvTreeFeed.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    /**
     * Runs after initViews, so the list exists when scrollView attaches its listener. The filter
     * body must be stored before userData starts the first feed request, because myTreeFeed reads
     * and changes that shared object.
     */
    @Override
    public void initListeners() {
        // The host gave the callback, so a fragment the system re-creates through the no-argument
        // constructor takes it from there.
        if (hideAndShowBottomNavigation == null)
            hideAndShowBottomNavigation = (HideAndShowBottomNavigation) activity;
        // Built from the current chip and format selections and the post ids of the previous
        // response.
        GlobalState.getInstance().setTreeFeedBody(jsonObjectBody());

        //Setting data
        if (treeAdapter == null) {
            // Only when no adapter exists yet; the profile response then loads page 1.
            userData(true);
        }

        scrollView();
    }

    /**
     * Called after every successful refresh; the adapter shares the treeFeeds list, so later
     * appends only need a notify.
     */
    private void setAdapter() {
        treeAdapter = new TreeFeedRecyclerviewAdapter(this, context, this, treeFeeds, intScreenHeight, activity, false);
        rvTreeFeed.setAdapter(treeAdapter);
    }

    /**
     * Opens the post detail in view mode, passing only the post id.
     */
    @Override
    public void OnItemClickListener(int position) {
        startActivity(new Intent(activity, ViewPostDetailActivity.class).putExtra("editButton", false)
                .putExtra("postId", treeFeeds.get(position).getId()));
    }

    @Override
    public void OnItemCommentClickListener(int position) {
        bottomSheetDialogFunction(position);
    }

    /**
     * Flips the like state in the row first, then calls the server. A liked post with a count of 0
     * is left as it is and no request is sent. Example: liked with 5 likes becomes unliked with 4
     * and sends postLike(id, true); unliked with 5 becomes liked with 6 and sends postLike(id,
     * false). A failed request only shows an alert or toast; the row keeps the new state.
     */
    @Override
    public void OnItemLikeClickListener(int position, TextView tvLike) {
        if (treeFeeds.get(position).getLikedByMe()) {
            if (treeFeeds.get(position).getTotalLikes() == 0) {

            } else {
                functions.setTextViewDrawableColor(context, tvLike, R.color.secondary_color_lite);
                treeFeeds.get(position).setTotalLikes(treeFeeds.get(position).getTotalLikes() - 1);
                treeFeeds.get(position).setLikedByMe(false);
                // Only this row is rebound, in place, so a playing video row keeps its player.
                treeAdapter.notifyItemChanged(position, treeFeeds.get(position));
                postLike(treeFeeds.get(position).getId(), true);
            }
        } else {
            functions.setTextViewDrawableColor(context, tvLike, R.color.btn_gradient_dark);
            treeFeeds.get(position).setTotalLikes(treeFeeds.get(position).getTotalLikes() + 1);
            treeFeeds.get(position).setLikedByMe(true);
            treeAdapter.notifyItemChanged(position, treeFeeds.get(position));
            postLike(treeFeeds.get(position).getId(), false);
        }
    }

    @Override
    public void OnItemUserNameClickListener(int position) {
        // Exactly one collaborator opens that user's profile, by id and username. Zero or several
        // open the collaborator list.
        if (treeFeeds.get(position).getCollaborators().size() == 1) {
            startActivity(new Intent(activity, MyProfile.class)
                    .putExtra("userId", treeFeeds.get(position).getCollaborators().get(0).getId())
                    .putExtra("Username", treeFeeds.get(position).getCollaborators().get(0).getUsername()));
        } else {
            startActivity(new Intent(activity, CollaboratorDetail.class)
                    .putExtra("collabList", treeFeeds.get(position).getCollaborators()));
        }
    }

    /**
     * Shares a link made from the post id.
     */
    @Override
    public void OnItemShareClickListener(int position) {
        functions.share(activity, "https://gallery.example/post/" + treeFeeds.get(position).getId());
    }

    /**
     * Pauses the adapter's video and tells the shared state that the view is hidden, so the audio
     * player can react.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (treeAdapter != null) {
            treeAdapter.pauseFragmentVideoPlayer();
        }
        GlobalState.getInstance().setViewVisibleForAudioPlayer(false);
    }


 

    /**
     * selectedFormats and typeOfFormat line up by index, and an entry equal to 1 selects that
     * format. Example: selectedFormats [1, 0, 1] with typeOfFormat [a, b, c] gives postType [a,
     * c], with a count of 2.
     */
    private JsonObject jsonObjectBody() {
        List<String> postType = new ArrayList<>();
        for (int i = 0; i < selectedFormats.size(); i++) {
            if (selectedFormats.get(i).equals(1)) {
                postType.add(typeOfFormat.get(i));
            }
        }

        // Chips Object
        Gson gson = new Gson();
        JsonElement chipsObj = gson.toJsonTree(selectedChip);
        JsonArray jaChips = chipsObj.getAsJsonArray();

        JsonElement formatsObj = gson.toJsonTree(postType);
        JsonArray jaFormats = formatsObj.getAsJsonArray();

        JsonElement postIds = gson.toJsonTree(postIdsforNextHit);
        JsonArray jaPostIds = postIds.getAsJsonArray();

        // The chip and format lists are passed along with their sizes.
        return generateJson(jaChips, selectedChip.size(), jaFormats, postType.size(), false, jaPostIds);
    }

    /**
     * Resumes playback and may reload page 1 for three reasons: a filter was applied, the last
     * visible post is an image or text post, or a post was created or edited. The first two are
     * exclusive; the third can add a second page-1 request in the same resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideAndShowBottomNavigation.showBottomNavigation();

        GlobalState.getInstance().setViewVisibleForAudioPlayer(true);
        if (treeAdapter != null) {
            treeAdapter.resumeFragmentVideoPlayer();
        }


        // The flag is cleared before reloading, so the reload happens once per applied filter. The
        // stored post ids are kept here, unlike the media-type branch below.
        if (GlobalState.getInstance().isFilterApplied()) {
            GlobalState.getInstance().setFilterApplied(false);
            shimmer_tree_filter.setVisibility(View.VISIBLE);
            rvTreeFeed.setVisibility(View.GONE);
            currentPage = 1;
            myTreeFeed(true);
        } else if (mediaType.equalsIgnoreCase("Image") || mediaType.equalsIgnoreCase("texteditor")) {
            shimmer_tree_filter.setVisibility(View.VISIBLE);
            rvTreeFeed.setVisibility(View.GONE);
            // Clearing the ids means the next request sends an empty postIdsToShuffle list.
            postIdsforNextHit.clear();
            currentPage = 1;
            myTreeFeed(true);
        }

        // Set elsewhere when a post was created or edited; cleared here so the reload runs once.
        if (GlobalState.getInstance().isNewPostOrEditPostInTreeFeed()) {
            GlobalState.getInstance().setNewPostOrEditPostInTreeFeed(false);
            currentPage = 1;
            myTreeFeed(true);
        }

        if (GlobalState.getInstance().getAddInBackpack()) {
            GlobalState.getInstance().setAddInBackpack(false);
            // Updates only the item whose bag was tapped, using the position saved in
            // OnItemBagClickListener; a save made from another screen leaves it -1.
            if (addToBackPackIdPosition != -1)
                treeAdapter.updateData(addToBackPackIdPosition);
        }
    }

    /**
     * Lets the adapter remove its handler when the fragment is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (treeAdapter != null) {
            treeAdapter.removeHandler();
        }
    }

    /**
     * The adapter's video player is released only when the fragment itself is destroyed, not on
     * pause or stop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (treeAdapter != null) {
            treeAdapter.releaseFragmentVideoPlayer();
        }
    }

    /**
     * Puts the current postIdsforNextHit into the shared body under postIdsToShuffle, replacing
     * the previous value, then requests page currentPage with PAGE_SIZE items. Both success and
     * failure hide the placeholders and clear the double-call flag. A failed or unsuccessful
     * response leaves currentPage unchanged, so the next scroll asks for the same page again.
     */
    private void myTreeFeed(boolean isRefresh) {
        GlobalState.getInstance().getTreeFeedBody().add("postIdsToShuffle", new Gson().toJsonTree(postIdsforNextHit));
        apiPaths.getTreeFeed(GlobalState.getInstance().getAccessToken(), GlobalState.getInstance().getTreeFeedBody(), currentPage, PAGE_SIZE)
                .enqueue(new Callback<MyFeedParentClass>() {
                    @Override
                    public void onResponse(Call<MyFeedParentClass> call, Response<MyFeedParentClass> response) {
                        shimmer_view_container.setVisibility(View.GONE);
                        shimmer_tree_filter.setVisibility(View.GONE);
                        rvTreeFeed.setVisibility(View.VISIBLE);
                        avoidToSendDoubleCall = false;
                        if (response.isSuccessful() && response.body() != null) {
                            // A refresh asked for page 1, whichever answer comes last.
                            currentPage = isRefresh ? 2 : currentPage + 1;
                            if (isRefresh) {
                                treeFeeds.clear();
                            }
                            // On refresh the old list was just cleared, so the new page replaces
                            // it; otherwise the page is added to the end.
                            treeFeeds.addAll(response.body().getEnrichedPosts());

                            if (treeFeeds.size() == 0) {
                                tvNoData.setVisibility(View.VISIBLE);
                            } else {
                                tvNoData.setVisibility(View.GONE);
                            }
                            if (!isRefresh) {
                                treeAdapter.notifyDataSetChanged();
                            } else {
                                // A refresh saves the first page to preferences and builds a new
                                // adapter, while a later page only notifies the existing adapter.
                                sharedPreferences.setTreeList(treeFeeds, "treeFeeds", context);
                                setAdapter();
                            }
                            // Replaced by the response's list, which is sent back with the next
                            // request.
                            postIdsforNextHit = response.body().getPostIdsforNextHit();
                        }
                    }

                    @Override
                    public void onFailure(Call<MyFeedParentClass> call, Throwable t) {
                        avoidToSendDoubleCall = false;
                        shimmer_view_container.setVisibility(View.GONE);
                        shimmer_tree_filter.setVisibility(View.GONE);
                        rvTreeFeed.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * isLike tells whether the post was liked before the tap, so true sends unlikePost and false
     * sends likePost. A server error is decoded into an alert message; a network failure shows a
     * toast.
     */
    private void postLike(String id, boolean isLike) {
        Call<Void> call;
        if (isLike) {
            call = apiPaths.unLikePost(GlobalState.getInstance().getAccessToken(), id);
        } else {
            call = apiPaths.likePost(GlobalState.getInstance().getAccessToken(), id);
        }

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                } else {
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
        });
    }

    /**
     * Stores the profile in GlobalState and preferences; the comment sheet later reads its image
     * from there. With isForTreeFeed it also resets the page and loads page 1. A failure does
     * nothing, so no feed request follows it.
     */
    public void userData(boolean isForTreeFeed) {
        apiPaths.getUserData(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<ApiMeModel>() {
            @Override
            public void onResponse(Call<ApiMeModel> call, Response<ApiMeModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        GlobalState.getInstance().setApiMeModel(response.body());
                        sharedPreferences.setApiMeModel(response.body(), "ApiMeModel", context);
                        GlobalState.getInstance().setMyProfileData(response.body());

                        if (isForTreeFeed) {
                            currentPage = 1;
                            myTreeFeed(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiMeModel> call, Throwable t) {
            }
        });
    }

    /**
     * Every scroll state change hides the bottom navigation; a tap on a row shows it again through
     * onItemClickListener.
     */
    private void scrollView() {
        rvTreeFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItemPosition > -1) {
                    hideAndShowBottomNavigation.hideBottomNavigation();
                }

                hideAndShowBottomNavigation.hideBottomNavigation();

                // Load the next page once the list can no longer scroll down
                if (!recyclerView.canScrollVertically(0) &&
                        functions.isRecyclerScrollable(rvTreeFeed) && !avoidToSendDoubleCall) {
                    avoidToSendDoubleCall = true;
                    myTreeFeed(false);
                }
            }
        });
    }

    /**
     * Builds a new sheet on each tap. Reply mode is cleared whenever the sheet is cancelled. The
     * comment list request starts before the sheet is shown, and its response hides the progress
     * bar and fills the list. The position is saved so that deletions reload the same post's
     * comments.
     */
    private void bottomSheetDialogFunction(int position) {
        bottomSheetDialog = new BottomSheetDialog(context, R.style.DialogStyle);
        bottomSheetDialog.setContentView(R.layout.layout_comment_bottom_sheet);
        bottomSheetDialog.setCancelable(true);

        CircularImageView civTypeImage = bottomSheetDialog.findViewById(R.id.civ_type_image);
        // The avatar comes from the profile loaded by userData, resized to 100 x 100 and
        // center-cropped.
        Picasso.get().load(GlobalState.getInstance().getMyProfileData().getImage())
                .placeholder(R.drawable.placeholder_image_dark)
                .resize(100, 100)
                .centerCrop()
                .into(civTypeImage);

        progressBarInChatBS = bottomSheetDialog.findViewById(R.id.progress_bar);
        ImageView ivBack = bottomSheetDialog.findViewById(R.id.iv_back);
        etCommentType = bottomSheetDialog.findViewById(R.id.et_type_comment);
        tvCommentCount = bottomSheetDialog.findViewById(R.id.tv_comment_count);
        rvType = bottomSheetDialog.findViewById(R.id.rv_type);

        // The back icon also clears both reply ids before cancelling.
        ivBack.setOnClickListener(v -> {
            isReplyComment = false;
            commentId = "";
            replyId = "";
            bottomSheetDialog.cancel();
        });
        // A tap outside or a swipe down cancels the sheet too.
        bottomSheetDialog.setOnCancelListener(d -> isReplyComment = false);

        rvType.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        recyclerViewSwipe(context, rvType);
        commentList(true, position);
        bsPositionOfSelectedFeedItemForComment = position;
        commentText(etCommentType, position);
        bottomSheetDialog.show();
    }

    /**
     * The count includes replies, because commentModels is flattened. Example: 2 comments with 3
     * replies between them show "5 comments", and the feed row's count is set to 5 as well.
     */
    private void setCommentAdapter(int position) {
        commentAdapter = new CommentRVBottomSheetAdapter(context, this, commentModels);
        rvType.setAdapter(commentAdapter);
        int commentCount = commentModels.size();
        tvCommentCount.setText(commentCount + " comments");
        treeAdapter.updateCommentCount(position, commentCount);
    }

    /**
     * Swiping a comment reveals a Delete button. Only comments marked canDelete are sent to
     * deleteComment, which reloads the list on success. Others get an alert. Either way the list
     * is redrawn so that the swiped row closes.
     */
    private void recyclerViewSwipe(Context context, RecyclerView recyclerView) {
        RecyclerViewSwipeHelper recyclerViewSwipeHelper = new RecyclerViewSwipeHelper(context, recyclerView) {
            @Override
            public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                underlayButtons.add(new UnderlayButton(
                        "Delete",
                        R.drawable.ic_delete,
                        Color.parseColor("#F44336"),
                        pos -> {
                            // The row is read from the view holder's current position, not from
                            // the button's pos argument.
                            if (commentModels.get(viewHolder.getAbsoluteAdapterPosition()).getCanDelete()) {
                                deleteComment(commentModels.get(viewHolder.getAbsoluteAdapterPosition()).getId());
                            } else {
                                functions.showSingleButtonAlert(context, "you can only delete your own comment...", false, false);
                            }
                            commentAdapter.notifyDataSetChanged();
                        }
                ));
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(recyclerViewSwipeHelper);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Sends on the keyboard's Done action when the field is not empty; text of only spaces still
     * counts. In reply mode the target is the saved commentId; otherwise it is the post's id.
     * Returning false leaves the default handling of the action in place.
     */
    private void commentText(EditText etCommentType, int position) {
        etCommentType.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (etCommentType.getText().toString().length() != 0) {
                    if (isReplyComment) {
                        postComment(commentId, etCommentType.getText().toString(), position);
                    } else {

                        postComment(treeFeeds.get(position).getId(), etCommentType.getText().toString(), position);
                    }
                }
            }
            return false;
        });
    }

    /**
     * isReplyComment is read again here, when the call is made. A reply goes to replyComment with
     * replyId and the given comment id; a plain comment goes to comments with the post id.
     */
    private void postComment(String id, String commentType, int position) {
        Call<CommentOnPost> call;
        if (isReplyComment) {
            call = apiPaths.replyComment(GlobalState.getInstance().getAccessToken(), replyId, id, commentType);
        } else {
            call = apiPaths.comments(GlobalState.getInstance().getAccessToken(), id, commentType);
        }

        call.enqueue(new Callback<CommentOnPost>() {
            @Override
            public void onResponse(Call<CommentOnPost> call, Response<CommentOnPost> response) {
                if (response.isSuccessful()) {
                    // A sent reply ends reply mode, so the next comment goes to the post.
                    isReplyComment = false;
                    // Reloading with isRefresh false also clears the input field once the new list
                    // arrives.
                    commentList(false, position);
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
     * Same inversion as postLike: true means the comment was liked, so it is unliked.
     */
    private void commentLike(String id, boolean isLike) {
        Call<Void> call;
        if (isLike) {
            call = apiPaths.unlikeComment(GlobalState.getInstance().getAccessToken(), id);
        } else {
            call = apiPaths.likeComment(GlobalState.getInstance().getAccessToken(), id);
        }
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                } else {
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
        });
    }

    /**
     * On success the list is reloaded for the saved sheet position, which rebuilds the adapter and
     * updates the feed row's count.
     */
    private void deleteComment(String id) {
        apiPaths.deleteComment(GlobalState.getInstance().getAccessToken(), id)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            GlobalState.showToast("Deleted");
                            commentList(true, bsPositionOfSelectedFeedItemForComment);
                        } else {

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
                });
    }

    /**
     * Fetches the whole comment list for the post at the given position, then rebuilds
     * commentModels from scratch. With isRefresh false, used after sending a comment, the input
     * field is cleared.
     */
    private void commentList(boolean isRefresh, int position) {
        apiPaths.commentsList(GlobalState.getInstance().getAccessToken(), treeFeeds.get(position).getId())
                .enqueue(new Callback<List<CommentList>>() {
                    @Override
                    public void onResponse(Call<List<CommentList>> call, Response<List<CommentList>> response) {
                        if (progressBarInChatBS != null) {
                            progressBarInChatBS.setVisibility(View.GONE);
                        }
                        if (response.isSuccessful()) {

                            commentModels.clear();
                            customCommentModel(response.body());
                            setCommentAdapter(position);
                            if (!isRefresh) {
                                etCommentType.setText("");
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
                        if (progressBarInChatBS != null) {
                            progressBarInChatBS.setVisibility(View.GONE);
                        }
                        GlobalState.showToast(getString(R.string.network_error));
                    }
                });
    }

    /**
     * Flattens comments and replies into one list, with each comment tagged "C" and followed by
     * its replies tagged "R". Example: comment A with replies A1 and A2, then comment B, gives
     * [A(C), A1(R), A2(R), B(C)].
     */
    private void customCommentModel(List<CommentList> data) {
        for (CommentList commentList : data) {
            CustomCommentModel customCommentModel = new CustomCommentModel();
            customCommentModel.setComment(commentList.getComment());
            customCommentModel.setLikeCount(commentList.getLikeCount());
            customCommentModel.setCanDelete(commentList.getCanDelete());
            customCommentModel.setParentCommentOrReply("C");
            customCommentModel.setCreatedBy(commentList.getCreatedBy());
            customCommentModel.setLikedByMe(commentList.getLikedByMe());
            customCommentModel.setId(commentList.getId());

            commentModels.add(customCommentModel);
            for (Reply reply : commentList.getReplies()) {
                CustomCommentModel replies = new CustomCommentModel();
                replies.setComment(reply.getComment());
                replies.setLikeCount(reply.getLikeCount());
                replies.setCanDelete(reply.getCanDelete());
                replies.setParentCommentOrReply("R");
                replies.setCreatedBy(reply.getCreatedBy());
                replies.setLikedByMe(reply.getLikedByMe());
                replies.setId(reply.getId());

                commentModels.add(replies);
            }
        }
    }

    @Override
    public void OnItemReplyClickListener(String replyTo, String id, String repliedId) {
        isReplyComment = true;
        replyId = repliedId;
        commentId = id;
        etCommentType.performClick();
        etCommentType.requestFocus();
        etCommentType.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        etCommentType.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        etCommentType.setText(String.format("@%s ", replyTo));
        etCommentType.setSelection(etCommentType.getText().length());
    }

    @Override
    public void OnClickImageOpenProfile(String userId) {
        // The user id is passed both as userId and as Username.
        startActivity(new Intent(context, MyProfile.class).putExtra("userId", userId).putExtra("Username", userId));
    }

    @Override
    public void onLikeOrUnlikeComment(String id, boolean isLiked) {
        // The comment adapter decides the like state; this only forwards it to the server.
        commentLike(id, isLiked);
    }

    @Override
    public void onDeletedComment(String id) {
        deleteComment(id);
    }

    @Override
    public void onItemClickListener() {
        // Row taps bring back the bottom navigation that scrolling hid.
        hideAndShowBottomNavigation.showBottomNavigation();
    }

    @Override
    public void getVisibleItemPosition(int mediaTypePosition) {
        // Remembered for onResume, which reloads the feed when the visible post is an image or
        // text post.
        mediaType = treeFeeds.get(mediaTypePosition).getMediaType();
        Log.e("mediaType", mediaType);
    }

 
    @Override
    public void OnItemBagClickListener(int position) {
        // Saved before opening the backpack screen, so that onResume can update this row if the
        // save succeeds.
        addToBackPackIdPosition = position;
        startActivity(new Intent(activity, AddInBackpack.class)
                .putExtra("postId", treeFeeds.get(position).getId())
                .putExtra("contentType", "post"));
    }
}
