/*
 * Holds launcher settings (icon shape, rotation flag, package and class filter lists) and carries
 * them across processes through a Parcel. Only an instance made with the no-argument constructor
 * starts with a copy of the default package filter list; one built from a Parcel takes whatever
 * lists were written. writeToParcel, the parcel constructor and readFromParcel share one fixed
 * field order that must stay in step.
 */
package com.galtator.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LauncherConfig implements Parcelable {
    public static final String ICON_SHAPE_CIRCLE = "circle";
    public static final String ICON_SHAPE_DEFAULT = "default";
    public static final String ICON_SHAPE_ROUNDED_CORNERS = "rounded_corners";
    /**
     * Shared mutable default list, filled once by the static block; the constructor copies it, so
     * later edits to an instance's list leave it untouched.
     */
    public static final List<String> DEFAULT_LAUNCHER_PACKAGE_FILTER_LIST = new ArrayList<>();

    static {
        DEFAULT_LAUNCHER_PACKAGE_FILTER_LIST.add("com.android.inputmethod.latin");
        DEFAULT_LAUNCHER_PACKAGE_FILTER_LIST.add("com.android.contacts");
        DEFAULT_LAUNCHER_PACKAGE_FILTER_LIST.add("com.android.dialer");
        DEFAULT_LAUNCHER_PACKAGE_FILTER_LIST.add("com.android.music");
        DEFAULT_LAUNCHER_PACKAGE_FILTER_LIST.add("com.android.messaging");
    }

    public static final Creator<LauncherConfig> CREATOR = new Creator<LauncherConfig>() {
        @Override
        public LauncherConfig createFromParcel(Parcel in) {
            return new LauncherConfig(in);
        }

        @Override
        public LauncherConfig[] newArray(int size) {
            return new LauncherConfig[size];
        }
    };
    private String launcherIconShape;
    private Boolean launcherAllowRotation;
    private List<String> launcherPackageFilterList;
    private List<String> launcherClassFilterList;

    /**
     * Copies the defaults into a fresh list; the class filter list, icon shape and rotation flag
     * stay null.
     */
    public LauncherConfig() {
        launcherPackageFilterList = new ArrayList<>();
        launcherPackageFilterList.addAll(DEFAULT_LAUNCHER_PACKAGE_FILTER_LIST);
    }

    public LauncherConfig(Parcel in) {
        launcherIconShape = in.readString();
        // readValue is used because the rotation flag is a nullable Boolean, so null survives the
        // round trip.
        launcherAllowRotation = (Boolean) in.readValue(Boolean.class.getClassLoader());
        launcherPackageFilterList = in.createStringArrayList();
        launcherClassFilterList = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Boolean getLauncherAllowRotation() {
        return launcherAllowRotation;
    }

    public List<String> getLauncherClassFilterList() {
        return launcherClassFilterList;
    }

    public String getLauncherIconShape() {
        return launcherIconShape;
    }

    public List<String> getLauncherPackageFilterList() {
        return launcherPackageFilterList;
    }

    public void readFromParcel(Parcel in) {
        launcherIconShape = in.readString();
        launcherAllowRotation = (Boolean) in.readValue(Boolean.class.getClassLoader());
        launcherPackageFilterList = in.createStringArrayList();
        launcherClassFilterList = in.createStringArrayList();
    }

    public void setLauncherAllowRotation(Boolean launcherAllowRotation) {
        this.launcherAllowRotation = launcherAllowRotation;
    }

    public void setLauncherClassFilterList(List<String> launcherClassFilterList) {
        this.launcherClassFilterList = launcherClassFilterList;
    }

    public void setLauncherIconShape(String launcherIconShape) {
        this.launcherIconShape = launcherIconShape;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * this object.
     */
    public void setLauncherPackageFilterList(List<String> launcherPackageFilterList) {
        this.launcherPackageFilterList = launcherPackageFilterList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker and createStringArrayList reads it back as null.
        dest.writeString(launcherIconShape);
        dest.writeValue(launcherAllowRotation);
        dest.writeStringList(launcherPackageFilterList);
        dest.writeStringList(launcherClassFilterList);
    }
}
