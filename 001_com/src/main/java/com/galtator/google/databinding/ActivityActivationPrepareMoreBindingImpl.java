/*
 * Builds the prepare-more binding by mapping eleven views from the inflated tree into a bindings
 * array and passing them to the abstract parent in the order its constructor expects. After
 * construction it only tracks a dirty flag: invalidateAll sets it and requests a rebind,
 * hasPendingBindings reports it and executeBindings clears it. No variables or observable fields
 * feed the views.
 */
package com.galtator.google.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.galtator.google.R;

public class ActivityActivationPrepareMoreBindingImpl extends ActivityActivationPrepareMoreBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;

    /**
     * Assigns slots 1 to 11 by view id; slot 0 is left for the root.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
          viewIdMap.put(R.id.scrollView, 1);
          viewIdMap.put(R.id.ivWifiConnectSuccess, 2);
          viewIdMap.put(R.id.openWifiConnect, 3);
          viewIdMap.put(R.id.ivOpenDeveloperSuccess, 4);
          viewIdMap.put(R.id.openDeveloper, 5);
          viewIdMap.put(R.id.ivOpenWdSuccess, 6);
          viewIdMap.put(R.id.openWd, 7);
          viewIdMap.put(R.id.moreLayout, 8);
          viewIdMap.put(R.id.enterPairingCodeLayout, 9);
          viewIdMap.put(R.id.etEnterPairingCode, 10);
          viewIdMap.put(R.id.btnConfirm, 11);
    }

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * All bits set at start, so the binding reads as pending before the first pass.
     */
    public long dirtyFlags = -1L;

    public ActivityActivationPrepareMoreBindingImpl(@Nullable DataBindingComponent component,
            @NonNull View root) {
        // 12 slots: one root plus eleven mapped ids.
        this(component, root, ViewDataBinding.mapBindings(component, root, 12, includedLayouts, viewIdMap));
    }

    public ActivityActivationPrepareMoreBindingImpl(DataBindingComponent component, View root,
            Object[] bindings) {
        // Argument order follows the parent constructor: btnConfirm reads slot 11, pairingCodeEdit
        // reads slot 10, which is R.id.etEnterPairingCode and not an id with the field's own name,
        // and scrollView reads slot 1.
        super(component, root, 0
            , (ShapeButton) bindings[11]
            , (LinearLayout) bindings[9]
            , (ShapeEditText) bindings[10]
            , (ImageView) bindings[4]
            , (ImageView) bindings[6]
            , (ImageView) bindings[2]
            , (ShapeLinearLayout) bindings[8]
            , (ShapeLinearLayout) bindings[5]
            , (ShapeLinearLayout) bindings[7]
            , (ShapeLinearLayout) bindings[3]
            , (ScrollView) bindings[1]
            );
        // The cast requires the layout's root element to be a LinearLayout.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Ties this binding to the root view so a later bind on the same root returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Held under the lock so the long is written as one value.
        synchronized(this) {
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Non-zero means a pass is still owed, whether the value is -1 or 1.
        synchronized(this) {
            if (dirtyFlags != 0) {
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
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
}
