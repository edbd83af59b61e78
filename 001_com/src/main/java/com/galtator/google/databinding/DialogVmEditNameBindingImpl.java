/*
 * Concrete binding for dialog_vm_edit_name. The constructor maps the inflated tree into an array
 * laid out by sViewsWithIds, hands slot 1 to the parent as etName and keeps slot 0, the root
 * LinearLayout. The layout has no variables or observed fields, so the dirty flag only records a
 * pending rebind, and executeBindings just clears it.
 */
package com.galtator.google.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeEditText;
import com.galtator.google.R;

public class DialogVmEditNameBindingImpl extends DialogVmEditNameBinding {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        DialogVmEditNameBindingImpl.sViewsWithIds.put(R.id.etName, 1);
    }

    public DialogVmEditNameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 sizes the array: one slot for the root and one for etName.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, DialogVmEditNameBindingImpl.sIncludes, DialogVmEditNameBindingImpl.sViewsWithIds));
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
        // No fields are observed (localFieldCount is 0), so no field change ever asks for a
        // rebind.
        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    public DialogVmEditNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, ((ShapeEditText)bindings[1]));
        // All bits set marks everything dirty until invalidateAll below narrows the flag to 1 and
        // requests a rebind.
        this.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
        this.mboundView0 = (LinearLayout)bindings[0];
        // Clears the root's tag once mapping is done; setRootTag then ties this binding to the
        // root view.
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
