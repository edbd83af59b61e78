/*
 * Wraps the file_dialog_tab_textview_layout layout, whose root is a single TextView, handing
 * callers that view as a typed field. Both inflate paths create the view detached and pass it to
 * bind.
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

public final class FileDialogTabTextviewLayoutBinding implements ViewBinding {
    @NonNull
    public final TextView textView;

    public FileDialogTabTextviewLayoutBinding(@NonNull TextView textView) {
        this.textView = textView;
    }

    @NonNull
    public static FileDialogTabTextviewLayoutBinding bind(@NonNull View rootView) {
        // A null root throws a NullPointerException naming rootView; a non-TextView root fails at
        // the cast below.
        if(rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new FileDialogTabTextviewLayoutBinding(((TextView)rootView));
    }

    @NonNull
    public static FileDialogTabTextviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return FileDialogTabTextviewLayoutBinding.inflateAttached(inflater, null, false);
    }

    @NonNull
    public static FileDialogTabTextviewLayoutBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToParent false and added by hand afterwards, so parent
        // must be non-null whenever attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.file_dialog_tab_textview_layout, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return FileDialogTabTextviewLayoutBinding.bind(root);
    }

    @NonNull
    @Override  // androidx.viewbinding.ViewBinding
    public TextView getRoot() {
        return this.textView;
    }
}
