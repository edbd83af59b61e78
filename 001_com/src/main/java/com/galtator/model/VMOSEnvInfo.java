package com.galtator.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.Random;

import app.util.JsonUtils;

/**
 * The identity a VM shows to its guest: phone ids, network, SIM and cell, and its display. Kept
 * as JSON in the VM's record (default_env_info, env_info); travels in a Parcel as the same JSON.
 */
public class VMOSEnvInfo implements Parcelable {
    public static final Creator<VMOSEnvInfo> CREATOR = new Creator<VMOSEnvInfo>() {
        @Override
        public VMOSEnvInfo createFromParcel(Parcel in) {
            return JsonUtils.fromJson(in.readString(), VMOSEnvInfo.class);
        }

        @Override
        public VMOSEnvInfo[] newArray(int size) {
            return new VMOSEnvInfo[size];
        }
    };

    private String imei;
    private String mac;
    private String serialno;
    private Integer displayWidth;
    private Integer displayHeight;
    private Integer displayDpi;
    private String networktype;
    private String networkoperator;
    private String networkoperatorname;
    private String iccid;
    private String imsi;
    private String phone_number;
    private String mcc;
    private String mnc;
    private Integer cellCid;
    private Integer cellLac;

    /**
     * A new identity for a VM of the given Android version: random ids (fresh each call when
     * random, else derived from the version), a 720x1280 display at 320 dpi and an LTE network.
     */
    public static VMOSEnvInfo generateEnvInfoByDefault(AndroidVersion androidVersion, boolean random) {
        Random r = random ? new Random() : new Random(androidVersion == null ? 0 : androidVersion.getSdkInt());
        VMOSEnvInfo info = new VMOSEnvInfo();
        info.imei = "86" + digits(r, 13);
        info.mac = String.format(Locale.US, "02:%02x:%02x:%02x:%02x:%02x", r.nextInt(256), r.nextInt(256), r.nextInt(256), r.nextInt(256), r.nextInt(256));
        info.serialno = Long.toHexString(r.nextLong() & Long.MAX_VALUE);
        info.displayWidth = 720;
        info.displayHeight = 1280;
        info.displayDpi = 320;
        info.networktype = "13";
        info.mcc = "460";
        info.mnc = "00";
        info.networkoperator = info.mcc + info.mnc;
        info.imsi = info.networkoperator + digits(r, 10);
        info.iccid = "8986" + digits(r, 16);
        return info;
    }

    private static String digits(Random r, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(r.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * The values set in config, the others from defaults; null when both are null.
     */
    public static VMOSEnvInfo merge(VMOSEnvInfo config, VMOSEnvInfo defaults) {
        if (config == null || defaults == null) {
            return config == null ? defaults : config;
        }
        VMOSEnvInfo merged = new VMOSEnvInfo();
        try {
            for (Field field : VMOSEnvInfo.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    Object value = field.get(config);
                    field.set(merged, value != null ? value : field.get(defaults));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return merged;
    }

    /**
     * True when an id or the display that the guest needs is missing.
     */
    public boolean isRequireNull() {
        return TextUtils.isEmpty(imei) || TextUtils.isEmpty(mac) || TextUtils.isEmpty(serialno)
                || displayWidth == null || displayHeight == null || displayDpi == null;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getSerialno() {
        return serialno;
    }

    public int getDisplayWidth() {
        return displayWidth == null ? 0 : displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight == null ? 0 : displayHeight;
    }

    public int getDisplayDpi() {
        return displayDpi == null ? 0 : displayDpi;
    }

    public String getNetworktype() {
        return networktype;
    }

    public String getNetworkoperator() {
        return networkoperator;
    }

    public String getNetworkoperatorname() {
        return networkoperatorname;
    }

    public String getIccid() {
        return iccid;
    }

    public String getImsi() {
        return imsi;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public Integer getCellCid() {
        return cellCid;
    }

    public Integer getCellLac() {
        return cellLac;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonUtils.toJson(this));
    }
}
