/*
 * Declares the email field and next button of the email screen, with static helpers that inflate
 * the layout or bind an inflated one. Overloads that lack a component reach their deprecated twins
 * with DataBindingUtil's default component. Each path ends in inflateInternal or bind for
 * R.layout.activity_email.
 */
package com.selsabex.treeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selsabex.treeapp.R;

/**
 * Holds one final reference per view of activity_email that its screen uses.
 */
public abstract class ActivityEmailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final EditText etEmail;

  /**
   * The parameter order must match the slot casts in the subclass constructor. _localFieldCount is
   * 0 because nothing is observed.
   */
  protected ActivityEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnNext, EditText etEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.etEmail = etEmail;
  }

  @NonNull
  public static ActivityEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the layout joins root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic argument fixes the return type to ActivityEmailBinding.
    return ViewDataBinding.<ActivityEmailBinding>inflateInternal(inflater, R.layout.activity_email, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result is detached, so the caller attaches getRoot(), for example through
    // setContentView.
    return ViewDataBinding.<ActivityEmailBinding>inflateInternal(inflater, R.layout.activity_email, null, false, component);
  }

  @NonNull
  public static ActivityEmailBinding bind(@NonNull View view) {
    // Uses the default component, which is null unless installed with
    // DataBindingUtil.setDefaultComponent.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEmailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an activity_email layout.
    return (ActivityEmailBinding)bind(component, view, R.layout.activity_email);
  }
}
