package app.evralin;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.galtator.evralin";
    public static final String BUILD_TYPE = "release";
}
