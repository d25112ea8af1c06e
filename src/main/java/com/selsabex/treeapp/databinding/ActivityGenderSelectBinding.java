/*
 * Declares the female, male and next buttons and the other-type field of the gender-select screen,
 * with static helpers to inflate its layout or bind one that is already inflated. The overloads
 * without a component send DataBindingUtil's default component to their deprecated twins. So each
 * path ends at inflateInternal or bind for R.layout.activity_gender_select.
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
 * Holds one final reference per view of activity_gender_select that its screen uses.
 */
public abstract class ActivityGenderSelectBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnFemale;

  @NonNull
  public final AppCompatButton btnMale;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final EditText etOtherType;

  /**
   * The parameter order must match the slot casts in the subclass constructor. _localFieldCount is
   * 0 because nothing is observed.
   */
  protected ActivityGenderSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnFemale, AppCompatButton btnMale, AppCompatButton btnNext,
      EditText etOtherType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFemale = btnFemale;
    this.btnMale = btnMale;
    this.btnNext = btnNext;
    this.etOtherType = etOtherType;
  }

  @NonNull
  public static ActivityGenderSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the layout to root, while false lends only root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGenderSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument makes inflateInternal return ActivityGenderSelectBinding.
    return ViewDataBinding.<ActivityGenderSelectBinding>inflateInternal(inflater, R.layout.activity_gender_select, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGenderSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, like passing a null root and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGenderSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view comes back detached, and the caller attaches getRoot().
    return ViewDataBinding.<ActivityGenderSelectBinding>inflateInternal(inflater, R.layout.activity_gender_select, null, false, component);
  }

  @NonNull
  public static ActivityGenderSelectBinding bind(@NonNull View view) {
    // The default component is null unless DataBindingUtil.setDefaultComponent installed one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGenderSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an activity_gender_select layout for the cast to succeed.
    return (ActivityGenderSelectBinding)bind(component, view, R.layout.activity_gender_select);
  }
}
