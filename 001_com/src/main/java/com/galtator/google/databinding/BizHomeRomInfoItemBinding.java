/*
 * Gives typed access to the nine views of the biz_home_rom_info_item layout, so callers use fields
 * instead of id lookups. An instance comes either from an inflate overload, which inflates the
 * layout, or from bind, which wraps an already inflated root. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent() and fall through to the deprecated ones, which alone
 * hand the layout id to the ViewDataBinding base.
 */
package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;

public abstract class BizHomeRomInfoItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout romTagLayout;

  @NonNull
  public final ConstraintLayout downLayout;

  @NonNull
  public final ImageFilterView customButton;

  @NonNull
  public final AppCompatImageView romImage;

  @NonNull
  public final ConstraintLayout romInfoPart;

  @NonNull
  public final AppCompatTextView downText;

  @NonNull
  public final AppCompatTextView romNameText;

  @NonNull
  public final AppCompatTextView romOtherInfoText;

  @NonNull
  public final AppCompatTextView tagText;

  /**
   * _localFieldCount goes to the base class as the number of observable fields to track. Each view
   * argument lands in the field of the same name, so a subclass must pass them in this order.
   */
  public BizHomeRomInfoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout romTagLayout, ConstraintLayout downLayout, ImageFilterView customButton,
      AppCompatImageView romImage, ConstraintLayout romInfoPart, AppCompatTextView downText,
      AppCompatTextView romNameText, AppCompatTextView romOtherInfoText,
      AppCompatTextView tagText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.romTagLayout = romTagLayout;
    this.downLayout = downLayout;
    this.customButton = customButton;
    this.romImage = romImage;
    this.romInfoPart = romInfoPart;
    this.downText = downText;
    this.romNameText = romNameText;
    this.romOtherInfoText = romOtherInfoText;
    this.tagText = tagText;
  }

  @NonNull
  public static BizHomeRomInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in inflation with no parent and attachToRoot false, so the returned root is detached
    // until the caller adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BizHomeRomInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BizHomeRomInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BizHomeRomInfoItemBinding>inflateInternal(inflater, R.layout.biz_home_rom_info_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BizHomeRomInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BizHomeRomInfoItemBinding>inflateInternal(inflater, R.layout.biz_home_rom_info_item, null, false, component);
  }

  public static BizHomeRomInfoItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BizHomeRomInfoItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated biz_home_rom_info_item layout. The base bind looks
    // the binding up by that layout id, and the cast relies on the result being this type.
    return (BizHomeRomInfoItemBinding)bind(component, view, R.layout.biz_home_rom_info_item);
  }
}
