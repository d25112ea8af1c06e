package com.selsabex.treeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.selsabex.treeapp.R;

/**
 * Binding for the activity_contact_us layout. It exposes thirteen views by id and has no layout
 * variables.
 */
public abstract class ActivityContactUsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etName;

  /**
   * The image slot is a ShapeableImageView, while ivSpinner is a plain ImageView. Casting either
   * to the other type would fail.
   */
  @NonNull
  public final ShapeableImageView ivAddImage;

  @NonNull
  public final ImageView ivSpinner;

  /**
   * The feedback field is an AppCompatSpinner, and its entries are set elsewhere rather than
   * through binding expressions.
   */
  @NonNull
  public final AppCompatSpinner spFeedback;

  @NonNull
  public final TextView textContactUs;

  @NonNull
  public final TextView textSupportUs;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvFileOrSc;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView uploadFile;

  /**
   * The arguments are stored in declaration order. The implementing class must pass the views in
   * exactly this order.
   */
  protected ActivityContactUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSubmit, EditText etDescription, EditText etName,
      ShapeableImageView ivAddImage, ImageView ivSpinner, AppCompatSpinner spFeedback,
      TextView textContactUs, TextView textSupportUs, TextView tvDescription, TextView tvFileOrSc,
      TextView tvSubject, TextView tvTitle, TextView uploadFile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etDescription = etDescription;
    this.etName = etName;
    this.ivAddImage = ivAddImage;
    this.ivSpinner = ivSpinner;
    this.spFeedback = spFeedback;
    this.textContactUs = textContactUs;
    this.textSupportUs = textSupportUs;
    this.tvDescription = tvDescription;
    this.tvFileOrSc = tvFileOrSc;
    this.tvSubject = tvSubject;
    this.tvTitle = tvTitle;
    this.uploadFile = uploadFile;
  }

  /**
   * Inflates without a parent, so no parent layout params are applied and nothing is attached.
   */
  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      Object bindingComponent) {
    // A null root and false leave the new view detached for the caller to place.
    return ViewDataBinding.<ActivityContactUsBinding>inflateInternal(inflater, R.layout.activity_contact_us, null, false, bindingComponent);
  }

  /**
   * root provides layout params. The view is added to it only when attachToRoot is true.
   */
  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<ActivityContactUsBinding>inflateInternal(inflater, R.layout.activity_contact_us, root, attachToRoot, bindingComponent);
  }

  /**
   * The view must be the root of an activity_contact_us inflation, because this layout's id is
   * passed along with it.
   */
  @NonNull
  public static ActivityContactUsBinding bind(@NonNull View view) {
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
  public static ActivityContactUsBinding bind(@NonNull View view, Object bindingComponent) {
    // The cast holds because the layout id is fixed to activity_contact_us.
    return (ActivityContactUsBinding)bind(bindingComponent, view, R.layout.activity_contact_us);
  }
}
