package app.engine2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.ArrayMap;
import android.util.SparseArray;

import com.galtator.evralin.ArgsParcel;
import com.galtator.evralin.ResultParcel;

import java.util.Iterator;
import java.util.List;

import app.evralin.EngineConstants;
import app.evralin.EngineDataCallback;
import app.evralin.EngineService;
import app.notify.DebugLog;

/**
 * Client side of a bound engine service. It starts and binds the service, keeps the remote
 * interface, and hands connect, message and result callbacks on to registered listeners. Every
 * send or query silently does nothing (or returns null) until the service is bound.
 */
public class EngineExchangeClient {

    private static final String TAG = "exvmoseng";

    public EngineService engine;
    public Context context;
    /**
     * Set by the connection callbacks, not by bind or unbind. It stays true between
     * onServiceConnected and onServiceDisconnected.
     */
    public boolean connected = false;
    public EngineServiceConnection serviceConnection;


    //engine listener
    public final ArrayMap<OnEngineMessageListener, ListenerWrapper> messageListeners
            = new ArrayMap<OnEngineMessageListener, ListenerWrapper>();

    public final Object messageLock = new Object();
    public final ArrayMap<Integer, OnEngineConnectListener> connectListeners
            = new ArrayMap<>();

    public final Object connectLock = new Object();

    /**
     * Guards ready. handleReadyResult notifies on this lock and awaitBackCodeInjected waits on it.
     */
    public Object readyLock = new Object();
    public boolean ready = false;

    /**
     * Per-ROM flag keyed by ROM id. A result with response 9 adds it as true and a result with
     * response 24 removes it. An absent key means the back-code wait is skipped.
     */
    public SparseArray<Boolean> engineStates = new SparseArray<Boolean>();

    public interface OnEngineConnectListener {
        void onEngineDisconnected();

        void onEngineConnected();
    }

