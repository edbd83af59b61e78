/*
 * Carries a number, two description strings, an event code and a rom id across an Android Parcel.
 * writeToParcel and the Parcel constructor pair up, and CREATOR lets the framework rebuild
 * instances on the receiving side.
 */
package com.galtator.evralin;

import android.os.Parcel;
import android.os.Parcelable;

public class ArgsParcel implements Parcelable {
    public int num;
    public String desc;
    public String krnDesc;
    public int event;

    /**
     * No constructor sets romId, so it stays 0 unless assigned directly before writing.
     */
    public int romId;

    public ArgsParcel(int num, String desc) {
        this.num = num;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "ArgsParcel{" +
                "mEvent=" + event +
                ", mNum=" + num +
                ", romId=" + romId +
                ", mDesc='" + desc + '\'' +
                ", mKrnDesc='" + krnDesc + '\'' +
                '}';
    }

    public ArgsParcel(int num, String desc, String krnDesc) {
        this.num = num;
        this.desc = desc;
        this.krnDesc = krnDesc;
    }

    /**
     * The argument order puts event first, unlike the other constructors where num leads; krnDesc
     * stays null.
     */
    public ArgsParcel(int event, int num, String desc) {
        this.num = num;
        this.desc = desc;
        this.event = event;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order num, desc, krnDesc, event, romId must match the reads in the Parcel
        // constructor exactly; reordering either side shifts every field that follows.
        dest.writeInt(num);
        dest.writeString(desc);
        dest.writeString(krnDesc);
        dest.writeInt(event);
        dest.writeInt(romId);
    }

    public ArgsParcel(Parcel in) {
        this.num = in.readInt();
        this.desc = in.readString();
        this.krnDesc = in.readString();
        this.event = in.readInt();
        this.romId = in.readInt();
    }

    public static final Parcelable.Creator<ArgsParcel> CREATOR = new Parcelable.Creator<ArgsParcel>() {
        @Override
        public ArgsParcel createFromParcel(Parcel source) {
            return new ArgsParcel(source);
        }

        @Override
        public ArgsParcel[] newArray(int size) {
            return new ArgsParcel[size];
        }
    };
}
