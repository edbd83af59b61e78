/*
 * Resolves data-binding lookups for one module: binding-id numbers to names, layout tags to layout
 * ids, and layout ids to bindings. It also returns two other mappers as its dependencies. Every
 * lookup reads one of three static tables. As constructed, only the id-name table has an entry, so
 * layout lookups give 0 and binder lookups give null.
 */
package com.galtator.google.common_design;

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
        // Capacity 2 matches the two mappers added below, and each call builds fresh instances.
        ArrayList<DataBinderMapper> deps = new ArrayList<DataBinderMapper>(2);
        deps.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        deps.add(new com.galtator.google.common_i18n.DataBinderMapperImpl());
        return deps;
    }
    @Override
    public String convertBrIdToString(int localId) {
        String id = null;
        // SparseArray.get yields null for an id with no entry, so id 0 gives "_all" and any other
        // id gives null.
        id = BrIdNames.brIdNames.get(localId);
        return id;
    }
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 before the map is read, the same result as an unknown tag.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
            int localizedLayoutId) {
        // SparseIntArray.get returns 0 for a missing key, so a layout id not in tagRequiredIds
        // skips the tag check and reaches the null return.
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
        // A null or empty array returns null before views[0] is read, which would otherwise throw.
        if (views == null || views.length == 0) {
            return null;
        }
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
