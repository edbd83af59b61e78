/*
 * Keeps a process-wide build type in a static field. Callers read it back directly or ask whether
 * it is the release type (3) or one of the debug/test types (1 or 2).
 */
package com.galtator.google.lib_common.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppConfig {

    public final static int TYPE_ONE = 1;
    public final static int TYPE_TWO = 2;
    public final static int TYPE_THREE = 3;

    // 定义注解作用域 ： SOURCE注解 ： 只在源码中存在，编译成.class后就没有了
    @Retention(RetentionPolicy.SOURCE)
    public @interface BuildEnum {
    }

    /**
     * Stays 0 until setBuildType is called, so isRelease and isDebugOrTest both return false
     * before then.
     */
    public static int buildType;

    public static int getBuildType() {
        return buildType;
    }

    public static void setBuildType(int buildType) {
        AppConfig.buildType = buildType;
    }

    public static boolean isRelease() {
        return buildType == TYPE_THREE;
    }

    public static boolean isDebugOrTest() {
        return buildType == TYPE_ONE || buildType == TYPE_TWO;
    }


}
