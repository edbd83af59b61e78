/*
 * Concrete binding for biz_home_rom_info_item: it collects the layout's views into an array, hands
 * them to the base constructor, and otherwise tracks only whether a rebind is pending. The layout
 * binds no variables, so mDirtyFlags is the only state. invalidateAll sets it and requests a
 * rebind, hasPendingBindings reads it, and executeBindings clears it, all under the instance lock.
 */
package com.galtator.google.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;

public class BizHomeRomInfoItemBindingImpl extends BizHomeRomInfoItemBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each id is paired with its slot in the bindings array. Slot 0 is the root, so the nine ids
    // fill slots 1 to 9, and mapBindings below asks for 10 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rom_info_part, 1);
    sViewsWithIds.put(R.id.iv_rom_img, 2);
    sViewsWithIds.put(R.id.tv_rom_name, 3);
    sViewsWithIds.put(R.id.tv_rom_other_info, 4);
    sViewsWithIds.put(R.id.cl_rom_tag, 5);
    sViewsWithIds.put(R.id.tv_tag_text, 6);
    sViewsWithIds.put(R.id.downCl, 7);
    sViewsWithIds.put(R.id.ifv_custom_btn, 8);
    sViewsWithIds.put(R.id.tv_down, 9);
  }

  @NonNull
  public final ConstraintLayout mboundView0;

  /**
   * Starts at -1, but the constructor's invalidateAll replaces it with 1, which stays until
   * executeBindings sets 0.
   */
  public long mDirtyFlags = -1L;

  public BizHomeRomInfoItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  public BizHomeRomInfoItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots follow the table above: for example, bindings[5] is cl_rom_tag and becomes
    // romTagLayout. The local field count of 0 means no observable object is ever watched, so
    // onFieldChange has nothing to report.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The tag the layout put on the root is cleared, then setRootTag records this binding on the
    // root view so later lookups on that view find it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // The layout has no bound variables; only the dirty flags are cleared.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
