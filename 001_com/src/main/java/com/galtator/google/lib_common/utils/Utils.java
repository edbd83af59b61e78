package com.galtator.google.lib_common.utils;

import android.content.Context;

import java.util.List;

public final class Utils {
    private Utils() {
    }

    /**
     * px to sp at the display's font scale, rounded to the nearest whole sp.
     */
    public static int px2sp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * px to dp at the display's density, rounded to the nearest whole dp.
     */
    public static int px2dip(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
