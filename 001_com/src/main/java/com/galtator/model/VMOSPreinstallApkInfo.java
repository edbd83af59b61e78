/*
 * Describes one APK to preinstall and carries it across a Parcel. The two factories fill the
 * fields either for a user APK (path only) or for a system APK (path plus a directory name and a
 * file name). The Parcel constructor, readFromParcel and writeToParcel all use one field order:
 * systemApp as a byte, then apkPath, appDirName and apkName. CREATOR rebuilds instances through
 * the Parcel constructor, so a change to that order must be made in all three places.
 */
package com.galtator.model;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class VMOSPreinstallApkInfo implements Parcelable {

    /**
     * Required by the Parcelable contract; it delegates to the Parcel constructor, so the read
     * order is kept there.
     */
    public static final Creator<VMOSPreinstallApkInfo> CREATOR = new Creator<VMOSPreinstallApkInfo>() {
        @Override
        public VMOSPreinstallApkInfo createFromParcel(Parcel source) {
            return new VMOSPreinstallApkInfo(source);
        }

        @Override
        public VMOSPreinstallApkInfo[] newArray(int size) {
            return new VMOSPreinstallApkInfo[size];
        }
    };

    private boolean systemApp;
    private String  apkPath;
    private String  appDirName;
    private String  apkName;

    public VMOSPreinstallApkInfo() {
    }

    /**
     * @param absoluteApkFilePath apk文件的绝对路径
     */
    @Deprecated
    public static VMOSPreinstallApkInfo createUserApkInfo(String absoluteApkFilePath) {
        VMOSPreinstallApkInfo preinstallApkInfo = new VMOSPreinstallApkInfo();
        preinstallApkInfo.systemApp = false;
        // appDirName and apkName stay null for user APKs; writeString accepts null and readString
        // returns it, so a round trip keeps them null.
        preinstallApkInfo.apkPath = absoluteApkFilePath;
        return preinstallApkInfo;
    }

    /**
     * @param absoluteApkFilePath apk文件的绝对路径
     * @param appDirName          系统应用的预装目录名
     * @param apkName             预装apk文件名字
     */
    @Deprecated
    public static VMOSPreinstallApkInfo createSystemApkInfo(String absoluteApkFilePath, String appDirName, String apkName) {
        VMOSPreinstallApkInfo preinstallApkInfo = new VMOSPreinstallApkInfo();
        // Marks the entry as a system app; appDirName and apkName carry the caller's choice of
        // where it is placed.
        preinstallApkInfo.systemApp = true;
        preinstallApkInfo.apkPath = absoluteApkFilePath;
        preinstallApkInfo.appDirName = appDirName;
        preinstallApkInfo.apkName = apkName;
        return preinstallApkInfo;
    }

    public VMOSPreinstallApkInfo(Parcel source) {
        // Any non-zero byte reads as true, while writeToParcel writes only 1 or 0.
        systemApp = source.readByte() != 0;
        apkPath = source.readString();
        appDirName = source.readString();
        apkName = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getApkName() {
        return apkName;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getAppDirName() {
        return appDirName;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public void readFromParcel(Parcel source) {
        // Refills an existing instance with the same reads as the Parcel constructor, in the same
        // order.
        this.systemApp = source.readByte() != 0;
        this.apkPath = source.readString();
        this.appDirName = source.readString();
        this.apkName = source.readString();
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setAppDirName(String appDirName) {
        this.appDirName = appDirName;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor and readFromParcel field for field, or the
        // strings would land in the wrong fields.
        dest.writeByte(this.systemApp ? (byte) 1 : 0);
        dest.writeString(this.apkPath);
        dest.writeString(this.appDirName);
        dest.writeString(this.apkName);
    }

}
