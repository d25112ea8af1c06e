/*
 * Exposes the done button and the highlights RecyclerView of activity_my_high_light as typed final
 * fields, plus static factories that inflate the layout or bind a view already inflated from it.
 * Overloads without a component supply DataBindingUtil's default and forward to the deprecated
 * ones. Those give the layout id to the library, which builds the concrete binding.
 */
package com.selsabex.treeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;

/**
 * Holds one final reference per view of activity_my_high_light that its screen uses.
 */
public abstract class ActivityMyHighLightBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final RecyclerView rvHighlights;

  /**
   * The parameter order must match the slot casts in the subclass constructor. _localFieldCount is
   * 0 because nothing is observed.
   */
  protected ActivityMyHighLightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnDone, RecyclerView rvHighlights) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDone = btnDone;
    this.rvHighlights = rvHighlights;
  }

  @NonNull
  public static ActivityMyHighLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyHighLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the layout is added to root; with false, root only supplies layout
    // params.
    return ViewDataBinding.<ActivityMyHighLightBinding>inflateInternal(inflater, R.layout.activity_my_high_light, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyHighLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyHighLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must attach the returned root view.
    return ViewDataBinding.<ActivityMyHighLightBinding>inflateInternal(inflater, R.layout.activity_my_high_light, null, false, component);
  }

  @NonNull
  public static ActivityMyHighLightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyHighLightBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from activity_my_high_light.
    return (ActivityMyHighLightBinding)bind(component, view, R.layout.activity_my_high_light);
  }
}
