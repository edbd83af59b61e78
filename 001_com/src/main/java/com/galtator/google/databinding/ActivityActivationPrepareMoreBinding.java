/*
 * Holds typed references to eleven views of the prepare-more layout, some of them from the shape
 * library, and offers static factories that inflate R.layout.activity_activation_prepare_more or
 * bind an existing tree to it. The inflate overloads reach ViewDataBinding.inflateInternal and the
 * bind overloads reach bind. Those without a component argument use the default component. A
 * concrete subclass finds the views and passes them in through the constructor, which stores them
 * as public final fields.
 */
package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.galtator.google.R;

public abstract class ActivityActivationPrepareMoreBinding extends ViewDataBinding {
    @NonNull
    public final ShapeButton btnConfirm;

    @NonNull
    public final LinearLayout enterPairingCodeLayout;

    /**
     * Typed as ShapeEditText, so text entry through this field goes through that class's API.
     */
    @NonNull
    public final ShapeEditText pairingCodeEdit;

    @NonNull
    public final ImageView ivOpenDeveloperSuccess;

    @NonNull
    public final ImageView ivOpenWdSuccess;

    @NonNull
    public final ImageView ivWifiConnectSuccess;

    /**
     * Declared as ShapeLinearLayout, so the cast in the subclass fails unless the layout uses that
     * class for this view.
     */
    @NonNull
    public final ShapeLinearLayout moreLayout;

    @NonNull
    public final ShapeLinearLayout openDeveloper;

    @NonNull
    public final ShapeLinearLayout openWd;

    @NonNull
    public final ShapeLinearLayout openWifiConnect;

    /**
     * Only the ScrollView itself is exposed; content inside it is reached through the other
     * fields.
     */
    @NonNull
    public final ScrollView scrollView;

    /**
     * Eleven view parameters in a fixed order; several share a type (three ImageView, four
     * ShapeLinearLayout), so a swapped argument would compile and silently bind the wrong view.
     */
    public ActivityActivationPrepareMoreBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ShapeButton btnConfirm, LinearLayout enterPairingCodeLayout,
            ShapeEditText pairingCodeEdit, ImageView ivOpenDeveloperSuccess,
            ImageView ivOpenWdSuccess, ImageView ivWifiConnectSuccess,
            ShapeLinearLayout moreLayout, ShapeLinearLayout openDeveloper,
            ShapeLinearLayout openWd, ShapeLinearLayout openWifiConnect, ScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.enterPairingCodeLayout = enterPairingCodeLayout;
        this.pairingCodeEdit = pairingCodeEdit;
        this.ivOpenDeveloperSuccess = ivOpenDeveloperSuccess;
        this.ivOpenWdSuccess = ivOpenWdSuccess;
        this.ivWifiConnectSuccess = ivWifiConnectSuccess;
        this.moreLayout = moreLayout;
        this.openDeveloper = openDeveloper;
        this.openWd = openWd;
        this.openWifiConnect = openWifiConnect;
        this.scrollView = scrollView;
    }

    @NonNull
    public static ActivityActivationPrepareMoreBinding inflateView(
            @NonNull LayoutInflater _inflater) {
        // Delegates with the default component and no parent.
        return inflateViewDetached(_inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityActivationPrepareMoreBinding inflateViewDetached(
            @NonNull LayoutInflater _inflater, @Nullable Object component) {
        // null parent and false: the tree comes back unattached and without parent layout params.
        return ViewDataBinding.<ActivityActivationPrepareMoreBinding>inflateInternal(_inflater, R.layout.activity_activation_prepare_more, null, false, component);
    }

    @NonNull
    public static ActivityActivationPrepareMoreBinding inflateViewWithAttach(
            @NonNull LayoutInflater _inflater, @Nullable ViewGroup _root, boolean _attachToParent) {
        // Keeps the caller's parent and attach choice and only fills in the default component.
        return inflateViewWithComponent(_inflater, _root, _attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityActivationPrepareMoreBinding inflateViewWithComponent(
            @NonNull LayoutInflater _inflater, @Nullable ViewGroup _root, boolean _attachToParent,
            @Nullable Object component) {
        // With a non-null _root the inflater can apply that parent's layout params, and with
        // _attachToParent true it also adds the view.
        return ViewDataBinding.<ActivityActivationPrepareMoreBinding>inflateInternal(_inflater, R.layout.activity_activation_prepare_more, _root, _attachToParent, component);
    }

    public static ActivityActivationPrepareMoreBinding bindView(@NonNull View _root) {
        // For a tree already inflated elsewhere; no new views are created.
        return bindViewWithComponent(_root, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityActivationPrepareMoreBinding bindViewWithComponent(
            @NonNull View _root, @Nullable Object component) {
        // The cast holds because bind is given this class's layout id.
        return (ActivityActivationPrepareMoreBinding)bind(component, _root, R.layout.activity_activation_prepare_more);
    }
}
