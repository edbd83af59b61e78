/*
 * Holds typed references to the eighteen views of the password-reset layout (one LinearLayout,
 * four EditTexts, five ImageViews and eight TextViews) and provides the static entry points that
 * create them. Inflate and bind calls go to ViewDataBinding with the default component and
 * R.layout.activity_resetpwd. The library builds the concrete subclass, which casts the mapped
 * views and passes them to this constructor. Here the first view argument is a container rather
 * than an input field, and all fields are final and fixed at construction.
 */
package com.galtator.google.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;

public abstract class ActivityResetpwdBinding extends ViewDataBinding {

    /**
     * A LinearLayout kept apart from the root. The subclass takes it from slot 1 and keeps the
     * root itself in its own rootLayout field.
     */
    @NonNull
    public final android.widget.LinearLayout clActionBar;
    @NonNull
    public final android.widget.EditText editCaptcha;
    @NonNull
    public final android.widget.EditText editEmail;
    @NonNull
    public final android.widget.EditText editPwd;
    @NonNull
    public final android.widget.EditText editVerifyPwd;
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
    public final android.widget.TextView resetPwd;
    @NonNull
    public final android.widget.TextView tvCaptcha;
    @NonNull
    public final android.widget.TextView tvLogin;
    @NonNull
    public final android.widget.TextView tvNotips;
    @NonNull
    public final android.widget.TextView tvPwdTips;
    @NonNull
    public final android.widget.TextView tvRegister;
    @NonNull
    public final android.widget.TextView tvVerificationCode;
    @NonNull
    public final android.widget.TextView tvVerifyPassword;

    /**
     * The order of the eighteen view arguments is the contract with the subclass, which casts its
     * slots in this sequence rather than by slot number.
     */
    public ActivityResetpwdBinding(Object bindingComponent, View root, int localFieldCount
            , android.widget.LinearLayout clActionBar
            , android.widget.EditText editCaptcha
            , android.widget.EditText editEmail
            , android.widget.EditText editPwd
            , android.widget.EditText editVerifyPwd
            , android.widget.ImageView ivClear
            , android.widget.ImageView ivClearPwd
            , android.widget.ImageView ivShowPwd
            , android.widget.ImageView ivVerifyClearPwd
            , android.widget.ImageView ivVerifyShowPwd
            , android.widget.TextView resetPwd
            , android.widget.TextView tvCaptcha
            , android.widget.TextView tvLogin
            , android.widget.TextView tvNotips
            , android.widget.TextView tvPwdTips
            , android.widget.TextView tvRegister
            , android.widget.TextView tvVerificationCode
            , android.widget.TextView tvVerifyPassword
    ) {
        super(bindingComponent, root, localFieldCount);
        this.clActionBar = clActionBar;
        this.editCaptcha = editCaptcha;
        this.editEmail = editEmail;
        this.editPwd = editPwd;
        this.editVerifyPwd = editVerifyPwd;
        this.ivClear = ivClear;
        this.ivClearPwd = ivClearPwd;
        this.ivShowPwd = ivShowPwd;
        this.ivVerifyClearPwd = ivVerifyClearPwd;
        this.ivVerifyShowPwd = ivVerifyShowPwd;
        this.resetPwd = resetPwd;
        this.tvCaptcha = tvCaptcha;
        this.tvLogin = tvLogin;
        this.tvNotips = tvNotips;
        this.tvPwdTips = tvPwdTips;
        this.tvRegister = tvRegister;
        this.tvVerificationCode = tvVerificationCode;
        this.tvVerifyPassword = tvVerifyPassword;
    }

    /**
     * Binds an existing view instead of inflating; the cast assumes the view was built from
     * activity_resetpwd.
     */
    public static ActivityResetpwdBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityResetpwdBinding bindViewWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityResetpwdBinding)androidx.databinding.ViewDataBinding.bind(bindingComponent, view, R.layout.activity_resetpwd);
    }

    @NonNull
    public static ActivityResetpwdBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflateLayoutNoParent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityResetpwdBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup parent, boolean canAttach) {
        return inflateLayoutWithComponent(inflater, parent, canAttach, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityResetpwdBinding inflateLayoutNoParent(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passing null and false here is what the one-argument inflate relies on.
        return (ActivityResetpwdBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_resetpwd, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ActivityResetpwdBinding inflateLayoutWithComponent(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return (ActivityResetpwdBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_resetpwd, parent, attachToParent, bindingComponent);
    }
}
