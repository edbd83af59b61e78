/*
 * Reads an Android system property by reflection on android.os.SystemProperties.get, and returns
 * defaultValue if the lookup fails in any way.
 */
package app.util;

import java.lang.reflect.Method;

public class SystemPropertiesUtil {
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Method get = cl.getMethod("get", String.class, String.class);
            return (String) get.invoke(cl, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
