package com.galtator.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.text.TextUtils;

import java.io.File;
import java.io.PrintWriter;

import storage.PathUtil;

/**
 * Mirrors host battery broadcasts into the VM's vmhal/power_supply files, one value per file, each
 * ending in a newline.
 */
public class HostBatteryMonitor extends BroadcastReceiver {
    /**
     * Static, so writes from every monitor in the process are serialized.
     */
    public static Object LOCK = new Object();
    public long lastUpdate = 0;
    public String batteryPath;
    public String usbPath;
    public String dcPath;

    public HostBatteryMonitor(int id) {
        File f = PathUtil.getVmDir(id);
        batteryPath = new File(f.getAbsolutePath(), "vmhal/power_supply/battery").getAbsolutePath();
        usbPath = new File(f.getAbsolutePath(), "vmhal/power_supply/usb").getAbsolutePath();
        dcPath = new File(f.getAbsolutePath(), "vmhal/power_supply/dc").getAbsolutePath();
    }

    /**
     * chargeState is the EXTRA_PLUGGED value: 1 for AC, 2 for USB. Any other value, including
     * wireless and -1, marks both supplies offline. A plugged source sets only its own online
     * file; the other keeps its last value.
     */
    public final void updateSupplyState(int chargeState) {
        switch (chargeState) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                /** AC charger */
                if (!TextUtils.isEmpty(dcPath)) {
                    writeFileQuietly(dcPath, "/online", "1\n");
                    writeFileQuietly(dcPath, "/type", "Mains\n");
                }
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                /** Usb */
                if (!TextUtils.isEmpty(usbPath)) {
                    writeFileQuietly(usbPath, "/online", "1\n");
                    writeFileQuietly(usbPath, "/type", "USB\n");
                }
                break;
            case 0:
            default:
                if (!TextUtils.isEmpty(dcPath)
                        && !TextUtils.isEmpty(usbPath)) {
                    writeFileQuietly(usbPath, "/online", "0\n");
                    writeFileQuietly(dcPath, "/online", "0\n");
                }
                break;
        }
    }

    public final String describeStatus(int status) {
        String statusStr = "Unknown";
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusStr = "Charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusStr = "Discharging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusStr = "Full";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusStr = "Not charging";
                break;
        }
        return statusStr;
    }

    public final String getHealth() {
        return "Good";
    }

    /**
     * Creates missing parent directories. PrintWriter truncates an existing file.
     */
    public final void writeFile(String dir, String name, String content) throws Exception {
        File file = new File(dir, name);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        PrintWriter pw = new PrintWriter(file);
        pw.print(content);
        pw.close();
    }

    public final void writeFileQuietly(String dir, String name, String content) {
        try {
            writeFile(dir, name, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only ACTION_BATTERY_CHANGED is handled.
        if (intent == null) return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        switch (action) {
            case Intent.ACTION_BATTERY_CHANGED:
                synchronized (LOCK) {
                    // Events within 200 ms of the last write are dropped, including status
                    // changes.
                    if (System.currentTimeMillis() - lastUpdate < 200) return;
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 20);
                    // Clamped to at least 20; a missing extra also gives 20.
                    if (level < 20) level = 20;
                    intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 50);
                    // the reported temperature is fixed at 38.5 degrees
                    int temperature = 385;
                    // Millivolts times 1000 gives microvolts, e.g. 4200 becomes 4200000. A missing
                    // extra writes 0.
                    int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                    int chargerPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                    if (!TextUtils.isEmpty(batteryPath)) {
                        writeFileQuietly(batteryPath, "/capacity", "" + level + "\n");
                        writeFileQuietly(batteryPath, "/temp", "" + temperature + "\n");
                        writeFileQuietly(batteryPath, "/voltage_now", "" + voltage * 1000 + "\n");
                        writeFileQuietly(batteryPath, "/status", "" + describeStatus(status) + "\n");
                        writeFileQuietly(batteryPath, "/health", "" + getHealth() + "\n");
                        writeFileQuietly(batteryPath, "/present", "" + 1 + "\n");
                        // A missing technology extra writes the text "null".
                        writeFileQuietly(batteryPath, "/technology", "" + technology + "\n");
                        writeFileQuietly(batteryPath, "/type", "Battery\n");
                    }
                    updateSupplyState(chargerPlugged);
                    lastUpdate = System.currentTimeMillis();
                    // Written last, after every attribute file for this event.
                    writeFileQuietly(batteryPath, "/update", lastUpdate + "\n");
                }
        }
    }
}
