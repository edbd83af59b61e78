/*
 * Wires the registration layout into its typed parent. The static table gives nineteen view ids
 * slots 1 to 19, and mapBindings fills a 20-slot array with the LinearLayout root in slot 0. The
 * three-argument constructor casts every slot in the parent's parameter order rather than slot
 * order. Setup ends by flagging all bindings dirty and requesting a rebind; with no variables or
 * observed fields, executeBindings just resets the flag to 0.
 */
package com.galtator.google.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtator.google.R;

public class ActivityRegisterBindingImpl extends ActivityRegisterBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray viewIdIndexes;

    static {
        viewIdIndexes = new android.util.SparseIntArray();
        viewIdIndexes.put(R.id.edit_email, 1);
        viewIdIndexes.put(R.id.iv_clear, 2);
        viewIdIndexes.put(R.id.tv_notips, 3);
        viewIdIndexes.put(R.id.edit_Captcha, 4);
        viewIdIndexes.put(R.id.tv_Captcha, 5);
        viewIdIndexes.put(R.id.tv_verification_code, 6);
        viewIdIndexes.put(R.id.edit_pwd, 7);
        viewIdIndexes.put(R.id.iv_showPwd, 8);
        viewIdIndexes.put(R.id.iv_clearPwd, 9);
        viewIdIndexes.put(R.id.tv_verify_password, 10);
        viewIdIndexes.put(R.id.edit_verify_pwd, 11);
        viewIdIndexes.put(R.id.iv_verify_showPwd, 12);
        viewIdIndexes.put(R.id.iv_verify_clearPwd, 13);
        viewIdIndexes.put(R.id.tv_pwdTips, 14);
        viewIdIndexes.put(R.id.tv_next, 15);
        viewIdIndexes.put(R.id.cbAgree, 16);
        viewIdIndexes.put(R.id.cbAgreeText, 17);
        // The last two slots, 18 and 19, carry the haveAccount and resetPassword ids, which the
        // parent exposes as tvHaveAccount and tvResetPassword.
        viewIdIndexes.put(R.id.haveAccount, 18);
        viewIdIndexes.put(R.id.resetPassword, 19);
    }

    public long mDirtyFlags = -1L;

    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ActivityRegisterBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 20 slots: nineteen mapped ids plus the root at index 0.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 20, includedLayouts, viewIdIndexes));
    }

    public ActivityRegisterBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponentIn, View root,
            Object[] bindings) {
        // Example: editCaptcha is the third argument and comes from slot 4 (edit_Captcha), while
        // editEmail, the fourth, comes from slot 1.
        super(bindingComponentIn, root, 0, (android.widget.CheckBox) bindings[16], (android.widget.TextView) bindings[17], (android.widget.EditText) bindings[4], (android.widget.EditText) bindings[1], (android.widget.EditText) bindings[7], (android.widget.EditText) bindings[11], (android.widget.TextView) bindings[18], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[9], (android.widget.ImageView) bindings[8], (android.widget.ImageView) bindings[13], (android.widget.ImageView) bindings[12], (android.widget.TextView) bindings[19], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[14], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[10]);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Writing 1 over the initial -1 still counts as pending; only executeBindings brings
            // the flag back to 0.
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
        // Every variable id is reported as accepted while nothing is kept, since the layout
        // declares no variables.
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
