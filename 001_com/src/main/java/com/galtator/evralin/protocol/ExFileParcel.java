package com.galtator.evralin.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One path in a guest agent's list result: a file, or a package name.
 */
public class ExFileParcel implements Parcelable {
    public static final Creator<ExFileParcel> CREATOR = new Creator<ExFileParcel>() {
        @Override
        public ExFileParcel createFromParcel(Parcel in) {
            return new ExFileParcel(in.readString());
        }

        @Override
        public ExFileParcel[] newArray(int size) {
            return new ExFileParcel[size];
        }
    };

    public final String filePath;

    public ExFileParcel(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
    }
}
