/*
 * Describes one virtual machine instance: its numeric id, uuid, ROM details, default and current
 * environment details, and property details. It is built either from a database Cursor row, where
 * the nested objects are stored as JSON text in named columns, or from a Parcel, where they are
 * nested Parcelables. writeToParcel and both Parcel readers share one field order that must be
 * kept in step.
 */
package com.galtator.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.JsonUtils;

public class VMOSInfo implements Parcelable {
    /**
     * Column names the Cursor constructor looks up; the uuid and vm_id columns are named inline
     * there.
     */
    public static final String COLUMNS_DEFAULT_ENV_INFO = "default_env_info";
    public static final String COLUMNS_ENV_INFO = "env_info";
    public static final String COLUMNS_ROM_INFO = "rom_info";
    public static final String COLUMNS_PROPERTY_INFO = "property_info";
    public static final Creator<VMOSInfo> CREATOR = new Creator<VMOSInfo>() {
        @Override
        public VMOSInfo createFromParcel(Parcel in) {
            return new VMOSInfo(in);
        }

        @Override
        public VMOSInfo[] newArray(int size) {
            return new VMOSInfo[size];
        }
    };
    private int vmId;
    private String uuid;
    private RomInfo romInfo;
    private VMOSEnvInfo defaultEnvInfo;
    private VMOSEnvInfo envInfo;
    private VMOSPropertyInfo propertyInfo;

    /**
     * Each column is optional: getColumnIndex returns -1 when the result lacks it, and that field
     * then keeps its default (null, or 0 for vmId). JSON columns that are present are parsed with
     * JsonUtils.fromJson into the matching type. The cursor must already be positioned on a row.
     */
    public VMOSInfo(Cursor cursor) {
        int uuidColumnIndex = cursor.getColumnIndex("uuid");
        if (uuidColumnIndex > -1) {
            this.uuid = cursor.getString(uuidColumnIndex);
        }

        int vmIdColumnIndex = cursor.getColumnIndex("vm_id");
        if (vmIdColumnIndex > -1) {
            this.vmId = cursor.getInt(vmIdColumnIndex);
        }

        int romInfoIndex = cursor.getColumnIndex(COLUMNS_ROM_INFO);
        if (romInfoIndex > -1) {
            this.romInfo = JsonUtils.fromJson(cursor.getString(romInfoIndex), RomInfo.class);
        }

        int defaultEnvInfoIndex = cursor.getColumnIndex(COLUMNS_DEFAULT_ENV_INFO);
        if (defaultEnvInfoIndex > -1) {
            this.defaultEnvInfo = JsonUtils.fromJson(cursor.getString(defaultEnvInfoIndex), VMOSEnvInfo.class);
        }

        int envInfoIndex = cursor.getColumnIndex(COLUMNS_ENV_INFO);
        if (envInfoIndex > -1) {
            this.envInfo = JsonUtils.fromJson(cursor.getString(envInfoIndex), VMOSEnvInfo.class);
        }

        int propertyInfoIndex = cursor.getColumnIndex(COLUMNS_PROPERTY_INFO);
        if (propertyInfoIndex > -1) {
            this.propertyInfo = JsonUtils.fromJson(cursor.getString(propertyInfoIndex), VMOSPropertyInfo.class);
        }
    }

    public VMOSInfo(Parcel in) {
        vmId = in.readInt();
        uuid = in.readString();
        // readParcelable rebuilds the nested object through the given class loader; a null written
        // by writeParcelable reads back as null.
        romInfo = in.readParcelable(RomInfo.class.getClassLoader());
        defaultEnvInfo = in.readParcelable(VMOSEnvInfo.class.getClassLoader());
        envInfo = in.readParcelable(VMOSEnvInfo.class.getClassLoader());
        propertyInfo = in.readParcelable(VMOSPropertyInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public VMOSEnvInfo getDefaultEnvInfo() {
        return defaultEnvInfo;
    }

    public VMOSEnvInfo getEnvInfo() {
        return envInfo;
    }

    public VMOSPropertyInfo getPropertyInfo() {
        return propertyInfo;
    }

    public RomInfo getRomInfo() {
        return romInfo;
    }

    public String getUuid() {
        return uuid;
    }

    public int getVmId() {
        return vmId;
    }

    /**
     * Refills an existing object in place, using the same read order as the parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        this.vmId = in.readInt();
        this.uuid = in.readString();
        this.romInfo = in.readParcelable(RomInfo.class.getClassLoader());
        this.defaultEnvInfo = in.readParcelable(VMOSEnvInfo.class.getClassLoader());
        this.envInfo = in.readParcelable(VMOSEnvInfo.class.getClassLoader());
        this.propertyInfo = in.readParcelable(VMOSPropertyInfo.class.getClassLoader());
    }

    public void setDefaultEnvInfo(VMOSEnvInfo defaultEnvInfo) {
        this.defaultEnvInfo = defaultEnvInfo;
    }

    public void setEnvInfo(VMOSEnvInfo envInfo) {
        this.envInfo = envInfo;
    }

    public void setPropertyInfo(VMOSPropertyInfo propertyInfo) {
        this.propertyInfo = propertyInfo;
    }

    public void setRomInfo(RomInfo romInfo) {
        this.romInfo = romInfo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVmId(int vmId) {
        this.vmId = vmId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vmId);
        dest.writeString(uuid);
        // Each nested object is written with its class name so the reader can rebuild it; null
        // entries are allowed and go out as a null marker.
        dest.writeParcelable(romInfo, flags);
        dest.writeParcelable(defaultEnvInfo, flags);
        dest.writeParcelable(envInfo, flags);
        dest.writeParcelable(propertyInfo, flags);
    }
}
