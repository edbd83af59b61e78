/*
 * Holds typed references to the twelve views of the login layout and provides the static entry
 * points that create them. Every inflate and bind path passes the default binding component and
 * R.layout.activity_login to ViewDataBinding.inflateInternal or bind. The library then builds the
 * concrete subclass, whose constructor casts each mapped view and passes it here in parameter
 * order. The fields are final and set once, so they stay tied to that one inflated view tree for
 * the binding's lifetime.
 */
package com.galtator.google.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;

public abstract class ActivityLoginBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.CheckBox cbAgree;
    @NonNull
    public final android.widget.TextView cbAgreeText;
    @NonNull
    public final android.widget.EditText editEmail;
    @NonNull
    public final android.widget.EditText editPwd;
    @NonNull
    public final android.widget.ImageView ivClear;
    @NonNull
    public final android.widget.ImageView ivClearPwd;
    @NonNull
    public final android.widget.ImageView ivShowPwd;
    @NonNull
    public final android.widget.TextView tvForgetPwd;
    @NonNull
    public final android.widget.TextView tvNext;
    @NonNull
    public final android.widget.TextView tvNotips;
    @NonNull
    public final android.widget.TextView tvPwdTips;
    @NonNull
    public final android.widget.TextView tvRegister;

    /**
     * localFieldCount tells the base class how many observable fields it tracks; the subclass
     * passes 0. The view arguments are taken in exactly this declared order, so the subclass must
     * cast its slots in the same sequence.
     */
    public ActivityLoginBinding(Object bindingComponent, View root, int localFieldCount
            , android.widget.CheckBox cbAgree
            , android.widget.TextView cbAgreeText
            , android.widget.EditText editEmail
            , android.widget.EditText editPwd
            , android.widget.ImageView ivClear
            , android.widget.ImageView ivClearPwd
            , android.widget.ImageView ivShowPwd
            , android.widget.TextView tvForgetPwd
            , android.widget.TextView tvNext
            , android.widget.TextView tvNotips
            , android.widget.TextView tvPwdTips
            , android.widget.TextView tvRegister
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cbAgree = cbAgree;
        this.cbAgreeText = cbAgreeText;
        this.editEmail = editEmail;
        this.editPwd = editPwd;
        this.ivClear = ivClear;
        this.ivClearPwd = ivClearPwd;
        this.ivShowPwd = ivShowPwd;
        this.tvForgetPwd = tvForgetPwd;
        this.tvNext = tvNext;
        this.tvNotips = tvNotips;
        this.tvPwdTips = tvPwdTips;
        this.tvRegister = tvRegister;
    }

    /**
     * Binds a view that is already inflated instead of inflating a new one. The cast assumes the
     * view came from activity_login.
     */
    public static ActivityLoginBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLoginBinding bindViewWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityLoginBinding)androidx.databinding.ViewDataBinding.bind(bindingComponent, view, R.layout.activity_login);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflateLayoutNoParent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup parent, boolean canAttach) {
        return inflateLayoutWithComponent(inflater, parent, canAttach, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflateLayoutNoParent(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent and false attach is the same path the one-argument inflate uses.
        return (ActivityLoginBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflateLayoutWithComponent(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return (ActivityLoginBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, parent, attachToParent, bindingComponent);
    }
}
