/*
 * Runs a search screen. Before any search it shows popular-tag chips, a format grid, a type grid
 * and two audience cards. A query entered through the keyboard's search key or the search icon is
 * sent to the search API with a JSON body built from the chosen tags, formats and audience. The
 * answer is split into users and posts, shown in two lists under an All/Content/People tab row,
 * with buttons that open one list on its own. The filter body is also stored in GlobalState on
 * every pause. The cancel icon returns to the pre-search view and rebuilds the chips, which clears
 * the chosen tags.
 */
package com.selsabex.treeapp.fragment.newFragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.ContentRVAdapter;
import com.selsabex.treeapp.adapter.ImageAdapter;
import com.selsabex.treeapp.adapter.PeopleRVAdapter;
import com.selsabex.treeapp.adapter.TypeAdapter;
import com.selsabex.treeapp.adapter.TypeOfSearchRVAdapter;
import com.selsabex.treeapp.fragment.common.BaseFragment;
import com.selsabex.treeapp.models.SearchModel.Post;
import com.selsabex.treeapp.models.SearchModel.SearchModel;
import com.selsabex.treeapp.models.SearchModel.User;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives format taps from ImageAdapter and tab taps from TypeOfSearchRVAdapter.
 */
public class TreeSearchNew extends BaseFragment implements ImageAdapter.FilterTags, TypeOfSearchRVAdapter.OnClickListener {

