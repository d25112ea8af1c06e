/*
 * Shows categories as single-select chips, with a text box that narrows them as the user types.
 * Names come from the category list in GlobalState, which is fetched from the server first when it
 * is empty, and then an "All" entry is put in front. setChipCloud turns the list into labels,
 * chipClip builds the chips and saves a copy of the list, and filter rebuilds the labels from that
 * copy on every text change. Choosing any chip closes the screen.
 */
package com.selsabex.treeapp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.CategoryModel;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Search extends BaseActivity{
    ChipCloud chipCloud;
    EditText etSearch;

    /**
     * Labels of the chips currently shown; rebuilt by setChipCloud and by filter.
     */
    String[] category = null;
    /**
     * Copy of the global category list, refreshed from GlobalState every time chipClip runs,
     * including after each filter.
     */
    List<CategoryModel> categoryList;
    private boolean finishActivity = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        // A shared list that already has entries is shown at once without a request; otherwise it
        // is fetched first.
        if (GlobalState.getInstance().categoryList == null || GlobalState.getInstance().categoryList.size() == 0 ){
            myCategory();
        }else {
            setChipCloud();
        }
    }

    private void setChipCloud() {
        // Copies each name in order, so chip index i matches entry i of the global list until a
        // filter changes the labels.
        category = new String[GlobalState.getInstance().categoryList.size()];
        for (int i = 0;i <GlobalState.getInstance().categoryList.size(); i++){
            category[i] = GlobalState.getInstance().categoryList.get(i).getName();
        }
        if(category != null && category.length != 0){
            chipClip();
        }
    }

    private void chipClip() {

        // Rebuilds the chip cloud from the current labels; SINGLE mode lets one chip be selected
        // at a time.
        new ChipCloud.Configure()
                .chipCloud(chipCloud)
                .selectedColor(getColor(R.color.tree_green_color))
                .selectedFontColor(getColor(R.color.black))
                .deselectedColor(getColor(R.color.white))
                .deselectedFontColor(getColor(R.color.black))
                .labels(category)
                .mode(ChipCloud.Mode.SINGLE)
                .allCaps(false)
                .textSize(getResources().getDimensionPixelSize(R.dimen.default_textsize))
                .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.vertical_spacing))
                .typeface(ResourcesCompat.getFont(context,R.font.ff_din_round_medium))
                .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.min_horizontal_spacing))
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        //When you click on particular category item it hits into this method
                        if (finishActivity){
                            finish();
                        }
                        // finishActivity starts true, so every selection closes the screen.
                        finishActivity =true;
                    }
                    @Override
                    public void chipDeselected(int index) {

                    }
                }).build();

        // Keeps a copy of the global list, which filter() matches against.
        categoryList = new ArrayList<>();
        categoryList.addAll(GlobalState.getInstance().categoryList);
    }

    private void initView() {
        etSearch = findViewById(R.id.et_search);
        chipCloud = findViewById(R.id.chip_cloud_tags);
        // The text watcher is attached here, while the chips are built later, once the category
        // list is ready.
        search();
    }
    public void Cancel(View view) {
        finish();
    }

    private void myCategory() {
        functions.showProgressLoader(dialog);
        Call<List<CategoryModel>> call = apiPaths.getCategories(GlobalState.getInstance().getAccessToken());
        call.enqueue(new Callback<List<CategoryModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<CategoryModel>> call,@NonNull  Response<List<CategoryModel>> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful() && response.body() != null) {
                    // The shared list is emptied and refilled, with the "All" entry first and the
                    // server's entries after it in their order.
                    GlobalState.getInstance().categoryList.clear();
                    //All Category
                    CategoryModel categoryModel = new CategoryModel();
                    categoryModel.setName("All");
                    categoryModel.setId("");
                    GlobalState.getInstance().categoryList.add(categoryModel);

                    for (int i = 0; i < response.body().size(); i++) {
                        GlobalState.getInstance().categoryList.add(response.body().get(i));
                    }
                    // Only the server's list is stored in preferences, so the stored copy lacks
                    // the "All" entry.
                    sharedPreferences.setCategoryList(response.body(), "categoryList", context);
                    setChipCloud();
                }

            }
            @Override
            public void onFailure(@NonNull Call<List<CategoryModel>> call, @NonNull Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    private void search() {
        //after the change calling the method and passing the search input
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // filter your list from your input
                filter(editable.toString());
            }
        });
    }
    private void filter(String text) {
        // Matching is a case-insensitive substring test in the default locale. Empty text shows
        // the full saved copy; the shared GlobalState list stays whole.
        String finalText = text.toLowerCase(Locale.getDefault());
        List<String> labels = new ArrayList<>();
        for (CategoryModel s : categoryList) {
            if (s.getName().toLowerCase(Locale.getDefault()).contains(finalText)) {
                labels.add(s.getName());
            }
        }
        // Labels keep the saved list's order; e.g. typing "tr" over ["All","Trees","Fruit"] leaves
        // only ["Trees"].
        category = labels.toArray(new String[0]);
        chipClip();
    }

}
