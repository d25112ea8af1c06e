/*
 * Lists the categories that accept the media type given in the "mediaType" extra and returns the
 * one tapped. Categories are fetched from the server, filtered by their allowed types, and shown
 * once the response arrives. A tap stores the chosen category in GlobalState and closes the
 * screen.
 */
package com.selsabex.treeapp.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.CategoryRVAdapter;
import com.selsabex.treeapp.interfaces.CustomSingleClickListener;
import com.selsabex.treeapp.models.CategoryModel;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCategory extends BaseActivity implements CustomSingleClickListener{
    RecyclerView rvCategory;
    /**
     * Holds only the matching categories, in server order; the adapter and OnItemClickListener
     * index this same list.
     */
    List<CategoryModel> categoryModelList = new ArrayList<>();
    CategoryRVAdapter categoryRVAdapter;
    /**
     * Compared case-insensitively with each allowed type, so "VIDEO" matches "video".
     */
    String mediaType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        mediaType=getIntent().getStringExtra("mediaType");

        rvCategory = findViewById(R.id.rv_category);
        rvCategory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        //Loading the categories, the adapter is set once they arrive
       myCategory();

    }
    private void myCategory() {

        functions.showProgressLoader(dialog);
        Call<List<CategoryModel>> call = apiPaths.getCategories(GlobalState.getInstance().getAccessToken());
        call.enqueue(new Callback<List<CategoryModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<CategoryModel>> call,@NonNull  Response<List<CategoryModel>> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful() && response.body() != null) {
                    for (int i = 0; i < response.body().size(); i++) {
                        // A category fits when any of its allowed types is mediaType. For example,
                        // ["image","video"] is listed when mediaType is "video".
                        for (String allowedType : response.body().get(i).getAllowedTypes()) {
                            if (allowedType.equalsIgnoreCase(mediaType)){
                                categoryModelList.add(response.body().get(i));
                                // Stops after the first match, so a category that lists the type
                                // twice is added once.
                                break;
                            }
                        }

                    }
                    // The adapter is built only after a successful response; on failure the list
                    // stays empty and no adapter is set.
                    setCategoryAdapter();

                }

            }
            @Override
            public void onFailure(@NonNull Call<List<CategoryModel>> call, @NonNull Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }
    private void setCategoryAdapter() {
        categoryRVAdapter = new CategoryRVAdapter(context, this, categoryModelList);
        rvCategory.setAdapter(categoryRVAdapter);
    }

    @Override
    public void OnItemClickListener(int position) {
        // The position indexes categoryModelList, the same list given to the adapter.
        GlobalState.getInstance().setSelectedCategory(categoryModelList.get(position));
        finish();
    }
}
