/*
 * Shows a four-column grid of eight menu entries and routes each tap, matched by its label text,
 * to a host callback or to the Settings or ContactUs activity. The invites entry checks the VIP
 * flag on the cached user model: VIP users go on to invites, and others get a code dialog. The
 * dialog sends the entered code to the server. On success it hides the VIP prompt and reloads the
 * user model into GlobalState and shared preferences. The three callbacks come from the
 * constructor or, failing that, from the host in onAttach. Resume and pause switch the host's
 * swipe mode.
 */
package com.selsabex.treeapp.fragment.newFragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.ContactUs;
import com.selsabex.treeapp.activity.Settings;
import com.selsabex.treeapp.adapter.RecyclerViewMegaMoreAdaptor;
import com.selsabex.treeapp.fragment.common.BaseFragment;
import com.selsabex.treeapp.interfaces.BackpackOrMyWork;
import com.selsabex.treeapp.interfaces.ProfileScreenOpener;
import com.selsabex.treeapp.interfaces.SwipeCheck;
import com.selsabex.treeapp.models.ApiMeModel;
import com.selsabex.treeapp.models.MegaMoreMenu;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Taps from the grid arrive through menuListener as the tapped entry's label.
 */
public class TreeMegaMenuNew extends BaseFragment implements RecyclerViewMegaMoreAdaptor.menuClickListener {

    /**
     * Rebuilt from scratch by setMegaMoreAdaptor. Its order fixes the grid positions, and position
     * 0 is the profile entry that onResume rebinds.
     */
    List<MegaMoreMenu> moreMenus=new ArrayList<>();
    RecyclerViewMegaMoreAdaptor megaMoreAdaptor;
    RecyclerView recyclerView;
    View view_bg;
    LinearLayout llCheckVip;
    /**
     * First bound to the layout's field in initViews. Each codeDialog call rebinds it to the
     * dialog's own field, so validationCheck reads whatever the open dialog holds.
     */
    EditText etCode;
    /**
     * Holds the most recently opened dialog, so an accepted code can dismiss it from the network
     * callback.
     */
    Dialog codeDialog;

    BackpackOrMyWork backpackOrMyWork;
    ProfileScreenOpener profileScreenOpener;
    /**
     * Doubles as the marker onAttach checks: null means the fragment was built without callbacks.
     */
    SwipeCheck swipeCheck;

    /**
     * The system re-creates the fragment through this one, without the callbacks; onAttach then
     * takes the host, which handed them in, in their place.
     */
    public TreeMegaMenuNew() {
    }

    public TreeMegaMenuNew(BackpackOrMyWork backpackOrMyWork, ProfileScreenOpener profileScreenOpener, SwipeCheck swipeCheck) {
        this.backpackOrMyWork = backpackOrMyWork;
        this.profileScreenOpener = profileScreenOpener;
        this.swipeCheck = swipeCheck;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must then implement all three interfaces, or the cast throws
        // ClassCastException.
        if (swipeCheck == null) {
            backpackOrMyWork = (BackpackOrMyWork) context;
            profileScreenOpener = (ProfileScreenOpener) context;
            swipeCheck = (SwipeCheck) context;
        }
    }
    private TreeMegaMenuNew instance;
    /**
     * Creates one further fragment carrying this one's callbacks on the first call, and returns
     * that same fragment on every later call.
     */
    public TreeMegaMenuNew getInstance() {
        if(instance == null){
            instance = new TreeMegaMenuNew(backpackOrMyWork, profileScreenOpener, swipeCheck);
        }
        return instance;
    }
    @Override
    public int getLayoutID() {
        return R.layout.fragment_more;
    }

    @Override
    public void initViews(View view) {
        view_bg = view.findViewById(R.id.view_bg);
        etCode = view.findViewById(R.id.et_code);
        llCheckVip = view.findViewById(R.id.ll_check_vip);
        recyclerView=view.findViewById(R.id.rv_more);
        // Each entry takes the default span of one cell, so the eight entries fill two rows of
        // four.
        recyclerView.setLayoutManager(new GridLayoutManager(context,4 ));
    }

