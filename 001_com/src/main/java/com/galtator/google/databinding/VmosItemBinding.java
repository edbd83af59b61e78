package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;
import com.galtator.google.widget.VMMenuBootView;
import com.galtator.google.widget.VMSurfaceView;

/**
 * Data binding for vmos_item, one virtual machine in the home list: its name, its screen, a cover and its menu.
 */
public abstract class VmosItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final VMSurfaceView surfaceView;

  @NonNull
  public final VMMenuBootView vmMenuBootView;

  @NonNull
  public final TextView vmosTitle;

  protected VmosItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView,
      ImageView ivCover,
      FrameLayout rootLayout,
      VMSurfaceView surfaceView,
      VMMenuBootView vmMenuBootView,
      TextView vmosTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.ivCover = ivCover;
    this.rootLayout = rootLayout;
    this.surfaceView = surfaceView;
    this.vmMenuBootView = vmMenuBootView;
    this.vmosTitle = vmosTitle;
  }

  @NonNull
  public static VmosItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<VmosItemBinding>inflateInternal(inflater, R.layout.vmos_item, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static VmosItemBinding bind(@NonNull View view) {
    return (VmosItemBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.vmos_item);
  }
}
