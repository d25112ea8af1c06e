/*
 * Binds the camera screen layout. It holds sixteen views and one bindable CameraListener variable.
 * The views are a PreviewView, a CameraVideoButton from the cameravideobuttonlib library, a
 * VideoView, a ProgressBar, a CardView, two RelativeLayouts, a LinearLayout, two TextViews and six
 * ImageViews. Static factories inflate R.layout.camera_activity or bind an existing root through
 * ViewDataBinding; the overloads without a component pass DataBindingUtil.getDefaultComponent() on
 * to the deprecated ones that take it. The listener is set through the abstract setCameraListener,
 * which a concrete subclass implements, and getCameraListener reads it back from mCameraListener.
 */
package com.selsabex.treeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iammert.library.cameravideobuttonlib.CameraVideoButton;
import com.selsabex.treeapp.CameraListener;
import com.selsabex.treeapp.R;

public abstract class CameraActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cambackPress;

  @NonNull
  public final CameraVideoButton cameraCaptureButton;

  @NonNull
  public final RelativeLayout cameraLayout;

  @NonNull
  public final LinearLayout countDownLay;

  @NonNull
  public final ImageView deleteImage;

  @NonNull
  public final ImageView flashLight;

  @NonNull
  public final TextView miliSecondsRec;

  @NonNull
  public final ImageView nextBtn;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final RelativeLayout previewLayout;

  @NonNull
  public final VideoView previewVideo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView secondsRec;

  @NonNull
  public final CardView submitImg;

  @NonNull
  public final ImageView switchCamera;

  @NonNull
  public final PreviewView viewFinder;

  @Bindable
  protected CameraListener mCameraListener;

  /**
   * Assigns the sixteen views in parameter order. The listener is not among the parameters, so the
   * binding starts without one.
   */
  protected CameraActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cambackPress, CameraVideoButton cameraCaptureButton, RelativeLayout cameraLayout,
      LinearLayout countDownLay, ImageView deleteImage, ImageView flashLight, TextView miliSecondsRec,
      ImageView nextBtn, ImageView previewImage, RelativeLayout previewLayout, VideoView previewVideo,
      ProgressBar progressBar, TextView secondsRec, CardView submitImg, ImageView switchCamera,
      PreviewView viewFinder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cambackPress = cambackPress;
    this.cameraCaptureButton = cameraCaptureButton;
    this.cameraLayout = cameraLayout;
    this.countDownLay = countDownLay;
    this.deleteImage = deleteImage;
    this.flashLight = flashLight;
    this.miliSecondsRec = miliSecondsRec;
    this.nextBtn = nextBtn;
    this.previewImage = previewImage;
    this.previewLayout = previewLayout;
    this.previewVideo = previewVideo;
    this.progressBar = progressBar;
    this.secondsRec = secondsRec;
    this.submitImg = submitImg;
    this.switchCamera = switchCamera;
    this.viewFinder = viewFinder;
  }

  /**
   * Declares null as an allowed argument. Storing the value and any follow-up are left to the
   * concrete binding.
   */
  public abstract void setCameraListener(@Nullable CameraListener cameraListener);

  @Nullable
  public CameraListener getCameraListener() {
    return mCameraListener;
  }

  @NonNull
  public static CameraActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated layout is added to root; either way root supplies its
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path reaches this call with R.layout.camera_activity, so each returned binding
    // wraps a fresh view tree.
    return ViewDataBinding.<CameraActivityBinding>inflateInternal(inflater, R.layout.camera_activity, root, attachToRoot, component);
  }

  @NonNull
  public static CameraActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and without attaching, so the caller decides where the root
    // goes.
    return ViewDataBinding.<CameraActivityBinding>inflateInternal(inflater, R.layout.camera_activity, null, false, component);
  }

  @NonNull
  public static CameraActivityBinding bind(@NonNull View view) {
    // Attaches a binding to a view that already exists instead of inflating a new tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up by the camera_activity layout id, so the view passed in should be
    // the root of that layout.
    return (CameraActivityBinding)bind(component, view, R.layout.camera_activity);
  }
}