    /**
     * Keeps connected and engine in step with the binding and tells connect listeners of each
     * change.
     */
    public class EngineServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (EngineConstants.enabled)
                DebugLog.debug(TAG, "EnginExchangeService onServiceConnected.");
            connected = true;
            // The interface is stored before listeners are notified, so a listener that calls a
            // send method from onEngineConnected already passes the engine != null checks.
            engine = EngineService.EngineServiceStub.asInterface(binder);
            notifyConnectListeners();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (EngineConstants.enabled)
                DebugLog.debug(TAG, "EnginExchangeService onServiceDisconnected.");
            // Cleared before listeners run, so anything they call during onEngineDisconnected sees
            // the client as unbound.
            engine = null;
            connected = false;
            notifyDisconnectListeners();
        }
    }


    /**
     * Does nothing while already connected. A failure to start is only logged or printed, never
     * thrown.
     */
    public void startEngineService(Class cls) {
        if (EngineConstants.enabled)
            DebugLog.debug(TAG, "startEnginExchangeService enginconnected " + connected);
        if (!connected) {
            Intent intent = new Intent(context, cls);
            try {
                // A null result means the service component was not found. Exceptions such as a
                // refused background start are caught below.
                ComponentName cn = context.startService(intent);
                if (cn == null) {
                    if (EngineConstants.enabled)
                        DebugLog.debug(TAG, "Failed to start EnginExchangeService");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void stopEngineService(Class cls) {
        Intent intent = new Intent(context, cls);
        context.stopService(intent);
    }

    /**
     * Does nothing while connected. A bind that is still pending is not detected, so two calls
     * before the first callback bind twice.
     */
    public void bindEngineService(Class cls) {
        if (EngineConstants.enabled)
            DebugLog.debug(TAG, "connectEnginExchangeService enginconnected " + connected);
        if (!connected) {
            Intent intent = new Intent(context, cls);
            // Each call replaces the stored connection, so unbindEngineService only releases the
            // most recent one.
            serviceConnection = new EngineServiceConnection();
            if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                if (EngineConstants.enabled)
                    DebugLog.debug(TAG, "Failed to connect to EnginExchangeService.");
            }

        }
    }


    /**
     * Only unbinds once a connection has been reported. A bind still waiting for its callback is
     * left in place.
     */
    public void unbindEngineService() {
        if (connected && serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
    }

    /**
     * A null listener throws even when unbound. A duplicate is ignored without error.
     */
    public void addEngineConnectListener(OnEngineConnectListener enginListener) {

        if (EngineConstants.enabled)
            DebugLog.debug(TAG, "Attempted to addOnEngineConnectListener enginListener " + enginListener);
        if (enginListener == null) {
            throw new IllegalArgumentException("listener connect  may not be null");
        }
        if (EngineConstants.enabled)
            DebugLog.debug(TAG, "Attempted to addOnEngineConnectListener>>>");
        synchronized (connectLock) {
            // Listeners are keyed by hashCode, so a second listener with an equal hashCode counts
            // as already added and is ignored.
            OnEngineConnectListener fast = connectListeners.get(enginListener.hashCode());
            if (fast != null) {
                if (EngineConstants.enabled)
                    DebugLog.debug(TAG, "Attempted to add engine connect listener twice, ignoring.");
                return;
            }

            try {
                connectListeners.put(enginListener.hashCode(), enginListener);
            } catch (Exception e) {
                if (EngineConstants.enabled)
                    DebugLog.debug(TAG, "Error in addOnEngineConnectListener." + e);
            }
        }

    }

    public boolean isEngineBound() {
        return connected && engine != null;
    }

    /**
     * Removes whichever listener is stored under this hashCode, which need not be the same
     * instance.
     */
    public void removeEngineConnectListener(OnEngineConnectListener enginListener) {
        if (enginListener == null) {
            throw new IllegalArgumentException("listener may not be null");
        }
        if (EngineConstants.enabled)
            DebugLog.debug(TAG, "Attempted to removeOnEngineConnectListener");
        synchronized (connectLock) {
            connectListeners.remove(enginListener.hashCode());
        }
    }

    /**
     * While unbound this returns without registering and without the null check, so the listener
     * must be added again after a connect.
     */
    public void addEngineMessageListener(int rom, OnEngineMessageListener capListener) {
        if (EngineConstants.enabled)
            DebugLog.debug(TAG, "rom:" + rom + " addOnEngineMessageListener" + connected + "   >>>>  " + engine);
        if (connected && engine != null) {
            if (capListener == null) {
                throw new IllegalArgumentException("listener may not be null");
            }
            synchronized (messageLock) {

                ListenerWrapper fast = messageListeners.get(capListener);
                if (fast != null) {
                    if (EngineConstants.enabled)
                        DebugLog.debug(TAG, "Attempted to add engine listener twice, ignoring.");
                    return;
                }
                // The wrapper owns the binder stub that the engine calls back into. The same stub
                // must be passed to unregisterCallback later.
                ListenerWrapper wrapper = new ListenerWrapper(capListener);
                try {
                    engine.registerCallback(rom, wrapper.stub);
                    // Recorded only after remote registration succeeds, so a RemoteException
                    // leaves no local entry for a callback the engine never got.
                    messageListeners.put(capListener, wrapper);
                } catch (RemoteException e) {
                    if (EngineConstants.enabled)
                        DebugLog.debug(TAG, "Error in addOnEngineMessageListener." + e);
                }
            }
        }
    }

    /**
     * While unbound this returns without removing anything, and the local entry stays.
     */
    public void removeEngineMessageListener(int rom, OnEngineMessageListener capListener) {
        if (EngineConstants.enabled)
            DebugLog.debug(TAG, "rom:" + rom + ",removeOnEngineMessageListener" + connected + "   >>>>  " + engine);
        if (connected && engine != null) {
            if (capListener == null) {
                throw new IllegalArgumentException("listener may not be null");
            }
            synchronized (messageLock) {
                // The local entry is dropped before the remote call, so it is gone even if
                // unregisterCallback throws.
                ListenerWrapper wrapper = messageListeners.remove(capListener);
                if (EngineConstants.enabled)
                    DebugLog.debug(TAG, "removeOnEngineMessageListener wrapper  >>>>  " + wrapper);
                if (wrapper != null) {
                    try {
                        engine.unregisterCallback(rom, wrapper.stub);

                    } catch (RemoteException e) {
                        if (EngineConstants.enabled)
                            DebugLog.debug(TAG, "Error in removeOnEngineMessageListener." + e);
                    }
                }
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * The command is sent first so that its ready result can arrive while the wait below is
     * running.
     */
    public boolean waitBackCodeInjected(int rom) {
        sendCommand6(rom, 3, EngineConstants.KEY_VMOS_BACK_CODE_INJECT, 1);
        return awaitBackCodeInjected(rom, EngineConstants.KEY_VMOS_BACK_CODE_INJECT);
    }

    public void sendEmptyCommand1(int rom) {
        if (connected) {
            if (engine != null) {
                try {
                    engine.initialize(rom, 1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void sendEmptyCommand16(int rom) {
        if (connected) {
            if (engine != null) {
                try {
                    engine.initialize(rom, 16);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void sendCode25(int rom) {
        if (connected) {
            if (engine != null) {
                try {
                    engine.initialize(rom, -25);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void sendCode26(int rom) {
        if (connected) {
            if (engine != null) {
                try {
                    engine.queryInfo(rom, -26);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void sendCommand5(int rom, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(0, data);
                engine.invoke(rom, 5, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendCommand6(int rom, int event, String data, int second) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(event, second, data);
                engine.invoke(rom, 6, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendCommand10(int rom, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(rom, data);
                engine.execute(rom, 10, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendCommand13(int rom, String data, int second) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(second, data);
                engine.invoke(rom, 13, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendCommand17(int rom, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(rom, data);
                engine.execute(rom, 17, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public void sendCommand29(int rom, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(0, data);
                engine.invoke(rom, 29, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public void sendCommand36(int rom, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(0, data);
                engine.invoke(rom, 36, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendCommand41(int rom, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(0, data);
                engine.invoke(rom, 41, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendCommand43(int rom, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(0, data);
                engine.invoke(rom, 43, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendCommand50(int rom, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(rom, data, data);
                engine.invoke(rom, 50, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public void sendCommand51(int rom, String data) {
        try {
            ArgsParcel parcel = new ArgsParcel(rom, data, data);
            engine.execute(rom, 51, parcel);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendCommand55(int rom, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(0, data, data);
                engine.execute(rom, 55, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public void sendIntCommand(int rom, int data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(data, null);
                engine.invoke(rom, 4, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendPairCommand(int rom, int data1, int data2) {
        if (connected && engine != null) {
            try {
                // The two ints are joined with an underscore. For example, 3 and 7 give "3_7".
                String data = data1 + "_" + data2;
                ArgsParcel parcel = new ArgsParcel(rom, data);
                engine.execute(rom, 48, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendStringCommand(int rom, int arg1, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(rom, data);
                engine.execute(rom, arg1, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendIntStringCommand49(int rom, int code) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(rom, String.valueOf(code), String.valueOf(code));
                engine.execute(rom, 49, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendStringIntCommand(int rom, String data, int arg1) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(arg1, data, data);
                engine.execute(rom, 54, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendIndexedCommand(int rom, String data, int second) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(second, 0, data);
                engine.invoke(rom, 23, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendKeyValueCommand(int rom, int event, String flag, String data) {
        if (connected && engine != null) {
            try {
                // For example, flag "mode" and data "on" give "mode=on". A null part appears as
                // the text "null".
                String pair = flag + "=" + data;
                ArgsParcel parcel = new ArgsParcel(event, pair);
                parcel.event = event;
                engine.invoke(rom, 6, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendIntPairCode(int rom, int data) {
        if (connected) {
            if (engine != null) {
                try {
                    engine.queryInfo(rom, data);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null both when unbound and on RemoteException, so callers cannot tell those apart
     * from a null reply. The other query methods follow the same rule.
     */
    public String queryCommand3(int rom, String flag, String data, int second) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(second, flag, data);
                String result = engine.invoke(rom, 3, parcel);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String queryCommand44(int rom, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(0, data);
                String result = engine.invoke(rom, 44, parcel);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String queryCommand45(int rom, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(0, data);
                String result = engine.invoke(rom, 45, parcel);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String queryCommand47(int rom, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(0, data);
                String result = engine.invoke(rom, 47, parcel);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String queryCommand59(int rom) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(0, null);
                String result = engine.invoke(rom, 59, parcel);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String queryCommand61(int rom) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(0, null);
                String result = engine.invoke(rom, 61, parcel);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String queryPhoneService(int rom, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(0, data, data);
                String res = engine.runScript(rom, new String[]{"com.android.phone"}, 57, parcel);
                return res;
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String querySystemServer(int rom, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(60, data, data);
                String res = engine.runScript(rom, new String[]{"system_server"}, 1, parcel);
                return res;
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String querySystemServer1(int rom, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(56, data, data);
                String res = engine.runScript(rom, new String[]{"system_server"}, 1, parcel);
                return res;
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String querySystemServer3(int rom, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(58, data, data);
                String res = engine.runScript(rom, new String[]{"system_server"}, 3, parcel);
                return res;
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String queryCommand53(int rom, String data) {
        if (connected && engine != null) {
            try {
                // String.valueOf turns a null data into the text "null" rather than sending null.
                ArgsParcel parcel = new ArgsParcel(0, String.valueOf(data), String.valueOf(data));
                String result = engine.invoke(rom, 53, parcel);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String queryCommand52(int rom, int data) {
        if (connected && engine != null) {
            try {
                // The int goes as text. For example, 5 is sent as "5" in both string slots.
                ArgsParcel parcel = new ArgsParcel(0, String.valueOf(data), String.valueOf(data));
                String result = engine.invoke(rom, 52, parcel);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }


    public String queryCommand118(int rom, String data, int second) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(second, data);
                String result = engine.invoke(rom, 118, parcel);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }


    public String queryStringCommand46(int rom, String data) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(0, data);
                String result = engine.invoke(rom, 46, parcel);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }


    public void forwardResult(ResultParcel result) {
        if (connected) {
            if (engine != null) {
                try {
                    engine.reportResult(result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public String generateUuid(int rom, int second, int event) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(event, second, null);
                String result = engine.invoke(rom, 2, parcel);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String generateUuid38(int rom) {
        if (connected && engine != null) {
            try {
                ArgsParcel parcel = new ArgsParcel(0, null);
                String result = engine.invoke(rom, 38, parcel);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public void sendJoinedCommand(int rom, String data, String data1) {
        if (connected && engine != null) {
            try {
                // For example, "a" and "b" give "a;b". A null part appears as the text "null".
                String joined = data + ";" + data1;
                ArgsParcel parcel = new ArgsParcel(0, joined);
                engine.invoke(rom, 39, parcel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // Waits briefly for the ready result of a ROM whose back-code injection is pending.
    public final boolean awaitBackCodeInjected(int rom, String key) {
        // Any other key returns false without waiting.
        if (EngineConstants.KEY_VMOS_BACK_CODE_INJECT.equals(key)) {
            try {
                // ROMs never reported by a response-9 result, or removed by a response-24 result,
                // are not waited for.
                if (engineStates.indexOfKey(rom) < 0 || !engineStates.get(rom)) {
                    return false;
                }
                synchronized (readyLock) {
                    boolean ready = false;
                    try {
                        // Waits at most 100 ms. The field is read whether the wait ended by notify
                        // or by timeout, so a result that came before the wait started is still
                        // seen.
                        readyLock.wait(100);
                        ready = this.ready;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return false;
                    }
                    return !ready;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return false;
    }

    /**
     * Runs under connectLock and on the caller's thread. An exception from one listener stops the
     * rest from being called.
     */
    public final void notifyConnectListeners() {
        synchronized (connectLock) {
            Iterator iterator = this.connectListeners.values().iterator();

            while (iterator.hasNext()) {
                OnEngineConnectListener listener = (OnEngineConnectListener) iterator.next();
                listener.onEngineConnected();
            }
        }
    }

    /**
     * Each listener is isolated, so every registered listener hears the disconnect.
     */
    public final void notifyDisconnectListeners() {
        synchronized (connectLock) {
            Iterator<OnEngineConnectListener> iterator = connectListeners.values().iterator();
            while (iterator.hasNext()) {
                OnEngineConnectListener listener = iterator.next();

                try {
                    listener.onEngineDisconnected();
                } catch (Exception e) {
                    // a failing listener must not stop the others
                }
            }
        }
    }

    /**
     * Only a result with response 20 and mediaType 3 changes ready. Any other result leaves the
     * last value in place.
     */
    public final void handleReadyResult(ResultParcel result) {
        if (result.response == 20 && result.mediaType == 3) {
            synchronized (readyLock) {
                // Only the exact text "1" counts as ready. Null or any other text sets it false.
                ready = "1".equals(result.data);
                readyLock.notifyAll();
            }
        }

    }


    public interface OnEngineMessageListener {
        void onEngineMessage(int rom, int type, int code, List message);

        void onEngineResult(ResultParcel result);
    }

    /**
     * Pairs a listener with its own binder stub. The map keeps the wrapper so the same stub can be
     * unregistered.
     */
    public final class ListenerWrapper {
        public final OnEngineMessageListener listener;
        public final EngineDataCallback.EngineDataCallbackStub stub;

        public ListenerWrapper(OnEngineMessageListener listener) {
            this.stub = new EngineDataCallback.EngineDataCallbackStub() {
                @Override
                public void onDataReceived(int rom, int type, int code, List list) throws RemoteException {
                    if (EngineConstants.enabled)
                        DebugLog.debug(TAG, "OnEngineMessageListener capture >>>>>>." + rom + " list " + list);
                    ListenerWrapper.this.listener.onEngineMessage(rom, type, code, list);
                }

                @Override
                public void onResult(ResultParcel result) throws RemoteException {
                    if (EngineConstants.enabled)
                        DebugLog.debug(TAG, "onReceiveResult center result>>>>>>." + result);
                    // The listener hears the result before the client's own state updates below.
                    ListenerWrapper.this.listener.onEngineResult(result);
                    // Every registered wrapper runs this bookkeeping. Repeating the put or the
                    // remove for the same result gives the same state.
                    if (result.response == 9) {
                        engineStates.put(result.romId, true);
                    }
                    if (result.response == 24 && engineStates.indexOfKey(result.romId) >= 0) {
                        engineStates.remove(result.romId);

                    }
                    // Runs for every result, so any registered wrapper can wake a waiting
                    // awaitBackCodeInjected.
                    handleReadyResult(result);
                }
            };
            this.listener = listener;
        }
    }
}
