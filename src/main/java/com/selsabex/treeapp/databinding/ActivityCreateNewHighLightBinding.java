/*
 * Declares the view fields of the new-highlight screen and the static ways to get a binding for
 * it: inflate builds the layout, and bind wraps a layout that is already built. Each overload
 * without a component argument forwards to its deprecated twin with DataBindingUtil's default
 * component. So every path ends in inflateInternal or bind with
 * R.layout.activity_create_new_high_light.
 */
package com.selsabex.treeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;

/**
 * Holds one final reference per view of activity_create_new_high_light that its screen uses.
 */
public abstract class ActivityCreateNewHighLightBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnPublish;

  @NonNull
  public final ImageView civProfilePicture;

  @NonNull
  public final EditText etTitle;

  /**
   * Holds only the view, which needs an adapter and a layout manager before it shows any rows.
   */
  @NonNull
  public final RecyclerView rvHighlights;

  /**
   * The parameter order must match the slot casts in the subclass constructor. _localFieldCount is
   * 0 because nothing is observed.
   */
  protected ActivityCreateNewHighLightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnPublish, ImageView civProfilePicture, EditText etTitle,
      RecyclerView rvHighlights) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPublish = btnPublish;
    this.civProfilePicture = civProfilePicture;
    this.etTitle = etTitle;
    this.rvHighlights = rvHighlights;
  }

  @NonNull
  public static ActivityCreateNewHighLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only lends layout parameters and the new view stays
    // detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateNewHighLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateNewHighLightBinding>inflateInternal(inflater, R.layout.activity_create_new_high_light, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateNewHighLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateNewHighLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false leave the view without a parent, so the caller attaches getRoot()
    // itself, for example with setContentView.
    return ViewDataBinding.<ActivityCreateNewHighLightBinding>inflateInternal(inflater, R.layout.activity_create_new_high_light, null, false, component);
  }

  @NonNull
  public static ActivityCreateNewHighLightBinding bind(@NonNull View view) {
    // The default component is null unless one was installed with
    // DataBindingUtil.setDefaultComponent.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateNewHighLightBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated activity_create_new_high_light layout for the cast to
    // hold.
    return (ActivityCreateNewHighLightBinding)bind(component, view, R.layout.activity_create_new_high_light);
  }
}
