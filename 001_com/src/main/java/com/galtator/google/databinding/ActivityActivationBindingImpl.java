/*
 * Builds the activation binding from an inflated tree by collecting the nine views listed in
 * viewIdMap and passing them to the abstract parent. The only state kept afterwards is dirtyFlags.
 * invalidateAll marks the binding dirty and asks for a rebind, and executeBindings clears the
 * mark. No variables or observed fields are involved.
 */
package com.galtator.google.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;
import com.galtator.google.R;

public class ActivityActivationBindingImpl extends ActivityActivationBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;

    /**
     * Each id's value is its index in the bindings array, from 1 to 9, because index 0 is taken by
     * the root.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
          viewIdMap.put(R.id.activationStepsLayout, 1);
          viewIdMap.put(R.id.tvActivationHint, 2);
          viewIdMap.put(R.id.moreLayout, 3);
          viewIdMap.put(R.id.noticeLayout, 4);
          viewIdMap.put(R.id.activationResultLayout, 5);
          viewIdMap.put(R.id.tvSubTip, 6);
          viewIdMap.put(R.id.tvTip, 7);
          viewIdMap.put(R.id.tvOnceActivationTip, 8);
          viewIdMap.put(R.id.tvGotoActivate, 9);
    }

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * -1L sets all bits, so hasPendingBindings is true before any binding pass has run.
     */
    public long dirtyFlags = -1L;

    public ActivityActivationBindingImpl(@Nullable DataBindingComponent component,
            @NonNull View root) {
        // 10 slots: the root plus nine mapped ids.
        this(component, root, ViewDataBinding.mapBindings(component, root, 10, includedLayouts, viewIdMap));
    }

    public ActivityActivationBindingImpl(DataBindingComponent component, View root,
            Object[] bindings) {
        // Order follows the parent constructor, not the slot numbers: activationResultLayout comes
        // from slot 5 (R.id.activationResultLayout), tip from slot 7 (R.id.tvTip) and
        // gotoActivateButton from slot 9 (R.id.tvGotoActivate).
        super(component, root, 0
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[2]
            , (ShapeTextView) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            );
        // The root view must be a LinearLayout or this cast throws.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root view so later bind calls on the same root can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronized so a reader never sees half of the 64-bit value.
        synchronized(this) {
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any non-zero value, including the initial -1, counts as pending.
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
        // Clearing the flag is the whole pass; there is nothing to copy into the views.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
}
