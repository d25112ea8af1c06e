/*
 * Lets the user pick archived stories while editing a highlight. It fetches the archived stories
 * from the API, pre-selects those whose ids arrive in the SelectedId extra, and shows them in a
 * two-column grid where taps toggle selection. Two lists track the selection: selectedImageCheck
 * holds one flag per archived story by position, and selectedImage holds the chosen StoryModel
 * objects. Done appends the chosen stories to GlobalState.selectedStoryIdsWhenEditingHighLight and
 * closes the screen, but refuses when nothing is chosen.
 */
package com.selsabex.treeapp.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.RVHighLightsAdapter;
import com.selsabex.treeapp.databinding.ActivityMyHighLightBinding;
import com.selsabex.treeapp.models.story.StoryModel;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoryArchives extends BaseActivity implements RVHighLightsAdapter.ArchivedStatusesClickListener {
    ActivityMyHighLightBinding myHighLightBinding;
    RVHighLightsAdapter adapter;
    List<StoryModel> archivedStatuses;
    /**
     * Parallel to archivedStatuses: flag i tells whether story i is selected. The adapter is given
     * this same list object.
     */
    List<Boolean> selectedImageCheck = new ArrayList<>();
    List<StoryModel> selectedImage = new ArrayList<>();
    /**
     * Replaced in onCreate by the SelectedId extra, so the caller must supply that extra, because
     * setArchivedAdaptor calls contains on it.
     */
    List<String> alreadySelectedStories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myHighLightBinding = DataBindingUtil.setContentView(this, R.layout.activity_my_high_light);
        toolbarStories("Story archives", false);
        alreadySelectedStories = (List<String>) getIntent().getSerializableExtra("SelectedId");
        archivedStatuses();

        myHighLightBinding.btnDone.setOnClickListener(v -> {
            if (!selectedImage.isEmpty()) {
                // Appends to the shared list rather than replacing it, so stories already in it
                // stay.
                GlobalState.getInstance().selectedStoryIdsWhenEditingHighLight.addAll(selectedImage);
                finish();
            } else {
                makeSnackBar("Please selected atleast one story");
            }
        });
    }

    public void archivedStatuses() {
        functions.showProgressLoader(dialog);
        // The loader is dismissed on every outcome. An unsuccessful or empty-bodied response
        // leaves the grid unfilled without a message, while a network failure shows a toast.
        apiPaths.ArchivedStatuses(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<List<StoryModel>>() {
            @Override
            public void onResponse(Call<List<StoryModel>> call, Response<List<StoryModel>> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful() && response.body() != null) {
                    archivedStatuses = response.body();
                    setArchivedAdaptor();
                }
            }

            @Override
            public void onFailure(Call<List<StoryModel>> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    private void setArchivedAdaptor() {
        // Builds one flag per story in order and seeds selectedImage with the pre-selected
        // stories. For three stories where only the second one's id was passed in, the flags
        // become false, true, false.
        for (int i = 0; i < archivedStatuses.size(); i++) {
            if (alreadySelectedStories.contains(archivedStatuses.get(i).getId())) {
                selectedImageCheck.add(true);
                selectedImage.add(archivedStatuses.get(i));
            } else
                selectedImageCheck.add(false);
        }
        adapter = new RVHighLightsAdapter(context, this, archivedStatuses, selectedImageCheck, alreadySelectedStories);
        myHighLightBinding.rvHighlights.setLayoutManager(new GridLayoutManager(context, 2));
        myHighLightBinding.rvHighlights.setAdapter(adapter);
    }

    @Override
    public void OnItemClickListener(int position) {
        // Toggles the tapped story in both lists, keeping them in step so that a story in
        // selectedImage always has its flag true. Membership is decided by StoryModel's equals.
        if (!selectedImage.contains(archivedStatuses.get(position)))
            selectedImage.add(archivedStatuses.get(position));
        else
            selectedImage.remove(archivedStatuses.get(position));

        if (selectedImageCheck.get(position))
            selectedImageCheck.set(position, false);
        else
            selectedImageCheck.set(position, true);

        // Redraws the whole grid so the changed flag shows.
        adapter.notifyDataSetChanged();
    }
}
