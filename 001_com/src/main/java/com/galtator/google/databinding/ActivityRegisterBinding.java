/*
 * Holds typed references to the nineteen views of the registration layout (one CheckBox, four
 * EditTexts, five ImageViews and nine TextViews) and provides the static entry points that create
 * them. Each inflate or bind method passes the default binding component and
 * R.layout.activity_register to ViewDataBinding, which builds the concrete subclass. That subclass
 * casts the mapped views and hands them to the constructor here in parameter order. All fields are
 * final, set once, and from then on point into the same inflated tree.
 */
package com.galtator.google.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;

public abstract class ActivityRegisterBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.CheckBox cbAgree;
    @NonNull
    public final android.widget.TextView cbAgreeText;
    /**
     * Filled from the constructor parameter editEmailCaptcha, which is the third view argument;
     * the parameter and field names differ.
     */
    @NonNull
    public final android.widget.EditText editCaptcha;
    @NonNull
    public final android.widget.EditText editEmail;
    @NonNull
    public final android.widget.EditText editPwd;
    @NonNull
    public final android.widget.EditText editVerifyPwd;
    /**
     * Declared among the inputs and icons, but filled from the seventh constructor argument, which
     * the subclass takes from slot 18.
     */
    @NonNull
    public final android.widget.TextView tvHaveAccount;
    @NonNull
    public final android.widget.ImageView ivClear;
    @NonNull
    public final android.widget.ImageView ivClearPwd;
    @NonNull
    public final android.widget.ImageView ivShowPwd;
    @NonNull
    public final android.widget.ImageView ivVerifyClearPwd;
    @NonNull
    public final android.widget.ImageView ivVerifyShowPwd;
    @NonNull
    public final android.widget.TextView tvResetPassword;
    @NonNull
    public final android.widget.TextView tvCaptcha;
    @NonNull
    public final android.widget.TextView tvNext;
    @NonNull
    public final android.widget.TextView tvNotips;
    @NonNull
    public final android.widget.TextView tvPwdTips;
    @NonNull
    public final android.widget.TextView tvVerificationCode;
    @NonNull
    public final android.widget.TextView tvVerifyPassword;

    /**
     * The nineteen view arguments must arrive in exactly this order, because the subclass matches
     * them position by position. Inserting or reordering a parameter means reordering its casts
     * too.
     */
    public ActivityRegisterBinding(Object bindingComponent, View root, int localFieldCount
            , android.widget.CheckBox cbAgree
            , android.widget.TextView cbAgreeText
            , android.widget.EditText editEmailCaptcha
            , android.widget.EditText editEmail
            , android.widget.EditText editPwd
            , android.widget.EditText editVerifyPwd
            , android.widget.TextView tvHaveAccount
            , android.widget.ImageView ivClear
            , android.widget.ImageView ivClearPwd
            , android.widget.ImageView ivShowPwd
            , android.widget.ImageView ivVerifyClearPwd
            , android.widget.ImageView ivVerifyShowPwd
            , android.widget.TextView tvResetPassword
            , android.widget.TextView tvCaptcha
            , android.widget.TextView tvNext
            , android.widget.TextView tvNotips
            , android.widget.TextView tvPwdTips
            , android.widget.TextView tvVerificationCode
            , android.widget.TextView tvVerifyPassword
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cbAgree = cbAgree;
        this.cbAgreeText = cbAgreeText;
        this.editCaptcha = editEmailCaptcha;
        this.editEmail = editEmail;
        this.editPwd = editPwd;
        this.editVerifyPwd = editVerifyPwd;
        this.tvHaveAccount = tvHaveAccount;
        this.ivClear = ivClear;
        this.ivClearPwd = ivClearPwd;
        this.ivShowPwd = ivShowPwd;
        this.ivVerifyClearPwd = ivVerifyClearPwd;
        this.ivVerifyShowPwd = ivVerifyShowPwd;
        this.tvResetPassword = tvResetPassword;
        this.tvCaptcha = tvCaptcha;
        this.tvNext = tvNext;
        this.tvNotips = tvNotips;
        this.tvPwdTips = tvPwdTips;
        this.tvVerificationCode = tvVerificationCode;
        this.tvVerifyPassword = tvVerifyPassword;
    }

    /**
     * Binds an existing view of this layout instead of inflating one; the cast assumes the view
     * came from activity_register.
     */
    public static ActivityRegisterBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityRegisterBinding bindViewWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityRegisterBinding)androidx.databinding.ViewDataBinding.bind(bindingComponent, view, R.layout.activity_register);
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflateLayoutNoParent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup parent, boolean canAttach) {
        return inflateLayoutWithComponent(inflater, parent, canAttach, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityRegisterBinding inflateLayoutNoParent(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityRegisterBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_register, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ActivityRegisterBinding inflateLayoutWithComponent(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // The deprecated component-taking variants are the ones that actually reach
        // ViewDataBinding. The public overloads only add DataBindingUtil.getDefaultComponent().
        return (ActivityRegisterBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_register, parent, attachToParent, bindingComponent);
    }
}
