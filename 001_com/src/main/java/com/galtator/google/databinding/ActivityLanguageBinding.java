/*
 * Exposes the RecyclerView of the language layout and offers static factories that inflate
 * R.layout.activity_language or bind an existing view tree to it. Inflation goes through
 * ViewDataBinding.inflateInternal and binding through bind. The overloads without a component
 * argument pass the default one.
 */
package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galtator.google.R;

public abstract class ActivityLanguageBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView languageList;

    /**
     * Stores the list view found by a concrete subclass; _localFieldCount is forwarded so the base
     * class can size its field tracking.
     */
    public ActivityLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView languageList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.languageList = languageList;
    }

    @NonNull
    public static ActivityLanguageBinding inflateView(@NonNull LayoutInflater _inflater) {
        // Inflates detached, using the default component.
        return inflateViewDetached(_inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityLanguageBinding inflateViewDetached(@NonNull LayoutInflater _inflater,
            @Nullable Object component) {
        // Null parent and false: the result is not attached and gets no parent layout params.
        return ViewDataBinding.<ActivityLanguageBinding>inflateInternal(_inflater, R.layout.activity_language, null, false, component);
    }

    @NonNull
    public static ActivityLanguageBinding inflateViewWithAttach(@NonNull LayoutInflater _inflater,
            @Nullable ViewGroup _root, boolean _attachToParent) {
        // Keeps the caller's parent and attach choice and adds only the default component.
        return inflateViewWithComponent(_inflater, _root, _attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityLanguageBinding inflateViewWithComponent(
            @NonNull LayoutInflater _inflater, @Nullable ViewGroup _root, boolean _attachToParent,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityLanguageBinding>inflateInternal(_inflater, R.layout.activity_language, _root, _attachToParent, component);
    }

    public static ActivityLanguageBinding bindView(@NonNull View _root) {
        // Wraps an already inflated tree instead of creating views.
        return bindViewWithComponent(_root, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLanguageBinding bindViewWithComponent(@NonNull View _root,
            @Nullable Object component) {
        // The cast holds because bind receives this class's layout id.
        return (ActivityLanguageBinding)bind(component, _root, R.layout.activity_language);
    }
}
