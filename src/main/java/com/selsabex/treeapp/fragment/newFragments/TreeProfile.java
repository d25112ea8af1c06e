/*
 * Shows a user's profile screen: header, stories and highlights, projects, timeline posts and
 * featured work, with follow, message, share and edit actions. An empty userName means the
 * signed-in user's own profile, filled from GlobalState; otherwise userData loads the header by
 * name. Each onResume starts the loads, and they chain: a successful myProject builds the project
 * grid and calls timeLine, whose success builds the category and post lists and calls storyGet,
 * which calls getHighLights to fill the story row. GlobalState flags and its shared story list
 * connect this screen to the editor, story viewer and social screens.
 */
package com.selsabex.treeapp.fragment.newFragments;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.CreateNewHighLight;
import com.selsabex.treeapp.activity.EditProfile;
import com.selsabex.treeapp.activity.FeedActivity;
import com.selsabex.treeapp.activity.MessageActivity;
import com.selsabex.treeapp.activity.StoryViewActivity;
import com.selsabex.treeapp.activity.ViewPostDetailActivity;
import com.selsabex.treeapp.activity.ViewProjectWithApi;
import com.selsabex.treeapp.adapter.CategoryMyProfileRVAdapter;
import com.selsabex.treeapp.adapter.RVFeatureWorkAdapter;
import com.selsabex.treeapp.adapter.RVMyProfileAdapter;
import com.selsabex.treeapp.adapter.RVMyProfileProjectsAdapter;
import com.selsabex.treeapp.adapter.RVMyStories;
import com.selsabex.treeapp.fragment.common.BaseFragment;
import com.selsabex.treeapp.interfaces.BackToMegaMenu;
import com.selsabex.treeapp.interfaces.CustomClickListener;
import com.selsabex.treeapp.models.FeatureWorkModel.FeatureWork;
import com.selsabex.treeapp.models.MyProject;
import com.selsabex.treeapp.models.TimeLine.TimelineModel;
import com.selsabex.treeapp.models.TreeFeeds.MyTreeFeed;
import com.selsabex.treeapp.models.UserFollowed;
import com.selsabex.treeapp.models.story.MyHighLights;
import com.selsabex.treeapp.models.story.StoryModel;
import com.selsabex.treeapp.utils.ExpandableTextView;
import com.selsabex.treeapp.utils.GlobalState;
import com.selsabex.treeapp.utils.MySpannable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TreeProfile extends BaseFragment implements CustomClickListener, RVFeatureWorkAdapter.CustomClickListener, RVMyProfileProjectsAdapter.ProjectItemClickListener, RVMyStories.ClickOnStory {
    /**
     * Cached by getInstance; it is a separate fragment built from this one's arguments, not this
     * object.
     */
    private TreeProfile instance;

    /**
     * Starts as an empty model and is replaced only by a successful, non-null userData response,
     * so the follow, message and share actions read this default until then.
     */
    UserFollowed userFollowed = new UserFollowed();

    /**
     * Empty selects the own-profile path in onResume, clickListener, OnShare and
     * OnItemFeatureClickListener; any other value is sent to getUserData.
     */
    private String userName = "";
    /**
     * Sent as the id for the project, timeline, story, highlight, feature work, follow and
     * unfollow requests, and compared with the signed-in id in initViews.
     */
    private String userId = "";
    /**
     * Replaced as a whole by featureWork's response; read by position in
     * OnItemFeatureClickListener and passed to EditProfile.
     */
    ArrayList<FeatureWork> featureWorkList = new ArrayList<>();

    ImageView ivShop, ivMsg;
    ShapeableImageView civAddHighlight;
    View bgCircle;
    CircularImageView civProfileImage;
    RecyclerView rvCategory, rvMyData, rvProject;
    CategoryMyProfileRVAdapter categoryAdapter;
    RVMyProfileAdapter collectionAdapter;
    RVFeatureWorkAdapter featureWorkAdapter;
    TextView tvUserName, tvName, tvAddress, tvLike, tv_new_scene;
    ExpandableTextView tvBio;
    ImageView imgCover;
    ConstraintLayout clParent;
    TextView acbEditProfile;

    /**
     * Replaced by timeLine's response and handed to a new collection adapter, so the grid shows
     * the list current at that time.
     */
    ArrayList<TimelineModel> timelineModelList = new ArrayList<>();

    /**
     * Fixed labels for the category row; OnItemCategoryClickListener matches "Projects" by text
     * and passes every other label to the collection filter.
     */
    List<String> allCategories = Arrays.asList(
            "All", "Projects", "NFT's", "Image", "Audio", "Video", "Text"
    );

    //Project List
    RVMyProfileProjectsAdapter profileProjectsAdapter;
    /**
     * Kept as the same list object and refilled in place by myProject, so the project adapter and
     * OnItemClickListener index the current data.
     */
    List<MyProject> userProjects = new ArrayList<>();

    RVMyStories myStoriesAdapter;

    /**
     * The signed-in viewer's own filtered stories from storyGet; the profile image click puts this
     * list back into GlobalState before opening the viewer.
     */
    ArrayList<StoryModel> storyList = new ArrayList<>();
    /**
     * Highlights not marked deleted, cleared and refilled by getHighLights; clickOnStory reads its
     * statuses by position.
     */
    ArrayList<MyHighLights> highLights = new ArrayList<>();

    CoordinatorLayout coordinator;
    View shimmer_view_container;
    BackToMegaMenu backToMegaMenu;
    RecyclerView rvStory;

    /**
     * The system re-creates the fragment through this one, without the callback; onAttach then
     * takes the host, which handed it in, in its place.
     */
    public TreeProfile() {
    }

    /**
     * Used when the screen is created in code; the callback passed here makes onAttach skip the
     * cast of the host.
     */
    public TreeProfile(String userId, String userName, BackToMegaMenu backToMegaMenu) {
        this.userId = userId;
        this.userName = userName;
        this.backToMegaMenu = backToMegaMenu;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only fills the callback when no constructor supplied it; the cast throws
        // ClassCastException if the host does not implement BackToMegaMenu.
        if (backToMegaMenu == null) {
            backToMegaMenu = (BackToMegaMenu) context;
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_my_profile;
    }

    /**
     * Creates the copy once on first call and returns the same object after that.
     */
    public TreeProfile getInstance() {
        if (instance == null) {
            instance = new TreeProfile(userId, userName, backToMegaMenu);
        }
        return instance;
    }

    @Override
    public void initViews(View root) {
        tv_new_scene = root.findViewById(R.id.tv_new_scene);
        civAddHighlight = root.findViewById(R.id.civ_add_highlight);
        bgCircle = root.findViewById(R.id.bg_circle);
        ivMsg = root.findViewById(R.id.iv_msg);
        ivShop = root.findViewById(R.id.iv_shop);
        coordinator = root.findViewById(R.id.coordinator);
        rvCategory = root.findViewById(R.id.rv_category);
        rvMyData = root.findViewById(R.id.rv_my_data);
        rvProject = root.findViewById(R.id.rv_project);
        tvLike = root.findViewById(R.id.tv_like);
        shimmer_view_container = root.findViewById(R.id.shimmer_view_container);
        rvCategory.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL,
                false));
        rvMyData.setLayoutManager(new GridLayoutManager(context, 2));
        rvProject.setLayoutManager(new GridLayoutManager(context, 2));
        tvUserName = root.findViewById(R.id.tv_user_name);
        tvName = root.findViewById(R.id.tv_name);
        // The second lookup runs inside the view found by the first, and findViewById also matches
        // the view it is called on.
        tvBio = root.findViewById(R.id.expand_text_view).findViewById(R.id.expand_text_view);
        tvAddress = root.findViewById(R.id.tv_address);
        imgCover = root.findViewById(R.id.img_cover);
        civProfileImage = root.findViewById(R.id.civ_profile_image);
        clParent = root.findViewById(R.id.cl_parent);
        acbEditProfile = root.findViewById(R.id.tv_edit_profile);
        rvStory = root.findViewById(R.id.rv_story);
        rvStory.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL,
                false));
        // The add-highlight button and its label appear only when the profile's userId equals the
        // signed-in id, ignoring case; getMyProfileData must be non-null here.
        if (GlobalState.getInstance().getMyProfileData().getId().equalsIgnoreCase(userId)) {
            civAddHighlight.setVisibility(View.VISIBLE);
            tv_new_scene.setVisibility(View.VISIBLE);
        } else {
            civAddHighlight.setVisibility(View.GONE);
            tv_new_scene.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        // Returns to the menu through the callback set in the constructor or in onAttach.
        ivBack.setOnClickListener(view -> backToMegaMenu.backToMegaMenu());
        civAddHighlight.setOnClickListener(view -> startActivity(new Intent(activity, CreateNewHighLight.class)));
        view.findViewById(R.id.tv_share).setOnClickListener(v -> OnShare());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores a fixed screen code in GlobalState on every resume.
        GlobalState.getInstance().setCurrentFragment(8);
        // Binds the click handlers again on each resume; the profile image and edit button
        // handlers read fields that later requests replace.
        clickListener();
        // The flag is reset before the reload so the extra story request runs once per edit;
        // storyGet also runs later through the timeLine chain.
        if (GlobalState.getInstance().isEditProfileAfterStoryUpdate()) {
            GlobalState.getInstance().setEditProfileAfterStoryUpdate(false);
            storyGet();
        }
        // Own profile fills the header from cached GlobalState data at once; another user's header
        // waits for the userData request.
        if (userName.isEmpty()) {
            myProfile();
        } else {
            userData();
        }
        // Starts the projects, timeline, stories and highlights chain; featureWork runs on its
        // own, and responses may arrive in any order.
        myProject();
        featureWork();
        // After an edit, the cached profile is redrawn and the project chain is requested a second
        // time; the flag is reset first so this happens once.
        if (GlobalState.getInstance().isEditProfile()) {
            GlobalState.getInstance().setEditProfile(false);
            myProfile();
            myProject();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void userData() {
        // Fetches another user's profile by name; the loading placeholder is hidden whether the
        // call succeeds or fails.
        apiPaths.getUserData(GlobalState.getInstance().getAccessToken(), userName).
                enqueue(new Callback<UserFollowed>() {
                    @Override
                    public void onResponse(Call<UserFollowed> call, Response<UserFollowed> response) {
                        shimmer_view_container.setVisibility(View.GONE);
                        // A non-2xx status or empty body leaves userFollowed and the header as
                        // they were, with no message shown.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                userFollowed = response.body();
                                myFollowedProfile();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserFollowed> call, Throwable t) {
                        shimmer_view_container.setVisibility(View.GONE);
                        GlobalState.showToast(context.getString(R.string.network_error));
                    }
                });
    }

    /**
     * Set my profile data
     */
    private void myProfile() {
        // The message button is hidden because the profile shown is the signed-in user's own.
        clParent.setVisibility(View.VISIBLE);
        ivMsg.setVisibility(View.GONE);
        if (GlobalState.getInstance().getMyProfileData() != null) {
            // Empty image or cover strings are skipped so Picasso is not given an empty path and
            // the layout's default image stays.
            if (!GlobalState.getInstance().getMyProfileData().getImage().isEmpty()) {
                Picasso.get().load(GlobalState.getInstance().getMyProfileData().getImage()).into(civProfileImage);
            }
            if (!GlobalState.getInstance().getMyProfileData().getCover().isEmpty()) {
                Picasso.get().load(GlobalState.getInstance().getMyProfileData().getCover()).into(imgCover);
            }
            tvUserName.setText("@ " + GlobalState.getInstance().getMyProfileData().getUsername());
            setTitle("");
            tvName.setText(GlobalState.getInstance().getMyProfileData().getName());
            tvBio.setText(GlobalState.getInstance().getMyProfileData().getBio());
            tvLike.setText(String.valueOf(GlobalState.getInstance().getMyProfileData().getTotalLikes()));
            tvAddress.setText(GlobalState.getInstance().getMyProfileData().getCountry());
        }
    }

    /**
     * Load followed user profile data
     */
    private void myFollowedProfile() {
        if (!userFollowed.getImage().isEmpty()) {
            Picasso.get().load(userFollowed.getImage()).into(civProfileImage);
        }
        if (!userFollowed.getCover().isEmpty()) {
            Picasso.get().load(userFollowed.getCover()).into(imgCover);
        }
        // The follow button is only restyled for another user; for one's own id it keeps its text
        // and the message button is hidden.
        if (!userFollowed.getId().equals(GlobalState.getInstance().getMyProfileData().getId())) {
            // The label set here is what clickListener later reads to choose between unfollow and
            // follow.
            if (userFollowed.getIsFollowing()) {
                acbEditProfile.setText(context.getString(R.string.following));
                acbEditProfile.setTextColor(ContextCompat.getColor(context, R.color.black));
                acbEditProfile.setBackground(ContextCompat.getDrawable(context, R.drawable.layout_btn_bg_rounded));
            } else {
                acbEditProfile.setBackground(ContextCompat.getDrawable(context, R.drawable.layout_btn_bg_rounded_unfilled));
                acbEditProfile.setText(context.getString(R.string.follow));
                acbEditProfile.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        } else {
            ivMsg.setVisibility(View.GONE);
        }
        // Hides messaging when the server reports it is not allowed, even if the branch above left
        // the button visible.
        if (!userFollowed.getCanIsendMessage()) ivMsg.setVisibility(View.GONE);
        tvUserName.setText("@ " + userFollowed.getUsername());
        tvName.setText(userFollowed.getName());
        tvBio.setText(userFollowed.getBio());
        tvLike.setText(String.valueOf(userFollowed.getTotalLikes()));
        // Three values on two lines, e.g. type "Painter", city "Lyon", country "France" give
        // "Painter" then "Lyon France".
        tvAddress.setText(userFollowed.getTypeOfCreator() + "\n" + userFollowed.getCity() + " " + userFollowed.getCountry());

    }

    /**
     * Truncates a TextView to maxLine lines and appends a clickable expandText; the work waits for
     * the next layout pass because line ends are only known once the text is laid out.
     */
    public void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // The first call stores the full text in the tag; later calls keep that stored text, and
        // the click handlers restore from it.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself first so the truncation runs once for this call
                // instead of on every later layout.
                obs.removeGlobalOnLayoutListener(this);
                // A maxLine of 0 truncates at the end of the first line, the same way as the
                // branch below does for line maxLine.
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    // Cuts back so the label fits at the line end: with a line end at 120 and "..
                    // See full bio" (15 chars), the first 106 chars are kept, then a space and the
                    // label.
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The text is parsed again as HTML, so markup in it is interpreted, and the
                    // label is made clickable on the result.
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine,
                                    expandText, viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine,
                                    expandText, viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Keeps the whole text and appends the label after it; here the last line end
                    // index, not a line count, is passed on to the click span.
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex,
                                    expandText, viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Marks the first occurrence of spanableText as a clickable span; if the text does not contain
     * it, the builder is returned with no span.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv, final int maxLine, String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {
            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    // "See more" restores the full text and lays it out again with a negative
                    // maxLine, which takes the keep-all branch with a "See Less bio" label.
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -maxLine, "See Less bio", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, maxLine, ".. See full bio", true);
                    }
                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    private void setCategoryAdapter() {
        // Rebuilt on each timeline response; the fragment receives the category clicks.
        categoryAdapter = new CategoryMyProfileRVAdapter(context, allCategories, this);
        rvCategory.setAdapter(categoryAdapter);
    }

    private void setCollectionAdapter() {
        // Gets the list object current at this time; a later timeLine response builds a new
        // adapter instead of changing this one.
        collectionAdapter = new RVMyProfileAdapter(context, this, timelineModelList);
        rvMyData.setAdapter(collectionAdapter);
    }

    private void setStories() {
        // Replaces the story row's adapter with one over the filtered highlights; clicks arrive in
        // clickOnStory.
        myStoriesAdapter = new RVMyStories(context, highLights, this, false);
        rvStory.setAdapter(myStoriesAdapter);
    }

    private void setFeatureWorkAdapter() {
        featureWorkAdapter = new RVFeatureWorkAdapter(context, this, featureWorkList);
        rvStory.setAdapter(featureWorkAdapter);
    }

    private void clickListener() {
        acbEditProfile.setOnClickListener(v -> {
            // Own profile, by id match or by an empty userName, opens the editor; otherwise the
            // button acts as follow or unfollow.
            if (GlobalState.getInstance().getMyProfileData().getId().equalsIgnoreCase(userFollowed.getId()) || userName.isEmpty()) {
                // The editor receives the current feature work and highlight lists as extras.
                startActivity(new Intent(activity, EditProfile.class).
                        putExtra("featureWorkList", featureWorkList).
                        putExtra("HighLight", highLights));
            } else {
                // The follow state is read from the button's own label, which myFollowedProfile,
                // followerUser and unFollowerUser set.
                if (acbEditProfile.getText().toString().equalsIgnoreCase("following"))
                    unFollowerUser();
                else
                    followerUser();
            }
        });
        ivMsg.setOnClickListener(v -> startActivity(new Intent(activity, MessageActivity.class).putExtra("UserId", userFollowed.getId())));
        // Shows a single-button notice only; no shop screen is opened.
        ivShop.setOnClickListener(v -> functions.showSingleButtonAlert(context, "Shop feature coming soon.", false, false));
        civProfileImage.setOnClickListener(v -> {
            // No extras are passed. The viewer shows the story list stored in GlobalState, which
            // clickOnStory overwrites with highlight statuses, so the own stories are put back.
            if (storyList.size() != 0) {
                GlobalState.getInstance().setStoryList(storyList);
                startActivity(new Intent(activity, StoryViewActivity.class));
            } else {
                GlobalState.showToast("No story");
            }
        });
    }

    /**
     * Get My Feature Work
     */
    public void featureWork() {
        // Loads this profile's featured work; a successful response only stores the list, and no
        // adapter is refreshed here.
        apiPaths.getFeatureWork(GlobalState.getInstance().getAccessToken(), userId).
                enqueue(new Callback<ArrayList<FeatureWork>>() {
                    @Override
                    public void onResponse(Call<ArrayList<FeatureWork>> call, Response<ArrayList<FeatureWork>> response) {
                        // A non-2xx status or empty body keeps the previous list, with no message.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                featureWorkList = response.body();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<FeatureWork>> call, Throwable t) {
                        // The placeholder is hidden only on failure here; success leaves it to the
                        // other requests.
                        shimmer_view_container.setVisibility(View.GONE);
                        GlobalState.showToast(context.getString(R.string.network_error));
                    }
                });
    }

    /**
     * Get timeline posts
     */
    public void timeLine() {
        // Second step of the chain, called after the projects load succeeds.
        apiPaths.timeLine(GlobalState.getInstance().getAccessToken(), userId).
                enqueue(new Callback<ArrayList<TimelineModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<TimelineModel>> call, Response<ArrayList<TimelineModel>> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                timelineModelList = response.body();
                                // The category row is built only after posts arrive, right before
                                // the collection adapter, so category clicks find
                                // collectionAdapter set.
                                setCategoryAdapter();
                                clParent.setVisibility(View.VISIBLE);
                                setCollectionAdapter();
                                // Continues the chain to stories and then highlights.
                                storyGet();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<TimelineModel>> call, Throwable t) {
                        GlobalState.showToast(context.getString(R.string.network_error));
                    }
                });
    }

    /**
     * Get My Story
     */
    public void storyGet() {
        // Reloads the profile's stories, keeps the usable ones, stores them in GlobalState and
        // then continues to highlights.
        apiPaths.story(GlobalState.getInstance().getAccessToken(), userId).enqueue(new Callback<ArrayList<StoryModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StoryModel>> call, Response<ArrayList<StoryModel>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Both lists are emptied before the refill so items from the last load, or
                        // highlight statuses left by clickOnStory, do not remain.
                        GlobalState.getInstance().getStoryList().clear();
                        storyList.clear();
                        // Keeps items with a media id that are not deleted: of 5 stories, one
                        // without media and one deleted, 3 remain.
                        for (int i = 0; i < response.body().size(); i++) {
                            if (response.body().get(i).getMediaId() != null) {
                                if (!response.body().get(i).getIsDeleted()) {
                                    storyList.add(response.body().get(i));
                                }
                            }
                        }
                        // Shows the story ring around the profile image only when at least one
                        // story was kept.
                        if (storyList.size() != 0) {
                            bgCircle.setVisibility(View.VISIBLE);
                        }
                        GlobalState.getInstance().setStoryList(storyList);
                        // Highlights load only after a successful story response; a failed story
                        // request leaves the highlight row as it was.
                        getHighLights();
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StoryModel>> call, Throwable t) {
                GlobalState.showToast(context.getString(R.string.network_error));
            }
        });
    }

    public void getHighLights() {
        apiPaths.myHighLights(GlobalState.getInstance().getAccessToken(), userId).
                enqueue(new Callback<ArrayList<MyHighLights>>() {
                    @Override
                    public void onResponse(Call<ArrayList<MyHighLights>> call, Response<ArrayList<MyHighLights>> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // The story row is shown once a highlight response has a body,
                                // even when every item is filtered out.
                                rvStory.setVisibility(View.VISIBLE);
                                highLights.clear();
                                for (MyHighLights highLights1 : response.body()) {
                                    // Deleted highlights are left out, so positions in
                                    // clickOnStory index only the kept ones.
                                    if (!highLights1.getIsDeleted()) {
                                        highLights.add(highLights1);
                                    }
                                }
                                setStories();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<MyHighLights>> call, Throwable t) {
                        GlobalState.showToast(context.getString(R.string.network_error));
                    }
                });
    }

    private void myProject() {
        // First step of the chain; the placeholder is hidden and the content shown on any
        // response, including error statuses.
        apiPaths.myProjectsWithId(GlobalState.getInstance().getAccessToken(), userId).
                enqueue(new Callback<List<MyProject>>() {
                    @Override
                    public void onResponse(Call<List<MyProject>> call, Response<List<MyProject>> response) {
                        shimmer_view_container.setVisibility(View.GONE);
                        coordinator.setVisibility(View.VISIBLE);
                        // Only a 2xx status rebuilds the grid and goes on to timeLine; any other
                        // status stops the chain here.
                        if (response.isSuccessful()) {
                            // Replaces the list contents in place, so the project adapter reads
                            // the current data. An empty body leaves no projects.
                            userProjects.clear();
                            if (response.body() != null) userProjects.addAll(response.body());
                            setProfileProjectsAdapter();
                            timeLine();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<MyProject>> call, Throwable t) {
                        shimmer_view_container.setVisibility(View.GONE);
                        GlobalState.showToast(context.getString(R.string.network_error));
                    }
                });
    }

    private void unFollowerUser() {
        // On success, raises four GlobalState update flags so other screens reload their follow
        // data, then shows the follow style.
        apiPaths.unFollow(GlobalState.getInstance().getAccessToken(), userId).
                enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            GlobalState.getInstance().setFollowerFragmentUpdate(true);
                            GlobalState.getInstance().setFollowingFragmentUpdate(true);
                            GlobalState.getInstance().setFriendFragmentUpdate(true);
                            GlobalState.getInstance().setUpdateCountInSocial(true);
                            acbEditProfile.setBackground(ContextCompat.getDrawable(context, R.drawable.layout_btn_bg_rounded_unfilled));
                            acbEditProfile.setText(context.getString(R.string.follow));
                            acbEditProfile.setTextColor(ContextCompat.getColor(context, R.color.black));
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        GlobalState.showToast(context.getString(R.string.network_error));
                    }
                });
    }

    private void followerUser() {
        // Mirrors unFollowerUser: the same flags are set and the button switches to the following
        // style and label.
        apiPaths.follow(GlobalState.getInstance().getAccessToken(), userId).
                enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            GlobalState.getInstance().setFollowerFragmentUpdate(true);
                            GlobalState.getInstance().setFollowingFragmentUpdate(true);
                            GlobalState.getInstance().setFriendFragmentUpdate(true);
                            GlobalState.getInstance().setUpdateCountInSocial(true);
                            acbEditProfile.setTextColor(ContextCompat.getColor(context, R.color.black));
                            acbEditProfile.setBackground(ContextCompat.getDrawable(context, R.drawable.layout_btn_bg_rounded));
                            acbEditProfile.setText(context.getString(R.string.following));
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        GlobalState.showToast(context.getString(R.string.network_error));
                    }
                });
    }

    private void setProfileProjectsAdapter() {
        // Wraps the shared userProjects list; the fragment receives project clicks in
        // OnItemClickListener.
        profileProjectsAdapter = new RVMyProfileProjectsAdapter(context, this, userProjects);
        rvProject.setAdapter(profileProjectsAdapter);
    }

    @Override
    public void OnItemCategoryClickListener(int position) {
        if (allCategories.get(position).equalsIgnoreCase("Projects")) {
            rvMyData.setVisibility(View.GONE);
            rvProject.setVisibility(View.VISIBLE);
        } else {
            rvProject.setVisibility(View.GONE);
            rvMyData.setVisibility(View.VISIBLE);
            collectionAdapter.filter(allCategories.get(position));
            collectionAdapter.notifyDataSetChanged();
        }
        // The selection is updated after the grids so the highlighted label matches what is shown.
        categoryAdapter.selectedPosition(position);
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnItemCollectClickListener(int selectedPosition) {
        GlobalState.getInstance().treeFeedsActivity.clear();
        convertListIntoMyTreeFeedClass();
        startActivity(new Intent(activity, FeedActivity.class).putExtra("selectedPosition", selectedPosition));
    }

    /**
     * Copies each timeline post into a feed item field by field and appends it in order, so index
     * n of the feed equals index n of timelineModelList.
     */
    private void convertListIntoMyTreeFeedClass() {
        for (TimelineModel obj : timelineModelList) {
            MyTreeFeed myTreeFeed = new MyTreeFeed();
            myTreeFeed.setTotalComments(obj.getTotalComments());
            myTreeFeed.setIsSaved(obj.getIsSaved());
            myTreeFeed.setAudio(obj.getAudio());
            myTreeFeed.setCreatedBy(obj.getCreatedBy());
            myTreeFeed.setCategory(obj.getCategory());
            myTreeFeed.setCollaborators(obj.getCollaborators());
            myTreeFeed.setCategoryName(obj.getCategoryName());
            myTreeFeed.setCreatedAt(obj.getCreatedAt());
            myTreeFeed.setLikedByMe(obj.getLikedByMe());
            myTreeFeed.setViewCount(obj.getViewCount());
            myTreeFeed.setDescription(obj.getDescription());
            myTreeFeed.setDocument(obj.getDocument());
            myTreeFeed.setThumbnail(obj.getThumbnail());
            myTreeFeed.setSmallThumbnail(obj.getSmallThumbnail());
            myTreeFeed.setImage(obj.getImage());
            myTreeFeed.setTotalLikes(obj.getTotalLikes());
            myTreeFeed.setVideo(obj.getVideo());
            myTreeFeed.setTags(obj.getTags());
            myTreeFeed.setTitle(obj.getTitle());
            myTreeFeed.setId(obj.getId());
            myTreeFeed.setPopularity(obj.getPopularity());
            myTreeFeed.setPrevPost(obj.getPrevPost());
            myTreeFeed.setMediaType(obj.getMediaType());
            myTreeFeed.setRightsOwned(obj.getRightsOwned());
            myTreeFeed.setRichText(obj.getRichText());
            myTreeFeed.setSmallImage(obj.getSmallImage());
            GlobalState.getInstance().treeFeedsActivity.add(myTreeFeed);
        }
    }

    private void OnLike() {

    }

    private void OnShare() {
        // Shares a profile address ending in the own username when userName is empty, otherwise
        // the loaded user's username.
        if (userName.isEmpty())
            functions.share(activity, "https://gallery.example/profile/" + GlobalState.getInstance().getMyProfileData().getUsername());
        else
            functions.share(activity, "https://gallery.example/profile/" + userFollowed.getUsername());
    }

    private void OnShop() {
        functions.showSingleButtonAlert(context, "Shop feature coming soon.", false, false);
    }

    @Override
    public void OnItemFeatureClickListener(int position) {
        // Only the own profile opens the post detail with editing turned on; both cases pass the
        // tapped item's id.
        if (userName.isEmpty()) {
            startActivity(new Intent(activity, ViewPostDetailActivity.class).
                    putExtra("editButton", true).
                    putExtra("postId", featureWorkList.get(position).getId()));
        } else {
            startActivity(new Intent(activity, ViewPostDetailActivity.class).
                    putExtra("editButton", false).
                    putExtra("postId", featureWorkList.get(position).getId()));
        }
    }

    @Override
    public void OnItemClickListener(int position) {
        // Opens the project viewer for the tapped project, tagged with a fixed class type and
        // caller name.
        startActivity(new Intent(activity, ViewProjectWithApi.class).
                putExtra("projectId", userProjects.get(position).getId()).
                putExtra("ClassType", "Project").
                putExtra("ClassName", "MyProfile"));
    }

    @Override
    public void clickOnStory(int position) {
        // Replaces the shared story list with a copy of this highlight's statuses, which a later
        // storyGet clears, before opening the viewer.
        GlobalState.getInstance().setStoryList(new ArrayList<>(highLights.get(position).getStatuses()));
        startActivity(new Intent(activity,
                StoryViewActivity.class));
    }
}
