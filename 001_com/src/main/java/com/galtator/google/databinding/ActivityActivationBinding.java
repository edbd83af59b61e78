/*
 * Holds typed references to nine views of the activation layout and provides static factories that
 * inflate R.layout.activity_activation or bind an existing view tree to it. Both inflate paths
 * reach ViewDataBinding.inflateInternal, and both bind paths reach bind. The shorter overloads
 * look up the default binding component and pass it on. The constructor only stores the views that
 * a concrete subclass has found.
 */
package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;
import com.galtator.google.R;

public abstract class ActivityActivationBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout activationResultLayout;

    @NonNull
    public final LinearLayout activationStepsLayout;

    @NonNull
    public final LinearLayout moreLayout;

    @NonNull
    public final LinearLayout noticeLayout;

    @NonNull
    public final TextView activationHint;

    /**
     * Typed as ShapeTextView rather than TextView, so callers can use that class's own methods
     * without a cast.
     */
    @NonNull
    public final ShapeTextView gotoActivateButton;

    @NonNull
    public final TextView onceActivationTip;

    @NonNull
    public final TextView subTip;

    @NonNull
    public final TextView tip;

    /**
     * Parameter order must match the subclass's argument list exactly, because every layout and
     * text parameter shares a type with its neighbours and a swap would still compile.
     */
    public ActivityActivationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout activationResultLayout, LinearLayout activationStepsLayout,
            LinearLayout moreLayout, LinearLayout noticeLayout, TextView activationHint,
            ShapeTextView gotoActivateButton, TextView onceActivationTip, TextView subTip,
            TextView tip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activationResultLayout = activationResultLayout;
        this.activationStepsLayout = activationStepsLayout;
        this.moreLayout = moreLayout;
        this.noticeLayout = noticeLayout;
        this.activationHint = activationHint;
        this.gotoActivateButton = gotoActivateButton;
        this.onceActivationTip = onceActivationTip;
        this.subTip = subTip;
        this.tip = tip;
    }

    @NonNull
    public static ActivityActivationBinding inflateView(@NonNull LayoutInflater _inflater) {
        // Supplies the default component and inflates without a parent.
        return inflateViewDetached(_inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityActivationBinding inflateViewDetached(@NonNull LayoutInflater _inflater,
            @Nullable Object component) {
        // A null root with false gives a detached tree; the caller must add it to a window or
        // container itself.
        return ViewDataBinding.<ActivityActivationBinding>inflateInternal(_inflater, R.layout.activity_activation, null, false, component);
    }

    @NonNull
    public static ActivityActivationBinding inflateViewWithAttach(@NonNull LayoutInflater _inflater,
            @Nullable ViewGroup _root, boolean _attachToParent) {
        // Adds only the default component lookup; the attach decision is passed through unchanged.
        return inflateViewWithComponent(_inflater, _root, _attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityActivationBinding inflateViewWithComponent(
            @NonNull LayoutInflater _inflater, @Nullable ViewGroup _root,
            boolean _attachToParent, @Nullable Object component) {
        // Unlike the detached path, a non-null _root here provides layout params and, if
        // _attachToParent is true, becomes the parent.
        return ViewDataBinding.<ActivityActivationBinding>inflateInternal(_inflater, R.layout.activity_activation, _root, _attachToParent, component);
    }

    public static ActivityActivationBinding bindView(@NonNull View _root) {
        // Wraps a view that is already inflated instead of inflating a new one.
        return bindViewWithComponent(_root, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityActivationBinding bindViewWithComponent(@NonNull View _root,
            @Nullable Object component) {
        // The cast is sound because bind is asked for this class's own layout id.
        return (ActivityActivationBinding)bind(component, _root, R.layout.activity_activation);
    }
}
