/*
 * Describes one APK to preinstall: the kind of install, the source file path, whether version
 * checks are skipped, and for system or private installs a folder and file name. The static
 * factories set the type and copy their arguments, with the shorter overloads passing
 * ignoreVersion as false. User-app configs leave directoryName and filename null. The object
 * crosses processes as a Parcel, with the type encoded as its enum ordinal.
 */
package com.galtator.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class PreinstallConfig implements Parcelable {
    public static final Parcelable.Creator<PreinstallConfig> CREATOR = new Parcelable.Creator<PreinstallConfig>() {
        @Override
        public PreinstallConfig createFromParcel(Parcel in) {
            return new PreinstallConfig(in);
        }

        @Override
        public PreinstallConfig[] newArray(int size) {
            return new PreinstallConfig[size];
        }
    };
    /**
     * Null only when left unset after the no-argument constructor or set to null; the parcel form
     * encodes null as -1.
     */
    private TYPE type;
    private String filepath;
    private boolean ignoreVersion;
    private String directoryName;
    private String filename;

    public PreinstallConfig() {

    }

    public static PreinstallConfig createPrivateApp(String apkFilePath, String apkPrivateAppFolder, String apkFileName) {
        return createPrivateApp(apkFilePath, apkPrivateAppFolder, apkFileName, false);
    }

    public static PreinstallConfig createPrivateApp(String apkFilePath, String apkPrivateAppFolder, String apkFileName, boolean ignoreVersion) {
        PreinstallConfig config = new PreinstallConfig();
        config.setType(TYPE.PRIVATE_APP);
        config.setFilepath(apkFilePath);
        config.setDirectoryName(apkPrivateAppFolder);
        config.setFilename(apkFileName);
        config.setIgnoreVersion(ignoreVersion);
        return config;
    }

    public static PreinstallConfig createSystemApp(String apkFilePath, String apkSystemAppFolder, String apkFileName) {
        return createSystemApp(apkFilePath, apkSystemAppFolder, apkFileName, false);
    }

    public static PreinstallConfig createSystemApp(String apkFilePath, String apkSystemAppFolder, String apkFileName, boolean ignoreVersion) {
        PreinstallConfig config = new PreinstallConfig();
        config.setType(TYPE.SYSTEM_APP);
        config.setFilepath(apkFilePath);
        config.setDirectoryName(apkSystemAppFolder);
        config.setFilename(apkFileName);
        config.setIgnoreVersion(ignoreVersion);

        return config;
    }

    public static PreinstallConfig createUserApp(String apkFilePath) {
        return createUserApp(apkFilePath, false);
    }

    public static PreinstallConfig createUserApp(String apkFilePath, boolean ignoreVersion) {
        PreinstallConfig config = new PreinstallConfig();
        config.setType(TYPE.USER_APP);
        config.setFilepath(apkFilePath);
        config.setIgnoreVersion(ignoreVersion);

        return config;
    }

    public PreinstallConfig(Parcel in) {
        int tmpType = in.readInt();
        // Turns the stored ordinal back into a constant, so -1 gives null and 1 gives SYSTEM_APP;
        // an ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
        this.type = tmpType == -1 ? null : TYPE.values()[tmpType];
        this.filepath = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads as
        // true.
        this.ignoreVersion = in.readByte() != 0;
        this.directoryName = in.readString();
        this.filename = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDirectoryName() {
        return directoryName;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public TYPE getType() {
        return type;
    }

    public boolean isIgnoreVersion() {
        return ignoreVersion;
    }

    public void readFromParcel(Parcel in) {
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : TYPE.values()[tmpType];
        this.filepath = in.readString();
        this.ignoreVersion = in.readByte() != 0;
        this.directoryName = in.readString();
        this.filename = in.readString();
    }

    public void setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setIgnoreVersion(boolean ignoreVersion) {
        this.ignoreVersion = ignoreVersion;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PreinstallConfig{" +
                "type=" + type +
                ", filepath='" + filepath + '\'' +
                ", ignoreVersion=" + ignoreVersion +
                ", directoryName='" + directoryName + '\'' +
                ", filename='" + filename + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ordinal, or -1 for a null type, which both readers map back through
        // TYPE.values().
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.filepath);
        dest.writeByte(this.ignoreVersion ? (byte) 1 : (byte) 0);
        dest.writeString(this.directoryName);
        dest.writeString(this.filename);
    }

    /**
     * Constant order is part of the parcel format: reordering constants, or inserting one before
     * existing ones, changes which type an already written ordinal decodes to.
     */
    public enum TYPE {
        USER_APP,
        SYSTEM_APP,
        PRIVATE_APP
    }
}
