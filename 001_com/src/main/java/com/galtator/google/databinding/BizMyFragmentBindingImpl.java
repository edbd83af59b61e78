package com.galtator.google.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * No variables. layoutOne to layoutFive are activationLayout, cl_my_about_us, languageLayout, the root main and settingLayout; textOne to textFive are tvDeleteAccount, tv_exit, tvMail, tvVip and the title my_vmos.
 */
public class BizMyFragmentBindingImpl extends BizMyFragmentBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.activationLayout, 1);
        sViewsWithIds.put(R.id.cl_my_about_us, 2);
        sViewsWithIds.put(R.id.languageLayout, 3);
        sViewsWithIds.put(R.id.settingLayout, 4);
        sViewsWithIds.put(R.id.avatarImage, 5);
        sViewsWithIds.put(R.id.iv_my_avatar, 6);
        sViewsWithIds.put(R.id.ivActivation, 7);
        sViewsWithIds.put(R.id.tvDeleteAccount, 8);
        sViewsWithIds.put(R.id.tv_exit, 9);
        sViewsWithIds.put(R.id.tvMail, 10);
        sViewsWithIds.put(R.id.tvVip, 11);
        sViewsWithIds.put(R.id.my_vmos, 12);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public BizMyFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private BizMyFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[3]
            , (AppCompatImageView) bindings[5]
            , (CircleImageView) bindings[6]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            );
        this.layoutFour.setTag(null);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
