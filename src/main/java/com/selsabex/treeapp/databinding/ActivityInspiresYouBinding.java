/*
 * Exposes the sign-up button and the category RecyclerView of activity_inspires_you as typed final
 * fields, plus static factories that either inflate the layout or bind a view that was already
 * inflated. Each overload funnels into inflateInternal or the library's bind with the same layout
 * id, and uses the default DataBindingComponent when none is passed. The library then builds the
 * concrete binding for that layout id.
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
 * Holds one final reference per view of activity_inspires_you that its screen uses.
 */
public abstract class ActivityInspiresYouBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnTreeSignUp;

  @NonNull
  public final RecyclerView rvCategory;

  /**
   * The parameter order must match the slot casts in the subclass constructor. _localFieldCount is
   * 0 because nothing is observed.
   */
  protected ActivityInspiresYouBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnTreeSignUp, RecyclerView rvCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTreeSignUp = btnTreeSignUp;
    this.rvCategory = rvCategory;
  }

  @NonNull
  public static ActivityInspiresYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInspiresYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and attachToRoot go to the inflater unchanged; with attachToRoot true the layout
    // is added to root.
    return ViewDataBinding.<ActivityInspiresYouBinding>inflateInternal(inflater, R.layout.activity_inspires_you, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInspiresYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInspiresYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view, for
    // instance with setContentView.
    return ViewDataBinding.<ActivityInspiresYouBinding>inflateInternal(inflater, R.layout.activity_inspires_you, null, false, component);
  }

  @NonNull
  public static ActivityInspiresYouBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInspiresYouBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from activity_inspires_you.
    return (ActivityInspiresYouBinding)bind(component, view, R.layout.activity_inspires_you);
  }
}
