package com.galtator.google;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * The app module's mapper: each data-binding layout, known by its root tag
 * {@code <folder>/<name>_0}, is bound by {@code databinding.<Name>BindingImpl}, or for a qualified
 * folder such as layout-ldrtl by {@code <Name>Binding<Qualifier>Impl}. The Impl is looked up by
 * that name, so a layout whose Impl is not in the build fails only when it is bound.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseArray<String> LAYOUT_NAMES = new SparseArray<>();
    private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        layout(R.layout.activity_about_us, "activity_about_us");
        layout(R.layout.activity_activation, "activity_activation");
        layout(R.layout.activity_activation_prepare_more, "activity_activation_prepare_more");
        layout(R.layout.activity_activation_prepare_notice, "activity_activation_prepare_notice");
        layout(R.layout.activity_language, "activity_language");
        layout(R.layout.activity_login, "activity_login");
        layout(R.layout.activity_register, "activity_register");
        layout(R.layout.activity_resetpwd, "activity_resetpwd");
        layout(R.layout.activity_setting, "activity_setting");
        layout(R.layout.activity_unzip_rom, "activity_unzip_rom");
        layout(R.layout.activity_vmos_detail, "activity_vmos_detail");
        layout(R.layout.biz_home_activity_support_room_list, "biz_home_activity_support_room_list");
        layout(R.layout.biz_home_fragment, "biz_home_fragment");
        layout(R.layout.biz_home_rom_info_item, "biz_home_rom_info_item");
        layout(R.layout.biz_home_rom_my_item, "biz_home_rom_my_item");
        layout(R.layout.biz_home_rom_my_item1, "biz_home_rom_my_item1");
        layout(R.layout.biz_my_fragment, "biz_my_fragment");
        layout(R.layout.dialog_fragment_import, "dialog_fragment_import");
        layout(R.layout.dialog_fragment_import_progress, "dialog_fragment_import_progress");
        layout(R.layout.dialog_fragment_import_record, "dialog_fragment_import_record");
        layout(R.layout.dialog_fragment_transfer_station, "dialog_fragment_transfer_station");
        layout(R.layout.dialog_vm_edit_name, "dialog_vm_edit_name");
        layout(R.layout.item_apk, "item_apk");
        layout(R.layout.item_import_record, "item_import_record");
        layout(R.layout.item_language, "item_language");
        LAYOUT_IDS.put("layout-ldrtl/item_language_0", R.layout.item_language);
        layout(R.layout.layout_vm_menu, "layout_vm_menu");
        layout(R.layout.main_activity_main, "main_activity_main");
        layout(R.layout.vmos_item, "vmos_item");
        layout(R.layout.web_activity, "web_activity");
        BR_NAMES.put(BR._all, "_all");
        BR_NAMES.put(BR.viewModel, "viewModel");
    }

    private static void layout(int layoutId, String name) {
        LAYOUT_NAMES.put(layoutId, name);
        LAYOUT_IDS.put("layout/" + name + "_0", layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String name = LAYOUT_NAMES.get(layoutId);
        if (name == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        Integer tagged = LAYOUT_IDS.get(tag);
        if (tagged == null || tagged != layoutId) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        // "layout-ldrtl/..." gives the qualifier "Ldrtl"; plain "layout/..." gives none.
        String folder = tag.toString().substring(0, tag.toString().indexOf('/'));
        String impl = camel(name) + "Binding" + camel(folder.substring("layout".length())) + "Impl";
        try {
            return (ViewDataBinding) Class.forName(getClass().getPackage().getName() + ".databinding." + impl)
                    .getConstructor(DataBindingComponent.class, View.class).newInstance(component, view);
        } catch (InvocationTargetException e) {
            // The Impl's own failure, such as a view of another type than it casts to.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding " + impl + " for " + tag, e);
        }
    }

    private static String camel(String name) {
        StringBuilder out = new StringBuilder();
        for (String part : name.split("[_-]")) {
            if (!part.isEmpty()) {
                out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return out.toString();
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout of the app has a <merge> root, so none binds several root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return BR_NAMES.get(localId);
    }
}
