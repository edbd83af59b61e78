/*
 * Bundles a plugin's uri, the package it targets and its integer version, and moves them through a
 * Parcel as two strings followed by an int. writeToParcel, the parcel constructor and
 * readFromParcel use the same three-field order, so adding a field means changing all three
 * together.
 */
package com.galtator.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginInfo implements Parcelable {

    public static final Creator<PluginInfo> CREATOR = new Creator<PluginInfo>() {
        @Override
        public PluginInfo createFromParcel(Parcel in) {
            return new PluginInfo(in);
        }

        @Override
        public PluginInfo[] newArray(int size) {
            return new PluginInfo[size];
        }
    };
    private String uri;
    private String targetPackage;
    private int version;

    public PluginInfo(String uri, String targetPackage, int version) {
        this.uri = uri;
        this.targetPackage = targetPackage;
        this.version = version;
    }

    public PluginInfo(Parcel in) {
        uri = in.readString();
        targetPackage = in.readString();
        version = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTargetPackage() {
        return targetPackage;
    }

    public String getUri() {
        return uri;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Overwrites every field of an existing instance in place, reading in the same order the
     * parcel constructor uses.
     */
    public void readFromParcel(Parcel in) {
        uri = in.readString();
        targetPackage = in.readString();
        version = in.readInt();
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeString(targetPackage);
        dest.writeInt(version);
    }
}
