package com.galtator.google.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galtator.google.R;
import com.galtator.google.lib_common.databinding.CommonLoadingDialogBinding;

/**
 * No variables. The included common_loading_dialog is bound by its own view binding.
 */
public class DialogFragmentImportBindingImpl extends DialogFragmentImportBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.etSearch, 1);
        sViewsWithIds.put(R.id.icFile, 2);
        sViewsWithIds.put(R.id.icHistory, 3);
        sViewsWithIds.put(R.id.icSearch, 4);
        sViewsWithIds.put(R.id.ivClearSearch, 5);
        sViewsWithIds.put(R.id.leftIcon, 6);
        sViewsWithIds.put(R.id.loading, 7);
        sViewsWithIds.put(R.id.progressBar, 8);
        sViewsWithIds.put(R.id.progressBarLayout, 9);
        sViewsWithIds.put(R.id.progressBarLayoutBackground, 10);
        sViewsWithIds.put(R.id.recycleView, 11);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 12);
        sViewsWithIds.put(R.id.tvImportHint, 13);
        sViewsWithIds.put(R.id.tvImportName, 14);
        sViewsWithIds.put(R.id.tvSearch, 15);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogFragmentImportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private DialogFragmentImportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EditText) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (bindings[7] != null) ? CommonLoadingDialogBinding.bind((View) bindings[7]) : null
            , (LinearLayout) bindings[0]
            , (ProgressBar) bindings[8]
            , (FrameLayout) bindings[9]
            , (View) bindings[10]
            , (RecyclerView) bindings[11]
            , (SwipeRefreshLayout) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            );
        this.main.setTag(null);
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
