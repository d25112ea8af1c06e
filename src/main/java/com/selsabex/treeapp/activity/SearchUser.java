/*
 * Finds users by name and sends an invite to the one the user taps. A search, started from the
 * search icon or the keyboard's search action, replaces the result list and builds a new adapter.
 * Tapping a row stores that user's id in inviteeId and highlights both the row and the send
 * button. The send button sends only once an id has been stored, and a successful invite sets a
 * GlobalState flag before the screen is dismissed with a snackbar.
 */
package com.selsabex.treeapp.activity;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.SearchedUserRVAdapter;
import com.selsabex.treeapp.databinding.ActivitySearchUserBinding;
import com.selsabex.treeapp.models.SearchUser.SearchUserModel;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchUser extends BaseActivity implements SearchedUserRVAdapter.OnClickListener {
    ActivitySearchUserBinding searchUserBinding;
    List<SearchUserModel> searchUserModels = new ArrayList<>();
    SearchedUserRVAdapter searchedUserRVAdapter;
    /**
     * Id of the chosen user; empty until a row is tapped, and the send button does nothing while
     * it is empty.
     */
    String inviteeId = "";
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchUserBinding = DataBindingUtil.setContentView(SearchUser.this, R.layout.activity_search_user);
        clickListener();
        tv_title = searchUserBinding.getRoot().findViewById(R.id.tv_title);
        tv_title.setText("Sending to");
    }
    
    private void clickListener() {
        searchUserBinding.btnSendToSelectedUser.setOnClickListener(v->{
            if (!inviteeId.isEmpty()){
                sendInviteMessage();
            }
        });

        searchUserBinding.ivSearchBtn.setOnClickListener(view -> {
            // Empty text is ignored, so no request is made for a blank query.
            if (searchUserBinding.etSearch.getText().toString().length() != 0){
                searchUsers(searchUserBinding.etSearch.getText().toString());
            }
        });

        searchUserBinding.etSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (searchUserBinding.etSearch.getText().toString().length() != 0){
                    searchUsers(searchUserBinding.etSearch.getText().toString());
                    functions.hideSoftKeyboard(activity);
                }
            }
            // Returning false leaves the editor action to the default handling as well.
            return false;
        });


    }

    /**
     * Creates a new adapter on every call, so each search rebuilds the list instead of updating
     * the old adapter. The adapter shares searchUserModels, which onClickPosition indexes.
     */
    void setAdapter() {
        searchUserBinding.rvUser.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        searchedUserRVAdapter = new SearchedUserRVAdapter(context, searchUserModels, this);
        searchUserBinding.rvUser.setAdapter(searchedUserRVAdapter);
    }

    public void searchUsers(String strUserName) {
        functions.showProgressLoader(dialog);
        Call<List<SearchUserModel>> call = apiPaths.getSearchedUser(GlobalState.getInstance().getAccessToken(), strUserName);
        call.enqueue(new Callback<List<SearchUserModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<SearchUserModel>> call, @NonNull Response<List<SearchUserModel>> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {
                    // The response list replaces the old results, so the positions onClickPosition
                    // receives refer to this list.
                    searchUserModels = response.body();
                    setAdapter();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<SearchUserModel>> call, @NonNull Throwable t) {
                functions.dismissProgressLoader(dialog);
            }
        });
    }

    public void sendInviteMessage() {

        functions.showProgressLoader(dialog);
        String authToken = GlobalState.getInstance().getAccessToken();
        Call<Void> call = apiPaths.sendInviteMessage(authToken, inviteeId);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()){
                    // Sets the updateInviteScreen flag in GlobalState before the screen is
                    // dismissed.
                    GlobalState.getInstance().setUpdateInviteScreen(true);
                    makeSnackBarActivityDismiss("Invite send successfully");
                }else{
                    makeSnackBarActivityDismiss(getString(R.string.error_unknown));
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                functions.dismissProgressLoader(dialog);
            }
        });

    }

    @Override
    public void onClickPosition(int position) {
        // Only the latest tap counts; a new tap overwrites the earlier id.
        inviteeId = searchUserModels.get(position).getId();
        searchUserBinding.btnSendToSelectedUser.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.tree_green_color));
        searchedUserRVAdapter.selectedPosition(position);
        // notifyDataSetChanged redraws every row, so the old highlight clears and the new one
        // shows.
        searchedUserRVAdapter.notifyDataSetChanged();
    }

}
