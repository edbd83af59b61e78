/*
 * Declares the typed binding for the dialog_vm_edit_name layout, exposing its etName
 * ShapeEditText. The overloads without a component fill in DataBindingUtil's default one. Every
 * path ends in ViewDataBinding.bind or inflateInternal, which build the concrete subclass mapped
 * to R.layout.dialog_vm_edit_name; the result is cast back to this type.
 */
package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeEditText;
import com.galtator.google.R;

public abstract class DialogVmEditNameBinding extends ViewDataBinding {
    @NonNull
    public final ShapeEditText etName;

    /**
     * localFieldCount is the number of observable fields the binding tracks; the subclass in this
     * document passes 0.
     */
    public DialogVmEditNameBinding(Object bindingComponent, View root, int localFieldCount,
            ShapeEditText etName) {
        super(bindingComponent, root, localFieldCount);
        this.etName = etName;
    }

    public static DialogVmEditNameBinding bind(@NonNull View view) {
        return DialogVmEditNameBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogVmEditNameBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id is passed rather than read from the view, so view must be the root of a
        // dialog_vm_edit_name tree for the cast to hold.
        return (DialogVmEditNameBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.dialog_vm_edit_name);
    }

    @NonNull
    public static DialogVmEditNameBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return DialogVmEditNameBinding.inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogVmEditNameBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return DialogVmEditNameBinding.inflate(layoutInflater, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogVmEditNameBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return (DialogVmEditNameBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.dialog_vm_edit_name, parent, attachToParent, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static DialogVmEditNameBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object bindingComponent) {
        // With a null parent and attachToParent false, the XML root's layout params have no
        // container to resolve against.
        return (DialogVmEditNameBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.dialog_vm_edit_name, null, false, bindingComponent);
    }
}
