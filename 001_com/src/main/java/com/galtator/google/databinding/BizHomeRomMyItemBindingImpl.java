/*
 * Concrete binding for biz_home_rom_my_item: it gathers the layout's views into a fourteen-slot
 * array, feeds them to the base constructor in its parameter order, and keeps only a
 * pending-rebind flag. The layout binds no variables. invalidateAll sets mDirtyFlags and requests
 * a rebind, hasPendingBindings reads it, and executeBindings clears it, each under the instance
 * lock.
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

public class BizHomeRomMyItemBindingImpl extends BizHomeRomMyItemBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 of the bindings array holds the root, so these thirteen ids take slots 1 to 13.
    // sIncludes is null, so include_rom_info_part in slot 2 is mapped as an ordinary view by its
    // id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.pb_download, 1);
    sViewsWithIds.put(R.id.include_rom_info_part, 2);
    sViewsWithIds.put(R.id.iv_rom_img, 3);
    sViewsWithIds.put(R.id.tv_rom_name, 4);
    sViewsWithIds.put(R.id.tv_rom_other_info, 5);
    sViewsWithIds.put(R.id.cl_rom_tag, 6);
    sViewsWithIds.put(R.id.tv_tag_text, 7);
    sViewsWithIds.put(R.id.tv_download_pause, 8);
    sViewsWithIds.put(R.id.tv_delete_btn, 9);
    sViewsWithIds.put(R.id.ifv_custom_btn, 10);
    sViewsWithIds.put(R.id.tv_custom_btn_text, 11);
    sViewsWithIds.put(R.id.group_custom_btn, 12);
    sViewsWithIds.put(R.id.barrier_1, 13);
  }

  @NonNull
  public final ConstraintLayout mboundView0;

  /**
   * Starts at -1, but invalidateAll in the constructor replaces it with 1, which stays until
   * executeBindings writes 0.
   */
  public long mDirtyFlags = -1L;

  public BizHomeRomMyItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 14 is the thirteen id slots plus the root slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  public BizHomeRomMyItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots follow the table above: for example, bindings[13] (barrier_1) becomes barrier and
    // bindings[2] (include_rom_info_part) becomes romInfoPart. A cast fails with
    // ClassCastException if a view in the layout has a type other than the one named here.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Barrier) bindings[13]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (androidx.constraintlayout.widget.Group) bindings[12]
        , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[10]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (android.widget.ProgressBar) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
    // Returns false because, with a local field count of 0, no observable field is ever registered
    // for this binding.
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
