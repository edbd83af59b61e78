/*
 * Turns Wi-Fi scan results into text and passes them to native code through
 * NativeUtil.WIFIChanged. All scanning and reporting runs on one HandlerThread driven by message
 * codes: 1 reports, 2 rescans, and 3 rescans and registers the broadcast receiver.
 * initializeWifiManager stores the context and version, then starts the thread, which at once
 * queues code 3. Each scan result list is cached and, when non-empty, is either handed raw to a
 * callback or formatted into wifiInfo. That choice depends on the AndroidVersion. Each report
 * sends the last formatted wifiInfo and queues a new scan. A fresh scan therefore shows up only in
 * a later report.
 */
package com.galtator.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.galtator.model.AndroidVersion;

import java.util.List;
import java.util.Locale;

public class WifiManagerUtil {

    public static final String TAG = "WifiManagerUtil";

    /**
     * The holder class is initialised on first use of getInstance, so the single instance is
     * created lazily and once.
     */
    public static class InstanceHolder {
        public static final WifiManagerUtil INSTANCE = new WifiManagerUtil();
    }

    public static WifiManagerUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Context context;
    /**
     * Last formatted scan text; it stays null until a non-empty scan is formatted, and reports
     * send "CantGetWifi" in that case.
     */
    public String wifiInfo = null;
    public WifiManager wifiManager = null;
    public List<ScanResult> scanResults;
    public WifiResultCallback resultCallback;

    public AndroidVersion version;

    public static final int RV_5_1 = 0;
    public static final int RV_7_1 = 1;

    /**
     * The callback runs on the main thread, so the work is moved to the handler thread. The
     * handler is always set by then, because the receiver is registered only from a code-3
     * message.
     */
    public BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (wifiManager != null) {
                            List<ScanResult> results = wifiManager.getScanResults();
                            processScanResults(results);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    private void doStartScanAndRegister() {
        startScanAndRegister();
    }

    private void doStartScanOnly() {
        startScanOnly();
    }

    private void doReportWifiChanged() {
        reportWifiChanged();
    }

    /**
     * Both arguments are not used; any call simply queues a code-1 report on the handler thread.
     */
    public void SetWifiStart(int id, int state) {
        if (handler != null) handler.sendEmptyMessage(1);
    }

    public boolean locateEnabled = true;

    public void enWifiLocate(boolean enable) {
        locateEnabled = enable;
    }

    private Handler getHandler() {
        return handler;
    }

    /**
     * Removing any pending code 2 before sending one keeps at most one queued rescan, however many
     * reports arrive. The report then uses the wifiInfo from earlier scans, not this rescan.
     */
    public final void reportWifiChanged() {
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);
        // With locating off, the fixed "CantGetWifi" text is sent even when scan data is cached.
        if (!locateEnabled) {
            NativeUtil.WIFIChanged("CantGetWifi");
            return;
        }
        if (wifiInfo != null) {
            NativeUtil.WIFIChanged(wifiInfo);
        } else {
            NativeUtil.WIFIChanged("CantGetWifi");
        }
    }

    public Handler handler;
    public HandlerThread thread;

