/*
 * Gives data-binding fragments a common base. onAttach keeps the host context and activity, and
 * onCreateView inflates the subclass layout through DataBindingUtil once per fragment instance,
 * building the API client and dialog and wiring listeners. Later view creations return the same
 * binding root.
 */
package com.selsabex.treeapp.fragment.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.selsabex.treeapp.retrofit.ApiPaths;
import com.selsabex.treeapp.retrofit.RetrofitInit;
import com.selsabex.treeapp.utils.CustomSharedPreferences;
import com.selsabex.treeapp.utils.Functions;

public abstract class BaseFragmentDataBinding extends Fragment {


    protected Context context;
    protected Activity activity;
    /**
     * Survives view destruction, so the binding and its views are reused across recreations.
     */
    protected ViewDataBinding binding;
    public ApiPaths apiPaths;
    public Functions functions = new Functions();
    public Dialog dialog;
    private RetrofitInit retrofitInit = new RetrofitInit();
    public CustomSharedPreferences sharedPreferences = new CustomSharedPreferences();


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast requires the host context to be an Activity.
        this.activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The null check makes setup and initListeners run only on the first view creation.
        // Afterwards, the views bound before are handed back instead of a fresh inflation.
        if (binding == null){
            binding = DataBindingUtil.inflate(inflater, getLayoutID(), container, false);
            apiPaths = retrofitInit.retrofitBuilder("https://api.example/");
            dialog = new Dialog(context);
            initListeners(binding);
        }
        return binding.getRoot();
    }

    public abstract int getLayoutID();

    protected abstract void initListeners(ViewDataBinding binding);
}
