/*
 * Gives typed access to the views of the email verification layout: two AppCompatButtons, two
 * ImageViews, two TextViews and two plain Views. Static factories either inflate
 * R.layout.activity_verification_email or bind to a root already inflated from it. Each overload
 * without a component resolves DataBindingUtil.getDefaultComponent() and forwards to a deprecated
 * overload, which calls ViewDataBinding.inflateInternal or ViewDataBinding.bind. A concrete
 * subclass does the view lookup and fills the fields through the protected constructor.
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

import com.selsabex.treeapp.R;

public abstract class ActivityVerificationEmailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnResend;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title2;

  @NonNull
  public final View viewBottomMargin;

  @NonNull
  public final View viewTopMargin;

  /**
   * Receives views a subclass has already located and only assigns them. The base constructor
   * records the component, the root and the count of observable fields.
   */
  protected ActivityVerificationEmailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnNext, AppCompatButton btnResend, ImageView ivClose,
      ImageView ivImage, TextView title, TextView title2, View viewBottomMargin, View viewTopMargin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.btnResend = btnResend;
    this.ivClose = ivClose;
    this.ivImage = ivImage;
    this.title = title;
    this.title2 = title2;
    this.viewBottomMargin = viewBottomMargin;
    this.viewTopMargin = viewTopMargin;
  }

  @NonNull
  public static ActivityVerificationEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root provides layout parameters for the inflated view and, when attachToRoot is true, also
    // becomes its parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVerificationEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVerificationEmailBinding>inflateInternal(inflater, R.layout.activity_verification_email, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVerificationEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVerificationEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving it to the caller to place the
    // returned root.
    return ViewDataBinding.<ActivityVerificationEmailBinding>inflateInternal(inflater, R.layout.activity_verification_email, null, false, component);
  }

  @NonNull
  public static ActivityVerificationEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVerificationEmailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Resolves the binding through the activity_verification_email layout id, so the view passed
    // in should be that layout's root.
    return (ActivityVerificationEmailBinding)bind(component, view, R.layout.activity_verification_email);
  }
}
