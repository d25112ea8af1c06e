/*
 * Concrete binding for the camera screen, whose one variable is a CameraListener and whose only
 * bound behavior is five click handlers. The static table gives sixteen view ids slots 1 to 16 of
 * a seventeen-slot array filled by mapBindings, with the root FrameLayout in slot 0. The
 * constructor makes five callbacks numbered 1 to 5 and then calls invalidateAll, which sets bit
 * 0x2. The first executeBindings sees that bit and attaches the callbacks to five views. A click
 * comes back through _internalCallbackOnClick, whose switch picks the listener method by callback
 * number.
 */
package com.selsabex.treeapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selsabex.treeapp.BR;
import com.selsabex.treeapp.R;

public class CameraActivityBindingImpl extends CameraActivityBinding implements com.selsabex.treeapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers are the indexes the private constructor reads; for example
        // camera_capture_button is slot 8, cast to CameraVideoButton.
        sViewsWithIds.put(R.id.camera_layout, 1);
        sViewsWithIds.put(R.id.view_finder, 2);
        sViewsWithIds.put(R.id.camback_press, 3);
        sViewsWithIds.put(R.id.flash_light, 4);
        sViewsWithIds.put(R.id.count_down_lay, 5);
        sViewsWithIds.put(R.id.seconds_rec, 6);
        sViewsWithIds.put(R.id.mili_seconds_rec, 7);
        sViewsWithIds.put(R.id.camera_capture_button, 8);
        sViewsWithIds.put(R.id.switch_camera, 9);
        sViewsWithIds.put(R.id.preview_layout, 10);
        sViewsWithIds.put(R.id.preview_image, 11);
        sViewsWithIds.put(R.id.preview_video, 12);
        sViewsWithIds.put(R.id.delete_image, 13);
        sViewsWithIds.put(R.id.submit_img, 14);
        sViewsWithIds.put(R.id.next_btn, 15);
        sViewsWithIds.put(R.id.progress_bar, 16);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Each callback reads mCameraListener when its view is clicked, so a listener set after the
     * first executeBindings is still reached.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Flag 0x1 is cameraListener and 0x2 is invalidateAll. Starts as -1 so every bit is dirty.
     */
    private long mDirtyFlags = -1L;

    public CameraActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root plus sixteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private CameraActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the order of the superclass constructor's parameters, not slot order:
        // slot 3 is passed first, slot 8 second and slot 2, the PreviewView, last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (com.iammert.library.cameravideobuttonlib.CameraVideoButton) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.VideoView) bindings[12]
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (android.widget.ImageView) bindings[9]
            , (androidx.camera.view.PreviewView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.selsabex.treeapp.generated.callback.OnClickListener(this, 1);
        // The second argument is the source id handed back to _internalCallbackOnClick, so each
        // number must match a switch case; 2 reaches flashOnOff.
        mCallback2 = new com.selsabex.treeapp.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.selsabex.treeapp.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.selsabex.treeapp.generated.callback.OnClickListener(this, 4);
        mCallback5 = new com.selsabex.treeapp.generated.callback.OnClickListener(this, 5);
        // Runs after the callbacks exist, since the rebind it schedules attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending 0x1 bit; executeBindings tests only 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, so the caller learns the variable does not belong to this
        // layout.
        if (BR.cameraListener == variableId) {
            // A variable of another type makes this cast throw ClassCastException.
            setCameraListener((com.selsabex.treeapp.CameraListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCameraListener(@Nullable com.selsabex.treeapp.CameraListener CameraListener) {
        this.mCameraListener = CameraListener;
        synchronized(this) {
            // Bit 0x1 is recorded, but executeBindings tests only 0x2, so a new listener changes
            // no views; the callbacks reach it on the next click.
            mDirtyFlags |= 0x1L;
        }
        // Tells registered property-change callbacks that cameraListener changed.
        notifyPropertyChanged(BR.cameraListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means a change made while bindings run sets bits
            // for the next pass instead of being cleared.
            mDirtyFlags = 0;
        }
        // The click listeners are set once; they hand each click on to the current listener.
        if ((dirtyFlags & 0x2L) != 0) {
            // Only these five views get callbacks; others, such as camera_capture_button, get none
            // here.
            this.cambackPress.setOnClickListener(mCallback1);
            this.flashLight.setOnClickListener(mCallback2);
            this.switchCamera.setOnClickListener(mCallback3);
            this.deleteImage.setOnClickListener(mCallback4);
            this.submitImg.setOnClickListener(mCallback5);
        }
    }

    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // A click before any listener is set does nothing.
        com.selsabex.treeapp.CameraListener cameraListener = mCameraListener;
        if (cameraListener == null) {
            return;
        }
        // An unmatched source id falls through the switch and does nothing.
        switch(sourceId) {
            case 1: {
                // Ids 1 and 4, from the cambackPress and deleteImage views, both call
                // closeBackToCam.
                cameraListener.closeBackToCam(callbackArg_0);
                break;
            }
            case 2: {
                // mCallback2 is set only on flashLight, so both arguments are that same view.
                cameraListener.flashOnOff(callbackArg_0, flashLight);
                break;
            }
            case 3: {
                cameraListener.changeCamera(callbackArg_0);
                break;
            }
            case 4: {
                cameraListener.closeBackToCam(callbackArg_0);
                break;
            }
            case 5: {
                cameraListener.submitClick(callbackArg_0);
                break;
            }
        }
    }
}
