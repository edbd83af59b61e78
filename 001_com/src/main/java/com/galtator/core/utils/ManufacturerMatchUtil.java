/*
 * Device checks built on android.os.Build fields, plus getters that return fixed height numbers.
 * Each check compares Build.MODEL and Build.MANUFACTURER case-insensitively, except isHuawei8,
 * which looks at Build.BRAND and the SDK level. The getters return their constants on any device,
 * so the numbers they give only fit after a caller has run a matching check.
 */
package com.galtator.core.utils;

import android.os.Build;

public class ManufacturerMatchUtil {
    public static int getMi8NotchHeight() {
        return 89;
    }

    public static int getMi8FloatViewHeight() {
        return 2159;
    }

    public static int getMeizuX8FloatViewHeight() {
        return 2220;
    }

    public static int getASUS_Z01RDFloatViewHeight() {
        return 2247;
    }

    public static int getOnePlusA6FloatViewHeight() {
        return 2280;
    }

    /**
     * Both comparisons ignore case, so a model of "m1852" with manufacturer "MEIZU" also matches.
     */
    public static boolean isMeizuX8() {
        if ("M1852".equalsIgnoreCase(Build.MODEL) && "meizu".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        } else {
            return false;
        }
    }

    public static boolean isASUS_Z01RD() {
        if ("ASUS_Z01RD".equalsIgnoreCase(Build.MODEL) && "asus".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches on brand rather than model, lower-cased with the default locale, and only below API
     * 28. An honor device on API 27 returns true; the same device on API 28 returns false.
     */
    public static boolean isHuawei8() {
        if ((Build.BRAND.toLowerCase().equals("huawei") || Build.BRAND.toLowerCase().equals("honor")) && Build.VERSION.SDK_INT < 28){
            return true;
        } else {
            return false;
        }
    }

    public static boolean isMI8(){
        if ("MI 8".equalsIgnoreCase(Build.MODEL) && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOnePlusA6(){
        // Always reports false; the manufacturer check has no effect on the result.
        if ("ONEPLUS A6000".equalsIgnoreCase(Build.MODEL)) {
            "OnePlus".equalsIgnoreCase(Build.MANUFACTURER);
        }
        return false;
    }

    /**
     * Returns true when the manufacturer is xiaomi and the model equals any listed name, ignoring
     * case; every match branch returns true, so their order has no effect.
     */
    public static boolean isXiaoMiNotchAdapterList() {
        //适配机型
        if ("MI 8".equalsIgnoreCase(Build.MODEL) && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        }  else if ("MI 8 SE".equalsIgnoreCase(Build.MODEL) && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        }  else if ("MI 8 SE".equalsIgnoreCase(Build.MODEL) && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        }  else if ("MI 8 UD".equalsIgnoreCase(Build.MODEL) && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        }  else if ("MI8Lite".equalsIgnoreCase(Build.MODEL) && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        }  else if ("POCO F1".equalsIgnoreCase(Build.MODEL) && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        } else if ("Redmi 6 Pro".equalsIgnoreCase(Build.MODEL) && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        } else if ("MI PLAY".equalsIgnoreCase(Build.MODEL) && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        } else if ("MI 8 Lite".equalsIgnoreCase(Build.MODEL) && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        } else {
            //未适配机型
            return false;
        }
    }
}
