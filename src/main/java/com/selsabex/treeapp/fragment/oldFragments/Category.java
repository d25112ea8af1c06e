/*
 * Shows the user's post categories in a three-column grid and starts post creation from them. On
 * each view's first resume a cached list appears, then myCategory loads the server list, saves it
 * and rebuilds the grid, while editCategory ties the search field to the adapter's filter. Tapping
 * a category stores its id and, going by its allowed types, opens a picker or the text editor, or
 * a sheet of types when there are several. A picked file returns through onActivityResult, which
 * fills GlobalState's mediaFiles and opens EditPost. A second sheet, opened from
 * tvRequestCategory, checks and sends a request for a new category.
 */
package com.selsabex.treeapp.fragment.oldFragments;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.EditPost;
import com.selsabex.treeapp.activity.TextEditorActivity;
import com.selsabex.treeapp.adapter.CategoryRVAdapter;
import com.selsabex.treeapp.adapter.CategoryRVBottomSheetAdapter;
import com.selsabex.treeapp.fragment.common.BaseFragment;
import com.selsabex.treeapp.interfaces.CustomSingleClickListener;
import com.selsabex.treeapp.models.CategoryModel;
import com.selsabex.treeapp.models.RequestCategory;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Category extends BaseFragment implements CustomSingleClickListener, CategoryRVBottomSheetAdapter.CustomBottomSheetClickListener {
    EditText etCategory;
    RecyclerView rvCategory;
    CategoryRVAdapter categoryRVAdapter;
    /**
     * Holds whichever sheet opened last: the type sheet and the request sheet both store
     * themselves here, and later cancel or dismiss calls act on that one.
     */
    BottomSheetDialog bottomSheetDialog;
    /**
     * Starts empty, then holds the cached or server list; the grid adapter is built from the list
     * held at that moment, and click positions index into it.
     */
    List<CategoryModel> categoryModelList = new ArrayList<>();
    /**
     * onActivityResult acts only on results carrying this request code together with RESULT_OK.
     */
    private static final int FILE_REQUEST_CODE = 1;
    private Category instance;
    /**
     * Set when a tapped category has at least one allowed type, and passed on as the categoryID
     * extra to the text editor and to EditPost.
     */
    private String categoryID = "";
    /**
     * Type name last chosen for a picker; onActivityResult stores it as the media type of the
     * picked file.
     */
    String selectedItem = "";
    TextView tvRequestCategory;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_category;
    }

    /**
     * Creates a Category on the first call and keeps it in this object's field, so later calls on
     * the same object return that one.
     */
    public Category getInstance() {
        if (instance == null)
            instance = new Category();
        return instance;
    }

    @Override
    public void initViews(View view) {
        tvRequestCategory = view.findViewById(R.id.tv_body_text);
        etCategory = view.findViewById(R.id.et_category);
        rvCategory = view.findViewById(R.id.rv_category);
        rvCategory.setLayoutManager(new GridLayoutManager(context, 3));
    }

    @Override
    public void initListeners() {
        // Only wires the click on the request text; data loading waits for onResume.
        requestCategory();
    }

    @Override
    public void OnItemClickListener(int pos) {
        // A category whose allowed types are null or empty ignores the tap and leaves categoryID
        // as it was.
        if (categoryModelList.get(pos).getAllowedTypes() == null)
            return;
        if (categoryModelList.get(pos).getAllowedTypes().size() == 0)
            return;

        categoryID = categoryModelList.get(pos).getId();
        // With exactly one type nothing is asked: that name picks the action, matched
        // case-insensitively, so ["Video"] opens the video picker; an unknown single name does
        // nothing beyond updating categoryID.
        if (categoryModelList.get(pos).getAllowedTypes().size() == 1) {
            if (categoryModelList.get(pos).getAllowedTypes().get(0).equalsIgnoreCase("image")) {
                selectedItem = "image";
                imagePicker();
            }
            if (categoryModelList.get(pos).getAllowedTypes().get(0).equalsIgnoreCase("video")) {
                selectedItem = "video";
                videoPicker();
            }
            if (categoryModelList.get(pos).getAllowedTypes().get(0).equalsIgnoreCase("audio")) {
                selectedItem = "audio";
                audioPicker();
            }
            if (categoryModelList.get(pos).getAllowedTypes().get(0).equalsIgnoreCase("texteditor")) {
                // The text editor needs no file, so selectedItem is left unchanged here.
                startActivity(new Intent(activity, TextEditorActivity.class).putExtra("categoryID", categoryID));
            }
        } else {
            // Two or more types go to a sheet as a copy, e.g. ["image","audio"] gives two rows
            // whose choice returns through OnItemClickListener(String).
            bottomSheetDialog(new ArrayList<String>(categoryModelList.get(pos).getAllowedTypes()));
        }
    }

    /**
     * Builds a new type sheet on every call and stores it in bottomSheetDialog, so the string
     * listener cancels this newest one.
     */
    public void bottomSheetDialog(List<String> list) {
        bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.layout_category_bottom_sheet_recycler_view);
        bottomSheetDialog.setCancelable(true);
        RecyclerView rvType = bottomSheetDialog.findViewById(R.id.rv_type);
        rvType.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        CategoryRVBottomSheetAdapter categoryRVAdapter = new CategoryRVBottomSheetAdapter(context, this, list);
        rvType.setAdapter(categoryRVAdapter);
        bottomSheetDialog.show();
    }

    /**
     * Replaces the grid's adapter with a new one over the current categoryModelList; this fragment
     * is the click listener, so taps land in OnItemClickListener(int).
     */
    private void setCategoryAdapter() {
        categoryRVAdapter = new CategoryRVAdapter(context, this, categoryModelList);
        rvCategory.setAdapter(categoryRVAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A list without an adapter marks the first resume of this view, a view made again on
        // coming back from the back stack included. Cached categories appear at once, then
        // myCategory replaces them with the server list.
        if (rvCategory.getAdapter() == null) {
            if (sharedPreferences.getCategoryList("categoryList", context) != null && sharedPreferences.getCategoryList("categoryList", context).size() != 0) {
                categoryModelList = sharedPreferences.getCategoryList("categoryList", context);
                setCategoryAdapter();
            }
            myCategory();
            // Attaches the search watcher once for each new view, since this block runs only while
            // the grid has no adapter.
            editCategory();
        }
    }

    private void myCategory() {
        apiPaths.getCategories(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<List<CategoryModel>>() {
            @Override
            public void onResponse(Call<List<CategoryModel>> call, Response<List<CategoryModel>> response) {

                // A non-success answer or a missing body changes nothing, so a cached list stays
                // on screen.
                if (response.isSuccessful()) {
                    if (response.body() == null)
                        return;
                    // The server list replaces whatever the grid showed, cached entries included.
                    categoryModelList = response.body();
                    GlobalState.getInstance().categoryList.clear();
                    // GlobalState's list gets an extra first entry named All with an empty id,
                    // followed by every server category, so three server categories give four
                    // entries; the saved cache and the grid leave that entry out.
                    CategoryModel categoryModel = new CategoryModel();
                    categoryModel.setName("All");
                    categoryModel.setId("");
                    GlobalState.getInstance().categoryList.add(categoryModel);
                    for (int i = 0; i < response.body().size(); i++) {
                        GlobalState.getInstance().categoryList.add(response.body().get(i));
                    }
                    // Saved under the same key onResume reads, so the next first resume shows this
                    // list before the network answers.
                    sharedPreferences.setCategoryList(categoryModelList, "categoryList", context);
                    setCategoryAdapter();
                }
            }

            @Override
            public void onFailure(Call<List<CategoryModel>> call, Throwable t) {
                // On failure any cached list stays on screen. The fragment may have left by now,
                // so the text comes from the context it kept.
                GlobalState.showToast(context.getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancel, or null data leaves all state untouched.
        if (requestCode == FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Get the Uri of the selected file
            if (data != null) {
                // Path, Uri and the chosen type go into the shared GlobalState mediaFiles; the
                // intent itself carries only the ClassName, a CategoryType of Image whatever type
                // was picked, and the category id.
                GlobalState.getInstance().mediaFiles.setPath(getPath(data.getData()));
                GlobalState.getInstance().mediaFiles.setUri(data.getData());
                GlobalState.getInstance().mediaFiles.setMediaType(selectedItem);
                startActivity(new Intent(activity, EditPost.class).putExtra("ClassName", "Category").putExtra("CategoryType", "Image").putExtra("categoryID", categoryID));
            }
        }
    }


    /**
     * Receives the type name chosen in the sheet, matched case-insensitively. The sheet is
     * cancelled before the picker or the text editor opens, and any other name leaves it open and
     * does nothing.
     */
    @Override
    public void OnItemClickListener(String pos) {

        if (pos.equalsIgnoreCase("image")) {
            bottomSheetDialog.cancel();
            selectedItem = "image";
            imagePicker();
        }
        if (pos.equalsIgnoreCase("video")) {
            bottomSheetDialog.cancel();
            selectedItem = "video";
            videoPicker();
        }
        if (pos.equalsIgnoreCase("audio")) {
            bottomSheetDialog.cancel();
            selectedItem = "audio";
            audioPicker();
        }
        if (pos.equalsIgnoreCase("texteditor")) {
            bottomSheetDialog.cancel();
            startActivity(new Intent(activity, TextEditorActivity.class).putExtra("categoryID", categoryID));
        }
    }

    /**
     * The watcher reads the categoryRVAdapter field at each change, so a grid rebuilt after the
     * server answers is the one filtered.
     */
    private void editCategory() {
        etCategory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Nothing to do
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Nothing to do
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Before any list has loaded categoryRVAdapter is null; the resulting exception is
                // caught and printed, so typing then does nothing.
                try {
                    categoryRVAdapter.filter(editable.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestCategory() {
        // Each tap builds a fresh request sheet.
        tvRequestCategory.setOnClickListener(v -> bottomSheetDialogRequestCategory());
    }

    public void bottomSheetDialogRequestCategory() {

        bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.layout_request_category);
        bottomSheetDialog.setCancelable(true);
        // Local fields of the sheet, shadowing the grid's search field of the same name.
        EditText etCategory = bottomSheetDialog.findViewById(R.id.et_category_name);
        EditText etFormat = bottomSheetDialog.findViewById(R.id.et_format);
        EditText etLink = bottomSheetDialog.findViewById(R.id.et_link);

        Button btnSubmit = bottomSheetDialog.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(view -> {
            // Inputs are trimmed before every check, so "  ab " counts as two characters.
            String categoryStr = etCategory.getText().toString().trim();
            String formatStr = etFormat.getText().toString().trim();
            String linkStr = etLink.getText().toString().trim();

            // Checks run in order and stop at the first failure, setting its error on that field:
            // name required with at least 3 characters, format required with at least 5, link
            // optional.
            if (categoryStr.isEmpty()) {
                etCategory.setError(getString(R.string.name_error));
                return;
            }
            if (categoryStr.length() < 3) {
                etCategory.setError("Must be atleast 3 characters");
                return;
            }
            if (formatStr.isEmpty()) {
                etFormat.setError(getString(R.string.format_error));
                return;
            }
            if (formatStr.length() < 5) {
                etFormat.setError("Must be atleast 5 characters");
                return;
            }
            // The sheet stays open while the request runs; requestCategoryCall closes it on
            // success.
            requestCategoryCall(generateCategoryRequest(categoryStr, formatStr, linkStr));
        });
        bottomSheetDialog.show();
    }

    /**
     * Builds the body with org.json and parses its text into a Gson JsonObject, the type the
     * request call takes.
     */
    private JsonObject generateCategoryRequest(String name, String format, String link) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", name);
            obj.put("format", format);
            // An empty link leaves out the links key rather than sending an empty string.
            if (!link.isEmpty())
                obj.put("links", link);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (JsonObject) new JsonParser().parse(obj.toString());
    }

    private void requestCategoryCall(JsonObject request) {
        apiPaths.requestCategory(GlobalState.getInstance().getAccessToken(),request).enqueue(new Callback<RequestCategory>() {
            @Override
            public void onResponse(Call<RequestCategory> call, Response<RequestCategory> response) {
                // Success shows the success alert and dismisses the sheet held in
                // bottomSheetDialog.
                if (response.isSuccessful()) {
                    String message = context.getString(R.string.success);
                    functions.showSingleButtonAlert(context, message, false, false);
                    bottomSheetDialog.dismiss();


                } else {
                    // A failed answer keeps the sheet open and shows the server's error text when
                    // an error body exists, falling back to the unknown-error string.
                    String message = context.getString(R.string.error_unknown);
                    if (response.errorBody() != null)
                        message = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                    functions.showSingleButtonAlert(context, message, false, false);

                }
            }

            @Override
            public void onFailure(Call<RequestCategory> call, Throwable t) {
                // A network failure only shows a toast; the sheet and its inputs stay as they
                // were.
                GlobalState.showToast(context.getString(R.string.network_error));
            }
        });
    }

}
