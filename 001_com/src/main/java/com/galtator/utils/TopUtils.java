/*
 * Runs the shell top command once for the process found under a package name and turns each output
 * line into a PidInfo. Each PidInfo holds the pid, shared memory in bytes, CPU percent and command
 * line. Memory columns are converted by parseSizeBytes, which reads a number plus an optional
 * B/K/M/G/T suffix. PidInfo is Parcelable so results can cross process boundaries; its write and
 * read orders must stay identical. The whole class is marked deprecated.
 */
package com.galtator.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util.ProcessUtil;
import app.util.ShellUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import log.Logger;

@Deprecated
public class TopUtils {
    /**
     * 获取进程的 top 值
     *
     * @return 返回 top 信息的 list
     */
    public static List<PidInfo> getPidInfos(String pkgName) {
        // The list is created before the try, so a failure part-way returns whatever rows were
        // parsed before it, possibly none.
        List<PidInfo> pidInfos = new ArrayList<>();
        try {
            // The -o column order PID,SHR,%CPU,CMDLINE fixes the token indices 0 to 3 read below,
            // so every output line is expected to start with a pid.
            String command = "top -m 10000 -n 1 -q -p " + ProcessUtil.getPidByName(pkgName) + " -o PID,SHR,%CPU,CMDLINE";
            Logger.debug("get pid info list command > " + command);
            String result = ShellUtil.execForOutput(command);
            Logger.debug("get pid info list result > " + "\n" + result);
            String[] items = result.split("\n");
            for (String item : items) {
                List<String> row = new ArrayList<>();
                // Splitting on single spaces yields empty pieces where top pads its columns; those
                // are dropped, so row holds only real values.
                String[] columns = item.split(" ");
                for (String column : columns) {
                    String c = column.trim();
                    if (!TextUtils.isEmpty(c)) {
                        row.add(c);
                    }
                }
                if (row.isEmpty())
                    continue;

                PidInfo info = new PidInfo();

                // A line whose first token is not an integer throws here, which ends the whole
                // loop through the catch below rather than skipping just that line.
                info.setPid(Integer.parseInt(row.get(0)));
                if (row.size() > 1) info.setShrMemory(parseSizeBytes(row.get(1)));

                //百分比格式的
                if (row.size() > 2) info.setCpuUsage(Float.parseFloat(row.get(2)));

                // Everything from the fourth token onward is the command line, rejoined with
                // single spaces because the original spacing was lost in the split.
                if (row.size() > 3) info.setCmdLine(TextUtils.join(" ", row.subList(3, row.size())));

                // startTime is never filled here, so it stays 0 in every returned entry.
                pidInfos.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pidInfos;
    }

    // 提取数值并按单位 (B/K/M/G/T) 换算为字节数，失败返回 -1
    public static long parseSizeBytes(String string) {
        // The first number found is scaled by 1024 to the power of the suffix index: "1.5M" gives
        // 1.5 × 1024² = 1572864. With no suffix the whole string is parsed as a long, so "512"
        // gives 512. Any exception yields -1.
        try {
            String regMemory = "(\\d+\\.\\d+)|(\\d+)";
            //提取出数字
            Pattern patternMemory = Pattern.compile(regMemory);
            Matcher matcherMemory = patternMemory.matcher(string);
            if (matcherMemory.find()) {
                String group = matcherMemory.group(0);
                if (group != null) {
                    float v = Float.parseFloat(group);
                    String[] units = new String[]{"B", "K", "M", "G", "T"};
                    int size = 0;
                    // Only the final character is compared, so at most one unit can match.
                    for (int i = 0; i < units.length; i++) {
                        if (string.endsWith(units[i]))
                            size = i;
                    }
                    // The product is computed in float and truncated by the cast: "2.3K" gives
                    // about 2355.2, returned as 2355.
                    return size > 0 ? (long) (v * Math.pow(1024, size)) : Long.parseLong(string);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static long getSize(String string) {
        return 0L;
    }

    /**
     * Parcelable snapshot of one top row; the fields are public and also wrapped by getters and
     * setters.
     */
    public static class PidInfo implements Parcelable {

        public int pid;
        public long shrMemory;
        public float cpuUsage;
        public long startTime;
        public String cmdLine;

        public long getShrMemory() {
            return shrMemory;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public float getCpuUsage() {
            return cpuUsage;
        }

        public void setCpuUsage(float cpuUsage) {
            this.cpuUsage = cpuUsage;
        }

        public String getCmdLine() {
            return cmdLine;
        }

        public void setCmdLine(String cmdLine) {
            this.cmdLine = cmdLine;
        }

        public void setShrMemory(long shrMemory) {
            this.shrMemory = shrMemory;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public PidInfo() {

        }

        public PidInfo(int pid) {
            this.pid = pid;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them (pid, shrMemory, cpuUsage,
         * startTime, cmdLine); changing one side alone shifts every later field.
         */
        public PidInfo(Parcel in) {
            this.pid = in.readInt();
            this.shrMemory = in.readLong();
            this.cpuUsage = in.readFloat();
            this.startTime = in.readLong();
            this.cmdLine = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(pid);
            dest.writeLong(shrMemory);
            dest.writeFloat(cpuUsage);
            dest.writeLong(startTime);
            dest.writeString(cmdLine);
        }

        /**
         * Uses the same read order as the Parcel constructor, to refill an existing instance.
         */
        public void readFromParcel(Parcel dest) {
            this.pid = dest.readInt();
            this.shrMemory = dest.readLong();
            this.cpuUsage = dest.readFloat();
            this.startTime = dest.readLong();
            this.cmdLine = dest.readString();
        }

        /**
         * The creator forwards to the Parcel constructor and to a plain array allocation; its
         * extra methods add no logic of their own.
         */
        public static final Creator<PidInfo> CREATOR = new Creator<PidInfo>() {
            public PidInfo readPidInfo(Parcel in) {
                return new PidInfo(in);
            }

            public PidInfo[] newPidInfoArray(int size) {
                return new PidInfo[size];
            }

            @Override
            public PidInfo createFromParcel(Parcel in) {
                return readPidInfo(in);
            }

            @Override
            public PidInfo[] newArray(int size) {
                return newPidInfoArray(size);
            }
        };
    }


}
