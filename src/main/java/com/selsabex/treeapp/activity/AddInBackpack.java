/*
 * Saves one piece of content, identified by the postId and contentType extras, to the user's
 * backpack. It goes either inside a collection chosen from the list or, through
 * saveToBackpack(View), into no collection. Both paths build a request body into the jsonObject
 * field and then call the no-argument saveToBackpack, which on success sets GlobalState's
 * add-in-backpack flag and finishes. The collection list loads on create and on pull-to-refresh,
 * and AddInBackPack opens NewCollection.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.AddInBackpackRVAdapter;
import com.selsabex.treeapp.models.Collection.CollectionAdded;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddInBackpack extends BaseActivity implements AddInBackpackRVAdapter.CustomClickListener, SwipeRefreshLayout.OnRefreshListener {
    RecyclerView rvCollection;
    AddInBackpackRVAdapter adapter;
    List<CollectionAdded> collectionList = new ArrayList<>();
    LinearLayout llAddSingleItem;
    private String postId = "";
    private String mediaType = "";
    /**
     * Request body for the next save; each caller sets it right before calling saveToBackpack().
     */
    JsonObject jsonObject;
    SwipeRefreshLayout swipe_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_in_backpack);
        swipe_refresh = findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        postId = getIntent().getStringExtra("postId");
        mediaType = getIntent().getStringExtra("contentType");
        llAddSingleItem = findViewById(R.id.rl_add_single_item);
        rvCollection = findViewById(R.id.rv_collection);
        rvCollection.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        myCollection();
    }

    private void myCollection() {
        Call<List<CollectionAdded>> getList = apiPaths.getCollections(GlobalState.getInstance().getAccessToken());
        getList.enqueue(new Callback<List<CollectionAdded>>() {
            @Override
            public void onResponse(Call<List<CollectionAdded>> call, Response<List<CollectionAdded>> response) {
                swipe_refresh.setRefreshing(false);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // An empty or null body leaves the old rows and adapter as they were, so a
                        // refresh returning nothing still shows the previous collections.
                        if (response.body().size() != 0) {
                            collectionList.clear();
                            collectionList.addAll(response.body());
                            setAdapter();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<List<CollectionAdded>> call, Throwable t) {
                swipe_refresh.setRefreshing(false);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }
    /**
     * Builds the body with org.json and re-parses its text into a Gson JsonObject for the Retrofit
     * call; parent is added only for a non-empty id, so parentId "" yields just contentId and
     * contentType.
     */
    private JsonObject generateSaveRequest(String postId,String mediaType, String parentId) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("contentId", postId);
            jObj.put("contentType", mediaType);
            if (parentId!=null&&!parentId.isEmpty()){
                jObj.put("parent", parentId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonParser jsonParser = new JsonParser();
        return (JsonObject) jsonParser.parse(jObj.toString());
    }
    private void saveToBackpack() {
        Call<Void> saveToBackpack = apiPaths.saveToBackpack(GlobalState.getInstance().getAccessToken(), jsonObject);
        saveToBackpack.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // An unsuccessful response shows nothing and keeps the screen open for another
                // try.
                if (response.isSuccessful()){
                    GlobalState.getInstance().setAddInBackpack(true);
                    finish();
                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }
    private void setAdapter() {
        adapter = new AddInBackpackRVAdapter(collectionList, context, this);
        rvCollection.setAdapter(adapter);

    }

    @Override
    public void OnItemFeatureClickListener(int position) {
        // The tapped collection's id becomes the parent, saving the content inside that
        // collection.
        jsonObject=generateSaveRequest(postId,mediaType,collectionList.get(position).getId());
        saveToBackpack();
    }
    public void saveToBackpack(View view){
        // An empty parent id leaves parent out of the body.
        jsonObject=generateSaveRequest(postId,mediaType,"");
        saveToBackpack();
    }

    @Override
    public void onRefresh() {
        // Reloads collections; the spinner stops in both callbacks.
        myCollection();
    }

    public void AddInBackPack(View view) {
        startActivity(new Intent(activity, NewCollection.class).putExtra("ClassName", "BackPack"));
    }
}
