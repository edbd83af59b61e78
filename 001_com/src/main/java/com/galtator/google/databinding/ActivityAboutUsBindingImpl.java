/*
 * Fills the about-us binding by walking the inflated tree once, collecting the views listed in
 * viewIdMap and passing them to the abstract parent. After that only a dirty flag is kept. There
 * are no variables or observed fields, so a rebind cycle is invalidateAll setting the flag,
 * requestRebind scheduling work and executeBindings clearing it.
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

import com.galtator.google.R;

public class ActivityAboutUsBindingImpl extends ActivityAboutUsBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;

    /**
     * Maps each view id to its slot in the bindings array; slot 0 holds the root, so the ids take
     * slots 1 to 6.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
          viewIdMap.put(R.id.cl_about_content_root, 1);
          viewIdMap.put(R.id.setAboutVer, 2);
          viewIdMap.put(R.id.btn_go_thanks, 3);
          viewIdMap.put(R.id.set_about_but_user, 4);
          viewIdMap.put(R.id.set_about_but_privacy, 5);
          viewIdMap.put(R.id.aboutUs, 6);
    }

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Starts with every bit set, so the binding counts as pending from the moment it exists.
     */
    public long dirtyFlags = -1L;

    public ActivityAboutUsBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // 7 is the array length: the root in slot 0 plus the six mapped ids.
        this(component, root, ViewDataBinding.mapBindings(component, root, 7, includedLayouts, viewIdMap));
    }

    public ActivityAboutUsBindingImpl(DataBindingComponent component, View root,
            Object[] bindings) {
        // Arguments follow the slots in viewIdMap: aboutUs reads slot 6, the entry for
        // R.id.aboutUs, and contentRoot reads slot 1, the entry for R.id.cl_about_content_root.
        super(component, root, 0
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        // Slot 0 is the root, and the cast throws ClassCastException unless the layout's root is a
        // LinearLayout.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps the 64-bit write whole for threads that read the flag, since a plain long
        // write may be split.
        synchronized(this) {
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores both arguments and reports true for any id, so setting a variable changes nothing on
     * screen.
     */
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
