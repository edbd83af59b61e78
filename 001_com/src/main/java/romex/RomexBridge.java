package romex;

import android.content.Context;

import app.engine2.EngineExchangeClient;

/**
 * The engine process's one connection to the guest agent (romex) through the exchange service:
 * an EngineExchangeClient shared by the engine's parts, with the requests they send by name.
 */
public class RomexBridge extends EngineExchangeClient {

    /**
     * Command numbers of the requests that EngineExchangeClient has no method for. The guest side
     * must read the same numbers: 18 is also the number of the guest's own clipboard packets.
     */
    public static final int CMD_CLIPBOARD_TEXT = 18;

    private static final RomexBridge INSTANCE = new RomexBridge();

    public Class<?> serviceClass;

    public static RomexBridge getInstance() {
        return INSTANCE;
    }

    /**
     * A new Application is a new process (where processes share one JVM, as under Robolectric):
     * the connection of the old one is gone with it.
     */
    public void init(Context context) {
        if (this.context != context.getApplicationContext()) {
            connected = false;
            engine = null;
        }
        setContext(context.getApplicationContext());
    }

    public void setServiceClass(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public void bindService(Class<?> serviceClass) {
        bindEngineService(serviceClass);
    }

    /**
     * Unbinds and counts the bridge as unbound from then on: Android reports no disconnect for an
     * unbind, so a later bindService connects (and tells the connect listeners) again.
     */
    public void unbindService() {
        unbindEngineService();
        connected = false;
        engine = null;
    }

    /**
     * A listener added while the bridge is connected (another VM's engine bound it) hears of that
     * connection at once: no new one is reported.
     */
    public void addConnectListener(OnEngineConnectListener listener) {
        addEngineConnectListener(listener);
        if (isConnected()) {
            listener.onEngineConnected();
        }
    }

    public void removeConnectListener(OnEngineConnectListener listener) {
        removeEngineConnectListener(listener);
    }

    public void addHandler(int rom, OnEngineMessageListener handler) {
        addEngineMessageListener(rom, handler);
    }

    public void removeHandler(int rom, OnEngineMessageListener handler) {
        removeEngineMessageListener(rom, handler);
    }

    public boolean isAlive() {
        return isEngineBound();
    }

    public boolean isConnected() {
        return isEngineBound();
    }

    /**
     * Whether the guest agent of this VM has reported itself up (response 9).
     */
    public boolean isAlive(int rom) {
        return engineStates.get(rom, false);
    }

    public void sendClipboardText(int rom, String text) {
        sendStringCommand(rom, CMD_CLIPBOARD_TEXT, text);
    }

    /**
     * Sets a guest system property, e.g. persist.clip.enable, through command 6.
     */
    public void setClipboardProp(int rom, int event, String key, int value) {
        sendCommand6(rom, event, key, value);
    }

    /**
     * Asks the guest to copy source to target (guest paths); its reply is keyed "source;target".
     */
    public void copyInGuest(int rom, String source, String target) {
        sendJoinedCommand(rom, source, target);
    }

    /**
     * Asks the guest to index a file that was put into it (a path, or JSON of paths and mime
     * types); the reply comes as the returned request id.
     */
    public String scanFile(int rom, String guestPath) {
        return queryCommand53(rom, guestPath);
    }

    public void registerPath(int rom, String guestPath) {
        scanFile(rom, guestPath);
    }

    /**
     * Asks the guest to install an APK (command 3): its path, the path the guest reads it from
     * (null: the same) and the install flags. The guest's reply (response 7) is keyed by the path.
     */
    public String installApp(int rom, String apkPath, String guestPath, int flags) {
        return queryCommand3(rom, apkPath, guestPath, flags);
    }

    public void uninstallApp(int rom, String packageName, int userId) {
        sendCommand13(rom, packageName, userId);
    }

    public String exec(int rom, String command) {
        return queryCommand44(rom, command);
    }

    public String getPropertyValue(int rom, String name, int userId) {
        return queryCommand118(rom, name, userId);
    }

    public String getVmStatus(int rom) {
        return queryCommand61(rom);
    }

    public String getVmMetrics(int rom) {
        return queryCommand59(rom);
    }

    public String getDisplayInfo(int rom) {
        return generateUuid38(rom);
    }

    public String queryValue(int rom, int type) {
        return queryCommand52(rom, type);
    }

    public String queryContentProvider(int rom, String json) {
        return queryCommand45(rom, json);
    }

    public String queryPss(int rom, String json) {
        return queryCommand47(rom, json);
    }

    public String invokeServiceMethod(int rom, String json) {
        return querySystemServer(rom, json);
    }

    public void setDeviceInfo(int rom, int type, String info, int userId) {
        sendCommand6(rom, type, info, userId);
    }

    public void sendKeyEvent(int rom, int action, int keyCode) {
        sendPairCommand(rom, action, keyCode);
    }

    public void sendKeyCode(int rom, int keyCode) {
        sendIntCommand(rom, keyCode);
    }

    public void sendBroadcast(int rom, String intentJson, int userId) {
        sendStringIntCommand(rom, intentJson, userId);
    }

    public void takeScreenshot(int rom) {
        sendEmptyCommand16(rom);
    }

    public void setWifiScanResults(int rom, String json) {
        sendCommand5(rom, json);
    }

    public void startIntent(int rom, String intentJson) {
        sendCommand10(rom, intentJson);
    }

    public void dispatchString(int rom, String content) {
        sendCommand17(rom, content);
    }

    public void registerContentObserver(int rom, String json) {
        sendCommand29(rom, json);
    }

    public void reportLocation(int rom, String json) {
        sendCommand36(rom, json);
    }

    public void setComponentEnabledSetting(int rom, String json) {
        sendCommand41(rom, json);
    }

    public void setGnssStatus(int rom, String json) {
        sendCommand43(rom, json);
    }

    public void setWallpaper(int rom, String guestPath) {
        sendCommand50(rom, guestPath);
    }

    public void setWallpaperPath(int rom, String path) {
        sendCommand55(rom, path);
    }
}
