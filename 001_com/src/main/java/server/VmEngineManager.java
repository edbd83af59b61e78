/*
 * Holds per-machine runtime state for the server process and routes engine events. Engines
 * register through connectEngine into a map keyed by vm id. getBinderCallback gives each engine a
 * cached callback whose events enter dispatchEvent. dispatchEvent first lets handleInternalMessage
 * update the VmStore record or kill processes, then forwards the event to every registered
 * listener in registration order. disconnectEngine clears the per-id maps and, when the machine
 * was installing or running, raises status and cleanup events of its own.
 */
package server;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.SparseArray;

import com.galtator.annotation.NonNull;
import com.galtator.annotation.Nullable;
import com.galtator.core.utils.NativeUtil;
import com.galtator.model.VMOSInfo;
import com.galtator.model.VMOSStateInfo;

import app.engine.BootTimeStats;
import app.engine.EngineInterface;
import app.engine.EngineCallback;
import app.util.FileUtils;
import app.util.ParcelMarshal;
import app.util.ProcessUtil;

import log.Logger;

import storage.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 云机启动管理器
 */
public class VmEngineManager {

    /**
     * Connected engines keyed by vm id; filled by connectEngine, cleared by disconnectEngine, and
     * scanned by killLeftoverProcesses to see whether any machine is still up.
     */
    public final SparseArray<EngineInterface> engines = new SparseArray<>();

    /**
     * Engine process pid per vm id, learned from event 1007 of module 2002; disconnectEngine reads
     * it before removal so it can go into the cleanup event.
     */
    public final SparseArray<Integer> enginePids = new SparseArray<>();

    /**
     * 事件监听
     */
    public final Map<String, VmServerListener> listeners = new LinkedHashMap<>();

    /**
     * Callback stubs cached per vm id, so repeated getBinderCallback calls return the same binder
     * object until disconnectEngine removes it.
     */
    public final SparseArray<EngineCallback.Stub> callbacks = new SparseArray<>();

    /**
     * Static bridge through which the anonymous callback in getBinderCallback reaches this
     * manager's dispatchEvent.
     */
    public static void forwardEvent(VmEngineManager svr, int vmId, int event, int module, Bundle bundle) {
        svr.dispatchEvent(vmId, event, module, bundle);
    }

