/*
 * Holds a typed reference to the settings layout's single TextView and provides the static entry
 * points that inflate or bind R.layout.activity_setting. Both routes go through ViewDataBinding
 * with the default binding component. The library creates the concrete subclass, which passes the
 * mapped TextView into this constructor, and the final field is fixed from then on.
 */
package com.galtator.google.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;

public abstract class ActivitySettingBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView textView;

    /**
     * localFieldCount is forwarded unchanged to ViewDataBinding; textView is the only view this
     * type exposes.
     */
    public ActivitySettingBinding(Object bindingComponent, View root, int localFieldCount
            , android.widget.TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }

    /**
     * Binds an already inflated view; the cast assumes the view came from activity_setting.
     */
    public static ActivitySettingBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySettingBinding bindViewWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivitySettingBinding)androidx.databinding.ViewDataBinding.bind(bindingComponent, view, R.layout.activity_setting);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflateLayoutNoParent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup parent, boolean canAttach) {
        return inflateLayoutWithComponent(inflater, parent, canAttach, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySettingBinding inflateLayoutNoParent(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivitySettingBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ActivitySettingBinding inflateLayoutWithComponent(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return (ActivitySettingBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting, parent, attachToParent, bindingComponent);
    }
}
