/*
 * Connects the views of the second sign-up screen's layout to the typed fields of its binding base
 * class. A static table maps each view id to a slot in the array that mapBindings fills, and the
 * private constructor hands those slots to the base constructor. The dirty-flag methods track
 * whether a rebind is pending, even though executeBindings has no expressions to run.
 */
package com.selsabex.treeapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.selsabex.treeapp.R;

public class ActivityAccountSignUpStepTwoBindingImpl extends ActivityAccountSignUpStepTwoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers start at 1 because slot 0 holds the root layout; the 13 views plus the root
        // give the 14 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_top_margin, 1);
        sViewsWithIds.put(R.id.view_bottom_margin, 2);
        sViewsWithIds.put(R.id.cl_top_bar, 3);
        sViewsWithIds.put(R.id.view_3, 4);
        sViewsWithIds.put(R.id.view_1, 5);
        sViewsWithIds.put(R.id.ll_buttons, 6);
        sViewsWithIds.put(R.id.btn_with_email, 7);
        sViewsWithIds.put(R.id.btn_with_apple, 8);
        sViewsWithIds.put(R.id.btn_with_google, 9);
        sViewsWithIds.put(R.id.btn_with_twitter, 10);
        sViewsWithIds.put(R.id.login_button, 11);
        sViewsWithIds.put(R.id.btn_next, 12);
        sViewsWithIds.put(R.id.tv_forget_password, 13);
    }
    /**
     * Starts with every bit set, so a binding is pending from creation; invalidateAll narrows the
     * flags to bit 0x1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;

    public ActivityAccountSignUpStepTwoBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityAccountSignUpStepTwoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match the table above: R.id.btn_next is stored at slot 12, so
        // bindings[12] becomes btnNext. Reordering either side would put the wrong view in a field
        // or fail the cast.
        super(bindingComponent, root, 0
            , (AppCompatButton) bindings[12]
            , (AppCompatButton) bindings[8]
            , (AppCompatButton) bindings[7]
            , (AppCompatButton) bindings[9]
            , (AppCompatButton) bindings[10]
            , (ConstraintLayout) bindings[3]
            , (LinearLayout) bindings[6]
            , (TwitterLoginButton) bindings[11]
            , (TextView) bindings[13]
            , (View) bindings[5]
            , (View) bindings[4]
            , (View) bindings[2]
            , (View) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared, and setRootTag then ties this binding to root so that a later
        // bind on the same view finds it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is all a rebind does here; afterwards hasPendingBindings reports
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
