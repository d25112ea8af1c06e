/*
 * Shows the users who liked one post, whose id arrives in the launching intent's "postProjectId"
 * extra. The list is requested once on creation with the stored access token. On success it
 * replaces the empty list and a new adapter is attached. Tapping a row opens MyProfile for that
 * liker.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.LikerRVAdapter;
import com.selsabex.treeapp.models.LikeList;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikerActivity extends BaseActivity implements LikerRVAdapter.OnClickListener {
    RecyclerView rvLiker;
    LikerRVAdapter likerRVAdapter;
    /**
     * Starts empty and is replaced by the response body, so tap positions index the list the
     * adapter holds.
     */
    List<LikeList> likeLists = new ArrayList<>();
    String postId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liker);
        initView();
        myLikeList();
    }

    private void initView() {
        postId = getIntent().getStringExtra("postProjectId");
        rvLiker = findViewById(R.id.rv_liker);
        rvLiker.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    private void setLikerRVAdapter() {
        likerRVAdapter = new LikerRVAdapter(context, likeLists, this);
        rvLiker.setAdapter(likerRVAdapter);
    }

    private void myLikeList() {
        apiPaths.likeList(GlobalState.getInstance().getAccessToken(), postId).enqueue(new Callback<List<LikeList>>() {
            public void onResponse(Call<List<LikeList>> call, Response<List<LikeList>> response) {
                // The status code is logged at error level for every response, successful or not.
                Log.e("response", response.code() + "");
                // An unsuccessful response or empty body leaves the list empty and shows nothing
                // to the user.
                if (response.isSuccessful() && response.body() != null) {
                    likeLists = response.body();
                    setLikerRVAdapter();
                }
            }

            public void onFailure(Call<List<LikeList>> call, Throwable t) {
                // Network failures are reported with a toast through GlobalState.
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    public void onClickItem(int position) {
        // Both extras carry the tapped entry's id.
        startActivity(new Intent(activity, MyProfile.class).putExtra("userId", likeLists.get(position).getId()).putExtra("Username", likeLists.get(position).getId()));
    }
}
