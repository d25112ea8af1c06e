package com.selsabex.treeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selsabex.treeapp.R;

/**
 * Binding for the activity_birthday layout. It exposes seven views by id and has no layout
 * variables.
 */
public abstract class ActivityBirthdayBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final View view1;

  @NonNull
  public final View view3;

  @NonNull
  public final View viewBottomMargin;

  @NonNull
  public final View viewTopMargin;

  /**
   * Parameters map one to one onto the fields in declaration order. Reordering them would assign
   * views to the wrong fields.
   */
  protected ActivityBirthdayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnNext, ConstraintLayout clTopBar, TextView tvBirthday, View view1,
      View view3, View viewBottomMargin, View viewTopMargin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.clTopBar = clTopBar;
    this.tvBirthday = tvBirthday;
    this.view1 = view1;
    this.view3 = view3;
    this.viewBottomMargin = viewBottomMargin;
    this.viewTopMargin = viewTopMargin;
  }

  /**
   * Inflates with no parent. Parent layout params are not applied and the view stays detached.
   */
  @NonNull
  public static ActivityBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      Object bindingComponent) {
    // A null root together with false means the returned root view has no parent until the caller
    // adds it.
    return ViewDataBinding.<ActivityBirthdayBinding>inflateInternal(inflater, R.layout.activity_birthday, null, false, bindingComponent);
  }

  /**
   * root is used for layout params. It gains the view as a child only when attachToRoot is true.
   */
  @NonNull
  public static ActivityBirthdayBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<ActivityBirthdayBinding>inflateInternal(inflater, R.layout.activity_birthday, root, attachToRoot, bindingComponent);
  }

  /**
   * Expects the root of a view inflated from activity_birthday, because the layout id below is
   * passed with it.
   */
  @NonNull
  public static ActivityBirthdayBinding bind(@NonNull View view) {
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
  public static ActivityBirthdayBinding bind(@NonNull View view, Object bindingComponent) {
    // The cast holds because the layout id is fixed to activity_birthday.
    return (ActivityBirthdayBinding)bind(bindingComponent, view, R.layout.activity_birthday);
  }
}
