/*
 * Reads and writes Android system properties by reflectively calling the static methods of
 * android.os.SystemProperties. Each call looks up the class and method again, with no caching.
 * Each method catches the same five reflective exceptions, logs them, and returns a fallback: the
 * caller's default for the typed getters, an empty string for the one-argument get, and false for
 * set. Exceptions outside those five propagate to the caller.
 */
package com.galtator.core.utils;

import android.annotation.SuppressLint;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import log.Logger;

public class SystemProperties {
    @SuppressLint("PrivateApi")
    public static String get(String key) {
        try {
            @SuppressLint("PrivateApi") Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            method.setAccessible(true);
            // For a static method, invoke ignores its receiver, so null is passed.
            return (String) method.invoke(null, key);
        } catch (ClassNotFoundException e) {
            Logger.error("get error() " + e);
        } catch (NoSuchMethodException e) {
            Logger.error("get error() " + e);
        } catch (IllegalAccessException e) {
            Logger.error("get error() " + e);
        } catch (IllegalArgumentException e) {
            Logger.error("get error() " + e);
        } catch (InvocationTargetException e) {
            Logger.error("get error() " + e);
        }
        // Reached only after one of the caught exceptions, so callers cannot tell a failure from a
        // property that is merely empty.
        return "";
    }

    @SuppressLint("PrivateApi")
    public static String get(String key, String defaultValue) {
        try {
            @SuppressLint("PrivateApi") Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            method.setAccessible(true);
            // The default goes to the platform method as well, so it is used both for an unset
            // property and, below, for a reflective failure.
            return (String) method.invoke(null, key, defaultValue);
        } catch (ClassNotFoundException e) {
            Logger.error("get error() " + e);
        } catch (NoSuchMethodException e) {
            Logger.error("get error() " + e);
        } catch (IllegalAccessException e) {
            Logger.error("get error() " + e);
        } catch (IllegalArgumentException e) {
            Logger.error("get error() " + e);
        } catch (InvocationTargetException e) {
            Logger.error("get error() " + e);
        }
        return defaultValue;
    }

    /**
     * ret starts as def, so any caught failure returns the caller's default unchanged.
     */
    public static int getInt(String key, int def) {
        int ret = def;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = int.class;
            Method get = SystemProperties.getMethod("getInt", typeArgs);
            get.setAccessible(true);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = key;
            // def is autoboxed to Integer to fit the Object[] argument array; invoke unboxes it
            // for the int parameter.
            valueArgs[1] = def;
            // The Class object is passed as the receiver, which invoke ignores for a static
            // method; the result is unboxed from Integer.
            ret = (Integer) get.invoke(SystemProperties, valueArgs);

        } catch (ClassNotFoundException e) {
            Logger.error("get error() " + e);
        } catch (NoSuchMethodException e) {
            Logger.error("get error() " + e);
        } catch (IllegalAccessException e) {
            Logger.error("get error() " + e);
        } catch (IllegalArgumentException e) {
            Logger.error("get error() " + e);
        } catch (InvocationTargetException e) {
            Logger.error("get error() " + e);
        }
        return ret;
    }

    /**
     * Same flow as getInt with long types: def comes back on any caught failure.
     */
    public static long getLong(String key, long def) {
        long ret = def;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = long.class;
            Method get = SystemProperties.getMethod("getLong", typeArgs);
            get.setAccessible(true);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = key;
            valueArgs[1] = def;
            ret = (Long) get.invoke(SystemProperties, valueArgs);

        } catch (ClassNotFoundException e) {
            Logger.error("get error() " + e);
        } catch (NoSuchMethodException e) {
            Logger.error("get error() " + e);
        } catch (IllegalAccessException e) {
            Logger.error("get error() " + e);
        } catch (IllegalArgumentException e) {
            Logger.error("get error() " + e);
        } catch (InvocationTargetException e) {
            Logger.error("get error() " + e);
        }
        return ret;
    }


    /**
     * Same flow as getInt with boolean types: def comes back on any caught failure.
     */
    public static boolean getBoolean(String key, boolean def) {
        boolean ret = def;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = boolean.class;
            Method get = SystemProperties.getMethod("getBoolean", typeArgs);
            get.setAccessible(true);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = key;
            valueArgs[1] = def;
            ret = (Boolean) get.invoke(SystemProperties, valueArgs);

        } catch (ClassNotFoundException e) {
            Logger.error("get error() " + e);
        } catch (NoSuchMethodException e) {
            Logger.error("get error() " + e);
        } catch (IllegalAccessException e) {
            Logger.error("get error() " + e);
        } catch (IllegalArgumentException e) {
            Logger.error("get error() " + e);
        } catch (InvocationTargetException e) {
            Logger.error("get error() " + e);
        }
        return ret;
    }


    /**
     * Returns true once invoke returns without one of the five caught exceptions; it does not read
     * the property back to check the write.
     */
    public static boolean set(String key, String value) {
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            Method get = SystemProperties.getMethod("set", typeArgs);
            get.setAccessible(true);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = key;
            valueArgs[1] = value;
            get.invoke(SystemProperties, valueArgs);
            return true;
        } catch (ClassNotFoundException e) {
            Logger.error("get error() " + e);
        } catch (NoSuchMethodException e) {
            Logger.error("get error() " + e);
        } catch (IllegalAccessException e) {
            Logger.error("get error() " + e);
        } catch (IllegalArgumentException e) {
            Logger.error("get error() " + e);
        } catch (InvocationTargetException e) {
            Logger.error("get error() " + e);
        }
        return false;
    }

}
