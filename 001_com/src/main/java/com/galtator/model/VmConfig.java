/*
 * Carries a timeout, a storage minimum, an architecture-check flag and two nested info objects. It
 * is built through Builder and passed across a Parcel. Builder.build fills in defaults before
 * calling the private constructor, and newBuilder copies a config back into a Builder so a changed
 * copy can be built. The Parcel constructor, readFromParcel and writeToParcel use one field order,
 * with the nested objects written through writeParcelable.
 */
package com.galtator.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VMOS 虚拟机设置选项
 */
public class VmConfig implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, not the Builder, so build's defaults are
     * not applied on this path.
     */
    public static final Parcelable.Creator<VmConfig> CREATOR = new Parcelable.Creator<VmConfig>() {
        @Override
        public VmConfig createFromParcel(Parcel source) {
            return new VmConfig(source);
        }

        @Override
        public VmConfig[] newArray(int size) {
            return new VmConfig[size];
        }
    };
    /* 构建 VmConfig 实体 */
    public static class Builder {

        private long startTimeout;
        private long minRequiredStorage;
        private boolean ignoreArchCheck;
        private VMOSPropertyInfo propertyInfo;
        private VMOSEnvInfo envInfo;

        public VmConfig build() {
            // After build, propertyInfo is never null, while envInfo is kept as given and may be
            // null.
            if (null == propertyInfo) {
                this.propertyInfo = new VMOSPropertyInfo();
            }
            // A zero or negative timeout becomes 90 * 1000 = 90000.
            if (startTimeout <= 0) {
                this.startTimeout = 90 * 1000;
            }
            // Only negative values get the default 50 * 1024 * 1024 = 52428800; a Builder that
            // never calls setMinRequiredStorage keeps the long default 0, which passes this check
            // unchanged.
            if (minRequiredStorage < 0) {
                this.minRequiredStorage = 50 * 1024 * 1024;
            }

            return new VmConfig(this);
        }

        public Builder setEnvInfo(VMOSEnvInfo envInfo) {
            this.envInfo = envInfo;
            return this;
        }

        public Builder setIgnoreArchCheck(boolean ignoreArchCheck) {
            this.ignoreArchCheck = ignoreArchCheck;
            return this;
        }

        /**
         * @param minRequiredStorage 最小可用存储空间，小于0时 {@link #build()} 使用默认50M(50 * 1024 * 1024)
         */
        public Builder setMinRequiredStorage(long minRequiredStorage) {
            this.minRequiredStorage = minRequiredStorage;
            return this;
        }

        public Builder setPropertyInfo(VMOSPropertyInfo propertyInfo) {
            this.propertyInfo = propertyInfo;
            return this;
        }

        public Builder setStartTimeout(long startTimeout) {
            this.startTimeout = startTimeout;
            return this;
        }
    }

    private long startTimeout;

    private long minRequiredStorage;
    private boolean ignoreArchCheck;
    private VMOSPropertyInfo propertyInfo;
    private VMOSEnvInfo envInfo;

    public VMOSEnvInfo getEnvInfo() {
        return envInfo;
    }

    public boolean isIgnoreArchCheck() {
        return ignoreArchCheck;
    }

    public long getMinRequiredStorage() {
        return minRequiredStorage;
    }

    public VMOSPropertyInfo getPropertyInfo() {
        return propertyInfo;
    }
    public long getStartTimeout() {
        return startTimeout;
    }

    /* 构建 VmConfig.Builder 实体 */
    public Builder newBuilder() {
        // Copies all five fields, but envInfo and propertyInfo are shared references, so the new
        // Builder and this config point at the same nested objects.
        Builder builder = new Builder();
        builder.startTimeout = this.startTimeout;
        builder.minRequiredStorage = this.minRequiredStorage;
        builder.ignoreArchCheck = this.ignoreArchCheck;
        builder.envInfo = this.envInfo;
        builder.propertyInfo = this.propertyInfo;
        return builder;
    }

    public void readFromParcel(Parcel source) {
        // Must follow writeToParcel's order: startTimeout, minRequiredStorage, envInfo,
        // propertyInfo, ignoreArchCheck.
        startTimeout = source.readLong();
        minRequiredStorage = source.readLong();
        // readParcelable needs the nested type's class loader to recreate it; a null written by
        // writeParcelable reads back as null.
        envInfo = source.readParcelable(VMOSEnvInfo.class.getClassLoader());
        propertyInfo = source.readParcelable(VMOSPropertyInfo.class.getClassLoader());
        ignoreArchCheck = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same position in readFromParcel and in the
        // Parcel constructor.
        dest.writeLong(startTimeout);
        dest.writeLong(minRequiredStorage);
        dest.writeParcelable(this.envInfo, flags);
        dest.writeParcelable(propertyInfo, flags);
        dest.writeByte(this.ignoreArchCheck ? (byte) 1 : (byte) 0);
    }

    /**
     * Only build calls this, after its defaults are filled in.
     */
    private VmConfig(Builder builder) {
        this.startTimeout = builder.startTimeout;
        this.minRequiredStorage = builder.minRequiredStorage;
        this.ignoreArchCheck = builder.ignoreArchCheck;
        this.envInfo = builder.envInfo;
        this.propertyInfo = builder.propertyInfo;
    }

    /**
     * Same reads in the same order as readFromParcel; unlike build it applies no defaults, so a
     * null propertyInfo in the Parcel stays null.
     */
    public VmConfig(Parcel in) {
        startTimeout = in.readLong();
        minRequiredStorage = in.readLong();
        envInfo = in.readParcelable(VMOSEnvInfo.class.getClassLoader());
        propertyInfo = in.readParcelable(VMOSPropertyInfo.class.getClassLoader());
        ignoreArchCheck = in.readByte() != 0;
    }
}
