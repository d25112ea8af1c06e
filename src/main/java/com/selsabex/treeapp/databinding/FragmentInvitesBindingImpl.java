/*
 * Concrete binding for fragment_invites with no variables, so it only tracks whether a rebind is
 * pending. The static table numbers nine view ids 1 to 9. mapBindings fills a ten-slot array with
 * the root LinearLayout in slot 0, and the private constructor passes the slots in the
 * superclass's parameter order. Dirty flags start at -1, invalidateAll sets them to 1 and requests
 * a rebind, and executeBindings clears them to 0.
 */
package com.selsabex.treeapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selsabex.treeapp.R;

public class FragmentInvitesBindingImpl extends FragmentInvitesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The constructor reads each view by this number; for example swipe_refresh is
        // bindings[1], passed as the sixth argument.
        sViewsWithIds.put(R.id.swipe_refresh, 1);
        sViewsWithIds.put(R.id.tv_invite, 2);
        sViewsWithIds.put(R.id.tv_active_invites, 3);
        sViewsWithIds.put(R.id.iv_copy_invite_code, 4);
        sViewsWithIds.put(R.id.btn_generate_code, 5);
        sViewsWithIds.put(R.id.iv_send, 6);
        sViewsWithIds.put(R.id.rv_invite_pending, 7);
        sViewsWithIds.put(R.id.tv_invite_accepted, 8);
        sViewsWithIds.put(R.id.rv_invite_accepted, 9);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentInvitesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentInvitesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is the superclass's, not slot order: slot 5, the button, comes first and
        // slot 8 last.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any earlier bits are replaced, not combined; the value only has to be non-zero.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to evaluate, a rebind only clears the flags, and hasPendingBindings
            // then turns false.
            mDirtyFlags = 0;
        }
    }
}
