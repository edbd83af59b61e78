/*
 * Wires the password-reset layout into its typed parent. The static table maps eighteen view ids
 * to slots 1 to 18, and mapBindings fills a 19-slot array with the root in slot 0. The second
 * constructor casts those slots into the parent's parameter order. After construction the binding
 * is marked dirty and a rebind is requested; with no variables or observed fields, executeBindings
 * only resets the flag.
 */
package com.galtator.google.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtator.google.R;

public class ActivityResetpwdBindingImpl extends ActivityResetpwdBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray viewIdIndexes;

    static {
        viewIdIndexes = new android.util.SparseIntArray();
        // cl_action_bar takes slot 1, ahead of every input, while the root stays at slot 0.
        viewIdIndexes.put(R.id.cl_action_bar, 1);
        viewIdIndexes.put(R.id.edit_email, 2);
        viewIdIndexes.put(R.id.iv_clear, 3);
        // This table uses the ids tvNotips and tvCaptcha, where the registration table uses
        // tv_notips and tv_Captcha; each table lists the ids of its own layout.
        viewIdIndexes.put(R.id.tvNotips, 4);
        viewIdIndexes.put(R.id.edit_Captcha, 5);
        viewIdIndexes.put(R.id.tvCaptcha, 6);
        viewIdIndexes.put(R.id.tv_verification_code, 7);
        viewIdIndexes.put(R.id.edit_pwd, 8);
        viewIdIndexes.put(R.id.iv_showPwd, 9);
        viewIdIndexes.put(R.id.iv_clearPwd, 10);
        viewIdIndexes.put(R.id.tv_verify_password, 11);
        viewIdIndexes.put(R.id.edit_verify_pwd, 12);
        viewIdIndexes.put(R.id.iv_verify_showPwd, 13);
        viewIdIndexes.put(R.id.iv_verify_clearPwd, 14);
        viewIdIndexes.put(R.id.tv_pwdTips, 15);
        // The resetPwd and tv_lgoin ids feed resetPwd and tvLogin in the base class.
        viewIdIndexes.put(R.id.resetPwd, 16);
        viewIdIndexes.put(R.id.tv_lgoin, 17);
        viewIdIndexes.put(R.id.tv_register, 18);
    }

    public long mDirtyFlags = -1L;

    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ActivityResetpwdBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 19 slots: eighteen mapped ids plus the root.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 19, includedLayouts, viewIdIndexes));
    }

    public ActivityResetpwdBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponentIn, View root,
            Object[] bindings) {
        // Casts follow the base constructor's order, not slot order: clActionBar is slot 1 and
        // first, while resetPwd is slot 16 and eleventh.
        super(bindingComponentIn, root, 0, (android.widget.LinearLayout) bindings[1], (android.widget.EditText) bindings[5], (android.widget.EditText) bindings[2], (android.widget.EditText) bindings[8], (android.widget.EditText) bindings[12], (android.widget.ImageView) bindings[3], (android.widget.ImageView) bindings[10], (android.widget.ImageView) bindings[9], (android.widget.ImageView) bindings[14], (android.widget.ImageView) bindings[13], (android.widget.TextView) bindings[16], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[17], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[18], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[11]);
        // Slot 0 is the root itself, kept here as rootLayout, so it is never passed to the parent.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set to 1 from either the constructor or an outside call; hasPendingBindings then
            // reports true until executeBindings runs.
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
        // Any variable id reports success, and nothing is stored, since the layout has no
        // variables.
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
