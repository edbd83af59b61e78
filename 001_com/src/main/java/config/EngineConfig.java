package config;

import app.BuildConfig;

/**
 * The engine's build, as EngineFacade.getBuildInfo reports it.
 */
public class EngineConfig {

    /**
     * For example "com.galtator.sdk 2.2.0-beta01 (22001) release".
     */
    public static String getInfo() {
        return BuildConfig.APPLICATION_ID + " " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ") " + BuildConfig.BUILD_TYPE;
    }
}
