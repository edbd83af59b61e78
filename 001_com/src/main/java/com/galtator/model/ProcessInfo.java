/*
 * Carries a snapshot of one process (its pid, optional parent pid, uid, rss and pss figures, and
 * name), either copied from a ProcessUtil.ProcessInfo2 or rebuilt from a Parcel. The fields are
 * public and mutable.
 */
package com.galtator.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ProcessUtil;

public class ProcessInfo implements Parcelable {
    public static final Parcelable.Creator<ProcessInfo> CREATOR = new Parcelable.Creator<ProcessInfo>() {
        @Override
        public ProcessInfo createFromParcel(Parcel in) {
            return new ProcessInfo(in);
        }

        @Override
        public ProcessInfo[] newArray(int size) {
            return new ProcessInfo[size];
        }
    };
    public int pid;
    /**
     * Boxed types let these values be absent; writeValue and readValue keep null intact, whereas
     * pid is a plain int and always present.
     */
    public Integer ppid;
    public Integer uid;
    public Long rss;
    public Long pss;
    public String processName;

    public ProcessInfo() {

    }

    public ProcessInfo(Parcel in) {
        pid = in.readInt();
        ppid = (Integer) in.readValue(Integer.class.getClassLoader());
        uid = (Integer) in.readValue(Integer.class.getClassLoader());
        rss = (Long) in.readValue(Long.class.getClassLoader());
        pss = (Long) in.readValue(Long.class.getClassLoader());
        processName = in.readString();
    }

    /**
     * Copies pid, ppid, uid, rss and processName from the utility record; pss is not among them
     * and keeps its default of null.
     */
    public ProcessInfo(ProcessUtil.ProcessInfo2 info) {
        this.pid = info.pid;
        this.ppid = info.ppid;
        this.uid = info.uid;
        this.rss = info.rss;
        this.processName = info.processName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        pid = in.readInt();
        ppid = (Integer) in.readValue(Integer.class.getClassLoader());
        uid = (Integer) in.readValue(Integer.class.getClassLoader());
        rss = (Long) in.readValue(Long.class.getClassLoader());
        pss = (Long) in.readValue(Long.class.getClassLoader());
        processName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must match the parcel constructor and readFromParcel field by field.
        dest.writeInt(pid);
        dest.writeValue(ppid);
        dest.writeValue(uid);
        dest.writeValue(rss);
        dest.writeValue(pss);
        dest.writeString(processName);
    }
}
