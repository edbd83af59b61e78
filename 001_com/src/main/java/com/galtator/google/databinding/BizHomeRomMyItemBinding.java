/*
 * Gives typed access to the thirteen views of the biz_home_rom_my_item layout, including the
 * ConstraintLayout helpers Barrier and Group. An instance comes from inflate, which inflates the
 * layout, or from bind, which wraps an inflated root. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() and end in the deprecated ones, which alone give the
 * layout id to the ViewDataBinding base. The constructor is the only place the final fields are
 * set.
 */
package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;

public abstract class BizHomeRomMyItemBinding extends ViewDataBinding {
  /**
   * A Barrier takes its position from the edges of the views it references, so it serves to
   * position other views rather than to show content.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout romTagLayout;

  /**
   * Visibility set on a ConstraintLayout Group is applied to every view it references, so this
   * field toggles those views together.
   */
  @NonNull
  public final Group customButtonGroup;

  @NonNull
  public final ImageFilterView customButton;

  @NonNull
  public final ConstraintLayout romInfoPart;

  @NonNull
  public final AppCompatImageView romImage;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final AppCompatTextView customButtonText;

  @NonNull
  public final AppCompatTextView deleteButton;

  @NonNull
  public final AppCompatTextView downloadPauseText;

  @NonNull
  public final AppCompatTextView romNameText;

  @NonNull
  public final AppCompatTextView romOtherInfoText;

  @NonNull
  public final AppCompatTextView tagText;

  /**
   * The thirteen view arguments are stored unchanged in the same-named fields, so a subclass must
   * supply them in this parameter order.
   */
  public BizHomeRomMyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ConstraintLayout romTagLayout, Group customButtonGroup,
      ImageFilterView customButton, ConstraintLayout romInfoPart, AppCompatImageView romImage,
      ProgressBar downloadProgress, AppCompatTextView customButtonText,
      AppCompatTextView deleteButton, AppCompatTextView downloadPauseText,
      AppCompatTextView romNameText, AppCompatTextView romOtherInfoText,
      AppCompatTextView tagText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.romTagLayout = romTagLayout;
    this.customButtonGroup = customButtonGroup;
    this.customButton = customButton;
    this.romInfoPart = romInfoPart;
    this.romImage = romImage;
    this.downloadProgress = downloadProgress;
    this.customButtonText = customButtonText;
    this.deleteButton = deleteButton;
    this.downloadPauseText = downloadPauseText;
    this.romNameText = romNameText;
    this.romOtherInfoText = romOtherInfoText;
    this.tagText = tagText;
  }

  @NonNull
  public static BizHomeRomMyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BizHomeRomMyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root, its layout params are applied to the inflated element, which is added
    // to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BizHomeRomMyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BizHomeRomMyItemBinding>inflateInternal(inflater, R.layout.biz_home_rom_my_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BizHomeRomMyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BizHomeRomMyItemBinding>inflateInternal(inflater, R.layout.biz_home_rom_my_item, null, false, component);
  }

  public static BizHomeRomMyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BizHomeRomMyItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated biz_home_rom_my_item layout, because the base bind
    // resolves the binding by that layout id before this cast.
    return (BizHomeRomMyItemBinding)bind(component, view, R.layout.biz_home_rom_my_item);
  }
}
