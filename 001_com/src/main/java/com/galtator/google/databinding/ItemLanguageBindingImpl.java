/*
 * Concrete binding for item_language. mapBindings fills a 3-slot array from the inflated tree
 * using sViewsWithIds. The second constructor hands slots 2 and 1 to ItemLanguageBinding and keeps
 * slot 0 as the root LinearLayout. With no variables or observed fields, the dirty flag only marks
 * a pending rebind, and executeBindings just clears it.
 */
package com.galtator.google.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;

public class ItemLanguageBindingImpl extends ItemLanguageBinding {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        // Slot 0 is the root, so tvLanguage gets 1 and ivSelect gets 2, giving the count of 3
        // passed to mapBindings.
        ItemLanguageBindingImpl.sViewsWithIds.put(R.id.tvLanguage, 1);
        ItemLanguageBindingImpl.sViewsWithIds.put(R.id.ivSelect, 2);
    }

    public ItemLanguageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, ItemLanguageBindingImpl.sIncludes, ItemLanguageBindingImpl.sViewsWithIds));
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

    public ItemLanguageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] (ivSelect) becomes selectIcon and bindings[1] (tvLanguage) becomes
        // languageName.
        super(bindingComponent, root, 0, ((AppCompatImageView)bindings[2]), ((TextView)bindings[1]));
        // All bits set until invalidateAll below resets the flag to 1 and requests a rebind.
        this.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
        this.mboundView0 = (LinearLayout)bindings[0];
        // Clears the root's tag once mapping is done; setRootTag then ties this binding to the
        // root view.
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
