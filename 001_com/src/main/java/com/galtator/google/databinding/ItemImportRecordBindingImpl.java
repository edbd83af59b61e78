/*
 * Concrete binding for item_import_record. mapBindings places the tree's views into a 7-slot array
 * using sViewsWithIds. The second constructor passes those slots to ItemImportRecordBinding in its
 * own parameter order and keeps slot 0 as the root LinearLayout. The layout has no variables or
 * observed fields, so the dirty flag only marks a pending rebind, which executeBindings clears.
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

public class ItemImportRecordBindingImpl extends ItemImportRecordBinding {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        // Slot 0 belongs to the root, so the six ids take slots 1 to 6, which is why mapBindings
        // is asked for 7.
        ItemImportRecordBindingImpl.sViewsWithIds.put(R.id.ivIcon, 1);
        ItemImportRecordBindingImpl.sViewsWithIds.put(R.id.tvName, 2);
        ItemImportRecordBindingImpl.sViewsWithIds.put(R.id.tvPackageName, 3);
        ItemImportRecordBindingImpl.sViewsWithIds.put(R.id.tvVersion, 4);
        ItemImportRecordBindingImpl.sViewsWithIds.put(R.id.tvTime, 5);
        ItemImportRecordBindingImpl.sViewsWithIds.put(R.id.tvImport, 6);
    }

    public ItemImportRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, ItemImportRecordBindingImpl.sIncludes, ItemImportRecordBindingImpl.sViewsWithIds));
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

    public ItemImportRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Trace: bindings[1] is icon, bindings[6] tvImport, bindings[2] tvName, bindings[3]
        // tvPackageName, bindings[5] tvTime and bindings[4] tvVersion; a slot changed in the
        // static block must be changed here too.
        super(bindingComponent, root, 0, ((ImageView)bindings[1]), ((TextView)bindings[6]), ((TextView)bindings[2]), ((TextView)bindings[3]), ((TextView)bindings[5]), ((TextView)bindings[4]));
        // Every bit set until invalidateAll below narrows the flag to 1 and requests a rebind.
        this.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can be found from that view again.
        this.setRootTag(root);
        this.invalidateAll();
    }
}
