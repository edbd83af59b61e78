package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;

/**
 * Data binding for dialog_fragment_import_progress, which has no view with an id.
 */
public abstract class DialogFragmentImportProgressBinding extends ViewDataBinding {
  protected DialogFragmentImportProgressBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogFragmentImportProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<DialogFragmentImportProgressBinding>inflateInternal(inflater, R.layout.dialog_fragment_import_progress, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static DialogFragmentImportProgressBinding bind(@NonNull View view) {
    return (DialogFragmentImportProgressBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_fragment_import_progress);
  }
}
