package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galtator.google.R;
import com.galtator.google.viewmodel.HomeViewModel;

/**
 * Data binding for biz_home_fragment, the list of virtual machines, with one variable, viewModel.
 */
public abstract class BizHomeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout activationLayout;

  @NonNull
  public final FrameLayout flAddVm;

  @NonNull
  public final ImageView ivSwitchVmListSortMode;

  @NonNull
  public final ImageView ivVmListAdd;

  @NonNull
  public final RecyclerView rvVmList;

  @NonNull
  public final TextView tvGotoActivate;

  @Bindable
  protected HomeViewModel mViewModel;

  protected BizHomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout activationLayout,
      FrameLayout flAddVm,
      ImageView ivSwitchVmListSortMode,
      ImageView ivVmListAdd,
      RecyclerView rvVmList,
      TextView tvGotoActivate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activationLayout = activationLayout;
    this.flAddVm = flAddVm;
    this.ivSwitchVmListSortMode = ivSwitchVmListSortMode;
    this.ivVmListAdd = ivVmListAdd;
    this.rvVmList = rvVmList;
    this.tvGotoActivate = tvGotoActivate;
  }

  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BizHomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<BizHomeFragmentBinding>inflateInternal(inflater, R.layout.biz_home_fragment, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static BizHomeFragmentBinding bind(@NonNull View view) {
    return (BizHomeFragmentBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.biz_home_fragment);
  }
}
