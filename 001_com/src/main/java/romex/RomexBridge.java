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
    public static final int CMD_SCAN_FILE = 58;

    private static final RomexBridge INSTANCE = new RomexBridge();

    public Class<?> serviceClass;

    public static RomexBridge getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        setContext(context.getApplicationContext());
    }

    public void setServiceClass(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public void bindService(Class<?> serviceClass) {
        bindEngineService(serviceClass);
    }

    public void unbindService() {
        unbindEngineService();
    }

    public void addConnectListener(OnEngineConnectListener listener) {
        addEngineConnectListener(listener);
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
     * Asks the guest to index a file that was put into it.
     */
    public void scanFile(int rom, String guestPath) {
        sendStringCommand(rom, CMD_SCAN_FILE, guestPath);
    }

    public void registerPath(int rom, String guestPath) {
        scanFile(rom, guestPath);
    }
}
