package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galtator.google.R;
import com.galtator.google.viewmodel.RomListViewModel;

/**
 * Data binding for biz_home_activity_support_room_list, the ROM list, with one variable, viewModel.
 */
public abstract class BizHomeActivitySupportRoomListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView roomRv;

  @Bindable
  protected RomListViewModel mViewModel;

  protected BizHomeActivitySupportRoomListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView roomRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roomRv = roomRv;
  }

  public abstract void setViewModel(@Nullable RomListViewModel viewModel);

  @Nullable
  public RomListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BizHomeActivitySupportRoomListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<BizHomeActivitySupportRoomListBinding>inflateInternal(inflater, R.layout.biz_home_activity_support_room_list, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static BizHomeActivitySupportRoomListBinding bind(@NonNull View view) {
    return (BizHomeActivitySupportRoomListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.biz_home_activity_support_room_list);
  }
}
