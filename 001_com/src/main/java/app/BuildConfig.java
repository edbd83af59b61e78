package app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galtator.sdk";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 22001;
  public static final String VERSION_NAME = "2.2.0-beta01";
}
