/*
 * Concrete binding for item_apk. mapBindings walks the inflated tree into a 6-slot array, using
 * sViewsWithIds to place each view that has an id. The second constructor hands those slots to
 * ItemApkBinding in its parameter order. With no variables or observed fields, the dirty flag only
 * records that a rebind is pending, and executeBindings simply clears it.
 */
package com.galtator.google.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;

public class ItemApkBindingImpl extends ItemApkBinding {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        // The constructor indexes by these slot numbers; slot 0 is reserved for the root
        // LinearLayout, so they start at 1 and give the count 6 below.
        ItemApkBindingImpl.sViewsWithIds.put(R.id.ivIcon, 1);
        ItemApkBindingImpl.sViewsWithIds.put(R.id.tvName, 2);
        ItemApkBindingImpl.sViewsWithIds.put(R.id.tvPackageName, 3);
        ItemApkBindingImpl.sViewsWithIds.put(R.id.tvVersion, 4);
        ItemApkBindingImpl.sViewsWithIds.put(R.id.tvImport, 5);
    }

    public ItemApkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, ItemApkBindingImpl.sIncludes, ItemApkBindingImpl.sViewsWithIds));
    }

    @Override  // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override  // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    public ItemApkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the parameter list: bindings[1] (ivIcon) is icon,
        // bindings[5] (tvImport) is importButton, then 2, 3 and 4 for name, packageName and
        // version.
        super(bindingComponent, root, 0, ((ImageView)bindings[1]), ((TextView)bindings[5]), ((TextView)bindings[2]), ((TextView)bindings[3]), ((TextView)bindings[4]));
        // All bits set until invalidateAll below resets the flag to 1 and requests a rebind.
        this.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
