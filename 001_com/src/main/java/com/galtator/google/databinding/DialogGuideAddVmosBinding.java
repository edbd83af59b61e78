/*
 * Wraps the dialog_guide_add_vmos layout, whose root is a single TextView, so callers get that
 * view as a typed field instead of looking it up. inflate and inflateAttached both build the view
 * and pass it to bind, which is the one place the binding object is made.
 */
package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtator.google.R;

public final class DialogGuideAddVmosBinding implements ViewBinding {
    @NonNull
    public final TextView textView;

    public DialogGuideAddVmosBinding(@NonNull TextView textView) {
        this.textView = textView;
    }

    @NonNull
    public static DialogGuideAddVmosBinding bind(@NonNull View rootView) {
        // An explicit null check gives a NullPointerException naming rootView; a root that is not
        // a TextView fails at the cast instead.
        if(rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new DialogGuideAddVmosBinding(((TextView)rootView));
    }

    @NonNull
    public static DialogGuideAddVmosBinding inflate(@NonNull LayoutInflater inflater) {
        return DialogGuideAddVmosBinding.inflateAttached(inflater, null, false);
    }

    @NonNull
    public static DialogGuideAddVmosBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_guide_add_vmos, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return DialogGuideAddVmosBinding.bind(root);
    }

    @NonNull
    @Override  // androidx.viewbinding.ViewBinding
    public TextView getRoot() {
        return this.textView;
    }
}