    /**
     * Four format tiles in a four-column grid, so they fill a single row.
     */
    private final List<Integer> images = Arrays.asList(
            R.drawable.img_image,
            R.drawable.img_video,
            R.drawable.img_text,
            R.drawable.img_audio
    );
    /**
     * Labels for the type grid, which has three columns, so the three labels fill one row.
     */
    private final List<String> text = Arrays.asList(
            "Products",
            "Content",
            "NFTs"
    );
    CardView cvTreeClub, cvEveryone;
    ImageView iv_search, iv_cancel;
    private RecyclerView rvPeople, rvContent, rvSearchType, rvFormat, rvType;
    EditText etSearch;
    /**
     * Stays empty until popularTag gets an answer. setChipCloud then makes one chip per entry.
     */
    String[] popularTags = {};
    /**
     * Index i holds the chip for popularTags[i], and that chip's view id is also i.
     */
    List<Chip> chipList = new ArrayList<>();
    LinearLayout llSearchedUi, llDataContainer, llPeople, llContent;
    List<User> userList = new ArrayList<>();
    List<Post> postList = new ArrayList<>();
    ImageAdapter imageAdapter;
    TypeAdapter typeAdapter;
    /**
     * False until a card is tapped: the club card sets true and the everyone card sets false. The
     * value goes into the request body.
     */
    boolean vipContent;
    ChipGroup chip_group, chip_group_selected;
    PeopleRVAdapter peopleRVAdapter;
    ContentRVAdapter contentRVAdapter;
    TypeOfSearchRVAdapter typeOfSearchRVAdapter;
    /**
     * The tab handler matches these labels by text. The button handlers select positions 1 and 2,
     * which are Content and People in this order.
     */
    List<String> typeOfSearch = Arrays.asList("All", "Content", "People");
    View shimmer_view_container;
    Button btnPeople, btnContent;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_search;
    }

    private TreeSearchNew instance;

    /**
     * Creates a single plain TreeSearchNew on the first call and returns that same fragment on
     * later calls.
     */
    public TreeSearchNew getInstance() {
        if (instance == null) {
            instance = new TreeSearchNew();
        }
        return instance;
    }


    @Override
    public void initViews(View view) {
        cvTreeClub = view.findViewById(R.id.cv_tree_club);
        cvEveryone = view.findViewById(R.id.cv_every_one);
        iv_search = view.findViewById(R.id.iv_search_btn);
        iv_cancel = view.findViewById(R.id.iv_cancel);
        rvContent = view.findViewById(R.id.rv_content);
        rvPeople = view.findViewById(R.id.rv_people);
        rvSearchType = view.findViewById(R.id.search_types);
        etSearch = view.findViewById(R.id.et_search);
        rvContent.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvPeople.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvSearchType.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        llSearchedUi = view.findViewById(R.id.ll_searched_ui);
        chip_group = view.findViewById(R.id.chip_group);
        chip_group_selected = view.findViewById(R.id.chip_group_selected);
        shimmer_view_container = view.findViewById(R.id.shimmer_view_container);
        llDataContainer = view.findViewById(R.id.ll_data_container);
        llContent = view.findViewById(R.id.ll_content);
        llPeople = view.findViewById(R.id.ll_people);
        btnContent = view.findViewById(R.id.btn_content);
        btnPeople = view.findViewById(R.id.btn_people);
        rvFormat = view.findViewById(R.id.rv_format);
        rvType = view.findViewById(R.id.rv_type);
        rvType.setLayoutManager(new GridLayoutManager(context, 3));
        rvFormat.setLayoutManager(new GridLayoutManager(context, 4));


    }


    @Override
    public void initListeners() {
        setTitle("Search");
        // Installs the keyboard search-action listener on the query field.
        search(etSearch);
        // Restores the pre-search layout and clears the query. setChipCloud rebuilds the chips
        // from the current popularTags and empties the selected tags.
        iv_cancel.setOnClickListener(view -> {
            llDataContainer.setVisibility(View.VISIBLE);
            llSearchedUi.setVisibility(View.GONE);
            iv_cancel.setVisibility(View.GONE);
            etSearch.setText("");
            setChipCloud();
        });
        iv_search.setOnClickListener(view -> {
            // An empty query is ignored here, as it is in the keyboard path.
            if (etSearch.getText().toString().length() != 0) {
                validation(etSearch.getText().toString());
                functions.hideSoftKeyboard(activity);

            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the text by hand swaps the two containers back. The cancel icon and the
                // selected tags stay as they are.
                if (editable.length() == 0) {
                    llDataContainer.setVisibility(View.VISIBLE);
                    llSearchedUi.setVisibility(View.GONE);
                }
            }
        });

        // Tapping a card records the audience, marks a filter as applied, and colours the chosen
        // card green and the other one in the text colour.
        cvEveryone.setOnClickListener(view -> {
            vipContent = false;
            GlobalState.getInstance().setFilterApplied(true);
            cvEveryone.setCardBackgroundColor(ContextCompat.getColor(context, R.color.tree_green_color));
            cvTreeClub.setCardBackgroundColor(ContextCompat.getColor(context, R.color.text_color));
        });

        cvTreeClub.setOnClickListener(view -> {
            vipContent = true;
            GlobalState.getInstance().setFilterApplied(true);
            cvTreeClub.setCardBackgroundColor(ContextCompat.getColor(context, R.color.tree_green_color));
            cvEveryone.setCardBackgroundColor(ContextCompat.getColor(context, R.color.text_color));
        });

        // Shows the people list alone and moves the tab highlight to People, position 2. This
        // needs the adapters made by a search's answer.
        btnPeople.setOnClickListener(view -> {
            peopleListVisibility();
            peopleRVAdapter.notifyDataSetChanged();
            typeOfSearchRVAdapter.selectedPosition(2);
            typeOfSearchRVAdapter.notifyDataSetChanged();
        });
        btnContent.setOnClickListener(view -> {
            contentListVisibility();
            contentRVAdapter.notifyDataSetChanged();
            typeOfSearchRVAdapter.selectedPosition(1);
            typeOfSearchRVAdapter.notifyDataSetChanged();
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks keep both adapters, and the single popular-tags request, to the first
        // resume.
        if (imageAdapter == null) {
            popularTag();
            imageAdapter = new ImageAdapter(images, context, activity, this);
            rvFormat.setAdapter(imageAdapter);
        }
        if (typeAdapter == null) {
            typeAdapter = new TypeAdapter(text, context, activity);
            rvType.setAdapter(typeAdapter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the body built from the current filters each time the fragment pauses, the same
        // body a search would send.
        GlobalState.getInstance().setTreeFeedBody(jsonObjectBody());
    }


    private void search(String keyword, JsonObject object) {
        apiPaths.search(GlobalState.getInstance().getAccessToken(), keyword, object).enqueue(new Callback<List<SearchModel>>() {
            @Override
            public void onResponse(Call<List<SearchModel>> call, Response<List<SearchModel>> response) {
                // The view switches to the results layout on any response, including a refused
                // one. Both lists are emptied before being refilled.
                llDataContainer.setVisibility(View.GONE);
                llSearchedUi.setVisibility(View.VISIBLE);
                iv_cancel.setVisibility(View.VISIBLE);
                userList.clear();
                postList.clear();
                if (response.isSuccessful() && response.body() != null) {
                    for (SearchModel model : response.body()) {
                        // Types compare case-insensitively, and any other type is dropped. For
                        // example, types "User", "post" and "tag" yield one user and one post. On
                        // failure, the previous results stay on screen.
                        if (model.getType().equalsIgnoreCase("user"))
                            userList.add(model.getUser());
                        else if (model.getType().equalsIgnoreCase("post"))
                            postList.add(model.getPost());
                    }
                }
                // Adapters are made on any response, so the tab and button handlers always find
                // them; a refused search shows both lists empty.
                setSearchTypeAdapter();
                setUserAdapter();
                setContentAdapter();

            }

            @Override
            public void onFailure(Call<List<SearchModel>> call, Throwable t) {
                shimmer_view_container.setVisibility(View.GONE);
                GlobalState.showToast(context.getString(R.string.network_error));
            }
        });
    }

    /**
     * Acts only on the search action with non-empty text. It always returns false, so the action
     * is never consumed here.
     */
    private void search(EditText editText) {
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (editText.getText().toString().length() != 0) {
                    validation(editText.getText().toString());
                    functions.hideSoftKeyboard(activity);
                }
            }
            return false;
        });

    }

    private void validation(String keyword) {
        // The body is built at call time, so it reflects the filters as they stand when the search
        // is sent.
        search(keyword, jsonObjectBody());
    }

    /**
     * selectedFormats holds 1 at each chosen format position, and the name at the same index of
     * typeOfFormat is taken. For example, [1,0,1,0] picks entries 0 and 2. The user-group array is
     * always empty, and each array's size is passed alongside it.
     */
    private JsonObject jsonObjectBody() {
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < selectedFormats.size(); i++) {
            if (selectedFormats.get(i).equals(1))
                temp.add(typeOfFormat.get(i));
        }
        Gson gson = new Gson();
        JsonArray selectedArray = gson.toJsonTree(selectedChip).getAsJsonArray();
        JsonArray formatTypeArray = gson.toJsonTree(temp).getAsJsonArray();
        JsonArray userGroupArray = gson.toJsonTree(new ArrayList<>()).getAsJsonArray();
        return generateJson(selectedArray, selectedChip.size(), formatTypeArray, temp.size(), vipContent, userGroupArray);
    }

    private void setUserAdapter() {
        // Hides the People button when there are no users. Only the All tab makes it visible
        // again.
        if(userList.isEmpty())
            btnPeople.setVisibility(View.GONE);
        peopleRVAdapter = new PeopleRVAdapter(context, userList, true, activity);
        rvPeople.setAdapter(peopleRVAdapter);
    }

    private void setContentAdapter() {
        // Same rule for the Content button and the post list.
        if (postList.isEmpty())
            btnContent.setVisibility(View.GONE);
        contentRVAdapter = new ContentRVAdapter(context, postList, true);
        rvContent.setAdapter(contentRVAdapter);
    }

    private void setSearchTypeAdapter() {
        // A new tab adapter is made for every result, with this fragment as its listener.
        typeOfSearchRVAdapter = new TypeOfSearchRVAdapter(typeOfSearch, this);
        rvSearchType.setAdapter(typeOfSearchRVAdapter);
    }

    @Override
    public void onClickListener(int position) {
        // All shows both lists with maxValue(true). It brings back each button only when that list
        // has entries. The tab row exists only after a search response, which also made the two
        // list adapters used below.
        if (typeOfSearch.get(position).equalsIgnoreCase("All")) {
            peopleRVAdapter.maxValue(true);
            contentRVAdapter.maxValue(true);
            llContent.setVisibility(View.VISIBLE);
            llPeople.setVisibility(View.VISIBLE);
            if(!userList.isEmpty())
                btnPeople.setVisibility(View.VISIBLE);
            if(!postList.isEmpty())
                btnContent.setVisibility(View.VISIBLE);
        } else if (typeOfSearch.get(position).equalsIgnoreCase("Content")) {
            contentListVisibility();
        } else if (typeOfSearch.get(position).equalsIgnoreCase("People")) {
            peopleListVisibility();
        }
        // Every tab choice refreshes both lists and moves the highlight to the tapped position.
        peopleRVAdapter.notifyDataSetChanged();
        contentRVAdapter.notifyDataSetChanged();
        typeOfSearchRVAdapter.selectedPosition(position);
        typeOfSearchRVAdapter.notifyDataSetChanged();
    }

    /**
     * Shows only the content list, hides its own button, and passes false to maxValue, which All
     * sets to true.
     */
    private void contentListVisibility() {
        llContent.setVisibility(View.VISIBLE);
        llPeople.setVisibility(View.GONE);
        btnContent.setVisibility(View.GONE);
        contentRVAdapter.maxValue(false);
    }

    /**
     * Same as the content case, applied to the people list.
     */
    private void peopleListVisibility() {
        llPeople.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);
        btnPeople.setVisibility(View.GONE);
        peopleRVAdapter.maxValue(false);
    }

    private void setChipCloud() {
        // Resets the selected tags and chips before rebuilding, so calling this again after cancel
        // starts from no selection.
        selectedChip.clear();
        chipList.clear();
        chip_group.removeAllViews();
        for (int location = 0; location < popularTags.length; location++) {
            Chip chip = createChip(R.layout.layout_chip, location, popularTags[location]);
            // The close icon is hidden, so a tap can only add a tag. A tag already in selectedChip
            // is not added a second time.
            chip.setCloseIconVisible(false);
            chipList.add(chip);
            chip_group.addView(chip);
            // The loop counter changes, so the lambda needs this effectively final copy.
            int finalLocation = location;
            chipList.get(location).setOnClickListener(view -> {
                GlobalState.getInstance().setFilterApplied(true);
                if (!selectedChip.contains(popularTags[finalLocation]))
                    selectedChip.add(popularTags[finalLocation]);
            });
        }
    }

    private Chip createChip(int resource, int id, String text) {
        // Inflated with no parent and not attached; the caller adds it to the group.
        Chip chip = (Chip) getLayoutInflater().inflate(resource, null, false);
        chip.setId(id);
        chip.setText(text);
        chip.setOnCloseIconClickListener(view -> {
        });
        return chip;
    }

    private void popularTag() {
        apiPaths.popularTags(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<String[]>() {
            @Override
            public void onResponse(Call<String[]> call, Response<String[]> response) {
                // The shimmer is hidden on every outcome. The data container is shown on any
                // response. Chips are rebuilt only from a successful, non-empty answer.
                shimmer_view_container.setVisibility(View.GONE);
                llDataContainer.setVisibility(View.VISIBLE);
                if (response.isSuccessful() && response.body() != null) {
                    popularTags = response.body();
                    setChipCloud();
                }
            }

            @Override
            public void onFailure(Call<String[]> call, Throwable t) {
                shimmer_view_container.setVisibility(View.GONE);
                GlobalState.showToast(context.getString(R.string.network_error));
            }
        });
    }

    @Override
    public void filterTags(int position, List<Integer> formatsList) {
        GlobalState.getInstance().setFilterApplied(true);
        imageAdapter.selectedPosition(position);
        imageAdapter.notifyItemChanged(position);
        selectedFormats = formatsList;
    }


}
