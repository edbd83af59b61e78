package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;
import com.galtator.google.lib_common.widget.CircleProgressView;

/**
 * Data binding for activity_unzip_rom: the ring that shows how far the ROM install has come.
 */
public abstract class ActivityUnzipRomBinding extends ViewDataBinding {
  @NonNull
  public final CircleProgressView unzipProgress;

  protected ActivityUnzipRomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleProgressView unzipProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.unzipProgress = unzipProgress;
  }

  @NonNull
  public static ActivityUnzipRomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityUnzipRomBinding>inflateInternal(inflater, R.layout.activity_unzip_rom, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static ActivityUnzipRomBinding bind(@NonNull View view) {
    return (ActivityUnzipRomBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_unzip_rom);
  }
}
