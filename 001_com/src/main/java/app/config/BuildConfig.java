package app.config;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.galtator.google.common_design";
    public static final String BUILD_TYPE = "release";
}
