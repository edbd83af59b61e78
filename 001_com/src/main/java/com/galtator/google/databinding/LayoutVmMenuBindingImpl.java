/*
 * Builds the concrete binding for layout_vm_menu. One mapBindings pass over the view tree fills a
 * twelve-slot array, and the second constructor casts each slot to its view type and hands the
 * views to LayoutVmMenuBinding in that class's parameter order. The layout has no variables or
 * observed fields, so the only state is mDirtyFlags, which invalidateAll sets, hasPendingBindings
 * tests and executeBindings clears.
 */
package com.galtator.google.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;

public class LayoutVmMenuBindingImpl extends LayoutVmMenuBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers index the array from mapBindings. Slot 0 is the root, so eleven ids plus the
        // root give the size 12 below. Resource ids such as llMenuEnter differ from field names
        // such as llEnter; only the slot links them.
        sViewsWithIds.put(R.id.ivEditName, 1);
        sViewsWithIds.put(R.id.llMenuEnter, 2);
        sViewsWithIds.put(R.id.ivSingleVmEnter, 3);
        sViewsWithIds.put(R.id.tvSingleEnter, 4);
        sViewsWithIds.put(R.id.llMenuSettings, 5);
        sViewsWithIds.put(R.id.ivSingleVmSettings, 6);
        sViewsWithIds.put(R.id.tvSingleVmSettings, 7);
        sViewsWithIds.put(R.id.llMenuShutDown, 8);
        sViewsWithIds.put(R.id.ivSingleVmShutDown, 9);
        sViewsWithIds.put(R.id.tvSingleVmShutDown, 10);
        sViewsWithIds.put(R.id.layoutMenuContent, 11);
    }

    public LayoutVmMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public LayoutVmMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of numeric order to match the superclass signature: 1, 3, 6 and 9
        // are the images, 0 is the root ConstraintLayout, 2, 5 and 8 are the rows, 4, 7 and 10 are
        // the labels, and 11 is the menu content. For example, llMenuSettings is slot 5 and
        // becomes llSettings.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[9]
            , (ConstraintLayout) bindings[0]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[10]
            , (LinearLayout) bindings[11]
            );
        // rootLayout is slot 0, the root itself, so its tag is cleared before setRootTag attaches
        // this binding to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding sets; any nonzero value makes
                // hasPendingBindings report true until executeBindings runs.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
