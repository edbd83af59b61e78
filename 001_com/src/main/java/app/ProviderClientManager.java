/*
 * Holds this process's connection to the VM provider, the per-VM client cache and the listeners
 * for VM events. The provider binder comes from a ContentResolver call, and a listener is
 * registered with it so that provider events reach onProviderEvent. That method either fires
 * surface-prepared callbacks on the main thread or posts events to the global listeners on the
 * main or a worker thread. getProvider connects lazily or waits up to three seconds for a
 * connection already in progress, and throws NullPointerException when none results. Clients are
 * cached by VM id under their own lock and replaced once their engine is no longer connected.
 */
package app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.SparseArray;

import com.galtator.annotation.NonNull;
import com.galtator.annotation.Nullable;
import com.galtator.model.VMOSInfo;
import com.galtator.model.VMOSStateInfo;

import video.EngineServicePlugin;

import listener.SurfaceListener;
import listener.VmEventListener;

import app.engine.EngineInterface;
import app.engine.EngineReceiver;

import log.Logger;

import storage.PathUtil;

import app.device.provider.DeviceDataQuery;
import app.device.provider.UriBuilder;

import server.VmServerInterface;
import server.VmServerListener.Stub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProviderClientManager {

    /**
     * Created lazily by getInstance with double-checked locking.
     */
    public static ProviderClientManager instance;
    // 虚拟机client
    public final SparseArray<VmClient> clients = new SparseArray<>();
    // 存放各虚拟机的 Surface 监听器，在主线程回调
    public final SparseArray<SparseArray<SurfaceListener>> listeners = new SparseArray<>();
    // 存放全局事件监听器
    public final List<VmEventListener> callbacks = new CopyOnWriteArrayList<>();
    // 主线程 Handler
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 子线程 Handler，用于分发部分虚拟机事件
    public final Handler workerHandler;
    // 标记是否正在连接provider，避免多线程同时调用
    public volatile boolean connecting = false;

    /**
     * Null until the first successful connectProvider; later attempts that fail leave the previous
     * value in place.
     */
    public VmServerInterface provider;

    public EngineReceiver broadcastReceiver;

    public Class<? extends EngineServicePlugin> serviceClass;

    public ProviderClientManager() {
        // The worker thread is started once per manager and is never quit here.
        final HandlerThread workerThread = new HandlerThread("main-event-thread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * 获取客户端管理器单例。
     *
     * @return {@link ProviderClientManager} 实例。
     */
    public static ProviderClientManager getInstance() {
        if (instance == null) {
            synchronized (ProviderClientManager.class) {
                if (instance == null) {
                    instance = new ProviderClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * 连接或重新连接 Provider 服务。
     */
    public void connectProvider() {
        // Only the check-and-set of the flag is locked. The connection itself runs outside the
        // lock, so a concurrent caller returns at once and getProvider waits on the flag instead.
        synchronized (this) {
            if (connecting) {
                return;
            }
            connecting = true;
        }
        try {
            long ts = SystemClock.uptimeMillis();
            final Uri uri = UriBuilder.buildProviderUri(AppContextHolder.getContext());
            // A null bundle or a missing binder ends in an exception that is logged below, leaving
            // provider unchanged.
            final Bundle bundle = AppContextHolder.getContext().getContentResolver().call(uri, "connectProvider", null, null);
            final VmServerInterface server = VmServerInterface.VmServerStub.asInterface(bundle.getBinder("vmos_server_binder"));
            if (server == null) {
                throw new NullPointerException("connect provider failure");
            }
            // The event listener is registered under this app's package name before the provider
            // field is set.
            server.registerListener(AppContextHolder.getPackageName(), new Stub() {

                @Override
                public void onVmEvent(int slot, int type, int state, Bundle bundle) throws RemoteException {
                    onProviderEvent(slot, type, state, bundle);
                }
            });
            this.provider = server;
            Logger.debug("connect provider cost %dms - %s",
                    SystemClock.uptimeMillis() - ts,
                    Thread.currentThread().getName());
        } catch (Exception e) {
            Logger.error(e);
        }
        // Reset after both success and failure, which releases callers polling in getProvider.
        connecting = false;
    }

    public void setPluginClass(Class<? extends EngineServicePlugin> pluginClass) {
        serviceClass = pluginClass;
    }

    public void setSurfaceListener(int vmId, int surface, SurfaceListener listener) {
        // Keyed first by VM id, then by surface id; a null listener removes only that surface
        // entry and leaves the per-VM map in place, even if it is now empty.
        SparseArray<SurfaceListener> listenerArray = listeners.get(vmId);
        if (listener == null) {
            if (listenerArray != null) {
                listenerArray.remove(surface);
            }
        } else {
            if (listenerArray == null) {
                listenerArray = new SparseArray<>();
                listeners.put(vmId, listenerArray);
            }
            listenerArray.put(surface, listener);
        }
    }

    /**
     * 添加 VM 事件监听器。
     */
    public void addCallback(VmEventListener listener) {
        callbacks.add(listener);
    }

    /**
     * 移除 VM 事件监听器。
     */
    public void removeCallback(VmEventListener listener) {
        callbacks.remove(listener);
    }

    /**
     * 清除所有全局事件监听器。
     */
    public void clearCallbacks() {
        callbacks.clear();
    }

    /**
     * 移除指定虚拟机的 SurfaceListener 监听器。
     */
    public void removeListeners(int vmId) {
        listeners.remove(vmId);
    }

    /**
     * 返回插件服务类。
     */
    public Class<? extends EngineServicePlugin> getPluginClass(int vmId) {
        // vmId is not used: one plugin class is returned for every VM.
        return serviceClass;
    }

    /**
     * 处理客户端总线事件。
     */
    public void onProviderEvent(int vmId, int eventType, int newStatus, Bundle bundle) {
        // Event type 1006 with state 2002 is handled only as surface-prepared and is not forwarded
        // to the global listeners.
        if (2002 == newStatus && eventType == 1006) {
            notifySurfacePrepared(vmId);
            return;
        }
        switch (eventType) {
            // These five event types are delivered on the worker thread; every other type is
            // delivered on the main thread.
            case 1011:
            case 1008:
            case 1014:
            case 1015:
            case 1026:
                postEvent(workerHandler, vmId, eventType, newStatus, bundle);
                break;
            default:
                postEvent(mainHandler, vmId, eventType, newStatus, bundle);
                break;
        }
    }

    /**
     * 返回 VM 客户端，缓存中的客户端无效时尝试从 provider 获取引擎并创建客户端。
     */
    public VmClient findClient(int vmId, boolean connectWhenRequired) {
        // A connected cached client is returned as is. A disconnected or missing one is replaced
        // when the provider returns an engine. Otherwise the stale client, or null, is returned.
        VmClient client = getCachedClient(vmId);
        try {
            // With connectWhenRequired false, no connection is attempted, and a missing provider
            // just skips the refresh.
            VmServerInterface provider = connectWhenRequired ? getProvider() : this.provider;
            if (!isClientValid(client) && provider != null) {
                EngineInterface engine = provider.getEngine(vmId);
                if (engine != null) {
                    client = new VmClient(vmId, engine);
                    putCachedClient(vmId, client);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return client;
    }

    /**
     * 返回 VM 客户端。客户端无效时先确认虚拟机存在，再创建并启动新的客户端。
     */
    @Nullable
    public VmClient getClient(int vmId) {
        try {
            VmClient client = findClient(vmId, true);
            if (isClientValid(client)) {
                return client;
            }
            VMOSInfo info;
            // A null result means the provider does not know this VM, so no client is started.
            info = EngineFacade.getInstance().queryVmInfo(vmId, new String[0]);
            if (info == null) {
                Logger.debug("没有找到对应虚拟机：" + vmId);
                return null;
            }
            // The client returned by start() is the one cached and returned.
            client = new VmClient(vmId).start();
            putCachedClient(vmId, client);
            return client;
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * 是否已缓存该虚拟机的客户端
     */
    public boolean hasClient(int vmId) {
        synchronized (clients) {
            return clients.indexOfKey(vmId) >= 0;
        }
    }

    /**
     * 加载一个 VM 客户端。内部不检查虚拟机是否存在。
     */
    @Nullable
    public VmClient loadClient(int vmId) {
        try {
            VmClient client = findClient(vmId, true);
            if (isClientValid(client)) {
                return client;
            }
            client = new VmClient(vmId).start();
            putCachedClient(vmId, client);
            return client;
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * 返回 VM 状态，本地无法确定时查询设备数据。
     */
    public int getVmState(int vmId) {
        // 0 from the local check means undetermined, so the status is taken from device data
        // instead.
        final int status = checkVmState(vmId);
        if (status == 0) {
            return DeviceDataQuery.getStatus(vmId);
        }
        return status;
    }

    /**
     * 根据虚拟机目录和客户端检查 VM 状态。
     */
    public final int checkVmState(int vmId) {
        // A missing directory gives 1 without contacting the provider. An existing directory with
        // a client gives the engine status, and otherwise the result is 0.
        final File vmDir = PathUtil.getVmDir(vmId);
        if (!vmDir.exists()) {
            return 1;
        }
        // Connects the provider if needed, so a status check can block for up to getProvider's
        // three-second wait.
        final VmClient client = findClient(vmId, true);
        if (client != null) {
            return client.getEngineStatus();
        }
        return 0;
    }

    /**
     * 返回 VM StateInfo，本地可确定状态时覆盖其中的状态。
     */
    @Nullable
    public VMOSStateInfo getStateInfo(int vmId) {
        final VMOSStateInfo info = DeviceDataQuery.getStateInfo(vmId);
        if (info != null) {
            final int status = checkVmState(vmId);
            // A non-zero local status overrides the status from device data.
            if (status != 0) {
                info.setStatus(status);
            }
        }
        return info;
    }

    public final boolean isClientValid(VmClient client) {
        return client != null && client.isEngineConnected();
    }

    VmClient getCachedClient(int vmId) {
        synchronized (clients) {
            return clients.get(vmId);
        }
    }

    private void putCachedClient(int vmId, VmClient client) {
        synchronized (clients) {
            clients.put(vmId, client);
        }
    }

    boolean removeCachedClient(int vmId) {
        synchronized (clients) {
            // Returns false when there was no cached entry, so callers can tell whether anything
            // was removed.
            if (clients.indexOfKey(vmId) < 0) {
                return false;
            }
            clients.remove(vmId);
            return true;
        }
    }

    public void onEngineConnected(int vmId, EngineInterface engineImpl, VmClient client) {
        Logger.debug("VMOSProviderClient - %d onVMOSEngineConnected, engine = %s, %s", vmId, engineImpl, Thread.currentThread().getName());
        try {
            // RemoteException is dropped silently; other failures, including the
            // NullPointerException for a missing provider, are logged as warnings.
            getProvider().connectEngine(vmId, engineImpl);
        } catch (RemoteException ignore) {
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    public void onEngineDisconnected(int vmId) {
        // Acts only when a cached client was removed, so a repeated disconnect for the same VM
        // does not kill its process again.
        if (removeCachedClient(vmId)) {
            Logger.debug("VMOSProviderClient - %d onVMOSEngineDisconnected, %s", vmId, Thread.currentThread().getName());
            try {
                getProvider().killVmProcess(vmId);
            } catch (RemoteException ignore) {
            } catch (Exception e) {
                Logger.warn(e);
            }
        }
    }

    @NonNull
    public VmServerInterface getProvider() {
        final long now = SystemClock.uptimeMillis();
        if (!isProviderConnected()) {
            if (connecting) {
                // Polls every 1 ms for up to 3000 ms and stops early once connecting clears;
                // interrupts are printed and the loop continues.
                while (connecting && SystemClock.uptimeMillis() - now < 3000L) {
                    try {
                        Thread.sleep(1L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Runs the connection on the calling thread.
                connectProvider();
            }
        }
        // A provider that is non-null but not ready is still returned; only null is reported, with
        // the elapsed milliseconds in the message.
        if (provider == null) {
            throw new NullPointerException("provider client not connected (" + (SystemClock.uptimeMillis() - now) + "ms)");
        }
        return provider;
    }

    public final boolean isProviderConnected() {
        try {
            // isReady is a remote call; any exception it throws counts as disconnected.
            return provider != null && provider.isReady();
        } catch (Exception e) {
            return false;
        }
    }

    public void registerReceiver() {
        broadcastReceiver = EngineReceiver.register(
                AppContextHolder.getContext(),
                (contextReceiver, data) -> reconnectIfNeeded(contextReceiver, data));
    }

    private void reconnectIfNeeded(Context contextReceiver, Intent data) {
        // Reconnects only when the current provider is missing or not ready.
        if (!isProviderConnected()) {
            connectProvider();
        }
    }

    public final void notifySurfacePrepared(int vmId) {
        final VmClient client = getCachedClient(vmId);
        // Needs both a cached client and at least one listener; otherwise a warning is logged and
        // nothing is dispatched.
        final SparseArray<SurfaceListener> listenerArray = listeners.get(vmId);
        if (client != null && listenerArray != null && listenerArray.size() > 0) {
            // The same SparseArray instance is read later on the main thread, so changes made
            // before the post runs are seen by the dispatch.
            mainHandler.post(() -> dispatchSurfaceToListeners(listenerArray, vmId, client));
        } else {
            Logger.warn("notify surface prepared error : vmId = "
                    + vmId + ", client = " + client + ", listeners = " + listenerArray);
        }
    }

    /**
     * 依次回调所有 Surface 监听器。
     */
    public static void dispatchSurfaceToListeners(SparseArray<SurfaceListener> listeners, int vmId, VmClient client) {
        for (int i = 0; i < listeners.size(); i++) {
            SurfaceListener listener = null;
            try {
                listener = listeners.valueAt(i);
                // A listener that throws is logged and the loop goes on to the next one.
                listener.onSurfacePrepared(vmId, client);
            } catch (Exception e) {
                Logger.warn("callback surface prepared listener error : listener = " + listener, e);
            }
        }
    }

    public final void postEvent(Handler handler, int vmId, int eventType, int newStatus, Bundle data) {
        // Events that arrive while there are no listeners are dropped, not queued.
        if (!callbacks.isEmpty()) {
            handler.post(() -> dispatchVmEvent(vmId, eventType, newStatus, data));
        }
    }

    /**
     * 将 VM 事件分发给所有全局事件监听器。
     */
    private void dispatchVmEvent(int vmId, int eventType, int newStatus, Bundle data) {
        // A copy taken at delivery time, so listeners added or removed during dispatch do not
        // affect this round; the index in the warning refers to this copy.
        final List<VmEventListener> snapshot = new ArrayList<>(callbacks);
        for (int i = 0; i < snapshot.size(); i++) {
            try {
                snapshot.get(i).onVmEvent(vmId, eventType, newStatus, data);
            } catch (Exception e) {
                Logger.warn("callback vm event error : index = "
                        + i + ", vmId = " + vmId + ", type = " + eventType + ", state = " + newStatus, e);
            }
        }
    }
}
