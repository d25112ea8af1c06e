/*
 * Holds typed references to the views of the setup layout: a RecyclerView, two AppCompatButtons,
 * three ImageViews and two TextViews. Static factories inflate R.layout.activity_setup or bind to
 * a root that already exists. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads, which call into
 * ViewDataBinding. The root ConstraintLayout has no field in this class.
 */
package com.selsabex.treeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;

public abstract class ActivitySetupBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bg;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final AppCompatButton btnSignUp;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivLog;

  @NonNull
  public final RecyclerView rvSetBg;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvTreeIsACommunity;

  /**
   * Does no lookup of its own and only stores the views a subclass passes in, in parameter order.
   */
  protected ActivitySetupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bg, AppCompatButton btnLogin, AppCompatButton btnSignUp, ImageView ivBg,
      ImageView ivLog, RecyclerView rvSetBg, TextView tvPrivacyPolicy, TextView tvTreeIsACommunity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bg = bg;
    this.btnLogin = btnLogin;
    this.btnSignUp = btnSignUp;
    this.ivBg = ivBg;
    this.ivLog = ivLog;
    this.rvSetBg = rvSetBg;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTreeIsACommunity = tvTreeIsACommunity;
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated view becomes a child of root; otherwise root only
    // supplies its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySetupBinding>inflateInternal(inflater, R.layout.activity_setup, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the top view carries no parent-derived layout parameters.
    return ViewDataBinding.<ActivitySetupBinding>inflateInternal(inflater, R.layout.activity_setup, null, false, component);
  }

  @NonNull
  public static ActivitySetupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetupBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is found by the activity_setup layout id, so the view passed in should be the
    // root of that layout.
    return (ActivitySetupBinding)bind(component, view, R.layout.activity_setup);
  }
}
