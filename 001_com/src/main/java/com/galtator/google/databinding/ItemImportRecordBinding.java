/*
 * Declares the typed binding for the item_import_record layout, exposing an ImageView and five
 * TextViews. The overloads without a component fill in DataBindingUtil's default one. Every path
 * ends in ViewDataBinding.bind or inflateInternal with R.layout.item_import_record, which builds
 * the concrete subclass for that layout; the result is cast back to this type.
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

public abstract class ItemImportRecordBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView tvImport;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvPackageName;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvVersion;

    /**
     * Parameter order does not follow the slot order; the subclass passes slot 6 as tvImport and
     * slot 5 as tvTime, so keep both in step when adding a view.
     */
    public ItemImportRecordBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon,
            TextView tvImport, TextView tvName, TextView tvPackageName, TextView tvTime, TextView tvVersion) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.tvImport = tvImport;
        this.tvName = tvName;
        this.tvPackageName = tvPackageName;
        this.tvTime = tvTime;
        this.tvVersion = tvVersion;
    }

    public static ItemImportRecordBinding bind(@NonNull View view) {
        return ItemImportRecordBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemImportRecordBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id is passed explicitly, so view must be the root of an item_import_record
        // tree.
        return (ItemImportRecordBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_import_record);
    }

    @NonNull
    public static ItemImportRecordBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return ItemImportRecordBinding.inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemImportRecordBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return ItemImportRecordBinding.inflate(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemImportRecordBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return (ItemImportRecordBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_import_record, parent, attachToParent, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ItemImportRecordBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object bindingComponent) {
        // With a null parent, the XML root's layout params have nothing to resolve against; use
        // the overload taking a parent when the row goes into a container.
        return (ItemImportRecordBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_import_record, null, false, bindingComponent);
    }
}
