package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;
import com.galtator.google.lib_common.widget.TitleBarLayout;

/**
 * Data binding for dialog_fragment_transfer_station: a title bar and the import and export entries.
 */
public abstract class DialogFragmentTransferStationBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout exportLayout;

  @NonNull
  public final LinearLayout importLayout;

  @NonNull
  public final TitleBarLayout titleBarLayout;

  protected DialogFragmentTransferStationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout exportLayout,
      LinearLayout importLayout,
      TitleBarLayout titleBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exportLayout = exportLayout;
    this.importLayout = importLayout;
    this.titleBarLayout = titleBarLayout;
  }

  @NonNull
  public static DialogFragmentTransferStationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<DialogFragmentTransferStationBinding>inflateInternal(inflater, R.layout.dialog_fragment_transfer_station, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static DialogFragmentTransferStationBinding bind(@NonNull View view) {
    return (DialogFragmentTransferStationBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_fragment_transfer_station);
  }
}
