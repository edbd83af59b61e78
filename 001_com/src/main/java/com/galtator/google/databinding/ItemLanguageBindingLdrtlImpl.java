/*
 * Binds the language list item layout by walking the inflated view tree once with mapBindings,
 * which fills a three-slot array with the LinearLayout root, tvLanguage and ivSelect. The two
 * child views go up to ItemLanguageBinding, while the root stays in mboundView0 here. No variable
 * or observed field is wired in, so each binding pass only moves mDirtyFlags between set and
 * cleared: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it.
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

public class ItemLanguageBindingLdrtlImpl extends ItemLanguageBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root,
     * which is why the size passed below is 3.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tvLanguage, 1);
        sViewsWithIds.put(R.id.ivSelect, 2);
    }
    // views
    @NonNull
    public final LinearLayout mboundView0;

    public ItemLanguageBindingLdrtlImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemLanguageBindingLdrtlImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the image before the text, so slot 2 (ivSelect) is passed first and
        // slot 1 (tvLanguage) second; swapping the slots in the map without swapping these casts
        // would cast a TextView to AppCompatImageView and throw.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clearing the root's tag before setRootTag lets the framework store this binding on the
        // root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts with all bits set, and the constructor's call narrows it to
                // 0x1; any nonzero value keeps hasPendingBindings true until executeBindings
                // clears it.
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
