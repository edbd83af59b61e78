package com.galtator.core.utils;

/**
 * Static entry points into the GsmManagerUtil singleton. The index and limit arguments are ignored
 * by every forwarded call. Missing values come back as the text "null".
 */
public class GsmUtil {
    public static String getCid(int index, int limit) {
        return GsmManagerUtil.getInstance().Ref_GetCid(index, limit);
    }

    public static String getIccid(int index, int limit) {
        return GsmManagerUtil.getInstance().Ref_GetIccid(index, limit);
    }

    public static String getLac(int index, int limit) {
        return GsmManagerUtil.getInstance().Ref_GetLac(index, limit);
    }

    public static String getPhoneNumber(int index, int limit) {
        return GsmManagerUtil.getInstance().Ref_GetPhoneNumber(index, limit);
    }

    public static String getNetworkOperatorNumber(int index, int limit) {
        return GsmManagerUtil.getInstance().Ref_GetNetworkOperatorNumber(index, limit);
    }

    public static String getNetworkType(int index, int limit) {
        return GsmManagerUtil.getInstance().Ref_GetNetworkType(index, limit);
    }

    public static String getImei(int index, int limit) {
        return GsmManagerUtil.getInstance().Ref_Getimei(index, limit);
    }

    public static String getImsi(int index, int limit) {
        return GsmManagerUtil.getInstance().Ref_Getimsi(index, limit);
    }

    public static String getCellInfo(int index, int limit) {
        return GsmManagerUtil.getInstance().Ref_GetCellInfo(index, limit);
    }

    /**
     * getSignalN reads slot N of the cached signal tokens, and slot 0 has no accessor. Each
     * returns "null" until the listener has received a string of at least 13 tokens.
     */
    public static String getSignal1(int index, int limit) {
        return GsmManagerUtil.getInstance().getSignal(1);
    }

    public static String getSignal2(int index, int limit) {
        return GsmManagerUtil.getInstance().getSignal(2);
    }

    public static String getSignal3(int index, int limit) {
        return GsmManagerUtil.getInstance().getSignal(3);
    }

    public static String getSignal4(int index, int limit) {
        return GsmManagerUtil.getInstance().getSignal(4);
    }

    public static String getSignal5(int index, int limit) {
        return GsmManagerUtil.getInstance().getSignal(5);
    }

    public static String getSignal6(int index, int limit) {
        return GsmManagerUtil.getInstance().getSignal(6);
    }

    public static String getSignal7(int index, int limit) {
        return GsmManagerUtil.getInstance().getSignal(7);
    }

    public static String getSignal8(int index, int limit) {
        return GsmManagerUtil.getInstance().getSignal(8);
    }

    public static String getSignal9(int index, int limit) {
        return GsmManagerUtil.getInstance().getSignal(9);
    }

    public static String getSignal10(int index, int limit) {
        return GsmManagerUtil.getInstance().getSignal(10);
    }

    public static String getSignal11(int index, int limit) {
        return GsmManagerUtil.getInstance().getSignal(11);
    }

    public static String getSignal12(int index, int limit) {
        return GsmManagerUtil.getInstance().getSignal(12);
    }

    /**
     * Always returns "null".
     */
    public static String callPhone(String phone) {
        return GsmManagerUtil.getInstance().Ref_MyCallPhone(phone);
    }
}
