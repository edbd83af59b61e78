/*
 * Declares the data-binding holder for layout_vm_menu that generated subclasses fill in: the
 * constructor receives every view already located and stores each one in a public final field. The
 * static inflate and bind overloads all route to ViewDataBinding, using inflateInternal for new
 * views and bind for an existing tree, and pass layout_vm_menu so that the framework can choose
 * the concrete class. The overloads without a component argument supply DataBindingUtil's default
 * component.
 */
package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;

/**
 * Abstract data binding for layout_vm_menu. Its twelve view fields are set once in the constructor
 * and never reassigned.
 */
public abstract class LayoutVmMenuBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivEditName;

  @NonNull
  public final AppCompatImageView ivEnter;

  @NonNull
  public final AppCompatImageView ivSettings;

  @NonNull
  public final AppCompatImageView ivShutDown;

  @NonNull
  public final LinearLayout layoutMenuContent;

  @NonNull
  public final LinearLayout llEnter;

  @NonNull
  public final LinearLayout llSettings;

  @NonNull
  public final LinearLayout llShutDown;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvEnter;

  @NonNull
  public final TextView tvSettings;

  @NonNull
  public final TextView tvShutDown;

  /**
   * Parameters arrive in a different order from the fields: rootLayout comes fifth, after the four
   * images, and layoutMenuContent comes last, after the three text views. A subclass must pass its
   * views in exactly this order, because views of the same type, such as llEnter and llSettings,
   * would be swapped with no compile error.
   */
  public LayoutVmMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivEditName, AppCompatImageView ivEnter, AppCompatImageView ivSettings,
      AppCompatImageView ivShutDown, ConstraintLayout rootLayout, LinearLayout llEnter,
      LinearLayout llSettings, LinearLayout llShutDown, TextView tvEnter, TextView tvSettings,
      TextView tvShutDown, LinearLayout layoutMenuContent) {
    // _localFieldCount is the number of observed fields the superclass tracks; the subclass in
    // this document passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEditName = ivEditName;
    this.ivEnter = ivEnter;
    this.ivSettings = ivSettings;
    this.ivShutDown = ivShutDown;
    this.layoutMenuContent = layoutMenuContent;
    this.llEnter = llEnter;
    this.llSettings = llSettings;
    this.llShutDown = llShutDown;
    this.rootLayout = rootLayout;
    this.tvEnter = tvEnter;
    this.tvSettings = tvSettings;
    this.tvShutDown = tvShutDown;
  }

  @NonNull
  public static LayoutVmMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutVmMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutVmMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates layout_vm_menu and returns the binding the framework creates for
    // that layout; the type argument casts it to this class.
    return ViewDataBinding.<LayoutVmMenuBinding>inflateInternal(inflater, R.layout.layout_vm_menu, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static LayoutVmMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutVmMenuBinding>inflateInternal(inflater, R.layout.layout_vm_menu, null, false, component);
  }

  public static LayoutVmMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVmMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The framework returns a general ViewDataBinding for the layout id, so this cast holds only
    // when that layout's binding extends this class.
    return (LayoutVmMenuBinding)bind(component, view, R.layout.layout_vm_menu);
  }
}
