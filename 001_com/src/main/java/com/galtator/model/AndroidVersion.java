/*
 * Enumerates the supported Android releases, each pairing a lookup key with its major version
 * number, API level and release string; keyOf maps a key back to its constant and falls back to
 * UNDEFINED.
 */
package com.galtator.model;

public enum AndroidVersion {
    UNDEFINED("UNDEFINED", 0, 0, "undefined"),
    ANDROID_4_4("ANDROID_4", 4, 19, "4.4.4"),
    ANDROID_5_1("ANDROID_5", 5, 22, "5.1.1"),
    ANDROID_7_1("ANDROID_7", 7, 25, "7.1.2"),
    ANDROID_9_0("ANDROID_9", 9, 28, "9");


    public String key;
    public int value;
    public int sdkInt;
    public String release;

    AndroidVersion(String key, int value, int sdkInt, String release) {
        this.key = key;
        this.value = value;
        this.sdkInt = sdkInt;
        this.release = release;
    }

    /**
     * Scans every constant and compares the key exactly, so a null, unmatched or differently cased
     * key yields UNDEFINED; for example "ANDROID_7" gives ANDROID_7_1.
     */
    public static AndroidVersion keyOf(String key) {
        if (key != null) {
            for (AndroidVersion v : AndroidVersion.values()) {
                if (v.key.equals(key)) {
                    return v;
                }
            }
        }
        return UNDEFINED;
    }

    public String getKey() {
        return key;
    }

    public String getRelease() {
        return release;
    }

    public int getSdkInt() {
        return sdkInt;
    }

    public int getValue() {
        return value;
    }
}
