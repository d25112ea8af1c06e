/*
 * Shows the user's affiliate invite data held in GlobalState's ApiMeModel: remaining invites, the
 * coupon code, pending invites and accepted users. Generating a code or withdrawing an invite
 * shows a progress loader and, on success, calls userME. userME re-fetches the profile, stores it
 * in GlobalState and shared preferences, dismisses the loader and redraws through dataAdd.
 * Pull-to-refresh, and a resume while GlobalState's invite-update flag is set, also go through
 * userME. Views come from the binding handed to initListeners, and the other methods use
 * invitesBinding as it was set there.
 */
package com.selsabex.treeapp.fragment.newFragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.SearchUser;
import com.selsabex.treeapp.adapter.AcceptedRVAdapter;
import com.selsabex.treeapp.adapter.InvitesPendingAdapter;
import com.selsabex.treeapp.databinding.FragmentInvitesBinding;
import com.selsabex.treeapp.fragment.common.BaseFragmentDataBinding;
import com.selsabex.treeapp.models.ApiMeModel;
import com.selsabex.treeapp.models.affiliate.User;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TreeInvites extends BaseFragmentDataBinding implements InvitesPendingAdapter.InviteCancel,
SwipeRefreshLayout.OnRefreshListener {
    /**
     * Cached by getInstance; it belongs to this object, so each TreeInvites caches its own.
     */
    private TreeInvites instance;
    FragmentInvitesBinding invitesBinding;
    public TextView tv_title;
    /**
     * Copy of the pending invites the adapter shows, kept so inviteCancel can map a row position
     * to an invite id.
     */
    List<User> activeInvites = new ArrayList<>();

    public TreeInvites getInstance() {
        if (instance == null)
            instance = new TreeInvites();
        return instance;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_invites;
    }

    @Override
    public void initListeners(ViewDataBinding binding) {
        invitesBinding = (FragmentInvitesBinding) binding;
        // The title is found through the root view rather than a binding field, and is set to
        // fixed text.
        tv_title = invitesBinding.getRoot().findViewById(R.id.tv_title);
        tv_title.setText("Invite");
        invitesBinding.swipeRefresh.setOnRefreshListener(this);
        // Draws from the cached profile first; the server is asked only on refresh, on a resume
        // with the update flag set, or after an action.
        dataAdd();
        clickListener();
    }

    private void clickListener(){
        invitesBinding.btnGenerateCode.setOnClickListener(view -> {
            setRandomCoupenCode();
        });
        invitesBinding.ivCopyInviteCode.setOnClickListener(view -> {
            // Copying needs affiliate data; without it the tap does nothing and no toast shows.
            if (GlobalState.getInstance().getApiMeModel().getAffiliate() != null) {
                copyToClipBoard(GlobalState.getInstance().getApiMeModel().getAffiliate().getCouponCode());
                GlobalState.showToast("Copy to clip board");
            }
        });
        invitesBinding.ivSend.setOnClickListener(view -> {
            startActivity(new Intent(context, SearchUser.class));
        });
    }

    /**
     * Called only from dataAdd after its affiliate check, so getAffiliate is non-null here; each
     * call builds a new adapter.
     */
    void setInvitesPendingAdapter(){
        activeInvites.clear();
        // activeInvites is refilled from the model's list, which it leaves whole, so positions
        // passed to inviteCancel index the same rows the adapter shows.
        activeInvites.addAll(GlobalState.getInstance().getApiMeModel().getAffiliate().getActiveInvites());
        invitesBinding.rvInvitePending.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        InvitesPendingAdapter adapter = new InvitesPendingAdapter(activeInvites,context,this);
        invitesBinding.rvInvitePending.setAdapter(adapter);
    }
    void setInvitesAcceptedAdapter(){
        List<User> usersList = GlobalState.getInstance().getApiMeModel().getAffiliate().getAffiliatedUsers();
        // A null or empty list hides both the heading and the list; otherwise both are shown and
        // given a new horizontal adapter.
        if (usersList != null && usersList.size() != 0){
            invitesBinding.tvInviteAccepted.setVisibility(View.VISIBLE);
            invitesBinding.rvInviteAccepted.setVisibility(View.VISIBLE);
            invitesBinding.rvInviteAccepted.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
            AcceptedRVAdapter adapter = new AcceptedRVAdapter(GlobalState.getInstance().getApiMeModel().getAffiliate().getAffiliatedUsers(),context);
            invitesBinding.rvInviteAccepted.setAdapter(adapter);
        }else {
            invitesBinding.tvInviteAccepted.setVisibility(View.GONE);
            invitesBinding.rvInviteAccepted.setVisibility(View.GONE);
        }

    }
    /**
     * Redraws every invite view from GlobalState's current profile; with no affiliate data, all
     * views keep what they showed before. The coupon limit is placed inside green HTML text, so a
     * limit of 3 reads You have 3 invites, with the 3 in green.
     */
    void dataAdd(){
        if (GlobalState.getInstance().getApiMeModel().getAffiliate() != null) {
            invitesBinding.tvInvite.setText(Html.fromHtml("You have <font color='#00FF91'>" +
                    GlobalState.getInstance().getApiMeModel().getAffiliate().getCouponLimit() + "</font> invites. Bring talented friends"), TextView.BufferType.SPANNABLE);
            invitesBinding.tvActiveInvites.setText(GlobalState.getInstance().getApiMeModel().getAffiliate().getCouponCode());
            setInvitesPendingAdapter();
            setInvitesAcceptedAdapter();
        }
    }

    private void copyToClipBoard(String data) {

        // Puts the code on the system clipboard as plain text labelled couponCode.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("couponCode", data);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before fetching, so setting it once triggers a single refresh.
        if (GlobalState.getInstance().isUpdateInviteScreen()){
            GlobalState.getInstance().setUpdateInviteScreen(false);
            userME();
        }
    }

    @Override
    public void inviteCancel(int position) {
        // The position comes from InvitesPendingAdapter and indexes activeInvites, which holds the
        // same rows.
        withdrawInvite(activeInvites.get(position).getId());
    }

    @Override
    public void onRefresh() {
        userME();
    }

    /**
     * The response body itself is unused; a success with a body only triggers userME, which then
     * dismisses the loader. A null body or an error status just dismisses the loader with no
     * message, while a network failure also shows a toast.
     */
    public void setRandomCoupenCode() {
        functions.showProgressLoader(dialog);
        apiPaths.setRandomCoupenCode(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<ApiMeModel>() {
            @Override
            public void onResponse(Call<ApiMeModel> call, Response<ApiMeModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        userME();
                    } else {
                        functions.dismissProgressLoader(dialog);
                    }
                } else {
                    functions.dismissProgressLoader(dialog);
                }
            }

            @Override
            public void onFailure(Call<ApiMeModel> call, Throwable t) {
                GlobalState.showToast(context.getString(R.string.network_error));
                functions.dismissProgressLoader(dialog);
            }
        });
    }

    /**
     * Any successful status refreshes through userME; other statuses dismiss the loader without a
     * message, and a network failure also shows a toast.
     */
    public void withdrawInvite(String id) {
        functions.showProgressLoader(dialog);
        apiPaths.withdrawInvite(GlobalState.getInstance().getAccessToken(), id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    userME();
                } else {
                    functions.dismissProgressLoader(dialog);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                GlobalState.showToast(context.getString(R.string.network_error));
                functions.dismissProgressLoader(dialog);
            }
        });
    }
    /**
     * Fetches the profile with the stored access token. It dismisses the loader and stops the
     * refresh spinner before checking the result, so it serves both the action flows and
     * pull-to-refresh.
     */
    public void userME() {
        apiPaths.getUserData(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<ApiMeModel>() {
            @Override
            public void onResponse(Call<ApiMeModel> call, Response<ApiMeModel> response) {
                Log.e("code", String.valueOf(response.code()));
                functions.dismissProgressLoader(dialog);
                invitesBinding.swipeRefresh.setRefreshing(false);
                // A non-successful status or an empty body changes nothing and shows no message.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e("message", String.valueOf(response.body().getSendDirectMessage()));
                        // The same body is stored in GlobalState as both the ApiMeModel and the
                        // profile data, and saved to shared preferences under ApiMeModel, before
                        // the views redraw.
                        GlobalState.getInstance().setApiMeModel(response.body());
                        sharedPreferences.setApiMeModel(response.body(), "ApiMeModel", context);

                        GlobalState.getInstance().setMyProfileData(response.body());
                        if (response.body().getAffiliate() != null) {
                            Log.e("getApiMeModel", response.body().getAffiliate().getCouponCode());
                            Log.e("getCouponCode", GlobalState.getInstance().getMyProfileData().getAffiliate().getCouponCode());
                        }
                        dataAdd();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiMeModel> call, Throwable t) {
                GlobalState.showToast(context.getString(R.string.network_error));
                invitesBinding.swipeRefresh.setRefreshing(false);
                functions.dismissProgressLoader(dialog);


            }
        });
    }

}
