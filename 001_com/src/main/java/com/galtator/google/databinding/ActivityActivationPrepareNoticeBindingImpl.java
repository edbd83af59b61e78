/*
 * Creates the prepare-notice binding from an inflated tree by collecting seven views into a
 * bindings array and passing them to the abstract parent. Afterwards it keeps only dirtyFlags.
 * invalidateAll sets the flag and schedules a rebind, and executeBindings clears it. Because no
 * variables or observed fields exist, a pass changes no view.
 */
package com.galtator.google.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.galtator.google.R;

public class ActivityActivationPrepareNoticeBindingImpl extends ActivityActivationPrepareNoticeBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;

    /**
     * Slots 1 to 7 by view id; slot 0 belongs to the root.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
          viewIdMap.put(R.id.ivWifiConnectSuccess, 1);
          viewIdMap.put(R.id.openWifiConnect, 2);
          viewIdMap.put(R.id.ivOpenDeveloperSuccess, 3);
          viewIdMap.put(R.id.openDeveloper, 4);
          viewIdMap.put(R.id.ivOpenWdSuccess, 5);
          viewIdMap.put(R.id.openWd, 6);
          viewIdMap.put(R.id.llGotoWdPair, 7);
    }

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * -1L means pending until the first executeBindings.
     */
    public long dirtyFlags = -1L;

    public ActivityActivationPrepareNoticeBindingImpl(@Nullable DataBindingComponent component,
            @NonNull View root) {
        // Array of 8: the root plus seven mapped ids.
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, includedLayouts, viewIdMap));
    }

    public ActivityActivationPrepareNoticeBindingImpl(DataBindingComponent component, View root,
            Object[] bindings) {
        // The order follows the parent constructor: ivOpenDeveloperSuccess reads slot 3,
        // ivWifiConnectSuccess reads slot 1 and llGotoWdPair reads slot 7.
        super(component, root, 0
            , (ImageView) bindings[3]
            , (ImageView) bindings[5]
            , (ImageView) bindings[1]
            , (ShapeLinearLayout) bindings[7]
            , (ShapeLinearLayout) bindings[4]
            , (ShapeLinearLayout) bindings[6]
            , (ShapeLinearLayout) bindings[2]
            );
        // The cast requires a LinearLayout root.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root so bind on the same view can return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Lock keeps the long write atomic with respect to readers.
        synchronized(this) {
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True for any non-zero value, including the starting -1.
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
