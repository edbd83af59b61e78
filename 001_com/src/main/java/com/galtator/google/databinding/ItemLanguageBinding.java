/*
 * Declares the typed binding for the item_language layout, exposing an AppCompatImageView and a
 * TextView. Overloads without a component substitute DataBindingUtil's default one. Each path ends
 * in ViewDataBinding.bind or inflateInternal with R.layout.item_language, whose concrete subclass
 * is cast back to this type.
 */
package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;

public abstract class ItemLanguageBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView selectIcon;
    @NonNull
    public final TextView languageName;

    /**
     * selectIcon comes first here even though its view, ivSelect, sits after tvLanguage in the
     * subclass's slot table, so the subclass passes slot 2 before slot 1.
     */
    public ItemLanguageBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatImageView selectIcon, TextView languageName) {
        super(bindingComponent, root, localFieldCount);
        this.selectIcon = selectIcon;
        this.languageName = languageName;
    }

    public static ItemLanguageBinding bind(@NonNull View view) {
        return ItemLanguageBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemLanguageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id is fixed, so view must be the root of an item_language tree.
        return (ItemLanguageBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_language);
    }

    @NonNull
    public static ItemLanguageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return ItemLanguageBinding.inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemLanguageBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeps parent so the XML root's layout params are resolved against it, while
        // attachToParent decides whether the view is also added.
        return ItemLanguageBinding.inflate(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemLanguageBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return (ItemLanguageBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_language, parent, attachToParent, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ItemLanguageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object bindingComponent) {
        return (ItemLanguageBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_language, null, false, bindingComponent);
    }
}