    /**
     * The callback returns false for every message, and codes other than 1, 2 or 3 are ignored.
     */
    public final void initHandlerThread() {
        thread = new HandlerThread(TAG);
        thread.start();

        handler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        doReportWifiChanged();
                        break;
                    case 2:
                        doStartScanOnly();
                        break;
                    case 3:
                        doStartScanAndRegister();
                        break;
                }
                return false;
            }
        });
        // Queued first, so the first work on the thread is an initial scan plus receiver
        // registration, before any report request.
        handler.sendEmptyMessage(3);
    }

    /**
     * The application context is kept instead of the given one, so the receiver and later calls
     * are tied to the app rather than to a component.
     */
    public void initializeWifiManager(Context context, AndroidVersion vs) {
        this.version = vs;
        this.context = context.getApplicationContext();
        Object wifiService = context.getSystemService("wifi");

        // With no wifi service the method returns before the handler thread exists, so
        // SetWifiStart becomes a no-op.
        if (wifiService == null) return;

        if (wifiService instanceof WifiManager) {
            wifiManager = (WifiManager) wifiService;
        }
        initHandlerThread();
    }

    /**
     * The results available at once are processed right after startScan. Fresh ones arrive later
     * through the receiver. Each run of this method registers the receiver again.
     */
    public final void startScanAndRegister() {

        try {
            if (wifiManager != null) {
                wifiManager.startScan();
                processScanResults(wifiManager.getScanResults());
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            context.registerReceiver(scanReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startScanOnly() {
        try {
            if (wifiManager != null) {
                wifiManager.startScan();
                processScanResults(wifiManager.getScanResults());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty lists are ignored, so the previous cache and wifiInfo stay in place.
     */
    public final void processScanResults(List<ScanResult> scanResults) {
        if (scanResults != null && scanResults.size() > 0) {
            this.scanResults = scanResults;
            // When the version value is 9, the raw list goes only to the callback and wifiInfo is
            // not updated.
            if (version.getValue() == 9) {
                if (resultCallback != null) {
                    resultCallback.wifiResult(scanResults);
                }
            } else {
                StringBuilder formattedResults = new StringBuilder();
                // At most the first 20 results are formatted, and ids run from 1 in list order.
                // Null entries are skipped but still use up an id.
                for (int i = 0; i < scanResults.size() && i < 20; i++) {
                    ScanResult scanResult = scanResults.get(i);
                    if (scanResult != null) {
                        // In this layout each entry opens with an empty ie line and ends with
                        // "####" with no newline after it.
                        if (AndroidVersion.ANDROID_5_1 == version) {
                            formattedResults.append("ie=\n");
                            formattedResults.append(String.format(Locale.US, "id=%d\n", i + 1));
                            formattedResults.append(String.format("bssid=%s\n", scanResult.BSSID));
                            formattedResults.append(String.format("freq=%s\n", scanResult.frequency));
                            formattedResults.append(String.format("level=%s\n", scanResult.level));
                            formattedResults.append(String.format("tsf=%s\n", scanResult.timestamp));
                            formattedResults.append("flags=[ESS]\n");
                            formattedResults.append(String.format("ssid=%s\n", scanResult.SSID));
                            formattedResults.append("####");
                        } else {
                            formattedResults.append(String.format(Locale.US, "id=%d\n", i + 1));
                            formattedResults.append(String.format("bssid=%s\n", scanResult.BSSID));
                            formattedResults.append(String.format("freq=%s\n", scanResult.frequency));
                            formattedResults.append(String.format("level=%s\n", scanResult.level));
                            formattedResults.append(String.format("tsf=%s\n", scanResult.timestamp));
                            // The ie value starts with the SSID length as four hex digits, then
                            // each SSID char in hex. For example, SSID "ab" gives "ie=0002" then
                            // "61" and "62", followed by the fixed hex text.
                            formattedResults.append(String.format("ie=%04x", scanResult.SSID.length()));
                            char[] ssidCharArray = scanResult.SSID.toCharArray();
                            for (int j = 0; j < ssidCharArray.length; j++) {
                                formattedResults.append(String.format("%x", Integer.valueOf(ssidCharArray[j])));
                            }
                            formattedResults.append("010882848b962430486c0301060706434e20010d14200100230211002a01002f010032040c1218602d1a2d1117ff000000000000000000000000000000000000000000003d16060800000000000000000000000000000000000000007f080400000000000040dd090010180200001c0000dd180050f2020101800003a4000027a4000042435e0062322f00dd0f00a0c600010000d500000003a2d7dc\n");
                            formattedResults.append("flags=[ESS]\n");
                            formattedResults.append(String.format("ssid=%s\n", scanResult.SSID));
                            formattedResults.append("====\n");
                        }
                    }
                }
                // Replaced only after the whole list is built, so a report never reads a
                // half-built string.
                wifiInfo = formattedResults.toString();
            }
        }
    }

    /**
     * Replays the cached list at once, so a callback set after a scan still gets results. This is
     * guarded by context, which is only set during initialisation.
     */
    public void setWifiResultCallback(WifiResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        if (scanResults != null && context != null) {
            processScanResults(scanResults);
        }
    }


    public interface WifiResultCallback {
        /**
         * @param scanResults 广播扫描后的结果
         */
        void wifiResult(List<ScanResult> scanResults);
    }

    /**
     * 解注册
     */
    public void unRegisterReceiver() {
        // Returns at once if the manager was never initialised. The unregister call throws
        // IllegalArgumentException when the receiver is not registered, and the catch below
        // absorbs it.
        if (context == null) return;
        try {
            context.unregisterReceiver(scanReceiver);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
