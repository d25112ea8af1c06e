/*
 * Gives typed access to the nine views of fragment_invites that code uses: two RecyclerViews, a
 * SwipeRefreshLayout, three TextViews, two ImageViews and a button. The inflate overloads without
 * a component pass DataBindingUtil.getDefaultComponent() and end in
 * ViewDataBinding.inflateInternal with R.layout.fragment_invites, while bind hands an existing
 * view to ViewDataBinding.bind. The library builds the generated binding for that layout, whose
 * constructor supplies the views in the order of this constructor's parameters.
 */
package com.selsabex.treeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selsabex.treeapp.R;

/**
 * Holds one final reference per view of fragment_invites that its screen uses.
 */
public abstract class FragmentInvitesBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnGenerateCode;

  @NonNull
  public final ImageView ivCopyInviteCode;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final RecyclerView rvInviteAccepted;

  @NonNull
  public final RecyclerView rvInvitePending;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvActiveInvites;

  @NonNull
  public final TextView tvInvite;

  @NonNull
  public final TextView tvInviteAccepted;

  /**
   * The parameter order must match the slot casts in the subclass constructor. _localFieldCount is
   * 0 because nothing is observed.
   */
  protected FragmentInvitesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnGenerateCode, ImageView ivCopyInviteCode, ImageView ivSend,
      RecyclerView rvInviteAccepted, RecyclerView rvInvitePending, SwipeRefreshLayout swipeRefresh,
      TextView tvActiveInvites, TextView tvInvite, TextView tvInviteAccepted) {
    // The component and root go to the superclass first; the nine final view fields are then set
    // once and never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGenerateCode = btnGenerateCode;
    this.ivCopyInviteCode = ivCopyInviteCode;
    this.ivSend = ivSend;
    this.rvInviteAccepted = rvInviteAccepted;
    this.rvInvitePending = rvInvitePending;
    this.swipeRefresh = swipeRefresh;
    this.tvActiveInvites = tvActiveInvites;
    this.tvInvite = tvInvite;
    this.tvInviteAccepted = tvInviteAccepted;
  }

  @NonNull
  public static FragmentInvitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers need not pass one; the four-argument form it calls is
    // deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInvitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInvitesBinding>inflateInternal(inflater, R.layout.fragment_invites, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvitesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInvitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the view comes back unattached and without layout
    // parameters from a parent.
    return ViewDataBinding.<FragmentInvitesBinding>inflateInternal(inflater, R.layout.fragment_invites, null, false, component);
  }

  @NonNull
  public static FragmentInvitesBinding bind(@NonNull View view) {
    // Binds a view already inflated from fragment_invites, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInvitesBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which generated binding to build; the result is
    // cast to this abstract type.
    return (FragmentInvitesBinding)bind(component, view, R.layout.fragment_invites);
  }
}
