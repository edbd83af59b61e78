package androidx.databinding;

/**
 * The app's merged mapper, the one DataBindingUtil creates: it lists the mapper of each module
 * (the app and its libraries); their dependencies are added through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.galtator.google.DataBinderMapperImpl());
        addMapper(new com.galtator.google.common_design.DataBinderMapperImpl());
        addMapper(new com.galtator.google.common_i18n.DataBinderMapperImpl());
        addMapper(new com.galtator.google.lib_multistatepage.DataBinderMapperImpl());
        addMapper(new com.galtator.google.lib_webview.DataBinderMapperImpl());
    }
}
