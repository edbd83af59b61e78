package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galtator.google.R;
import com.galtator.google.lib_common.widget.TitleBarLayout;

/**
 * Data binding for dialog_fragment_import_record: a title bar over the list of import records.
 */
public abstract class DialogFragmentImportRecordBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TitleBarLayout titleBarLayout;

  protected DialogFragmentImportRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycleView,
      TitleBarLayout titleBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleView = recycleView;
    this.titleBarLayout = titleBarLayout;
  }

  @NonNull
  public static DialogFragmentImportRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<DialogFragmentImportRecordBinding>inflateInternal(inflater, R.layout.dialog_fragment_import_record, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static DialogFragmentImportRecordBinding bind(@NonNull View view) {
    return (DialogFragmentImportRecordBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_fragment_import_record);
  }
}
