/*
 * Shows a user profile screen, either for the signed-in user from cached profile data or for
 * another user fetched by username, and lets the viewer edit, follow or unfollow, message, share
 * and browse posts, projects, stories and highlights. Loading runs as a chain of asynchronous
 * Retrofit calls: a successful project response starts the timeline request, whose success starts
 * the story request, whose success starts the highlight request, while featured work loads
 * alongside. Each step fills a field list that later adapters and tap handlers read by position.
 * The GlobalState singleton is shared state: flags set on other screens make onResume reload
 * parts, and the story list placed there is what StoryViewActivity plays.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.selsabex.treeapp.adapter.CategoryMyProfileRVAdapter;
import com.selsabex.treeapp.adapter.RVFeatureWorkAdapter;
import com.selsabex.treeapp.adapter.RVMyProfileAdapter;
import com.selsabex.treeapp.adapter.RVMyProfileProjectsAdapter;
import com.selsabex.treeapp.adapter.RVMyStories;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements four click interfaces so each adapter built here can take `this` and route item taps
 * back to this activity.
 */
public class MyProfile extends BaseActivity implements CustomClickListener,
        RVFeatureWorkAdapter.CustomClickListener, RVMyProfileProjectsAdapter.ProjectItemClickListener, RVMyStories.ClickOnStory {

    /**
     * Replaced by the server response in userData; until then, and always on the own-profile path,
     * it stays this empty instance, so the edit-button check falls back on userName being empty.
     */
    UserFollowed userFollowed = new UserFollowed();
    TextView tv_title, tvUserName, tvName, tvAddress, acbEditProfile, tvLike, tv_new_scene;
    ShapeableImageView civAddHighlight;
    ExpandableTextView tvBio;
    RecyclerView rvCategory, rvMyData, rvProject, rvStory;
    CategoryMyProfileRVAdapter categoryAdapter;
    RVMyProfileAdapter collectionAdapter;
    CircularImageView civProfileImage;
    View shimmer_view_container, bgCircle;
    CoordinatorLayout coordinator;
    ImageView ivEdit, ivMsg, ImageViewBack, ivShop, imgCover;
    RVMyStories myStoriesAdapter;
    /**
     * Both come from intent extras in initView. An empty userName selects the own-profile path in
     * onCreate, OnShare and OnItemFeatureClickListener, while userId keys every list request and
     * both follow calls.
     */
    private String userName = "", userId = "";
    /**
     * Replaced wholesale by each successful featureWork response; no adapter shows it here, it is
     * read by position on feature taps and sent to EditProfile.
     */
    ArrayList<FeatureWork> featureWorkList = new ArrayList<>();
    /**
     * Replaced by each timeLine response and read by the collection adapter and by
     * convertListIntoMyTreeFeedClass.
     */
    List<TimelineModel> timelineModelList = new ArrayList<>();
    /**
     * Cleared and refilled in place by getHighLights; indexed by position in clickOnStory and sent
     * to EditProfile.
     */
    ArrayList<MyHighLights> highLights = new ArrayList<>();
    /**
     * Cleared and refilled in place by storyGet with only stories that have a media id and are not
     * deleted.
     */
    ArrayList<StoryModel> storyList = new ArrayList<>();
    /**
     * Fixed-size list whose indexes match the positions reported by the category adapter;
     * "Projects" switches to the project grid and every other label is passed to the collection
     * filter.
     */
    List<String> allCategories = Arrays.asList("All", "Projects", "NFT's", "Image", "Audio", "Video", "Text");
    /**
     * Cleared and refilled in place by myProject so the project adapter and OnItemClickListener
     * read the same list.
     */
    List<MyProject> userProjects = new ArrayList<>();
    RVMyProfileProjectsAdapter profileProjectsAdapter;
    ConstraintLayout clParent;
    View.OnClickListener onBack = v -> finish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        initView();

        clickListener();
        if (userName.isEmpty()) {
            myProfile();
        } else {
            userData();
        }
        myProject();
        featureWork();
    }

    /**
     * Each GlobalState flag is reset before its reload, so one flag set elsewhere triggers one
     * refresh here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (GlobalState.getInstance().isEditProfileAfterStoryUpdate()) {
            GlobalState.getInstance().setEditProfileAfterStoryUpdate(false);
            // storyGet also chains into getHighLights, so both stories and highlights refresh.
            storyGet();
        }

        if (GlobalState.getInstance().isEditProfile()) {
            GlobalState.getInstance().setEditProfile(false);
            // Re-renders from the cached own profile data, then refetches projects, which chains
            // the timeline, stories and highlights again, and featured work.
            myProfile();
            myProject();
            featureWork();
        }
    }

    /**
     * Binds views, sets layout managers, reads the two intent extras and shows the owner-only
     * controls when the ids match.
     */
    private void initView() {
        tv_new_scene = findViewById(R.id.tv_new_scene);
        bgCircle = findViewById(R.id.bg_circle);
        civAddHighlight = findViewById(R.id.civ_add_highlight);
        ivEdit = findViewById(R.id.iv_edit);
        ivShop = findViewById(R.id.iv_shop);
        ivMsg = findViewById(R.id.iv_msg);
        tv_title = findViewById(R.id.tv_title);
        ImageViewBack = findViewById(R.id.iv_back_to_mega_menu);
        ImageViewBack.setOnClickListener(onBack);
        coordinator = findViewById(R.id.coordinator);
        rvCategory = findViewById(R.id.rv_category);
        rvMyData = findViewById(R.id.rv_my_data);
        rvProject = findViewById(R.id.rv_project);
        tvLike = findViewById(R.id.tv_like);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        // The shimmer placeholder stays until myProject gets any response or either myProject or
        // featureWork fails.
        shimmer_view_container.setVisibility(View.VISIBLE);

        // Categories and stories scroll as horizontal strips; timeline items and projects use
        // two-column grids.
        rvCategory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvMyData.setLayoutManager(new GridLayoutManager(context, 2));
        rvProject.setLayoutManager(new GridLayoutManager(context, 2));
        tvUserName = findViewById(R.id.tv_user_name);
        tvName = findViewById(R.id.tv_name);
        tvBio = findViewById(R.id.expand_text_view).findViewById(R.id.expand_text_view);
        tvAddress = findViewById(R.id.tv_address);
        imgCover = findViewById(R.id.img_cover);
        civProfileImage = findViewById(R.id.civ_profile_image);
        userName = getIntent().getStringExtra("Username");
        userId = getIntent().getStringExtra("userId");
        clParent = findViewById(R.id.cl_parent);
        acbEditProfile = findViewById(R.id.tv_edit_profile);
        rvStory = findViewById(R.id.rv_story);
        RelativeLayout rlToolBar = findViewById(R.id.toolbar_fragment);
        rvStory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // Compares the cached own id with the userId extra ignoring case; a match shows the edit
        // icon, the add-highlight button and the new-scene label, anything else hides them.
        if (GlobalState.getInstance().getMyProfileData().getId().equalsIgnoreCase(userId)) {
            ivEdit.setVisibility(View.VISIBLE);
            civAddHighlight.setVisibility(View.VISIBLE);
            tv_new_scene.setVisibility(View.VISIBLE);
        } else {
            ivEdit.setVisibility(View.GONE);
            civAddHighlight.setVisibility(View.GONE);
            tv_new_scene.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches another user's profile by userName and renders it through myFollowedProfile; an
     * unsuccessful response or empty body leaves the screen unchanged, and only a transport
     * failure shows a toast.
     */
    public void userData() {
        Call<UserFollowed> userDataC = apiPaths.getUserData(GlobalState.getInstance().getAccessToken(), userName);
        userDataC.enqueue(new Callback<UserFollowed>() {
            @Override
            public void onResponse(Call<UserFollowed> call,
                                   Response<UserFollowed> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        userFollowed = response.body();
                        myFollowedProfile();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserFollowed> call, Throwable t) {
                GlobalState.showToast(MyProfile.this.getString(R.string.network_error));
            }
        });
    }

    /**
     * Renders entirely from the cached own profile in GlobalState without a network call, and
     * hides the message icon since the viewer cannot message themselves.
     */
    private void myProfile() {
        clParent.setVisibility(View.VISIBLE);
        ivMsg.setVisibility(View.GONE);

        // Picasso rejects an empty path, so an empty image or cover URL is skipped and the view
        // keeps its layout image.
        if (!GlobalState.getInstance().getMyProfileData().getImage().isEmpty()) {
            Picasso.get().load(GlobalState.getInstance().getMyProfileData().getImage()).into(civProfileImage);
        }

        if (!GlobalState.getInstance().getMyProfileData().getCover().isEmpty()) {
            Picasso.get().load(GlobalState.getInstance().getMyProfileData().getCover()).into(imgCover);
        }

        tvUserName.setText("@ " + GlobalState.getInstance().getMyProfileData().getUsername());
        tvName.setText(GlobalState.getInstance().getMyProfileData().getName());
        tvBio.setText(GlobalState.getInstance().getMyProfileData().getBio());
        tvLike.setText(String.valueOf(GlobalState.getInstance().getMyProfileData().getTotalLikes()));
        tvAddress.setText(GlobalState.getInstance().getMyProfileData().getCountry());
    }
    /**
     * Renders a fetched profile. When its id is the viewer's own, only the message icon is hidden;
     * otherwise the button is styled as Following or Follow from isFollowing, and that label later
     * decides what the button's tap does.
     */
    private void myFollowedProfile() {
        if (!userFollowed.getImage().isEmpty()) {
            Picasso.get().load(userFollowed.getImage()).into(civProfileImage);
        }
        tv_title.setText("");

        if (!userFollowed.getCover().isEmpty()) {
            Picasso.get().load(userFollowed.getCover()).into(imgCover);
        }

        if (userFollowed.getId().equals(GlobalState.getInstance().getMyProfileData().getId())) {
            ivMsg.setVisibility(View.GONE);
        } else {
            if (userFollowed.getIsFollowing()) {
                acbEditProfile.setText(context.getString(R.string.following));
                acbEditProfile.setTextColor(ContextCompat.getColor(context,R.color.text_color));
                acbEditProfile.setBackground(ContextCompat.getDrawable(context,R.drawable.layout_btn_bg_rounded));
            } else {
                acbEditProfile.setBackground(ContextCompat.getDrawable(context,R.drawable.layout_btn_bg_rounded_green));
                acbEditProfile.setText(context.getString(R.string.follow));
                acbEditProfile.setTextColor(ContextCompat.getColor(context,R.color.text_color));
            }
        }

        // There is no else branch, so when messaging is allowed the icon keeps whatever visibility
        // it already has.
        if (!userFollowed.getCanIsendMessage()) {
            ivMsg.setVisibility(View.GONE);
        }

        tvUserName.setText("@ " + userFollowed.getUsername());
        tvName.setText(userFollowed.getName());
        tvBio.setText(userFollowed.getBio());
        tvLike.setText(String.valueOf(userFollowed.getTotalLikes()));
        tvAddress.setText(userFollowed.getCountry());
    }

    /**
     * Rebuilt on every timeline load; the adapter reports category taps through
     * OnItemCategoryClickListener.
     */
    private void setCategoryAdapter() {
        categoryAdapter = new CategoryMyProfileRVAdapter(context, allCategories, this);
        rvCategory.setAdapter(categoryAdapter);
    }
    private void setCollectionAdapter() {
        collectionAdapter = new RVMyProfileAdapter(context, this, timelineModelList);
        rvMyData.setAdapter(collectionAdapter);
    }

    /**
     * Rebuilt on every highlight load with the freshly filtered highLights list.
     */
    private void setHighLights() {
        myStoriesAdapter = new RVMyStories(context, highLights, this, false);
        rvStory.setAdapter(myStoriesAdapter);
    }

    /**
     * Wires the action button, message, shop, add-highlight and avatar taps; the action button
     * serves both as edit and as follow toggle.
     */
    private void clickListener() {
        acbEditProfile.setOnClickListener(v -> {
            // Treated as own profile when the fetched id matches the cached own id or when no
            // username was given; equalsIgnoreCase returns false for a null id, so before userData
            // returns only the empty-username case opens EditProfile.
            if (GlobalState.getInstance().getMyProfileData().getId().equalsIgnoreCase(userFollowed.getId()) || userName.isEmpty()) {
                startActivity(new Intent(activity, EditProfile.class).putExtra("featureWorkList", featureWorkList).putExtra("HighLight", highLights));
            }else {
                // The decision rests on the displayed label: text equal to "following" in any case
                // unfollows, any other text follows.
                if (acbEditProfile.getText().toString().equalsIgnoreCase("following")){
                    unFollowerUser();
                } else {
                    followerUser();
                }
            }
        });
        // Sends userFollowed's id, which is filled only after userData succeeds.
        ivMsg.setOnClickListener(v -> startActivity(new Intent(activity, MessageActivity.class).putExtra("UserId", userFollowed.getId())));
        ivShop.setOnClickListener(v -> functions.showSingleButtonAlert(context, "Shop feature coming soon.",false, false));
        civAddHighlight.setOnClickListener(v -> startActivity(new Intent(activity, CreateNewHighLight.class)));
        civProfileImage.setOnClickListener(v -> {
            // An empty storyList, either before storyGet finishes or after filtering removed every
            // story, shows a toast instead of opening the viewer.
            if (storyList.size() != 0) {
                GlobalState.getInstance().setStoryList(storyList);
                startActivity(new Intent(activity, StoryViewActivity.class));
            } else {
                GlobalState.showToast("No story");
            }
        });
    }

    /**
     * Loads featured work for userId; on success it reveals the coordinator and keeps a non-null
     * body, but it does not build any adapter.
     */
    public void featureWork() {
        Call<ArrayList<FeatureWork>> featureWorkC = apiPaths.getFeatureWork(GlobalState.getInstance().getAccessToken(), userId);
        featureWorkC.enqueue(new Callback<ArrayList<FeatureWork>>() {
            @Override
            public void onResponse(Call<ArrayList<FeatureWork>> call, Response<ArrayList<FeatureWork>> response) {
                if (response.isSuccessful()) {
                    coordinator.setVisibility(View.VISIBLE);
                    if (response.body() != null) {
                        featureWorkList = response.body();
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FeatureWork>> call, Throwable t) {
                // Only this failure path hides the shimmer for featured work; a success leaves it
                // to myProject.
                shimmer_view_container.setVisibility(View.GONE);
                GlobalState.showToast(MyProfile.this.getString(R.string.network_error));
            }
        });
    }

    /**
     * Called only after projects load. On a non-null body it replaces the timeline list, rebuilds
     * the category and collection adapters, reveals the parent layout and then requests stories.
     */
    public void timeLine() {
        Call<ArrayList<TimelineModel>> myTimeLine = apiPaths.timeLine(GlobalState.getInstance().getAccessToken(), userId);
        myTimeLine.enqueue(new Callback<ArrayList<TimelineModel>>() {
            @Override
            public void onResponse(Call<ArrayList<TimelineModel>> call,
                                   Response<ArrayList<TimelineModel>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        timelineModelList = response.body();
                        setCategoryAdapter();
                        clParent.setVisibility(View.VISIBLE);
                        setCollectionAdapter();
                        storyGet();

                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<TimelineModel>> call, Throwable t) {
                GlobalState.showToast(MyProfile.this.getString(R.string.network_error));
            }
        });
    }

    /**
     * Reloads the story list for userId and republishes it to GlobalState, then requests
     * highlights.
     */
    public void storyGet() {
        Call<ArrayList<StoryModel>> storyNet = apiPaths.story(GlobalState.getInstance().getAccessToken(), userId);
        storyNet.enqueue(new Callback<ArrayList<StoryModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StoryModel>> call,
                                   Response<ArrayList<StoryModel>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Both lists are emptied before filtering so stale stories from an earlier
                        // load or from a highlight tap do not remain.
                        GlobalState.getInstance().getStoryList().clear();
                        storyList.clear();
                        for (int i = 0; i < response.body().size(); i++) {
                            // Keeps a story only when it has a media id and is not deleted; for
                            // three stories where one is deleted and one has no media id,
                            // storyList ends with one entry.
                            if (response.body().get(i).getMediaId()!=null && !response.body().get(i).getIsDeleted())
                            storyList.add(response.body().get(i));
                        }
                        // The story ring is shown once any story survives the filter and is never
                        // hidden again here.
                        if (storyList.size() != 0) {
                            bgCircle.setVisibility(View.VISIBLE);
                        }
                        GlobalState.getInstance().setStoryList(storyList);

                        getHighLights();
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StoryModel>> call, Throwable t) {
                GlobalState.showToast(MyProfile.this.getString(R.string.network_error));
            }
        });
    }

    /**
     * Loads highlights for userId, reveals the story strip, keeps only entries not marked deleted
     * and rebuilds the highlight adapter; this is the last step of the load chain.
     */
    public void getHighLights() {
        Call<ArrayList<MyHighLights>> callHighLights = apiPaths.myHighLights(GlobalState.getInstance().getAccessToken(), userId);
        callHighLights.enqueue(new Callback<ArrayList<MyHighLights>>() {
            @Override
            public void onResponse(Call<ArrayList<MyHighLights>> call, Response<ArrayList<MyHighLights>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        rvStory.setVisibility(View.VISIBLE);
                        highLights.clear();
                        for (int i=0; i < response.body().size(); i++){
                            if (!response.body().get(i).getIsDeleted()) {
                                highLights.add(response.body().get(i));
                            }
                        }
                        setHighLights();
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MyHighLights>> call, Throwable t) {
                GlobalState.showToast(MyProfile.this.getString(R.string.network_error));
            }
        });
    }

    /**
     * Loads the user's projects; every response, even an unsuccessful one, hides the shimmer and
     * reveals the coordinator, so the screen stops loading even without data.
     */
    private void myProject() {
        Call<List<MyProject>> myProjects = apiPaths.myProjectsWithId(GlobalState.getInstance().getAccessToken(), userId);
        myProjects.enqueue(new Callback<List<MyProject>>() {
            @Override
            public void onResponse(Call<List<MyProject>> call, Response<List<MyProject>> response) {
                shimmer_view_container.setVisibility(View.GONE);
                coordinator.setVisibility(View.VISIBLE);
                if (response.isSuccessful()) {
                    userProjects.clear();
                    userProjects.addAll(response.body());
                    // The adapter is built only after the list is refilled, then the timeline
                    // request starts; the timeline, stories and highlights load only after
                    // projects succeed.
                    setProfileProjectsAdapter();
                    timeLine();
                }
            }

            @Override
            public void onFailure(Call<List<MyProject>> call, Throwable t) {
                shimmer_view_container.setVisibility(View.GONE);
                GlobalState.showToast(MyProfile.this.getString(R.string.network_error));
            }
        });
    }

    /**
     * Unfollows userId. On success it raises four GlobalState flags so the follower, following,
     * friend and social-count screens refresh, then restyles the button to Follow so the next tap
     * follows again.
     */
    private void unFollowerUser(){
        Call<Void> unFollowerCall = apiPaths.unFollow(GlobalState.getInstance().getAccessToken(),userId);
        unFollowerCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {

                    GlobalState.getInstance().setFollowerFragmentUpdate(true);
                    GlobalState.getInstance().setFollowingFragmentUpdate(true);
                    GlobalState.getInstance().setFriendFragmentUpdate(true);
                    GlobalState.getInstance().setUpdateCountInSocial(true);

                    acbEditProfile.setBackground(ContextCompat.getDrawable(context,R.drawable.layout_btn_bg_rounded_green));
                    acbEditProfile.setText(context.getString(R.string.follow));
                    acbEditProfile.setTextColor(ContextCompat.getColor(context,R.color.text_color));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                GlobalState.showToast(MyProfile.this.getString(R.string.network_error));
            }
        });
    }

    /**
     * Mirror of unFollowerUser: on success it raises the same four refresh flags and sets the
     * Following label that makes the next tap unfollow.
     */
    private void followerUser(){
        Call<Void> followerCall = apiPaths.follow(GlobalState.getInstance().getAccessToken(),userId);
        followerCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {

                    GlobalState.getInstance().setFollowerFragmentUpdate(true);
                    GlobalState.getInstance().setFollowingFragmentUpdate(true);
                    GlobalState.getInstance().setFriendFragmentUpdate(true);
                    GlobalState.getInstance().setUpdateCountInSocial(true);


                    acbEditProfile.setTextColor(ContextCompat.getColor(context,R.color.text_color));
                    acbEditProfile.setBackground(ContextCompat.getDrawable(context,R.drawable.layout_btn_bg_rounded));
                    acbEditProfile.setText(context.getString(R.string.following));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                GlobalState.showToast(MyProfile.this.getString(R.string.network_error));
            }
        });
    }

    private void setProfileProjectsAdapter() {
        profileProjectsAdapter = new RVMyProfileProjectsAdapter(context, this, userProjects);
        rvProject.setAdapter(profileProjectsAdapter);
    }

    /**
     * The position indexes allCategories. For example, position 1 is "Projects" and swaps the
     * timeline grid for the project grid, while position 3 is "Image" and shows the timeline grid
     * filtered to that label; in both cases the tapped category is marked selected.
     */
    @Override
    public void OnItemCategoryClickListener(int position) {
        if (allCategories.get(position).equalsIgnoreCase("Projects")) {
            rvMyData.setVisibility(View.GONE);
            rvProject.setVisibility(View.VISIBLE);
        } else {
            rvProject.setVisibility(View.GONE);
            rvMyData.setVisibility(View.VISIBLE);
            // collectionAdapter exists by now, because the category adapter that reports this tap
            // is built in the same timeLine step just before it.
            collectionAdapter.filter(allCategories.get(position));
            collectionAdapter.notifyDataSetChanged();
        }
        categoryAdapter.selectedPosition(position);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the shared feed list from the whole timeline before opening FeedActivity at the
     * tapped position, so that activity gets the current timeline.
     */
    @Override
    public void OnItemCollectClickListener(int position) {
        // Cleared first so feeds from an earlier tap are not appended to twice.
        GlobalState.getInstance().treeFeedsActivity.clear();
        convertListIntoMyTreeFeedClass();
        startActivity(new Intent(activity, FeedActivity.class).putExtra("selectedPosition", position));
    }
    /**
     * Copies each timeline entry field by field into a MyTreeFeed and appends it to the shared
     * list, keeping the timeline order so an index means the same item in both.
     */
    private void convertListIntoMyTreeFeedClass() {
        for (TimelineModel model : timelineModelList) {
            MyTreeFeed feed = new MyTreeFeed();
            feed.setTotalComments(model.getTotalComments());
            feed.setIsSaved(model.getIsSaved());
            feed.setAudio(model.getAudio());
            feed.setCreatedBy(model.getCreatedBy());
            feed.setCategory(model.getCategory());
            feed.setCollaborators(model.getCollaborators());
            feed.setCategoryName(model.getCategoryName());
            feed.setCreatedAt(model.getCreatedAt());
            feed.setLikedByMe(model.getLikedByMe());
            feed.setViewCount(model.getViewCount());
            feed.setDescription(model.getDescription());
            feed.setDocument(model.getDocument());
            feed.setThumbnail(model.getThumbnail());
            feed.setSmallThumbnail(model.getSmallThumbnail());
            feed.setImage(model.getImage());
            feed.setTotalLikes(model.getTotalLikes());
            feed.setVideo(model.getVideo());
            feed.setTags(model.getTags());
            feed.setTitle(model.getTitle());
            feed.setId(model.getId());
            feed.setPopularity(model.getPopularity());
            feed.setPrevPost(model.getPrevPost());
            feed.setMediaType(model.getMediaType());
            feed.setRightsOwned(model.getRightsOwned());
            feed.setRichText(model.getRichText());
            feed.setSmallImage(model.getSmallImage());
            GlobalState.getInstance().treeFeedsActivity.add(feed);
        }
    }
    /**
     * Takes a View so it can serve as a layout onClick handler; it shares a profile link built
     * from the own username when no username extra was given, or from the fetched profile's
     * username otherwise.
     */
    public void OnShare(View v){
        if (userName.isEmpty()){
            functions.share(activity,"https://profiles.example/profile/"+GlobalState.getInstance().getMyProfileData().getUsername());
        } else {
            functions.share(activity,"https://profiles.example/profile/"+userFollowed.getUsername());
        }

    }

    @Override
    public void OnItemFeatureClickListener(int position) {
        // The edit button in the post view is offered only on the own-profile path, which is
        // chosen by an empty userName rather than by comparing ids.
        if (userName.isEmpty()) {
            startActivity(new Intent(activity, ViewPostDetailActivity.class)
                    .putExtra("editButton", true)
                    .putExtra("postId", featureWorkList.get(position).getId()));
        } else {
            startActivity(new Intent(activity, ViewPostDetailActivity.class)
                    .putExtra("editButton", false)
                    .putExtra("postId", featureWorkList.get(position).getId()));
        }
    }

    @Override
    public void OnItemClickListener(int position) {
        // Opens the tapped project by id and tags the request as a project from this profile
        // through the ClassType and ClassName extras.
        startActivity(new Intent(activity, ViewProjectWithApi.class)
                .putExtra("projectId", userProjects.get(position).getId())
                .putExtra("ClassType", "Project")
                .putExtra("ClassName", "MyProfile"));
    }

    @Override
    public void clickOnStory(int position) {
        // This overwrites the shared story list with a copy of this highlight's statuses, which a
        // later storyGet clears. The avatar tap puts the own stories back.
        GlobalState.getInstance().setStoryList(new ArrayList<>(highLights.get(position).getStatuses()));
        startActivity(new Intent(activity, StoryViewActivity.class));
    }
}
