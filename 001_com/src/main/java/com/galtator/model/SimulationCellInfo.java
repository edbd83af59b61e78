package com.galtator.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One mobile cell shown to the guest: country and network codes, area (LAC or TAC), cell id, and
 * the physical cell id for LTE (380 for the others).
 */
public class SimulationCellInfo implements Parcelable {
    public static final Creator<SimulationCellInfo> CREATOR = new Creator<SimulationCellInfo>() {
        @Override
        public SimulationCellInfo createFromParcel(Parcel in) {
            return new SimulationCellInfo(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public SimulationCellInfo[] newArray(int size) {
            return new SimulationCellInfo[size];
        }
    };

    private final int mcc;
    private final int mnc;
    private final int lac;
    private final int cid;
    private final int pci;

    public SimulationCellInfo(int mcc, int mnc, int lac, int cid, int pci) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.lac = lac;
        this.cid = cid;
        this.pci = pci;
    }

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public int getLac() {
        return lac;
    }

    public int getCid() {
        return cid;
    }

    public int getPci() {
        return pci;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mcc);
        dest.writeInt(mnc);
        dest.writeInt(lac);
        dest.writeInt(cid);
        dest.writeInt(pci);
    }
}