    /**
     * Deletes a machine's directories and files and returns false if any path still exists
     * afterwards or an exception occurs. Boot stats are cleared in their own try, so a failure
     * there does not stop file removal. When VmStore reports no files for the id, nothing is
     * deleted and the result is true.
     */
    public boolean removeVmFiles(int id) {
        try {
            BootTimeStats.clearBootStats(id);
        } catch (Exception e) {
            Logger.error(e);
        }
        boolean ok = true;
        try {
            if (VmStore.getInstance().hasVmFiles(id)) {
                for (File f : new File[]{
                        PathUtil.getVmDir(id),
                        PathUtil.getConfigDir(id),
                        PathUtil.getLogDir(id),
                        PathUtil.getTmpDir(id),
                        PathUtil.getSocketDir(id),
                        PathUtil.getPidFile(id),
                        PathUtil.getStateFile(id)
                }) {
                    FileUtils.delete(f);
                    // Existence is checked after each delete rather than trusting the call; a path
                    // that survives marks the result false, while the loop still tries the
                    // remaining paths.
                    if (f.exists()) {
                        ok = false;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
            ok = false;
        }
        return ok;
    }

    /**
     * Returns the record id whose vm_id column equals the argument, or -1 when VmStore returns
     * null.
     */
    public final int findVmRecordId(int vmId) {
        ContentValues cv = new ContentValues();
        cv.put("vm_id", vmId);
        Integer recordId = VmStore.getInstance().queryVmId(cv);
        return recordId == null ? -1 : recordId;
    }

    /**
     * The argument is first used as the key queryVmInfo expects; if that finds nothing, it is
     * treated as a vm_id, mapped to a record id with findVmRecordId, and queried again. A negative
     * record id skips the second query and null is returned.
     */
    @Nullable
    public VMOSInfo getVmInfo(int vmId) {
        VMOSInfo info = VmStore.getInstance().queryVmInfo(vmId, null);
        if (info == null) {
            int recordId = findVmRecordId(vmId);
            if (recordId >= 0) {
                info = VmStore.getInstance().queryVmInfo(recordId, null);
            }
        }
        return info;
    }

    /**
     * Kills every process that ProcessUtil.getDescendants(1) lists, but only when no connected
     * engine reports a non-shutdown status. An engine whose getStatus throws counts as shut down,
     * and with no engines at all the kill always runs. Any other exception is logged as a warning
     * and swallowed.
     */
    public final void killLeftoverProcesses() {
        try {
            boolean all_shutdown = true;
            if (engines.size() > 0) {
                for (int i = 0; i < engines.size(); i++) {
                    try {
                        // The break stops at the first engine that is not shut down; one such
                        // machine is enough to skip the cleanup.
                        if (!VMOSStateInfo.isShutdown(engines.valueAt(i).getStatus())) {
                            all_shutdown = false;
                            break;
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }

            if (all_shutdown) {
                List<Integer> pids = new ArrayList<>();
                List<ProcessUtil.ProcessInfo2> infos = ProcessUtil.getDescendants(1);
                for (int i = 0; i < infos.size(); i++) {
                    ProcessUtil.ProcessInfo2 info = infos.get(i);
                    NativeUtil.killPid(info.pid);
                    pids.add(info.pid);
                }
                if (!pids.isEmpty()) {
                    Logger.debug("清理残留进程 " + pids);
                }
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    /**
     * 内部处理消息
     *
     * @return true - 检测到不再派发消息到插件
     */
    public final boolean handleInternalMessage(int vmId, int event, int module, Bundle bundle) {
        // 以下逻辑为跟模拟器的状态机同步云机状态
        if (2002 == module) {
            // Only module 2002 is examined. Event 1005 resets the stored state and returns true,
            // the only case that keeps the event from listeners; every other case updates state or
            // kills processes and still lets listeners see the event.
            if (1005 == event) {
                VmStore.getInstance().resetVmState(vmId);
                return true;
            } else if (1100 == event) {
                // A status of zero or below leaves the stored status untouched; a missing key
                // counts here too, because getInt then returns 0.
                int status = bundle.getInt("status");
                if (status > 0) {
                    VmStore.getInstance().setVmStatus(vmId, status);
                }
            } else if (1001 == event) {
                VmStore.getInstance().onVmExit(vmId);
            } else if (1002 == event) {
                // Event 1002 runs only the global leftover cleanup; event 1003 first kills the pid
                // in the bundle and its descendants, then runs that same cleanup.
                killLeftoverProcesses();
            } else if (1003 == event) {
                killAbnormalProcesses(bundle);
            } else if (1007 == event) {
                // Without vm_pid the pid already stored for this id, if any, is kept.
                if (bundle.containsKey("vm_pid")) {
                    int pid = bundle.getInt("vm_pid");
                    enginePids.put(vmId, pid);
                }
            }
        }
        return false;
    }

    /**
     * 获取模拟器进程 Engine 实例
     */
    public EngineInterface getEngine(int vmId) {
        // Returns the engine only while isConnected answers true; a stale entry, or one whose
        // isConnected throws, gives null but stays in the map until disconnectEngine runs.
        EngineInterface engine = engines.get(vmId);
        if (engine != null) {
            try {
                if (engine.isConnected()) {
                    return engine;
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return null;
    }

    /**
     * 模拟器主动断开连接
     */
    public void disconnectEngine(int vmId) {
        Logger.debug("disconnectVMOSEngine " + vmId);
        // The pid is read before the maps are cleared because the cleanup event below needs it.
        Integer pid = enginePids.get(vmId);
        engines.remove(vmId);
        enginePids.remove(vmId);
        callbacks.remove(vmId);
        // The stored status picks the events to raise, each sent through dispatchEvent so internal
        // handling and listeners see them like engine events. From STATUS_INSTALLING, status 1 is
        // stored through event 1100. From upgrading, starting or running, status 8 is stored and
        // then event 1003 is raised, which kills the saved pid and its descendants. If no pid was
        // recorded, the bundle has no vm_pid and only the leftover cleanup runs.
        Integer status = VmStore.getInstance().getVmStatus(vmId);
        if (status != null) {
            if (VMOSStateInfo.STATUS_INSTALLING == status) {
                Bundle bundle = new Bundle();
                bundle.putInt("status", 1);
                dispatchEvent(vmId, 1100, 2002, bundle);
            } else if (VMOSStateInfo.STATUS_UPGRADING == status
                    || VMOSStateInfo.STATUS_STARTING == status
                    || VMOSStateInfo.STATUS_RUNNING == status
            ) {
                Bundle bundle = new Bundle();
                bundle.putInt("status", 8);
                dispatchEvent(vmId, 1100, 2002, bundle);

                Bundle bundle2 = new Bundle();
                if (pid != null) {
                    bundle2.putInt("vm_pid", pid);
                }
                dispatchEvent(vmId, 1003, 2002, bundle2);
            }
        }
    }

    /**
     * 模拟器抛出事件
     */
    public final void dispatchEvent(int vmId, int event, int module, Bundle bundle) {
        // Internal handling always runs first, so the stored status is updated before any listener
        // hears of the event.
        if (handleInternalMessage(vmId, event, module, bundle)) {
            return;
        }
        // Listeners are called in insertion order; a RemoteException from one is printed and the
        // loop goes on, but any other runtime exception escapes and the remaining listeners are
        // skipped.
        for (Map.Entry<String, VmServerListener> next : listeners.entrySet()) {
            try {
                VmServerListener plugin = next.getValue();
                plugin.onVmEvent(vmId, event, module, bundle);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * VMOS Engine 连接上线
     *
     * @param engine VMOS Engine
     */
    public void connectEngine(int vmId, EngineInterface engine) {
        Logger.debug("connectVMOSEngine %d -> %s", vmId, engine);
        // Replaces any engine already stored for this id; the stored pid and callback for the id
        // are left as they are.
        engines.put(vmId, engine);
    }

    /**
     * 检查并清理异常进程
     */
    public final void killAbnormalProcesses(Bundle bundle) {
        // A missing vm_pid, or one of zero or less, skips the targeted kill; the leftover cleanup
        // at the end runs in every case.
        if (bundle.containsKey("vm_pid")) {
            int pid = bundle.getInt("vm_pid");
            if (pid > 0) {
                // Descendants are listed before the parent is killed, so the list is taken while
                // the parent still exists.
                List<ProcessUtil.ProcessInfo2> children = ProcessUtil.getDescendants(pid);
                List<Integer> pids = new ArrayList<>();
                NativeUtil.killPid(pid);
                pids.add(pid);
                for (int i = 0; i < children.size(); i++) {
                    ProcessUtil.ProcessInfo2 child = children.get(i);
                    NativeUtil.killPid(child.pid);
                    pids.add(child.pid);
                }
                Logger.debug("清理异常关机进程 " + pids);
                try {
                    // Waits 100 ms after the kills before the leftover cleanup; an interrupt only
                    // ends the wait early.
                    Thread.sleep(100);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        killLeftoverProcesses();
    }

    public int getFirstVmId() {
        // Null criteria make this an unfiltered query that returns whatever id VmStore picks, or
        // -1 when it returns null.
        Integer id = VmStore.getInstance().queryVmId(null);
        return id == null ? -1 : id;
    }

    /**
     * @see #getVmInfo(int)
     */
    public int getVmId(int id) {
        // Resolves through getVmInfo, so either lookup key works; the marshalled size is computed
        // only when logging is enabled, because it needs a full parcel write.
        VMOSInfo info = getVmInfo(id);
        if (info != null && Logger.isEnabled()) {
            Logger.debug("VMOSInfo.length: " + ParcelMarshal.marshall(info).length);
        }
        return info == null ? -1 : info.getVmId();
    }

    @Nullable
    public VMOSInfo getVmInfoFiltered(int vmId, String[] projection) {
        // A single lookup using the caller's column projection; unlike getVmInfo, there is no
        // fallback to the vm_id column.
        return VmStore.getInstance().queryVmInfo(vmId, projection);
    }

    public EngineCallback.Stub getBinderCallback(int vmId) {
        EngineCallback.Stub stub = callbacks.get(vmId);
        if (stub == null) {
            // Created once per vm id and then cached; isRunning answers true whenever the call
            // gets through, and each engine event is passed on to dispatchEvent with this vm id.
            stub = new EngineCallback.Stub() {

                @Override
                public void onEngineEvent(int event, int module, Bundle bundle) throws RemoteException {
                    VmEngineManager.forwardEvent(VmEngineManager.this, vmId, event, module, bundle);
                }

                @Override
                public boolean isRunning() throws RemoteException {
                    return true;
                }
            };
            callbacks.put(vmId, stub);
        }
        return stub;
    }

    @NonNull
    public List<VMOSInfo> listVmInfos(int vmId, String[] projection) {
        // A vmId of zero or below is passed as null, so VmStore gets no id filter.
        return VmStore.getInstance().listVmInfos(vmId > 0 ? vmId : null, projection);
    }

    public void registerListener(String pluginType, VmServerListener callback) {
        // Keyed by plugin type: registering the same type again replaces its listener, and a
        // LinkedHashMap keeps that entry in its first position for iteration.
        listeners.put(pluginType, callback);
    }
}
