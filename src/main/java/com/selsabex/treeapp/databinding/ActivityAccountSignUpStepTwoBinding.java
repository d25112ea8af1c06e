package com.selsabex.treeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.selsabex.treeapp.R;

/**
 * Binding for the activity_account_sign_up_step_two layout. Each field is a view with an id in
 * that layout. The layout declares no variables, so nothing is bound, only looked up.
 */
public abstract class ActivityAccountSignUpStepTwoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnWithApple;

  @NonNull
  public final AppCompatButton btnWithEmail;

  @NonNull
  public final AppCompatButton btnWithGoogle;

  @NonNull
  public final AppCompatButton btnWithTwitter;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final LinearLayout llButtons;

  /**
   * The Twitter SDK button is a separate view from btnWithTwitter. Both are exposed.
   */
  @NonNull
  public final TwitterLoginButton loginButton;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final View view1;

  @NonNull
  public final View view3;

  @NonNull
  public final View viewBottomMargin;

  @NonNull
  public final View viewTopMargin;

  /**
   * The arguments must come in the same order as the fields. _localFieldCount is the number of
   * observed fields, and the implementation passes 0.
   */
  protected ActivityAccountSignUpStepTwoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnNext, AppCompatButton btnWithApple,
      AppCompatButton btnWithEmail, AppCompatButton btnWithGoogle, AppCompatButton btnWithTwitter,
      ConstraintLayout clTopBar, LinearLayout llButtons, TwitterLoginButton loginButton,
      TextView tvForgetPassword, View view1, View view3, View viewBottomMargin,
      View viewTopMargin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.btnWithApple = btnWithApple;
    this.btnWithEmail = btnWithEmail;
    this.btnWithGoogle = btnWithGoogle;
    this.btnWithTwitter = btnWithTwitter;
    this.clTopBar = clTopBar;
    this.llButtons = llButtons;
    this.loginButton = loginButton;
    this.tvForgetPassword = tvForgetPassword;
    this.view1 = view1;
    this.view3 = view3;
    this.viewBottomMargin = viewBottomMargin;
    this.viewTopMargin = viewTopMargin;
  }

  /**
   * Inflates with no parent, so layout params from a parent are not applied and the view is not
   * attached.
   */
  @NonNull
  public static ActivityAccountSignUpStepTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another component.
   * @Deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ActivityAccountSignUpStepTwoBinding inflate(@NonNull LayoutInflater inflater,
      Object bindingComponent) {
    return ViewDataBinding.<ActivityAccountSignUpStepTwoBinding>inflateInternal(inflater, R.layout.activity_account_sign_up_step_two, null, false, bindingComponent);
  }

  /**
   * root supplies the layout params. The view is added to root only when attachToRoot is true.
   */
  @NonNull
  public static ActivityAccountSignUpStepTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another component.
   * @Deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ActivityAccountSignUpStepTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<ActivityAccountSignUpStepTwoBinding>inflateInternal(inflater, R.layout.activity_account_sign_up_step_two, root, attachToRoot, bindingComponent);
  }

  /**
   * The view must be the root of a view inflated from activity_account_sign_up_step_two. The
   * layout id passed below is what ties them together.
   */
  @NonNull
  public static ActivityAccountSignUpStepTwoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another component.
   * @Deprecated use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static ActivityAccountSignUpStepTwoBinding bind(@NonNull View view,
      Object bindingComponent) {
    // The cast holds because bind is given this layout's id.
    return (ActivityAccountSignUpStepTwoBinding)bind(bindingComponent, view, R.layout.activity_account_sign_up_step_two);
  }
}
