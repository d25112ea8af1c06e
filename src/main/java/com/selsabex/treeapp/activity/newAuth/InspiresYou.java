/*
 * Shows a three-column grid of categories from the backend, and on the final sign-up button logs
 * the new user in. Login uses the social-login body that the account step stored in GlobalState
 * when one exists. Otherwise it sends the stored user's email with the temporary password from
 * GlobalState. Login errors re-enable the button and show a snackbar.
 */
package com.selsabex.treeapp.activity.newAuth;

import android.os.Bundle;
import android.util.Log;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.JsonObject;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.BaseActivity;
import com.selsabex.treeapp.adapter.InspireYouCategoryRVAdapter;
import com.selsabex.treeapp.databinding.ActivityInspiresYouBinding;
import com.selsabex.treeapp.models.CategoryModel;
import com.selsabex.treeapp.registerOrLogin.LoginViewModel;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InspiresYou extends BaseActivity implements LoginViewModel.LoginCallBack {
    ActivityInspiresYouBinding inspiresYouBinding;
    /**
     * Null until a successful categories response; the adapter is created only then.
     */
    List<CategoryModel> categoryModelList;
    InspireYouCategoryRVAdapter inspireYouCategoryRVAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inspiresYouBinding = DataBindingUtil.setContentView(this, R.layout.activity_inspires_you);
        initViews();
        category();
        clickListener();
    }

    private void clickListener() {
        inspiresYouBinding.btnTreeSignUp.setOnClickListener(v -> {
            // Reads user data stored by the earlier sign-up steps, which must be present before
            // this button is pressed.
            Log.e("getEmail", GlobalState.getInstance().getUserData().getUser().getEmail());
            Log.e("emailVerified", String.valueOf(GlobalState.getInstance().getUserData().getUser().getIsEmailVerified()));
            // A stored social body means the account came from Google or Twitter, so no password
            // is needed.
            if (GlobalState.getInstance().getSocialJson()!=null)
            new LoginViewModel(context, GlobalState.getInstance().getSocialJson(), this);
            else
                new LoginViewModel(context, generateJsonObject(GlobalState.getInstance().getUserData().getUser().getEmail(), GlobalState.getInstance().getTempPass()), this);
        });
    }

    JsonObject generateJsonObject(String email, String password) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("password", password);
        return jsonObject;
    }

    private void initViews() {
        // The layout manager is set first; the adapter arrives later from the categories response.
        inspiresYouBinding.rvCategory.setLayoutManager(new GridLayoutManager(context, 3));
    }

    private void setInspireYouCategoryRVAdapter() {
        inspireYouCategoryRVAdapter = new InspireYouCategoryRVAdapter(categoryModelList);
        inspiresYouBinding.rvCategory.setAdapter(inspireYouCategoryRVAdapter);
    }

    private void category() {

        functions.showProgressLoader(dialog);
        apiPaths.getCategories().enqueue(new Callback<List<CategoryModel>>() {
            @Override
            public void onResponse(Call<List<CategoryModel>> call, Response<List<CategoryModel>> response) {

                functions.dismissProgressLoader(dialog);
                // An error code or null body leaves the grid empty with no message; only a network
                // failure shows a toast.
                if (response.isSuccessful() && response.body() != null) {

                    categoryModelList = response.body();

                    setInspireYouCategoryRVAdapter();


                }

            }

            @Override
            public void onFailure(Call<List<CategoryModel>> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onSuccessError(String errorMessage) {
        // Re-enabled so the user can try again after the error is shown.
        inspiresYouBinding.btnTreeSignUp.setEnabled(true);
        makeSnackBar(errorMessage);
    }

    @Override
    public void onFail() {
        inspiresYouBinding.btnTreeSignUp.setEnabled(true);
        makeSnackBar(getString(R.string.network_error));
    }

    @Override
    public void onLoginCallSuccess() {

    }
}
