/*
 * Concrete binding for biz_home_rom_my_item1 that maps the layout's views into an array, passes
 * them to the base constructor, and then only tracks whether a rebind is pending. mDirtyFlags is
 * the sole state: invalidateAll sets it and requests a rebind, hasPendingBindings reads it, and
 * executeBindings clears it, each inside synchronized(this).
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

public class BizHomeRomMyItem1BindingImpl extends BizHomeRomMyItem1Binding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each id maps to a slot in the bindings array. Slot 0 holds the root, so these ten ids fill
    // slots 1 to 10, and mapBindings below is asked for 11 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.pbDownload, 1);
    sViewsWithIds.put(R.id.layout, 2);
    sViewsWithIds.put(R.id.romNewLayout, 3);
    sViewsWithIds.put(R.id.ivRomImg, 4);
    sViewsWithIds.put(R.id.tvRomName, 5);
    sViewsWithIds.put(R.id.tvRomOtherInfo, 6);
    sViewsWithIds.put(R.id.tvTagText, 7);
    sViewsWithIds.put(R.id.ivDownloadStatus, 8);
    sViewsWithIds.put(R.id.tvDownload, 9);
    sViewsWithIds.put(R.id.ivUpdateRom, 10);
  }

  @NonNull
  public final ConstraintLayout mboundView0;

  public long mDirtyFlags = -1L;

  public BizHomeRomMyItem1BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  public BizHomeRomMyItem1BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slot order differs from the parameter order: for example, bindings[8] (ivDownloadStatus)
    // comes first and bindings[1] (pbDownload) becomes downloadProgress. A local field count of 0
    // means nothing observable is watched.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.ProgressBar) bindings[1]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.TextView) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (com.hjq.shape.view.ShapeTextView) bindings[7]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flag to 1 and requests the first rebind, so hasPendingBindings is true right after
    // construction.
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
    // Any variable id is reported as set although nothing is stored, as the layout has no
    // variables.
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
