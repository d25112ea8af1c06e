/*
 * Gives typed access to the four views of activity_search_user that code uses: an EditText, an
 * ImageView, a RecyclerView and a button. The inflate overloads without a component pass
 * DataBindingUtil.getDefaultComponent() and end in ViewDataBinding.inflateInternal with
 * R.layout.activity_search_user, while bind hands an existing view to ViewDataBinding.bind. Either
 * way the library builds the generated binding for that layout, and the result is cast to this
 * type.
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
 * Holds one final reference per view of activity_search_user that its screen uses.
 */
public abstract class ActivitySearchUserBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSendToSelectedUser;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivSearchBtn;

  @NonNull
  public final RecyclerView rvUser;

  /**
   * The parameter order must match the slot casts in the subclass constructor. _localFieldCount is
   * 0 because nothing is observed.
   */
  protected ActivitySearchUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSendToSelectedUser, EditText etSearch, ImageView ivSearchBtn,
      RecyclerView rvUser) {
    // The superclass stores the component and root first; the four final view fields follow and
    // are never reassigned after construction.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSendToSelectedUser = btnSendToSelectedUser;
    this.etSearch = etSearch;
    this.ivSearchBtn = ivSearchBtn;
    this.rvUser = rvUser;
  }

  @NonNull
  public static ActivitySearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchUserBinding>inflateInternal(inflater, R.layout.activity_search_user, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns the layout unattached, so the caller adds it to
    // a parent itself.
    return ViewDataBinding.<ActivitySearchUserBinding>inflateInternal(inflater, R.layout.activity_search_user, null, false, component);
  }

  @NonNull
  public static ActivitySearchUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which generated binding to build for the view.
    return (ActivitySearchUserBinding)bind(component, view, R.layout.activity_search_user);
  }
}
