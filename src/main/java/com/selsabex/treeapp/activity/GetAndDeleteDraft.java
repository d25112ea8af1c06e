/*
 * Loads the signed-in user's drafts from the server into a vertical list and lets the user delete
 * or pick one. Deleting sends the draft's id, and a successful delete fetches the whole list
 * again, so the screen matches the server. Picking a draft stores its rich text in the shared
 * GlobalState instance and closes the screen without deleting it. Both actions index the list most
 * recently received, which is the same list handed to the adapter.
 */
package com.selsabex.treeapp.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.DraftRVAdapter;
import com.selsabex.treeapp.models.DraftModel;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetAndDeleteDraft  extends BaseActivity implements DraftRVAdapter.DeleteClickListener{

    RecyclerView rvDraft;
    /**
     * The whole reference is swapped for each server response, and adapter positions index into
     * it.
     */
    private List<DraftModel> draftModelArrayList = new ArrayList<>();
    DraftRVAdapter draftRVAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_and_delete_draft);
        rvDraft = findViewById(R.id.rv_draft);
        // A vertical, non-reversed layout, so position 0 is the first draft returned.
        rvDraft.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // Drafts are fetched once at creation, and again after each successful delete.
        getDrafts();
    }

    private void getDrafts() {

        // The loader shown here is dismissed in both callbacks.
        functions.showProgressLoader(dialog);
        apiPaths.getDraft(GlobalState.getInstance().getAccessToken())
                .enqueue(new Callback<List<DraftModel>>() {
                    @Override
                    public void onResponse(Call<List<DraftModel>> call, Response<List<DraftModel>> response) {
                        functions.dismissProgressLoader(dialog);
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // The list is assigned, not copied, so the adapter and the click
                                // handlers read the same entries.
                                draftModelArrayList = response.body();
                                // A new adapter is built on every load instead of updating the old
                                // one.
                                setDraftRVAdapter();
                            } else {
                                functions.dismissProgressLoader(dialog);
                                makeSnackBar(getString(R.string.error_unknown));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<DraftModel>> call, Throwable t) {
                        functions.dismissProgressLoader(dialog);
                        makeSnackBar(getString(R.string.network_error));
                    }
                });
    }

    // Deletes the draft with the given id, then reloads the draft list.
    private void deleteDraft(String draftId) {

        functions.showProgressLoader(dialog);
        apiPaths.deleteDraft(GlobalState.getInstance().getAccessToken(), draftId)
                .enqueue(new Callback<DraftModel>() {
                    @Override
                    public void onResponse(Call<DraftModel> call, Response<DraftModel> response) {
                        functions.dismissProgressLoader(dialog);
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                 // A reload shows the loader again and rebuilds the adapter with
                                 // the server's current drafts.
                                 getDrafts();
                            } else {
                                functions.dismissProgressLoader(dialog);
                                makeSnackBar(getString(R.string.error_unknown));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DraftModel> call, Throwable t) {
                        functions.dismissProgressLoader(dialog);
                        makeSnackBar(getString(R.string.network_error));
                    }
                });
    }

    private void setDraftRVAdapter() {
        // Passing this activity routes the adapter's delete and edit clicks to the two listener
        // methods below.
        draftRVAdapter = new DraftRVAdapter(context, this, draftModelArrayList);
        rvDraft.setAdapter(draftRVAdapter);

    }

    /**
     * Closes the screen without selecting or deleting any draft.
     */
    public void Cancel(View view) {
        finish();
    }

    @Override
    public void onDeleteItemClickListener(int position) {
        // The position comes from the adapter; for example, tapping row 2 deletes the draft whose
        // id is at index 2 of the current list.
        deleteDraft(draftModelArrayList.get(position).getId());
    }

    @Override
    public void onEditItemClickListener(int position) {
        // The chosen draft's rich text is left in GlobalState before closing, for code that runs
        // after this screen.
        GlobalState.getInstance().setRichText(draftModelArrayList.get(position).getRichText());
        finish();
    }
}
