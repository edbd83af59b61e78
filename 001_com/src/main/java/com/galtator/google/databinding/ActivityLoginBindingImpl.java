/*
 * Wires the login layout into its typed parent. A static table gives each of twelve view ids a
 * slot from 1 to 12, and mapBindings fills a 13-slot array with the root in slot 0. The second
 * constructor casts each slot into the parent's parameter order. Setup ends by marking everything
 * dirty and requesting a rebind; with no variables or observed fields, executeBindings only clears
 * the flag.
 */
package com.galtator.google.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtator.google.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray viewIdIndexes;

    static {
        viewIdIndexes = new android.util.SparseIntArray();
        // Slot numbers are independent of the parent's parameter order. Changing one here means
        // changing the matching bindings[] index in the constructor.
        viewIdIndexes.put(R.id.edit_email, 1);
        viewIdIndexes.put(R.id.iv_clear, 2);
        viewIdIndexes.put(R.id.tv_notips, 3);
        viewIdIndexes.put(R.id.edit_pwd, 4);
        viewIdIndexes.put(R.id.iv_showPwd, 5);
        viewIdIndexes.put(R.id.iv_clearPwd, 6);
        viewIdIndexes.put(R.id.tv_pwdTips, 7);
        viewIdIndexes.put(R.id.tvNext, 8);
        viewIdIndexes.put(R.id.cbAgree, 9);
        viewIdIndexes.put(R.id.cbAgreeText, 10);
        viewIdIndexes.put(R.id.tv_register, 11);
        viewIdIndexes.put(R.id.tv_forget_pwd, 12);
    }

    public long mDirtyFlags = -1L;

    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ActivityLoginBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The count 13 is twelve mapped ids plus the root. An id given slot 13 or higher would not
        // fit in the array.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 13, includedLayouts, viewIdIndexes));
    }

    public ActivityLoginBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponentIn, View root,
            Object[] bindings) {
        // Example: cbAgree is the parent's first view argument but sits in slot 9, so bindings[9]
        // comes first; editEmail, in slot 1, is the third argument.
        super(bindingComponentIn, root, 0, (android.widget.CheckBox) bindings[9], (android.widget.TextView) bindings[10], (android.widget.EditText) bindings[1], (android.widget.EditText) bindings[4], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[5], (android.widget.TextView) bindings[12], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[11]);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // Any id is accepted and reported as set, yet nothing is stored, because this layout
        // declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false for every field matches the localFieldCount of 0 passed to the parent.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
