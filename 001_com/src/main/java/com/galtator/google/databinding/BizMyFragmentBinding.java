/*
 * Gives typed access to the thirteen views of the biz_my_fragment layout: five LinearLayouts, five
 * TextViews, two image views and a CircleImageView. An instance comes from inflate, which inflates
 * the layout, or from bind, which wraps an already inflated root. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() and end in the deprecated ones, which alone
 * give the layout id to the ViewDataBinding base.
 */
package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class BizMyFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final LinearLayout layoutThree;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout layoutFour;

  @NonNull
  public final LinearLayout layoutFive;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  /**
   * Each view argument is stored unchanged in the final field of the same name, the only place
   * these fields are set, so a subclass must pass views in exactly this parameter order.
   * _localFieldCount goes straight to the base.
   */
  public BizMyFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutOne, LinearLayout layoutTwo, LinearLayout layoutThree,
      AppCompatImageView avatarImage, CircleImageView avatarView, ImageView iconImage,
      LinearLayout layoutFour, LinearLayout layoutFive, TextView textOne, TextView textTwo,
      TextView textThree, TextView textFour, TextView textFive) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.layoutThree = layoutThree;
    this.avatarImage = avatarImage;
    this.avatarView = avatarView;
    this.iconImage = iconImage;
    this.layoutFour = layoutFour;
    this.layoutFive = layoutFive;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
  }

  @NonNull
  public static BizMyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in inflation with no parent and attachToRoot false. The returned root is detached until
    // the caller adds it to a hierarchy, and no parent supplies layout params for its root
    // element.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BizMyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BizMyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BizMyFragmentBinding>inflateInternal(inflater, R.layout.biz_my_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BizMyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BizMyFragmentBinding>inflateInternal(inflater, R.layout.biz_my_fragment, null, false, component);
  }

  public static BizMyFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BizMyFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated biz_my_fragment layout. The base bind resolves the
    // binding by that layout id, and the cast assumes the result is this type.
    return (BizMyFragmentBinding)bind(component, view, R.layout.biz_my_fragment);
  }
}