    @Override
    public void initListeners() {

    }
    /**
     * Needs a user model, taken from GlobalState or else loaded from shared preferences under the
     * key userME writes. A new adapter is made with this fragment as its click listener.
     */
    private void setMegaMoreAdaptor(){
        moreMenus.clear();
        if(GlobalState.getInstance().getApiMeModel() == null){
            GlobalState.getInstance().setApiMeModel(sharedPreferences.getApiMeModel("ApiMeModel", context));
        }
        // The profile entry carries the user's image and a drawable id of 0. The rest carry an
        // empty image string and a drawable. These labels are the strings menuListener compares
        // against.
        moreMenus.add(new MegaMoreMenu(GlobalState.getInstance().getApiMeModel().getImage(),0,getString(R.string.profile)));
        moreMenus.add(new MegaMoreMenu("",R.drawable.icon_backpack_resize,getString(R.string.back_pack)));
        moreMenus.add(new MegaMoreMenu("",R.drawable.icn_stack_of_sheets,getString(R.string.my_work)));
        moreMenus.add(new MegaMoreMenu("",R.drawable.icn_online_store,getString(R.string.marketplace)));
        moreMenus.add(new MegaMoreMenu("",R.drawable.icn_setting,getString(R.string.settings)));
        moreMenus.add(new MegaMoreMenu("",R.drawable.ic_help,getString(R.string.contact)));
        moreMenus.add(new MegaMoreMenu("",R.drawable.icn_invite,getString(R.string.invites)));
        moreMenus.add(new MegaMoreMenu("",R.drawable.ic_logout,getString(R.string.logout)));




        megaMoreAdaptor=new RecyclerViewMegaMoreAdaptor(moreMenus,context,this);
        recyclerView.setAdapter(megaMoreAdaptor);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Left swipe is enabled only while this menu is showing; onPause switches back to all
        // directions.
        swipeCheck.swipeLeftEnable();
        // The first resume builds the list and adapter. Later resumes only ask the adapter to
        // rebind the profile entry at position 0, without rebuilding the list.
        if(megaMoreAdaptor ==null){
            setMegaMoreAdaptor();
        }else{
            megaMoreAdaptor.notifyItemChanged(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        swipeCheck.swipeAllEnable();
    }

    @Override
    public void menuListener(String menuName) {
        // Matching uses the localized label text, so every label must stay distinct and equal to
        // the one set in setMegaMoreAdaptor.
        if (menuName.equals(getString(R.string.profile))) {
            profileScreenOpener.profileScreen();
        } else if (menuName.equals(getString(R.string.back_pack))) {
            backpackOrMyWork.backPack();
        } else if (menuName.equals(getString(R.string.my_work))) {
            backpackOrMyWork.myWork();
        } else if (menuName.equals(getString(R.string.marketplace))) {
            // the marketplace entry has no action

        } else if (menuName.equals(getString(R.string.settings))) {
            startActivity(new Intent(activity, Settings.class));
        } else if (menuName.equals(getString(R.string.contact))) {
            startActivity(new Intent(activity, ContactUs.class));
        } else if (menuName.equals(getString(R.string.invites))) {
            // The VIP flag is read from the model in GlobalState, which userME replaces after a
            // code is accepted.
            if (GlobalState.getInstance().getApiMeModel().getVip())
                backpackOrMyWork.invites();
            else
                codeDialog();
        } else if (menuName.equals(getString(R.string.logout))) {
            // The shared feed player is released and the field cleared before logging out, so no
            // other code gets the released player.
            if(GlobalState.FeedFragmentMediaPlayer!=null){
                GlobalState.FeedFragmentMediaPlayer.release();
                GlobalState.FeedFragmentMediaPlayer=null;
            }
            logout();
        }
    }
    /**
     * An empty code shows a toast and sends nothing; any other text goes to the server unchanged.
     */
    private void validationCheck() {
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            GlobalState.showToast(getString(R.string.empty_error));
        } else {
            makeMeAffiliate(code);
        }
    }

    private void makeMeAffiliate(String code) {
        // The loader shown here is dismissed on every outcome of this request.
        functions.showProgressLoader(dialog);
        apiPaths.makeMeAffiliate(GlobalState.getInstance().getAccessToken(), code).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {
                    // Accepting the code hides the VIP prompt, its background and the code
                    // dialog, then reloads the user model, which holds the VIP flag checked by the
                    // invites entry.
                    llCheckVip.setVisibility(View.GONE);
                    view_bg.setVisibility(View.GONE);
                    codeDialog.dismiss();
                    userME();
                } else {
                    // Starts from the generic message and swaps in the server's error body,
                    // converted to text, whenever one is present.
                    String error = context.getString(R.string.error_unknown);
                    if (response.errorBody() != null) {
                        error = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                    }
                    GlobalState.showToast(error);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(context.getString(R.string.network_error));
            }
        });


    }
    /**
     * A successful, non-empty answer is stored three ways: as the GlobalState model, in shared
     * preferences under "ApiMeModel", and as the profile data. Any other answer changes nothing.
     */
    public void userME() {
        apiPaths.getUserData(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<ApiMeModel>() {
            @Override
            public void onResponse(Call<ApiMeModel> call, Response<ApiMeModel> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful() && response.body() != null) {
                    GlobalState.getInstance().setApiMeModel(response.body());
                    sharedPreferences.setApiMeModel(response.body(), "ApiMeModel", context);
                    GlobalState.getInstance().setMyProfileData(response.body());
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
     * Non-cancelable, so back presses and outside taps are ignored and only the close icon or an
     * accepted code dismisses it. The window background is transparent so the layout's own shape
     * shows.
     */
    public void codeDialog() {
        // The local variable and the field name the same dialog; the field is what lets
        // makeMeAffiliate dismiss it.
        Dialog dialog = codeDialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_mega_menu_invite_code);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        etCode = dialog.findViewById(R.id.et_code);
        TextView apply_here = dialog.findViewById(R.id.tv_apply_here);
        // LinkMovementMethod makes links inside this text respond to taps.
        apply_here.setMovementMethod(LinkMovementMethod.getInstance());
        etCode.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // The Done action runs the check and consumes the event. Any other action returns
            // false and falls through to default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validationCheck();
                return true;
            }
            return false;
        });
        // Closing only dismisses the dialog. etCode keeps pointing at the dialog's field until the
        // next open rebinds it.
        iv_close.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }
}
