// Stand-in for Shizuku's AdbMdns (not served by any registry here). Finding the device's wireless-debugging
// services over mDNS belongs to a device host that is not here: the search starts and stops, and finds no
// service, so the port it was given is never set.
package moe.shizuku.manager.adb;

import android.content.Context;

public class AdbMdns {

    private final String serviceType;

    /** port: the LiveData that a found service's port would be posted to. */
    public AdbMdns(Context context, String serviceType, Object port) {
        this.serviceType = serviceType;
    }

    public void start() {
        android.util.Log.i("AdbMdns", "searching for " + serviceType + ": no mDNS host here");
    }

    public void stop() {
        // Nothing searches, so there is nothing to stop.
    }
}
