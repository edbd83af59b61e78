/*
 * Binds the language screen's layout: a LinearLayout root and one RecyclerView, which is handed to
 * the ActivityLanguageBinding parent. The static id table puts the RecyclerView in slot 1, and the
 * root takes slot 0 of the two-slot array that mapBindings fills for the second constructor. The
 * layout has no variables or observed fields, so the only state is the dirty flag: invalidateAll
 * marks it pending and executeBindings clears it.
 */
package com.galtator.google.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtator.google.R;

public class ActivityLanguageBindingImpl extends ActivityLanguageBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray viewIdIndexes;

    static {
        viewIdIndexes = new android.util.SparseIntArray();
        // Slot 1 must match the bindings[1] cast in the constructor; slot 0 is kept for the root.
        viewIdIndexes.put(R.id.recycleView, 1);
    }

    /**
     * The value -1 sets every bit, so hasPendingBindings already reports pending work before
     * invalidateAll first runs.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ActivityLanguageBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 2, includedLayouts, viewIdIndexes));
    }

    public ActivityLanguageBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponentIn, View root,
            Object[] bindings) {
        super(bindingComponentIn, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[1]);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag attaches this binding to root, so later lookups on that view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
