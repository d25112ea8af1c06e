/*
 * Defines the binding type for activity_main_camera, which exposes no view fields and only static
 * factories that inflate the layout or attach to an existing view. Each overload without a
 * component fills in DataBindingUtil's default and calls the deprecated overload. That overload
 * hands the layout id to the library, which builds the concrete binding.
 */
package com.selsabex.treeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selsabex.treeapp.R;

/**
 * Binding for the activity_main_camera layout. It exposes no views by id and has no layout
 * variables.
 */
public abstract class ActivityMainCameraBinding extends ViewDataBinding {
  /**
   * _localFieldCount is 0 because nothing is observed.
   */
  protected ActivityMainCameraBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityMainCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the caller adds the view
    // itself.
    return ViewDataBinding.<ActivityMainCameraBinding>inflateInternal(inflater, R.layout.activity_main_camera, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the layout params declared on the layout's root element are dropped.
    return ViewDataBinding.<ActivityMainCameraBinding>inflateInternal(inflater, R.layout.activity_main_camera, null, false, component);
  }

  @NonNull
  public static ActivityMainCameraBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainCameraBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_main_camera; a view from another layout yields
    // a different binding type.
    return (ActivityMainCameraBinding)bind(component, view, R.layout.activity_main_camera);
  }
}
