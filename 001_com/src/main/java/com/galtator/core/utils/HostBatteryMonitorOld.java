/*
 * Mirrors the host's battery state into files under one VM's root directory, in the
 * vmhal/power_supply/battery, usb and dc folders. The constructor fixes those three folder paths.
 * onReceive then reacts only to ACTION_BATTERY_CHANGED: it writes capacity and status into the
 * battery folder and passes the plugged value to updatePowerSource, which writes online and type
 * files for the matching source. Every write goes through writeSysFileSafely. It wraps
 * writeSysFile, which creates missing parent folders and overwrites the target file.
 */
package com.galtator.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.text.TextUtils;

import storage.PathUtil;

import java.io.File;
import java.io.PrintWriter;

public class HostBatteryMonitorOld extends BroadcastReceiver {

    public static Object LOCK = new Object();
    public int vmIndex;
    public String batteryPath;
    public String usbPath;
    public String dcPath;

    /**
     * Builds all three folder paths from PathUtil's root for this index; each later write appends
     * a name such as "/online" to one of them.
     */
    public HostBatteryMonitorOld(int vmIndex) {
        this.vmIndex = vmIndex;
        String vmRoot = PathUtil.getVmRootDir(vmIndex).getAbsolutePath();
        batteryPath = new File(vmRoot, "vmhal/power_supply/battery").getAbsolutePath();
        usbPath = new File(vmRoot, "vmhal/power_supply/usb").getAbsolutePath();
        dcPath = new File(vmRoot, "vmhal/power_supply/dc").getAbsolutePath();
    }

    /**
     * AC writes online 1 and type Mains to the dc folder, and USB does the same with type USB in
     * the usb folder; neither touches the other source. Any other value, such as 0 or the -1
     * default, writes online 0 to both.
     */
    public final void updatePowerSource(int plugged) {
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC: {
                if (!TextUtils.isEmpty(dcPath)) {
                    writeSysFileSafely(dcPath, "/online", "1\n");
                    writeSysFileSafely(dcPath, "/type", "Mains\n");
                }
            }
            break;
            case BatteryManager.BATTERY_PLUGGED_USB: {
                if (!TextUtils.isEmpty(usbPath)) {
                    writeSysFileSafely(usbPath, "/online", "1\n");
                    writeSysFileSafely(usbPath, "/type", "USB\n");
                }
            }
            break;
            default: {
                if (!TextUtils.isEmpty(dcPath) && !TextUtils.isEmpty(usbPath)) {
                    writeSysFileSafely(usbPath, "/online", "0\n");
                    writeSysFileSafely(dcPath, "/online", "0\n");
                }
            }
            break;
        }
    }

    /**
     * The two path parts are joined as plain strings, so spath must begin with a separator;
     * PrintWriter(File) truncates, so each call replaces the whole file content.
     */
    public final void writeSysFile(String pvmRoot, String spath, String data) throws Exception {
        File file = new File(pvmRoot + spath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        PrintWriter writer = new PrintWriter(file);
        writer.print(data);
        writer.close();
    }

    /**
     * Exceptions are printed and swallowed, so one failed write doesn't stop the writes that
     * follow it in onReceive or updatePowerSource.
     */
    public final void writeSysFileSafely(String pvmRoot, String spath, String data) {
        try {
            writeSysFile(pvmRoot, spath, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // The level is clamped to at least 20: a reported 5 becomes 20, a missing extra gives
            // 20, and 80 stays 80.
            int level = Math.max(intent.getIntExtra("level", 20), 20);
            int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
            // A missing extra yields -1, which takes updatePowerSource's default branch and marks
            // both sources offline.
            int plugged = intent.getIntExtra("plugged", -1);
            if (!TextUtils.isEmpty(batteryPath)) {
                writeSysFileSafely(batteryPath, "/capacity", level + "\n");
                writeSysFileSafely(batteryPath, "/status", getStatusText(status) + "\n");
            }
            updatePowerSource(plugged);
        }
    }

    /**
     * Maps the BatteryManager status codes (2 charging, 3 discharging, 4 not charging, 5 full) to
     * the text written into the status file; 1 or any other value gives "Unknown".
     */
    public final String getStatusText(int status) {
        if (status == 2) {
            return "Charging";
        } else if (status == 3) {
            return "Discharging";
        } else if (status == 5) {
            return "Full";
        } else if (status == 4) {
            return "Not charging";
        } else {
            return "Unknown";
        }
    }

    public final String getBatteryHealth() {
        return "Good";
    }
}
