/*
 * Declares the typed binding for the item_apk layout, exposing an ImageView and four TextViews.
 * The overloads without a component supply DataBindingUtil's default one. All paths end in
 * ViewDataBinding.bind or inflateInternal with R.layout.item_apk, which build the concrete
 * subclass for that layout; the cast back to this type relies on that mapping.
 */
package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;

public abstract class ItemApkBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView importButton;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView packageName;
    @NonNull
    public final TextView version;

    /**
     * The subclass decides which inflated view fills each parameter; for example, importButton
     * receives the view with id tvImport.
     */
    public ItemApkBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon,
            TextView importButton, TextView name, TextView packageName, TextView version) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.importButton = importButton;
        this.name = name;
        this.packageName = packageName;
        this.version = version;
    }

    public static ItemApkBinding bind(@NonNull View view) {
        return ItemApkBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemApkBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Reuses the fixed layout id rather than reading it from the view, so view must be the
        // root of an item_apk tree.
        return (ItemApkBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_apk);
    }

    @NonNull
    public static ItemApkBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return ItemApkBinding.inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemApkBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Unlike the one-argument inflate, this keeps parent, so the root's XML layout params are
        // resolved against it even when attachToParent is false.
        return ItemApkBinding.inflate(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemApkBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return (ItemApkBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_apk, parent, attachToParent, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ItemApkBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object bindingComponent) {
        return (ItemApkBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_apk, null, false, bindingComponent);
    }
}
