/*
 * Exposes the views of the country selection layout as typed final fields, and offers static
 * factories that either inflate R.layout.activity_select_country or attach to a view that has
 * already been inflated from it. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one. A concrete
 * subclass locates the views and hands them in through the protected constructor.
 */
package com.selsabex.treeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.utils.CustomSpinner;

public abstract class ActivitySelectCountryBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final ConstraintLayout clParent;

  /**
   * Typed as a plain View, not a ConstraintLayout, so callers need a cast to use layout-specific
   * methods on it.
   */
  @NonNull
  public final View clSpinner;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ImageView ivSpinner;

  @NonNull
  public final CustomSpinner spCountry;

  @NonNull
  public final View view1;

  @NonNull
  public final View view3;

  @NonNull
  public final View viewBottomMargin;

  @NonNull
  public final View viewTopMargin;

  /**
   * Only stores views that a subclass has already found. _localFieldCount tells the base class how
   * many observable fields this binding tracks.
   */
  protected ActivitySelectCountryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnNext, ConstraintLayout clParent, View clSpinner, ConstraintLayout clTopBar,
      ImageView ivSpinner, CustomSpinner spCountry, View view1, View view3, View viewBottomMargin,
      View viewTopMargin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.clParent = clParent;
    this.clSpinner = clSpinner;
    this.clTopBar = clTopBar;
    this.ivSpinner = ivSpinner;
    this.spCountry = spCountry;
    this.view1 = view1;
    this.view3 = view3;
    this.viewBottomMargin = viewBottomMargin;
    this.viewTopMargin = viewTopMargin;
  }

  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root also supplies layout parameters for the inflated top view, and when attachToRoot is
    // true that view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectCountryBinding>inflateInternal(inflater, R.layout.activity_select_country, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and attachToRoot false, so the returned root stays detached until the
    // caller adds it somewhere.
    return ViewDataBinding.<ActivitySelectCountryBinding>inflateInternal(inflater, R.layout.activity_select_country, null, false, component);
  }

  @NonNull
  public static ActivitySelectCountryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectCountryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks the binding up by the activity_select_country layout id, so the view passed in should
    // be the root inflated from that layout.
    return (ActivitySelectCountryBinding)bind(component, view, R.layout.activity_select_country);
  }
}
