package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;
import com.galtator.sdk.view.VMOSSurfaceView;

/**
 * Data binding for activity_vmos_detail: the VM's display, full screen.
 */
public abstract class ActivityVmosDetailBinding extends ViewDataBinding {
  @NonNull
  public final VMOSSurfaceView surfaceView;

  protected ActivityVmosDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VMOSSurfaceView surfaceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surfaceView = surfaceView;
  }

  @NonNull
  public static ActivityVmosDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityVmosDetailBinding>inflateInternal(inflater, R.layout.activity_vmos_detail, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static ActivityVmosDetailBinding bind(@NonNull View view) {
    return (ActivityVmosDetailBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_vmos_detail);
  }
}
