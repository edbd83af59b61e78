/*
 * Exposes seven views of the prepare-notice layout and provides static factories to inflate
 * R.layout.activity_activation_prepare_notice or attach a binding to an existing tree. The inflate
 * overloads call ViewDataBinding.inflateInternal and the bind overloads call bind. Overloads
 * without a component argument fill in the default one. The constructor receives the views a
 * concrete subclass found and keeps them as final fields.
 */
package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.galtator.google.R;

public abstract class ActivityActivationPrepareNoticeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivOpenDeveloperSuccess;

    @NonNull
    public final ImageView ivOpenWdSuccess;

    @NonNull
    public final ImageView ivWifiConnectSuccess;

    /**
     * Typed as ShapeLinearLayout; the layout must use that class for this id or the subclass cast
     * fails.
     */
    @NonNull
    public final ShapeLinearLayout llGotoWdPair;

    @NonNull
    public final ShapeLinearLayout openDeveloper;

    @NonNull
    public final ShapeLinearLayout openWd;

    @NonNull
    public final ShapeLinearLayout openWifiConnect;

    /**
     * Three ImageView and four ShapeLinearLayout parameters in a fixed order; swapping two of the
     * same type would compile and bind the wrong view.
     */
    public ActivityActivationPrepareNoticeBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView ivOpenDeveloperSuccess, ImageView ivOpenWdSuccess,
            ImageView ivWifiConnectSuccess, ShapeLinearLayout llGotoWdPair,
            ShapeLinearLayout openDeveloper, ShapeLinearLayout openWd,
            ShapeLinearLayout openWifiConnect) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivOpenDeveloperSuccess = ivOpenDeveloperSuccess;
        this.ivOpenWdSuccess = ivOpenWdSuccess;
        this.ivWifiConnectSuccess = ivWifiConnectSuccess;
        this.llGotoWdPair = llGotoWdPair;
        this.openDeveloper = openDeveloper;
        this.openWd = openWd;
        this.openWifiConnect = openWifiConnect;
    }

    @NonNull
    public static ActivityActivationPrepareNoticeBinding inflateView(
            @NonNull LayoutInflater _inflater) {
        // Uses the default component and inflates detached.
        return inflateViewDetached(_inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityActivationPrepareNoticeBinding inflateViewDetached(
            @NonNull LayoutInflater _inflater, @Nullable Object component) {
        // Null parent and false mean the tree is neither attached nor given parent layout params.
        return ViewDataBinding.<ActivityActivationPrepareNoticeBinding>inflateInternal(_inflater, R.layout.activity_activation_prepare_notice, null, false, component);
    }

    @NonNull
    public static ActivityActivationPrepareNoticeBinding inflateViewWithAttach(
            @NonNull LayoutInflater _inflater, @Nullable ViewGroup _root, boolean _attachToParent) {
        // Forwards the caller's parent and attach flag with the default component.
        return inflateViewWithComponent(_inflater, _root, _attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityActivationPrepareNoticeBinding inflateViewWithComponent(
            @NonNull LayoutInflater _inflater, @Nullable ViewGroup _root, boolean _attachToParent,
            @Nullable Object component) {
        // A non-null _root supplies layout params, and if _attachToParent is true the new view is
        // added to it.
        return ViewDataBinding.<ActivityActivationPrepareNoticeBinding>inflateInternal(_inflater, R.layout.activity_activation_prepare_notice, _root, _attachToParent, component);
    }

    public static ActivityActivationPrepareNoticeBinding bindView(@NonNull View _root) {
        // Binds to a view tree that already exists instead of inflating one.
        return bindViewWithComponent(_root, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityActivationPrepareNoticeBinding bindViewWithComponent(
            @NonNull View _root, @Nullable Object component) {
        // The cast is safe only because bind is asked for this class's own layout id.
        return (ActivityActivationPrepareNoticeBinding)bind(component, _root, R.layout.activity_activation_prepare_notice);
    }
}
