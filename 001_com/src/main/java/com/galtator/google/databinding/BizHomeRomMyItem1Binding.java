/*
 * Gives typed access to the ten views of the biz_home_rom_my_item1 layout, among them a
 * ProgressBar and a ShapeTextView, so callers use fields instead of id lookups. An instance comes
 * from inflate, which inflates the layout, or from bind, which wraps an inflated root. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() and end in the
 * deprecated ones, which alone pass the layout id to the ViewDataBinding base.
 */
package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;
import com.galtator.google.R;

public abstract class BizHomeRomMyItem1Binding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivDownloadStatus;

  @NonNull
  public final AppCompatImageView ivRomImg;

  @NonNull
  public final ImageView ivUpdateRom;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final LinearLayout romNewLayout;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final AppCompatTextView romNameText;

  @NonNull
  public final AppCompatTextView romOtherInfoText;

  @NonNull
  public final ShapeTextView tagText;

  /**
   * Every view argument is stored unchanged in the final field of the same name, and this is the
   * only place they are set. The parameter order is the contract a subclass must follow.
   */
  public BizHomeRomMyItem1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivDownloadStatus, AppCompatImageView ivRomImg,
      ImageView ivUpdateRom, LinearLayout layout, ProgressBar downloadProgress,
      LinearLayout romNewLayout, TextView tvDownload, AppCompatTextView romNameText,
      AppCompatTextView romOtherInfoText, ShapeTextView tagText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDownloadStatus = ivDownloadStatus;
    this.ivRomImg = ivRomImg;
    this.ivUpdateRom = ivUpdateRom;
    this.layout = layout;
    this.downloadProgress = downloadProgress;
    this.romNewLayout = romNewLayout;
    this.tvDownload = tvDownload;
    this.romNameText = romNameText;
    this.romOtherInfoText = romOtherInfoText;
    this.tagText = tagText;
  }

  @NonNull
  public static BizHomeRomMyItem1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BizHomeRomMyItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. With a non-null root, its layout params are applied to the inflated root
    // element, and the element is added to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BizHomeRomMyItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BizHomeRomMyItem1Binding>inflateInternal(inflater, R.layout.biz_home_rom_my_item1, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BizHomeRomMyItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is not attached to any view group.
    return ViewDataBinding.<BizHomeRomMyItem1Binding>inflateInternal(inflater, R.layout.biz_home_rom_my_item1, null, false, component);
  }

  public static BizHomeRomMyItem1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BizHomeRomMyItem1Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated biz_home_rom_my_item1 layout, since the base bind
    // resolves the binding by that layout id before the cast.
    return (BizHomeRomMyItem1Binding)bind(component, view, R.layout.biz_home_rom_my_item1);
  }
}
