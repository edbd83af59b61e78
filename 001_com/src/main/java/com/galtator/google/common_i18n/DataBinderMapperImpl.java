/*
 * Resolves data-binding lookups for this module the same way as the design mapper, but it returns
 * only one dependency mapper. Binding-id names, layout ids by tag and tag-required layout ids come
 * from static tables. As constructed, only id 0 has a name, every tag maps to layout id 0 and both
 * binder methods return null unless they throw on a missing tag.
 */
package com.galtator.google.common_i18n;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for the single mapper it returns, and a new instance is created on each call.
        ArrayList<DataBinderMapper> dependencies = new ArrayList<DataBinderMapper>(1);
        dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return dependencies;
    }
    @Override
    public String convertBrIdToString(int localId) {
        String id = null;
        // An unmapped id makes SparseArray.get return null, which is passed straight back to the
        // caller.
        id = BrIdNames.brIdNames.get(localId);
        return id;
    }
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag gives a null Integer, which the next line turns into 0 rather than
        // unboxing it.
        Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
            int localizedLayoutId) {
        // A missing key reads as 0, so the exception for an untagged view is thrown only for ids
        // stored with a positive value.
        if (tagRequiredIds.get(localizedLayoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
            int localizedLayoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        // Only the first view's tag is checked, and an empty array has already returned null
        // above.
        if (tagRequiredIds.get(localizedLayoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    public static class BrIdNames {
        public static final SparseArray<String> brIdNames = new SparseArray<String>(1);
        static {
            brIdNames.put(0, "_all");
        }
    }
    public static class LayoutIdMap {
        public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }
}
