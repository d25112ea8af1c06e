/*
 * Declares the view fields of the edit-highlight screen (a save button, a picture, a title field
 * and a list), with static helpers to inflate the layout or bind one that is already inflated. The
 * overloads without a component hand DataBindingUtil's default component to the deprecated ones.
 * So each path ends at inflateInternal or bind for R.layout.activity_edit_new_high_light.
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
 * Holds one final reference per view of activity_edit_new_high_light that its screen uses.
 */
public abstract class ActivityEditNewHighLightBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSaveChanges;

  @NonNull
  public final ImageView civProfilePicture;

  @NonNull
  public final EditText etTitle;

  /**
   * Only a reference, and the screen must give it an adapter and a layout manager for rows to
   * appear.
   */
  @NonNull
  public final RecyclerView rvHighlights;

  /**
   * The parameter order must match the slot casts in the subclass constructor. _localFieldCount is
   * 0 because nothing is observed.
   */
  protected ActivityEditNewHighLightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSaveChanges, ImageView civProfilePicture, EditText etTitle,
      RecyclerView rvHighlights) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSaveChanges = btnSaveChanges;
    this.civProfilePicture = civProfilePicture;
    this.etTitle = etTitle;
    this.rvHighlights = rvHighlights;
  }

  @NonNull
  public static ActivityEditNewHighLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root receives the view only when attachToRoot is true; otherwise it supplies layout
    // parameters alone.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditNewHighLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEditNewHighLightBinding>inflateInternal(inflater, R.layout.activity_edit_new_high_light, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditNewHighLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditNewHighLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view stays detached and is laid out without parent layout parameters
    // until the caller attaches getRoot().
    return ViewDataBinding.<ActivityEditNewHighLightBinding>inflateInternal(inflater, R.layout.activity_edit_new_high_light, null, false, component);
  }

  @NonNull
  public static ActivityEditNewHighLightBinding bind(@NonNull View view) {
    // The default component is null unless it was set through DataBindingUtil.setDefaultComponent.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditNewHighLightBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for the root view of an activity_edit_new_high_light layout.
    return (ActivityEditNewHighLightBinding)bind(component, view, R.layout.activity_edit_new_high_light);
  }
}
