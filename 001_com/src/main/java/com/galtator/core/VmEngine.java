/*
 * Wraps one virtual machine instance, identified by vmId, for the host app. It drives ROM import,
 * APK upgrade, boot and shutdown through VmEngine3, RomUpgrader and ClipboardSync, and forwards
 * runtime commands such as input, intents, broadcasts, location, Wi-Fi, shell and content queries
 * to the RomexBridge singleton as JSON or key=value strings. Most queries send a request, get back
 * a request key, and block on PendingRequests or ResultWaiter until the reply arrives or a timeout
 * ends the wait. The lifecycle methods share vmState and change it through setStatus, restoring
 * the earlier state and posting an error event when a step throws. Render queries pick VMKrnTools
 * or VMTools by isKernelSolution, and windowIndices is shared by resetupWindow, removeWindow and
 * captureFrame under its own lock.
 */
package com.galtator.core;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.GnssStatus;
import android.location.Location;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import app.AppContextHolder;
import app.engine.BootTimeStats;
import app.engine.ClipboardSync;
import app.engine.EngineEventCallback;
import app.engine.EngineEventDispatcher;
import app.engine.EngineFactory;
import app.engine.EngineHolder;
import app.engine.EnvInfoManager;
import app.engine.RomUpgrader;
import app.crypto.DecodeKeys;
import log.Logger;
import app.notify.ReflectUtils;
import async.PendingRequests;
import result.ResultWaiter;
import romex.RomexBridge;
import storage.PathUtil;
import app.notify.IntentJson;
import app.util.ProcessUtil;
import app.util.SevenZipUtil;
import app.util.SystemInfo;

import com.galtator.annotation.NonNull;
import com.galtator.annotation.Nullable;
import com.galtator.core.utils.GsmManagerUtil;
import com.galtator.core.utils.NativeAudioManagerUtil;
import com.galtator.core.utils.NativeUtil;
import com.galtator.core.utils.SensorManagerUtil;
import com.galtator.core.utils.VMKrnTools;
import com.galtator.core.utils.VMTools;
import com.galtator.core.utils.WifiManagerUtil;
import com.galtator.exception.VMOSEngineException;
import com.galtator.model.ProcessInfo;
import com.galtator.model.Result;
import com.galtator.model.RomInfo;
import com.galtator.model.SimulationCellInfo;
import com.galtator.model.VMOSEnvInfo;
import com.galtator.model.VMOSPropertyInfo;
import com.galtator.model.VMOSStateInfo;
import com.galtator.model.VmConfig;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引擎委托类：向容器发送命令，并同步命令结果。
 */
public class VmEngine {
    /**
     * Owns the container start and stop and exposes the running VmController through getEngine();
     * every method here that needs a controller treats a null getEngine() result as not running
     * and returns false, a failure Result or nothing.
     */
    public final VmEngine3 vmEngine;
    /**
     * Used by startVm to extract a ROM archive (importRom) and by importApk to apply an upgrade
     * package (upgrade).
     */
    public final RomUpgrader installer;
    public final File vmDir;
    /**
     * Enabled or disabled from the property info at boot and by setClipboardPenetrate;
     * resetupWindow and bootVm ask it to schedule a sync.
     */
    public final ClipboardSync clipboardHelper;

    /**
     * Set to true only by the start listener's onStarted callback through setReady, and cleared by
     * killVm after the engine stops; bootVm may already have returned before this becomes true.
     */
    public boolean ready;
    /**
     * Seeded by computeInitialState and then changed through setStatus, which posts event 1100 on
     * each real change; refreshState is the one place that assigns it directly.
     */
    public int vmState;
    /**
     * Lazily filled by getRomInfo and replaced by startVm with the freshly imported ROM; while it
     * is null, isKernelSolution returns false and the VMTools branch is used.
     */
    public RomInfo romInfo;
    public int vmId;
    /**
     * Holds the window indices added by resetupWindow in insertion order; captureFrame reads the
     * largest one to pick an unused index, and every access that changes or reads the set's
     * contents is done inside synchronized (windowIndices).
     */
    public final HashSet<Integer> windowIndices = new LinkedHashSet<>();

    public VmEngine(int vmId) {
        this.vmId = vmId;
        this.vmDir = PathUtil.getVmDir(vmId);
        // vmDir must be assigned before this call, because computeInitialState checks whether the
        // VM directory still exists.
        this.vmState = computeInitialState();
        this.vmEngine = new VmEngine3(vmId);
        this.installer = new RomUpgrader(vmId);
        this.clipboardHelper = new ClipboardSync(vmId);
    }

    /**
     * 获取已连接的Romex实例
     */
    public static RomexBridge getRomex() throws ConnectException {
        // Throws ConnectException instead of handing out a disconnected bridge, so callers fall
        // straight into their catch block; the message reports EngineHolder.getVmId(), not this
        // instance's vmId.
        if (!RomexBridge.getInstance().isConnected()) {
            throw new ConnectException("romex not connected vmId: " + EngineHolder.getVmId());
        }
        return RomexBridge.getInstance();
    }

    public int getPid() {
        // Returns the host process id; the VM engine's own process id comes from getState().
        return android.os.Process.myPid();
    }

    /**
     * 设置设备信息
     */
    public void setDeviceInfo(int type, String deviceInfo, int userId) {
        try {
            // Any failure, including a missing connection, is only printed, so callers get no
            // signal that the device info was not applied.
            getRomex().setDeviceInfo(vmId, type, deviceInfo, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动vm容器
     */
    public Result bootVm(VmConfig config, EngineEventCallback engineEventCallback) {
        // The start timestamp is recorded before any checks, so rejected attempts are timed too.
        BootTimeStats.recordBootTime("boot_time_engine_start", vmId);
        // Saved so that the catch block can put vmState back if any later step throws.
        int originState = vmState;
        try {
            Logger.debug("", Thread.currentThread().getName());
            // The state checks run in order: already running, starting, not installed or directory
            // missing, and finally any state other than shutdown or abnormal shutdown; each throws
            // CODE_VM_STATUS_WRONG, which the catch turns into a failure Result.
            if (VMOSStateInfo.STATUS_RUNNING == vmState) {
                throw new VMOSEngineException(Result.CODE_VM_STATUS_WRONG, "当前已处于开机状态");
            }
            if (VMOSStateInfo.STATUS_STARTING == vmState) {
                throw new VMOSEngineException(Result.CODE_VM_STATUS_WRONG, "");
            }
            if (VMOSStateInfo.STATUS_NOT_INSTALLED == vmState || !vmDir.exists()) {
                throw new VMOSEngineException(Result.CODE_VM_STATUS_WRONG, "");
            }
            if (VMOSStateInfo.STATUS_SHUTDOWN != vmState && VMOSStateInfo.STATUS_ABNORMAL_SHUTDOWN != vmState) {
                throw new VMOSEngineException(Result.CODE_VM_STATUS_WRONG, "");
            }
            // A minimum of zero or less skips the check; an equal value already fails, e.g. 500 MB
            // free against a 500 MB minimum throws CODE_STORAGE_LOW.
            long minRequiredStorage = config.getMinRequiredStorage();
            if (minRequiredStorage > 0L) {
                long availableSpace = SystemInfo.getAvailableDataBytes();
                if (availableSpace <= minRequiredStorage) {
                    throw new VMOSEngineException(Result.CODE_STORAGE_LOW,
                            String.format("", availableSpace, minRequiredStorage));
                }
            }
            // Running under a translated environment is rejected unless the config asks to skip
            // the architecture check.
            if (!config.isIgnoreArchCheck() && SystemInfo.isTranslatedEnvironment()) {
                throw new VMOSEngineException(Result.CODE_DEVICE_ARCH_NOT_SUPPORTED, "");
            }
            // getRomInfo also caches the result into the romInfo field, which later decides
            // isKernelSolution.
            RomInfo romInfo = getRomInfo();
            if (romInfo.isSupport64bit() && !SystemInfo.supports64Bit()) {
                throw new VMOSEngineException(Result.CODE_ROM_NOT_SUPPORT_DEVICE, "此设备不支持64位ROM");
            }
            int engineMinVersion = romInfo.getMinEngineVersion();
            // The engine's own version is the fixed value 22001; a ROM asking for 22002 is
            // rejected, one asking for 22001 or less passes.
            if (engineMinVersion > 22001) {
                throw new VMOSEngineException(Result.CODE_SDK_VERSION_LOW,
                        "引擎版本过低，当前22001，最低需要" + engineMinVersion);
            }
            // When no stored env info exists, a default one is generated for the ROM's Android
            // version and persisted so later boots reuse it.
            VMOSEnvInfo vmosEnvInfo = EnvInfoManager.getDefaultEnvInfo(vmId);
            if (vmosEnvInfo == null) {
                vmosEnvInfo = VMOSEnvInfo.generateEnvInfoByDefault(romInfo.getAndroidVersion(), true);
                EnvInfoManager.updateEnvInfo(vmId, vmosEnvInfo);
            }
            // The caller's env info is combined with the stored one by VMOSEnvInfo.merge, and a
            // copy of the config carrying the merged result is what the engine receives.
            VMOSEnvInfo mergedEnvInfo = VMOSEnvInfo.merge(config.getEnvInfo(), vmosEnvInfo);
            VmConfig mergedConfig = config.newBuilder().setEnvInfo(mergedEnvInfo).build();
            // State moves to STARTING and event 1001 is posted with code 2000 before the start
            // call; on success the same event id is posted again with postEventDefault, on failure
            // through postErrorMessage.
            setStatus(VMOSStateInfo.STATUS_STARTING);
            EngineEventDispatcher.postEvent(1001, 2000, null);
            // The listener runs later: onStarted marks the engine ready and posts 1006, onEngineId
            // posts 1007 with the engine id in the vm_pid bundle entry.
            vmEngine.start(romInfo, mergedConfig, new VmEngine3.StartListener() {
                @Override
                public void onStarted() {
                    setReady(VmEngine.this, true);
                    EngineEventDispatcher.postEventDefault(1006, null);
                }

                @Override
                public void onEngineId(int engineId) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("vm_pid", engineId);
                    EngineEventDispatcher.postEventDefault(1007, bundle);
                }
            }, engineEventCallback);
            VMOSPropertyInfo propertyInfo = config.getPropertyInfo();
            // The merged env info and the caller's property info are persisted only after start()
            // returns without throwing.
            EnvInfoManager.updateEnvAndPropertyInfo(vmId, mergedConfig.getEnvInfo(), propertyInfo);
            // RUNNING is set once start() returns; readiness is tracked separately by the ready
            // flag from onStarted.
            setStatus(VMOSStateInfo.STATUS_RUNNING);
            // Cell info updates from the GSM helper are forwarded to the VM through
            // onCellInfoChanged for as long as the listener stays registered.
            GsmManagerUtil.getInstance().startListener(
                    new GsmManagerUtil.OnCellInfoChangeListener() {
                        @Override
                        public void onCellInfoChange(List<SimulationCellInfo> simulationCellInfoList) {
                            onCellInfoChanged(simulationCellInfoList);
                        }
                    }, mergedConfig.getEnvInfo(), propertyInfo, romInfo);
            // Host Wi-Fi scan results are forwarded to the VM only when Wi-Fi penetration is
            // enabled in the property info.
            if (propertyInfo.isEnableWifiPenetrate()) {
                WifiManagerUtil.getInstance()
                        .setWifiResultCallback(new WifiManagerUtil.WifiResultCallback() {
                            @Override
                            public void wifiResult(List<ScanResult> scanResultList) {
                                reportWifiScan(scanResultList);
                            }
                        });
            }
            EngineEventDispatcher.postEventDefault(1001, null);
            clipboardHelper.setEnabled(propertyInfo.isEnableClipboardPenetrate());
            clipboardHelper.scheduleSync();
        } catch (Exception e) {
            // Any exception, including the state checks above, restores the original state
            // (setStatus posts 1100 only if it differs) and reports error event 1001 with the
            // failure's code and message.
            e.printStackTrace();
            setStatus(originState);
            Result result = Result.failure(e);
            EngineEventDispatcher.postErrorMessage(1001, result.getCode(),
                    result.getMessage());
            return result;
        }
        return Result.succeed();
    }

    /**
     * 关闭vm容器
     */
    public boolean killVm() {
        // Shutdown path: SHUTTING_DOWN is set unless the VM is installing or not installed, and
        // after stop() the state becomes SHUTDOWN only if it is still SHUTTING_DOWN, so an install
        // in progress keeps its state.
        int originState = vmState;
        try {
            Logger.debug("", Thread.currentThread().getName());
            if (VMOSStateInfo.STATUS_INSTALLING != vmState && VMOSStateInfo.STATUS_NOT_INSTALLED != vmState) {
                setStatus(VMOSStateInfo.STATUS_SHUTTING_DOWN);
            }
            vmEngine.stop();
            ready = false;
            if (VMOSStateInfo.STATUS_SHUTTING_DOWN == vmState) {
                setStatus(VMOSStateInfo.STATUS_SHUTDOWN);
            }
            // The stop event 1002 is sent with sendEventNow right before NativeUtil.killSelf,
            // rather than posted like the other events.
            EngineEventDispatcher.sendEventNow(1002, null);
            Logger.debug("kill " + AppContextHolder.getProcessName() +
                            " " +
                            AppContextHolder.getProcessId());
            NativeUtil.killSelf();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the previous state is restored and error event 1002 is posted; false is
            // returned.
            setStatus(originState);
            Result result = Result.failure(e);
            EngineEventDispatcher.postErrorMessage(1002, result.getCode(),
                    result.getMessage());
        }
        return false;
    }

    /**
     * 发送按键事件
     */
    public void sendKeyEvent(KeyEvent event) {
        try {
            // Only the action and key code are forwarded; meta state, repeat count and timing of
            // the KeyEvent are not sent.
            getRomex().sendKeyEvent(vmId, event.getAction(), event.getKeyCode());
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
    }

    /**
     * 设置WiFi穿透
     */
    public void reportWifiScan(List<ScanResult> scanResultList) {
        // A null or empty list returns early and nothing is sent to the VM.
        if (scanResultList == null || scanResultList.size() == 0) {
            return;
        }
        try {
            JSONArray scanResultJsonArray = new JSONArray();
            for (ScanResult result : scanResultList) {
                JSONObject scanResultJson = new JSONObject();
                scanResultJson.put("ssid", result.SSID);
                scanResultJson.put("bssid", result.BSSID);
                // The frequency fields and flags exist only from API 23; the flags value starts at
                // 0, an 802.11mc responder sets 2 and a Passpoint network ORs in 1, so a result
                // that is both gives 3.
                if (Build.VERSION.SDK_INT >= 23) {
                    scanResultJson.put("centerFreq1", result.centerFreq1);
                    scanResultJson.put("centerFreq0", result.centerFreq0);
                    long flags = 0L;
                    if (result.is80211mcResponder()) {
                        flags = 2L;
                    }
                    if (result.isPasspointNetwork()) {
                        flags |= 1L;
                    }
                    scanResultJson.put("flags", flags);
                }
                scanResultJson.put("frequency", result.frequency);
                scanResultJson.put("level", result.level);
                scanResultJson.put("timestamp", result.timestamp);
                scanResultJson.put("capabilities", result.capabilities);
                scanResultJsonArray.put(scanResultJson);
            }
            String jsonStr = scanResultJsonArray.toString();
            // The whole list is sent as one JSON array string; any JSON or connection error is
            // logged and the call is dropped.
            getRomex().setWifiScanResults(vmId, jsonStr);
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    /**
     * 启动应用程序
     */
    public void startIntent(Intent intent) {
        try {
            JSONObject intentJson = new JSONObject();
            // putComponentInfo adds packageName and a fully qualified className only when the
            // intent names a component.
            putComponentInfo(intentJson, intent.getComponent());
            String action = intent.getAction();
            if (action != null) {
                intentJson.put("action", action);
            }
            Uri data = intent.getData();
            if (data != null) {
                intentJson.put("data", data.toString());
            }
            String type = intent.getType();
            if (type != null) {
                intentJson.put("type", type);
            }
            // Only non-null action, data and type, non-zero flags and non-empty categories are
            // serialized; extras are not included in the JSON.
            int flags = intent.getFlags();
            if (flags != 0) {
                intentJson.put("flags", flags);
            }
            Set<String> categories = intent.getCategories();
            if (categories != null && !categories.isEmpty()) {
                JSONArray categoriesArray = new JSONArray();
                for (String category : categories) {
                    categoriesArray.put(category);
                }
                intentJson.put("categories", categoriesArray);
            }
            String intentString = intentJson.toString();
            getRomex().startIntent(vmId, intentString);
            Logger.debug("startIntentFromIntent " + intentString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送广播
     */
    public void sendBroadcast(Intent intent, int userId) {
        try {
            // IntentJson does the serialization here, unlike startIntent; a null result is logged
            // as an error and nothing is sent.
            JSONObject intentJson = IntentJson.toJson(intent);
            if (intentJson == null) {
                Logger.error("sendBroadcast intent to json is null");
                return;
            }
            getRomex().sendBroadcast(vmId, intentJson.toString(), userId);
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    /**
     * 获取CPU/内存
     */
    public int[] getVmMetrics() {
        try {
            // Blocks on the request key returned by getVmMetrics; a null reply or any exception,
            // including a failed cast, gives null.
            Object vmMetricsResult = PendingRequests.await(getRomex().getVmMetrics(vmId));
            if (vmMetricsResult != null) {
                return (int[]) vmMetricsResult;
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
        return null;
    }

    /**
     * 刷新帧缓存
     */
    public void reflushFramebuffer() {
        // The rendering backend is chosen by isKernelSolution, so this depends on romInfo already
        // being loaded.
        if (isKernelSolution()) {
            VMKrnTools.vmkrntools_reflushFramebuffer();
        } else {
            VMTools.vmtools_reflushFramebuffer();
        }
    }

    /**
     * 安装应用程序
     */
    public Result installApk(String apkPath, int flags) {
        // Installation goes through the running controller; when the VM is not running a failure
        // Result is returned without throwing.
        VmController engine = vmEngine.getEngine();
        if (engine != null) {
            return engine.installApp(apkPath, flags);
        }
        return Result.failure(new VMOSEngineException("只有开机状态下才可以安装"));
    }

    /**
     * 安装应用程序
     */
    public boolean installWithCallback(String src, String dest, @Nullable EngineEventCallback engineEventCallback) {
        // Returns the controller's own result, or false when the VM is not running; the callback
        // may be null.
        VmController engine = vmEngine.getEngine();
        if (engine != null) {
            return engine.sendCommand(src, dest, engineEventCallback);
        }
        return false;
    }

    /**
     * 卸载应用程序
     */
    public boolean uninstallApp(String packageName, int userId) {
        try {
            // A pending request already stored under the package name is treated as a repeat and
            // makes the method return false through the catch.
            if (PendingRequests.contains(packageName)) {
                throw new VMOSEngineException(Result.CODE_REPEAT_REQUEST);
            }
            getRomex().uninstallApp(vmId, packageName, userId);
            // Waits for the reply under the key "uninstall_app_" plus the package name; a null
            // reply makes the Boolean unboxing throw, which the catch turns into false.
            return (Boolean) PendingRequests.await("uninstall_app_" + packageName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置代理
     */
    public void setProxyConfig(int type, String setting, String value) {
        try {
            // The three values go to the VM unchanged as a key/value command of the given type;
            // failures are only printed.
            getRomex().sendKeyValueCommand(vmId, type, setting, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置剪贴板穿透
     */
    public void setClipboardPenetrate(boolean enable) {
        // Only toggles the clipboard helper; no command is sent to the VM here.
        clipboardHelper.setEnabled(enable);
    }

    /**
     * 分步安装，导入APK文件
     */
    public Result importApk(String filePath, int flags, boolean isClean, @Nullable EngineEventCallback callback) {
        // No state checks are done before the upgrade; state goes to UPGRADING, events use id
        // 1017, and on success state becomes SHUTDOWN before the directory permissions are reset.
        int originState = vmState;
        try {
            Logger.debug("", filePath, flags, Thread.currentThread().getName());
            setStatus(VMOSStateInfo.STATUS_UPGRADING);
            EngineEventDispatcher.postEvent(1017, 2000, null);
            // The listener is null when no callback is given, in which case the upgrade reports no
            // progress.
            SevenZipUtil.ProgressListener progressListener = createProgressListener(
                    1017, callback);
            installer.upgrade(filePath, flags, isClean, progressListener);
            setStatus(VMOSStateInfo.STATUS_SHUTDOWN);
            EngineEventDispatcher.postEventDefault(1017, null);
            // 修改权限
            NativeUtil.nativeRunConmand(
                    "chmod -R 777 " + PathUtil.getVmDir(vmId).getAbsolutePath());
            return Result.succeed();
        } catch (Exception e) {
            e.printStackTrace();
            // Restores the state held before the upgrade and posts error event 1017 with the
            // failure's code and message.
            setStatus(originState);
            Result result = Result.failure(e);
            EngineEventDispatcher.postErrorMessage(1017, result.getCode(),
                    result.getMessage());
            return result;
        }
    }

    /**
     * 查询虚拟机状态
     */
    public int getVmStatus() {
        try {
            // Blocks on the VM's status reply; -1 means no reply, a null reply or an error.
            Object result = PendingRequests.await(getRomex().getVmStatus(vmId));
            if (result != null) {
                return (Integer) result;
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
        return -1;
    }

    /**
     * 分步安装，初始化第一步：解压ROM
     */
    public Result startVm(String archivePath, boolean cleanRom, @Nullable EngineEventCallback callback) {
        // First install step: extracts a ROM archive into the VM directory, writes a default env
        // info file and leaves the VM in SHUTDOWN, timing the whole run.
        int originState = vmState;
        try {
            long startTime = SystemClock.elapsedRealtime();
            Logger.debug("", archivePath, Thread.currentThread().getName());
            if (VMOSStateInfo.STATUS_INSTALLING == vmState) {
                throw new VMOSEngineException(Result.CODE_VM_STATUS_WRONG, "虚拟机安装未完成");
            }
            if (VMOSStateInfo.STATUS_UNKNOWN == vmState) {
                throw new VMOSEngineException(Result.CODE_VM_STATUS_WRONG, "" + vmId + "的虚拟机不存在");
            }
            // An existing install is refused unless cleanRom is set; with cleanRom the archive is
            // imported over the current directory.
            if (!cleanRom && VMOSStateInfo.STATUS_NOT_INSTALLED != vmState && vmDir.exists()) {
                throw new VMOSEngineException(Result.CODE_VM_STATUS_WRONG, "虚拟机已安装");
            }
            // The storage check uses the first entry of the archive sizes and is skipped when
            // sizes are unavailable; free space equal to that size already fails.
            Long[] archiveSizes = SevenZipUtil.getArchiveSizes(AppContextHolder.getContext(), archivePath);
            if (archiveSizes != null && archiveSizes[0] != null) {
                long availableSpace = SystemInfo.getAvailableDataBytes();
                if (availableSpace <= archiveSizes[0]) {
                    throw new VMOSEngineException(Result.CODE_STORAGE_LOW,
                            String.format("", availableSpace, archiveSizes[0]));
                }
            }
            // State moves to INSTALLING and event 1000 is posted with code 2000 before extraction
            // begins; progress goes to the optional callback.
            setStatus(VMOSStateInfo.STATUS_INSTALLING);
            EngineEventDispatcher.postEvent(1000, 2000, null);
            SevenZipUtil.ProgressListener progressListener = createProgressListener(
                    1000, callback);
            // Replaces the cached romInfo with the imported ROM's info, which also changes what
            // isKernelSolution returns.
            romInfo = installer.importRom(archivePath, progressListener);
            // 创建ENVINFO配置文件
            VMOSEnvInfo vmosEnvInfo = VMOSEnvInfo.generateEnvInfoByDefault(romInfo.getAndroidVersion(), true);
            if (vmosEnvInfo == null || vmosEnvInfo.isRequireNull()) {
                throw new VMOSEngineException(Result.CODE_PARAMS_INVALID, "");
            }
            EnvInfoManager.updateEnvInfo(vmId, vmosEnvInfo);
            setStatus(VMOSStateInfo.STATUS_SHUTDOWN);
            EngineEventDispatcher.postEventDefault(1000, null);
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            // The elapsed time covers the checks, extraction and env info write, measured with
            // elapsedRealtime so it counts deep sleep too.
            BootTimeStats.saveTotalInstallTime(vmId, elapsed);
            return Result.succeed();
        } catch (Exception e) {
            e.printStackTrace();
            // Restores the state held before the call and posts error event 1000 with the
            // failure's code and message.
            setStatus(originState);
            Result result = Result.failure(e);
            EngineEventDispatcher.postErrorMessage(1000, result.getCode(),
                    result.getMessage());
            return result;
        }
    }

    /**
     * 关闭指定包
     */
    public void killPackage(String packageName, int userId) {
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("pkg", packageName);
            infoJson.put("userId", userId);
            // Sent as string command 32 with a JSON body holding pkg and userId.
            getRomex().sendStringCommand(vmId, 32, infoJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行shell命令
     */
    public String execCommand(String cmd) {
        try {
            Logger.debug("exec -> " + cmd);
            // Only a String reply is returned; any other reply type, a timeout or an error gives
            // null.
            Object execResult = PendingRequests.await(getRomex().exec(vmId, cmd));
            if (execResult instanceof String) {
                return (String) execResult;
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
        return null;
    }

    /**
     * 安装文件
     */
    public boolean importFile(String hostPath, String vmosPath, @Nullable EngineEventCallback callback) {
        // Copies a host file into the VM path through the running controller; returns false when
        // the VM is not running.
        VmController engine = vmEngine.getEngine();
        if (engine == null) {
            return false;
        }
        return engine.copyFileIn(hostPath, vmosPath, callback);
    }

    /**
     * Builds a separate controller from the stored ROM info, with null callbacks, only to ask
     * whether this device can run the VM, so it works while the VM is stopped; any exception gives
     * false.
     */
    public boolean checkSupported() {
        try {
            RomInfo info = getRomInfo();
            VmController controller = EngineFactory.createEngine(AppContextHolder.getContext(), vmId, info, null, null, false);
            return controller.checkSupported(vmId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 发送传感器数据
     */
    public void sendSensorValue(int id, float value, boolean override) {
        // Goes through SensorManagerUtil rather than RomexBridge, and does not look at vmId or
        // vmState.
        SensorManagerUtil.getInstance().sendSensorValueMessage(id, value, override);
    }

    /**
     * 分发触摸事件
     */
    public boolean dispatchMotion(int displayId, int source, MotionEvent motionEvent, float scale) {
        // The scale and display id are passed to the controller unchanged; false when the VM is
        // not running.
        VmController engine = vmEngine.getEngine();
        if (engine != null) {
            return engine.dispatchTouch(displayId, source, motionEvent, scale);
        }
        return false;
    }

    /**
     * Sends the component, new state and flags as JSON; failures are only printed.
     */
    public void setComponentEnabledSetting(String packageName, String className, int newState, int flags) {
        try {
            JSONObject componentJSONObject = new JSONObject();
            ComponentName componentName = new ComponentName(packageName, className);
            putComponentInfo(componentJSONObject, componentName);
            componentJSONObject.put("newState", newState);
            componentJSONObject.put("flags", flags);
            String jsonStr = componentJSONObject.toString();
            getRomex().setComponentEnabledSetting(vmId, jsonStr);
            Logger.debug("setComponentEnabledSetting " + jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null component adds nothing; a class name starting with "." is made relative to the
     * package, e.g. package com.a with ".Main" becomes "com.a.Main".
     */
    public final void putComponentInfo(JSONObject packageJsonObject, ComponentName componentName) throws JSONException {
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            packageJsonObject.put("packageName", packageName);
            String className = componentName.getClassName();
            if (className.startsWith(".")) {
                className = packageName + className;
            }
            packageJsonObject.put("className", className);
        }
    }

    /**
     * reportLocation
     */
    public void reportLocation(String packageName, Location location, int userId) {
        // A null location sends action 0 with only pkg and userId; otherwise action 1 carries the
        // coordinates, speed, bearing, accuracy and both timestamps.
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("pkg", packageName);
            infoJson.put("userId", userId);
            if (location == null) {
                infoJson.put("action", 0);
            } else {
                infoJson.put("action", 1);
                infoJson.put("longitude", location.getLongitude());
                infoJson.put("latitude", location.getLatitude());
                infoJson.put("altitude", location.getAltitude());
                infoJson.put("speed", location.getSpeed());
                infoJson.put("bearing", location.getBearing());
                infoJson.put("accuracy", location.getAccuracy());
                infoJson.put("time", location.getTime());
                infoJson.put("elapsedRealtimeNanos", location.getElapsedRealtimeNanos());
                // The vertical, speed and bearing accuracy fields exist only from API 26, so older
                // hosts omit them.
                if (Build.VERSION.SDK_INT >= 26) {
                    infoJson.put("verticalAccuracyMeters", location.getVerticalAccuracyMeters());
                    infoJson.put("speedAccuracyMetersPerSecond", location.getSpeedAccuracyMetersPerSecond());
                    infoJson.put("bearingAccuracyDegrees", location.getBearingAccuracyDegrees());
                }
                // Only whether the extras bundle exists is sent; its contents are not serialized.
                if (location.getExtras() == null) {
                    infoJson.put("isExistBundle", false);
                } else {
                    infoJson.put("isExistBundle", true);
                }
            }
            String infoStr = infoJson.toString();
            getRomex().reportLocation(vmId, infoStr);
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    /**
     * 发送报告状态命令
     */
    public void reportState(int state, boolean isOpen) {
        try {
            RomexBridge romex = getRomex();
            int intState;
            // isOpen maps to -1 and closed to 1, so state 3 with isOpen true sends
            // "type=3|state=-1" as command 34.
            if (isOpen) {
                intState = -1;
            } else {
                intState = 1;
            }
            romex.sendStringCommand(vmId, 34, "type=" + state + "|state=" + intState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送触发通知命令
     */
    public void raiseEvent(int type, boolean isRaise, int extraFlag) {
        try {
            RomexBridge romex = getRomex();
            int intRaise;
            // isRaise maps to 1 and false to -1, and extraFlag is appended right after that value,
            // so type 5, raise true, extraFlag 0 sends "type=5|raise=10" as command 33.
            if (isRaise) {
                intRaise = 1;
            } else {
                intRaise = -1;
            }
            romex.sendStringCommand(vmId, 33, "type=" + type + "|raise=" + intRaise + "" + extraFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新Feature状态
     */
    public void applyFeatureFlags(List<String> resolvedFeatureFlags) {
        try {
            // Does nothing when the VM is not running or the controller is not a VmSetupBase.
            VmController engine = vmEngine.getEngine();
            if (engine == null) {
                return;
            }
            if (engine instanceof VmSetupBase) {
                // Each of the three flag names is produced by unscramble and interned, and the
                // controller receives one boolean per name telling whether it is present in the
                // list; any exception is logged as an error.
                boolean containsFirst = resolvedFeatureFlags.contains(unscramble(true, new int[]{}, "").intern());
                boolean containsSecond = resolvedFeatureFlags.contains(unscramble(false, new int[]{}, "").intern());
                boolean containsThird = resolvedFeatureFlags.contains(unscramble(false, new int[]{}, "").intern());
                ((VmSetupBase) engine).setFeatureFlags(containsFirst, containsSecond, containsThird);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 设置壁纸
     */
    public void setWallpaper(String filePath) {
        try {
            // Passes the path straight through, so it must already be a path the VM can read;
            // importWallpaper copies a host file in first.
            getRomex().setWallpaperPath(vmId, filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取屏幕尺寸
     */
    public int[] getScreenSize() {
        // Returns the native size array; captureFrame reads width from index 0, height from index
        // 1 and density from index 4.
        if (isKernelSolution()) {
            return VMKrnTools.vmkrntools_getSize();
        }
        return VMTools.vmtools_getSize();
    }

    /**
     * 是否内核方案
     */
    public boolean isKernelSolution() {
        // Reads the field directly rather than calling getRomInfo, so it stays false until bootVm,
        // startVm, checkSupported or another getRomInfo caller has loaded the ROM info.
        return romInfo != null && romInfo.getVMOSSolutionTag() == RomInfo.VMOSSolutionTag.KERNEL;
    }

    /**
     * 截屏
     */
    public String takeScreenshot() {
        try {
            // After the request, waits up to 5000 ms for the "take_screenshot" result; a timeout
            // or any error gives null.
            getRomex().takeScreenshot(vmId);
            return ResultWaiter.await("take_screenshot", 5000L, null);
        } catch (Exception e) {
            Logger.warn(e);
        }
        return null;
    }

    /**
     * 存储卡文件扫描
     */
    public void scanFilesQuietly(String[] paths, String[] mimeTypes) {
        try {
            // Fire-and-forget scan: the returned request key is ignored and errors are only
            // logged.
            scanFile(paths, mimeTypes);
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    /**
     * 存储卡文件扫描，并等待扫描结果
     */
    public void scanFilesAndWait(String[] paths, String[] mimeTypes) {
        try {
            // Waits for the scan to finish only when scanFile returned a non-empty request key.
            String uuid = scanFile(paths, mimeTypes);
            if (!TextUtils.isEmpty(uuid)) {
                PendingRequests.await(uuid);
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    /**
     * 存储卡文件扫描
     */
    public void scanFilesAsUser(String[] paths, String[] mimeTypes, int userId) {
        try {
            // Same as scanFilesQuietly but tags the scan with a user id; the request key is
            // ignored.
            scanFileAsUser(paths, mimeTypes, userId);
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    /**
     * Builds the same paths and mimeTypes JSON as scanFile plus userId, and returns the bridge's
     * request key; exceptions propagate to the caller.
     */
    public final String scanFileAsUser(String[] paths, String[] mimeTypes, int userId) throws Exception {
        JSONObject commandObject = new JSONObject();
        commandObject.put("paths", IntentJson.toJsonArray(paths));
        commandObject.put("mimeTypes", IntentJson.toJsonArray(mimeTypes));
        commandObject.put("userId", userId);
        String commandStr = commandObject.toString();
        Logger.debug("scanFileAsUser " + commandStr);
        return getRomex().scanFile(vmId, commandStr);
    }

    /**
     * Returns the request key that scanFilesAndWait blocks on; JSON and connection errors
     * propagate to the caller.
     */
    public final String scanFile(String[] paths, String[] mimeTypes) throws Exception {
        JSONObject commandObject = new JSONObject();
        commandObject.put("paths", IntentJson.toJsonArray(paths));
        commandObject.put("mimeTypes", IntentJson.toJsonArray(mimeTypes));
        String commandStr = commandObject.toString();
        Logger.debug("scanFile " + commandStr);
        return getRomex().scanFile(vmId, commandStr);
    }

    public void updateKeyState(int keyCode) {
        try {
            // Nothing is sent when the VM is not running.
            VmController controller = vmEngine.getEngine();
            if (controller != null) {
                // A key press is sent as action 0 then action 1 through the controller, and the
                // bridge's sendKeyCode is used only when neither send reports success.
                boolean downSent = controller.sendKeyAction(0, keyCode);
                boolean upSent = controller.sendKeyAction(1, keyCode);
                if (!(downSent || upSent)) {
                    getRomex().sendKeyCode(vmId, keyCode);
                }
            }
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
    }

    public void stopPackage(String name, int userId) {
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("pkg", name);
            infoJson.put("userId", userId);
            // Sends the same pkg and userId JSON as killPackage, but through sendIndexedCommand
            // with index 0.
            getRomex().sendIndexedCommand(vmId, infoJson.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送事件
     */
    public void dispatchString(String content) {
        try {
            // The content is passed through unchanged; failures are only printed.
            getRomex().dispatchString(vmId, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通知应用
     */
    public void notifyPackage(String pakageName) {
        try {
            // Sent as string command 28 with the bare package name as payload.
            getRomex().sendStringCommand(vmId, 28, pakageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 所有应用列表
     */
    public List<String> listPackages(boolean firstParty, int userId) {
        try {
            // Query type 2 is used when firstParty is true and 1 otherwise; the reply is awaited
            // for up to 10 s.
            String uuid = getRomex().generateUuid(vmId,
                    firstParty ? 2 : 1,
                    userId);
            if (uuid != null) {
                Object result = PendingRequests.awaitWithTimeout(uuid, 10000L, null);
                if (result instanceof List) {
                    return (List<String>) result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new empty list is returned on a timeout, a non-List reply or any error, so callers
        // never get null.
        return new ArrayList<String>();
    }

    /**
     * 按类型3查询应用列表
     */
    public List<String> listAllPackages(int userId) {
        try {
            // Same flow as listPackages with query type 3 and a 5 s wait; an empty list on
            // failure.
            String uuid = getRomex().generateUuid(vmId, 3, userId);
            if (uuid != null) {
                Object result = PendingRequests.awaitWithTimeout(uuid, 5000L, null);
                if (result instanceof List) {
                    return (List<String>) result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<String>();
    }

    /**
     * 按类型查询字符串结果
     */
    public String queryValue(int type) {
        try {
            // Waits up to 5 s for the reply to the given query type; null on a timeout, a
            // non-String reply or an error.
            String uuid = getRomex().queryValue(vmId, type);
            if (uuid != null) {
                Object result = PendingRequests.awaitWithTimeout(uuid, 5000L, null);
                if (result instanceof String) {
                    return (String) result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询容器内ContentProvider
     */
    public String queryContentProvider(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        try {
            JSONObject queryJson = new JSONObject();
            queryJson.put("uri", uri.toString());
            // Projection and selection arguments are added only when non-null; selection and
            // sortOrder go through put, and org.json drops a key whose value is null.
            if (projection != null) {
                JSONArray projectionArray = new JSONArray();
                for (String column : projection) {
                    projectionArray.put(column);
                }
                queryJson.put("projection", projectionArray);
            }
            queryJson.put("selection", selection);
            if (selectionArgs != null) {
                JSONArray selectionArgsArray = new JSONArray();
                for (String arg : selectionArgs) {
                    selectionArgsArray.put(arg);
                }
                queryJson.put("selectionArgs", selectionArgsArray);
            }
            queryJson.put("sortOrder", sortOrder);
            String queryString = queryJson.toString();
            Logger.debug("queryContentProvider " + queryString);
            // Blocks without an explicit timeout; a non-String reply throws in the cast and, like
            // any error, gives null.
            return (String) PendingRequests.await(getRomex().queryContentProvider(vmId, queryString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 调用容器内系统服务的方法
     */
    public String invokeServiceMethod(String serviceName, String methodName, String[] parameterTypes, String[] args) {
        // Parameter types and arguments are sent as parallel string arrays, each only when
        // non-null, and the VM's reply string is returned; null on error.
        try {
            Logger.debug("invokeServiceMethodInVm -> " + serviceName + "." + methodName + "("
                    + Arrays.toString(parameterTypes) + ") - " + Arrays.toString(args));
            JSONObject invokeJson = new JSONObject();
            invokeJson.put("serviceName", serviceName);
            invokeJson.put("methodName", methodName);
            if (parameterTypes != null) {
                JSONArray typesArray = new JSONArray();
                for (String parameterType : parameterTypes) {
                    typesArray.put(parameterType);
                }
                invokeJson.put("parameterTypes", typesArray);
            }
            if (args != null) {
                JSONArray argsArray = new JSONArray();
                for (String arg : args) {
                    argsArray.put(arg);
                }
                invokeJson.put("args", argsArray);
            }
            return (String) PendingRequests.await(getRomex().invokeServiceMethod(vmId, invokeJson.toString()));
        } catch (Exception e) {
            Logger.warn(e);
        }
        return null;
    }

    /**
     * 注册容器内ContentObserver
     */
    public void registerContentObserver(String id, String uri, boolean notifyForDescendants) {
        try {
            // An empty id or uri is logged and ignored; putOpt also skips null values.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(uri)) {
                Logger.warn("registerContentObserver parameter invalid, id = " + id + ", uri = " + uri);
                return;
            }
            JSONObject observerJson = new JSONObject();
            observerJson.putOpt("", id);
            observerJson.putOpt("uri", uri);
            observerJson.putOpt("notifyForDescendants", notifyForDescendants);
            getRomex().registerContentObserver(vmId, observerJson.toString());
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    /**
     * 获取你当前跑的进程的名称，运行状态，pid等信息
     */
    public List<ProcessInfo> getProcessInfos() {
        // Lists the engine process and its descendants, then fills in each one's PSS from the VM;
        // an empty list when the engine id is zero or less.
        List<ProcessInfo> processInfoList = new ArrayList<>();
        int pid = getState();
        if (!(pid <= 0)) {
            ProcessUtil.ProcessInfo2 processInfo = ProcessUtil.readProcessInfo(pid);
            if (processInfo != null) {
                processInfoList.add(new ProcessInfo(processInfo));
            }
            // Null descendant entries are skipped, so the list order is root first, then
            // descendants in the order ProcessUtil returns them.
            for (ProcessUtil.ProcessInfo2 childProcessInfo : ProcessUtil.getDescendants(pid)) {
                if (childProcessInfo != null) {
                    processInfoList.add(new ProcessInfo(childProcessInfo));
                }
            }
            try {
                int[] pids = new int[processInfoList.size()];
                for (int i = 0; i < processInfoList.size(); i++) {
                    pids[i] = processInfoList.get(i).pid;
                }

                // The reply is JSON keyed by pid strings; optLong gives 0 for a missing pid, so a
                // reply {"123":4096} sets 4096 for process 123 and 0 for the others.
                String pssJson = queryProcessMemory(pids);
                if (pssJson != null) {
                    JSONObject jsonObject = new JSONObject(pssJson);
                    for (ProcessInfo item : processInfoList) {
                        item.pss = jsonObject.optLong(String.valueOf(item.pid));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return processInfoList;
    }

    /**
     * 内存占用
     */
    public String queryProcessMemory(int[] pids) {
        // Sends the pids as a JSON array and waits up to 10 s; null on a timeout, a non-String
        // reply or an error.
        try {
            JSONArray jsonArray = new JSONArray();
            for (int pid : pids) {
                jsonArray.put(pid);
            }
            Object parseResult = PendingRequests.awaitWithTimeout(getRomex().queryPss(vmId, jsonArray.toString()), 10000L, null);
            if (parseResult instanceof String) {
                return (String) parseResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取引擎进程id
     */
    public int getState() {
        // Despite the name, returns vmEngine.getEngineId(), which getProcessInfos uses as the root
        // pid of the VM process tree.
        return vmEngine.getEngineId();
    }

    /**
     * Host process first, then the VM process tree from getProcessInfos.
     */
    public List<ProcessInfo> getAllProcessInfos() {
        List<ProcessInfo> processInfoList = new ArrayList<>();

        // 把自身进程的进程信息加到列表
        ProcessUtil.ProcessInfo2 myselfProcessInfo = ProcessUtil.readProcessInfo(android.os.Process.myPid());
        if (myselfProcessInfo != null) {
            ActivityManager am = (ActivityManager)
                    AppContextHolder.getContext().getSystemService("activity");

            ProcessInfo myselfProcess = new ProcessInfo(myselfProcessInfo);
            Debug.MemoryInfo[] memArray =
                    am.getProcessMemoryInfo(new int[]{myselfProcess.pid});
            if (memArray != null && memArray.length > 0) {
                // getTotalPss reports kilobytes, so it is scaled to bytes, e.g. 2048 becomes
                // 2097152.
                myselfProcess.pss = memArray[0].getTotalPss() * 1024L;
            }
            processInfoList.add(myselfProcess);
        }

        //  把vm进程的进程信息加到列表
        processInfoList.addAll(getProcessInfos());

        return processInfoList;
    }

    /**
     * 设置虚拟机音频开关
     */
    public void setAudioMute(boolean mute) {
        // Forwards to the native audio helper; vmId is not passed.
        NativeAudioManagerUtil.getInstance().vmAudioTrackMuteCtr(mute);
    }

    /**
     * 设置虚拟机倍速
     */
    public void setSoundTouch(double tempo, double pitch, double rate) {
        // The three values go to the native audio helper unchanged.
        NativeAudioManagerUtil.getInstance().setSoundTouch(tempo, pitch, rate);
    }

    public String getPropertyValue(String name, int userId) {
        try {
            // The bridge returns a request key, and the property value is awaited for up to 3 s;
            // null on a timeout, a non-String reply or an error.
            String ss = getRomex().getPropertyValue(vmId, name, userId);
            if (ss != null) {
                Object result = PendingRequests.awaitWithTimeout(ss, 3000L, null);
                if (result instanceof String) {
                    return (String) result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取vm实时fps
     */
    public int getFps() {
        // Returns 0 whenever vmState is not a running state, without touching the native tools.
        if (VMOSStateInfo.isRunning(vmState)) {
            if (isKernelSolution()) {
                return VMKrnTools.vmkrntools_getFps();
            }
            return VMTools.vmtools_getFps();
        }
        return 0;
    }

    /**
     * 获取最后一次提交帧缓存的时间
     */
    public long getLastPostedBufferTime() {
        // Returns 0 whenever vmState is not a running state.
        if (VMOSStateInfo.isRunning(vmState)) {
            if (isKernelSolution()) {
                return VMKrnTools.vmkrntools_getLastPostedBufferTime();
            }
            return VMTools.vmtools_getLastPostedBufferTime();
        }
        return 0L;
    }

    /**
     * 设置vm实时fps
     */
    public void enableFpsStats(boolean enable) {
        // Ignored while the VM is not in a running state.
        if (VMOSStateInfo.isRunning(vmState)) {
            if (isKernelSolution()) {
                VMKrnTools.vmkrntools_enableFpsStats(enable);
            } else {
                VMTools.vmtools_enableFpsStats(enable);
            }
        }
    }

    /**
     * 获取控制台内部截屏
     */
    public Bitmap captureScreenshot() {
        // Unlike getFps, there is no running-state check here.
        if (isKernelSolution()) {
            return VMKrnTools.vmkrntools_getScreenShotBitmap();
        }
        return VMTools.vmtools_getScreenShotBitmap();
    }

    /**
     * 添加控制台内部视图
     */
    public boolean resetupWindow(Surface surface, int width, int height, int density, int windowIndex, boolean resetClip) {
        // The surface is attached at offset 0,0 with the given size and density; false when the VM
        // is not running.
        VmController engine = vmEngine.getEngine();
        if (engine != null) {
            Logger.debug("resetup_window request %dx%d %d - windowIndex = %d, windowCount = %d",
                    width, height, density, windowIndex, windowIndices.size());

            boolean requestResetupWindow =
                    engine.startRendering(surface, 0, 0, width, height, density, windowIndex);

            // The index is recorded even if startRendering returned false, so captureFrame will
            // still skip past it.
            synchronized (windowIndices) {
                windowIndices.add(windowIndex);
            }

            // resetClip asks the clipboard helper for another sync after the window is attached.
            if (resetClip) {
                clipboardHelper.scheduleSync();
            }

            return requestResetupWindow;
        }
        return false;
    }

    /**
     * 移除控制台内部视图
     */
    public boolean removeWindow(int windowIndex) {
        VmController engine = vmEngine.getEngine();
        if (engine != null) {
            Logger.debug("remove_window request windowIndex = %d, windowCount = %d",
                    windowIndex, windowIndices.size());

            // Returns the controller's result after removing the index from the set.
            boolean result = engine.removeWindow(windowIndex);

            synchronized (windowIndices) {
                // Set.remove takes an Object, so the int is boxed and the index value itself is
                // removed, not a position.
                windowIndices.remove(windowIndex);
                return result;
            }
        }
        return false;
    }

    public void importWallpaper(String wallpaperPath) {
        try {
            // The file is copied under /data/local/tmp with a millisecond timestamp name and the
            // original extension, e.g. "/sdcard/a.jpg" at time 12345 becomes
            // "/data/local/tmp/12345.jpg".
            String targetPath =
                    "/data/local/tmp/" + System.currentTimeMillis() + "." + com.blankj.utilcode.util.FileUtils.getFileExtension(wallpaperPath);
            boolean fileSuccess = importFile(wallpaperPath, targetPath, null);
            // A failed copy, including a stopped VM, throws so the wallpaper command is never
            // sent; the error is logged.
            if (!fileSuccess) {
                throw new IOException("import wallpaper file error: " + targetPath);
            }
            getRomex().setWallpaper(vmId, targetPath);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public int[] getVolumeLevels(int stream) {
        try {
            // Requests volume levels for the stream as command 35 and waits up to 1 s for
            // "get_volume_level".
            getRomex().sendStringCommand(vmId, 35, String.valueOf(stream));
            Object vmVolumeResult = ResultWaiter.await("get_volume_level", 1000L, null);
            if (vmVolumeResult instanceof int[]) {
                return (int[]) vmVolumeResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A zero-filled two-element array is returned on a timeout, a wrong reply type or an
        // error.
        return new int[2];
    }

    /**
     * 引擎是否存活
     */
    public boolean isEngineAlive() {
        try {
            // Any bridge error, including no connection, reads as not alive.
            return getRomex().isAlive(vmId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 引擎初始化状态
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * 容器引擎状态
     */
    public int getVmState() {
        return vmState;
    }

    /**
     * 重新读取容器状态
     */
    public void refreshState() {
        // Re-reads the persisted state directly instead of using setStatus, so no 1100 event is
        // posted for this change.
        vmState = computeInitialState();
    }

    /**
     * 通知当前遥控GPS位置
     */
    public void reportGnssStateByUtils(GnssStatus gnssStatus) {
        // Requires API 24; on older hosts the call is silently ignored.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                JSONObject gnssStatusObject = new JSONObject();
                int svCount = gnssStatus.getSatelliteCount();
                gnssStatusObject.put("satelliteCount", svCount);
                JSONArray azimuthDegreesArray = new JSONArray();
                JSONArray carrierFrequencyHzArray = new JSONArray();
                JSONArray cn0DbHzArray = new JSONArray();
                JSONArray elevationDegreesArray = new JSONArray();
                JSONArray svidWithFlagsArray = new JSONArray();
                // The per-satellite id-and-flags values are read from GnssStatus's private
                // mSvidWithFlags field by reflection; if that read returns null nothing is sent.
                int[] svidWithFlags = (int[]) ReflectUtils
                        .getField(GnssStatus.class, gnssStatus, "mSvidWithFlags");
                if (svidWithFlags == null) {
                    Logger.debug("setGnssStatus error  svidWithFlags is null");
                    return;
                }
                // All arrays are filled index by index so they stay aligned per satellite.
                for (int i = 0 ; i < svCount ; ++i) {
                    azimuthDegreesArray.put(gnssStatus.getAzimuthDegrees(i));
                    // Carrier frequency is added only from API 26, so older hosts send an empty
                    // array for it.
                    if (Build.VERSION.SDK_INT >= 26) {
                        carrierFrequencyHzArray.put(androidx.core.location.GnssStatusCompat.wrap(gnssStatus).getCarrierFrequencyHz(i));
                    }
                    cn0DbHzArray.put(gnssStatus.getCn0DbHz(i));
                    elevationDegreesArray.put(gnssStatus.getElevationDegrees(i));
                    svidWithFlagsArray.put(svidWithFlags[i]);
                }
                gnssStatusObject.put("azimuthDegreesArray", azimuthDegreesArray);
                gnssStatusObject.put("carrierFrequencyHzArray", carrierFrequencyHzArray);
                gnssStatusObject.put("", cn0DbHzArray);
                gnssStatusObject.put("elevationDegreesArray", elevationDegreesArray);
                gnssStatusObject.put("svidWithFlagsArray", svidWithFlagsArray);
                getRomex().setGnssStatus(vmId, gnssStatusObject.toString());
            } catch (Exception e) {
                Logger.warn(e);
            }
        }
    }

    /**
     * 发送全局属性
     */
    public void sendProperties(Map<String, String> properties) {
        // Each entry becomes "key=value#", e.g. {a=1, b=2} gives "a=1#b=2#" with a trailing
        // separator, in the map's own iteration order.
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, String>> entrySet = properties.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("#");
        }
        String result = sb.toString();
        int commandCode = 30;
        // Sent as string command 30 through RomexBridge.getInstance() rather than getRomex(), so
        // there is no connection check and bridge exceptions reach the caller.
        RomexBridge.getInstance().sendStringCommand(vmId, commandCode, result);
    }

    /**
     * 获取屏幕宽高密度
     */
    public int[] getResolution() {
        // Also skips the connection check; the reply is awaited for up to 1 s.
        String displayInfoUuid = RomexBridge.getInstance().getDisplayInfo(vmId);
        if (displayInfoUuid != null) {
            Object result = PendingRequests.awaitWithTimeout(displayInfoUuid, 1000L, null);
            if (result instanceof int[]) {
                return (int[]) result;
            }
        }
        // A zero-filled four-element array is returned when there is no key, no reply or a wrong
        // type.
        return new int[4];
    }

    /**
     * 获取容器渲染图像
     */
    public Bitmap captureFrame() {
        // Renders one frame into an offscreen ImageReader window and copies it into a Bitmap; null
        // on any error or if no frame arrives within about 2 s.
        Bitmap bitmap = null;
        try {
            long startTime = SystemClock.uptimeMillis();
            int[] size = getScreenSize();
            // Format 1 is PixelFormat.RGBA_8888, matching the ARGB_8888 bitmap's four bytes per
            // pixel; one buffered image is enough for a single capture.
            ImageReader imageReader =
                    ImageReader.newInstance(size[0], size[1], 1, 1);
            final int captureWindowIndex;
            // A fresh index is chosen so the capture window does not replace a visible one: 0 when
            // the set is empty, otherwise the largest plus one, e.g. {0, 2} gives 3.
            synchronized (windowIndices) {
                if (windowIndices.isEmpty()) {
                    captureWindowIndex = 0;
                } else {
                    captureWindowIndex = Collections.max(windowIndices) + 1;
                }
            }
            // The window is attached without a clipboard sync, then a framebuffer refresh is
            // requested so a frame is produced.
            resetupWindow(imageReader.getSurface(),
                    imageReader.getWidth(),
                    imageReader.getHeight(),
                    size[4],
                    captureWindowIndex,
                    false);
            reflushFramebuffer();
            Image image = null;
            // Polls about once per millisecond until an image arrives or 2000 ms have passed since
            // startTime.
            while ((image = imageReader.acquireLatestImage()) == null) {
                if (SystemClock.uptimeMillis() - startTime > 2000L) {
                    break;
                }
                Thread.sleep(1L);
            }
            // The capture window is removed before the pixels are read, whether or not an image
            // arrived.
            removeWindow(captureWindowIndex);
            if (image != null) {
                int imageWidth = image.getWidth();
                int imageHeight = image.getHeight();
                Image.Plane plane = image.getPlanes()[0];
                ByteBuffer buffer = plane.getBuffer();
                int pixelStride = plane.getPixelStride();
                int rowStride = plane.getRowStride();
                // Rows may be padded, e.g. rowStride 4352 with pixelStride 4 and width 1080 leaves
                // 32 bytes, so the bitmap is made 1088 pixels wide to take the whole buffer and
                // then cropped back to 1080.
                int rowPadding = rowStride - pixelStride * imageWidth;
                // 创建bitmap
                bitmap = Bitmap.createBitmap(imageWidth + rowPadding / pixelStride, imageHeight,
                        Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                imageReader.close();
                image.close();
                // 去除宽度的填充部分
                if (bitmap.getWidth() != imageWidth) {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight);
                }
            } else {
                imageReader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A null callback gives a null listener, so no progress events or callbacks are sent for that
     * operation.
     */
    @Nullable
    public final SevenZipUtil.ProgressListener createProgressListener(
            final Integer event,
            @Nullable final EngineEventCallback callback) {
        SevenZipUtil.ProgressListener progressListener = null;
        if (callback != null) {
            progressListener = new SevenZipUtil.ProgressListener() {
                public long lastReportTime;

                @Override
                public void onProgress(String name, float progress) {
                    // Progress is throttled to at most one report per 100 ms; the first report
                    // passes as soon as uptime exceeds 100 ms.
                    if (SystemClock.uptimeMillis() - lastReportTime >= 100L) {
                        lastReportTime = SystemClock.uptimeMillis();
                        Bundle data = new Bundle();
                        data.putString("name", name);
                        // The fraction is scaled and truncated to a percentage, e.g. 0.756 becomes
                        // 75.
                        data.putInt("progress", (int) (progress * 100.0F));
                        // The event id is posted with code 2001 when set; a callback exception is
                        // logged so the extraction keeps going.
                        if (event != null) {
                            EngineEventDispatcher.postEvent(event,
                                    2001,
                                    data);
                        }
                        try {
                            callback.handleEvent(data);
                        } catch (Exception ex) {
                            Logger.warn(ex);
                        }
                    }
                }
            };
        }
        return progressListener;
    }

    /**
     * Caches the stored ROM info in the field; a null result is not cached and is fetched again on
     * the next call.
     */
    public final RomInfo getRomInfo() {
        if (romInfo == null) {
            romInfo = EnvInfoManager.getRomInfo(vmId);
        }
        return romInfo;
    }

    /**
     * Starts from the persisted engine state, but a non-zero state whose VM directory is gone is
     * forced to 1; a persisted 0 is kept even without the directory.
     */
    public final int computeInitialState() {
        int persistentStatus = EnvInfoManager.getEngineState(vmId);
        int status = persistentStatus;
        if (persistentStatus != 0 && !this.vmDir.exists()) {
            status = 1;
        }
        Logger.debug("init vm %d persistent = %s, status = %s",
                vmId,
                VMOSStateInfo.valueToString(persistentStatus),
                VMOSStateInfo.valueToString(status));
        return status;
    }

    /**
     * Posts event 1100 with the new status only on a real change, so repeated sets of the same
     * value stay silent.
     */
    public final void setStatus(int status) {
        if (vmState != status) {
            vmState = status;
            Bundle data = new Bundle();
            data.putInt("status", status);
            EngineEventDispatcher.postEventDefault(1100, data);
        }
    }

    /**
     * Each cell's five values go into one JSON object and the array is sent through
     * queryPhoneService; any error, including a null list, is logged.
     */
    public void onCellInfoChanged(List<SimulationCellInfo> simulationCellInfoList) {
        try {
            JSONArray cellInfoArray = new JSONArray();
            for (SimulationCellInfo cellInfo : simulationCellInfoList) {
                JSONObject cellInfoObject = new JSONObject();
                cellInfoObject.put("", cellInfo.getMcc());
                cellInfoObject.put("", cellInfo.getMnc());
                cellInfoObject.put("", cellInfo.getCid());
                cellInfoObject.put("", cellInfo.getLac());
                cellInfoObject.put("", cellInfo.getPci());
                cellInfoArray.put(cellInfoObject);
            }
            String commandJSONString = cellInfoArray.toString();
            getRomex().queryPhoneService(vmId, commandJSONString);
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    /**
     * Static helper used by the anonymous start listener to set the instance's ready flag; returns
     * the value it stored.
     */
    public static boolean setReady(VmEngine vmEngine, boolean ready) {
        vmEngine.ready = ready;
        return ready;
    }

    /**
     * Shared character source that unscramble copies from; offsets[0] and offsets[1] select the
     * slice to use.
     */
    public static char[] keyChars = {};

    /**
     * 解码混淆字符串
     */
    public static String unscramble(boolean isPasswd, int[] offsets, String origin) {
        // Copies offsets[1] characters from keyChars starting at offsets[0], then applies up to
        // four steps in order: a per-position bit step driven by origin, a left rotation by
        // offsets[3], a reversal when isPasswd is set, and subtraction of offsets[2] from every
        // character.
        try {
            byte[] bytes2 =
                    origin != null ? origin.getBytes("ISO-8859-1") : null;
            // The loops use the static DecodeKeys.index as their counter, so the whole body runs
            // under DecodeKeys.lock to keep concurrent calls from sharing it.
            synchronized (DecodeKeys.lock) {
                int modeLen = offsets[0];
                int modeSize = offsets[1];
                int modeOffset = offsets[2];
                int modeShift = offsets[3];
                char[] prenoise = keyChars;
                char[] coded = new char[modeSize];
                System.arraycopy(prenoise, modeLen, coded, 0, modeSize);
                if (bytes2 != null) {
                    char[] tmp = new char[modeSize];
                    char last = 0;
                    for (DecodeKeys.index = 0; DecodeKeys.index < modeSize; DecodeKeys.index++) {
                        int index = DecodeKeys.index;
                        // Each output is twice the source character plus the origin byte when it
                        // equals 1, minus the previous output, which starts at 0.
                        if (bytes2[index] == 1) {
                            tmp[index] = (char) ((coded[index] << 1) + 1 - last);
                        } else {
                            tmp[index] = (char) ((coded[index] << 1) - last);
                        }
                        last = tmp[index];
                    }
                    coded = tmp;
                }
                // Rotates left by modeShift, e.g. size 5 with shift 2 turns "abcde" into "cdeab".
                if (modeShift > 0) {
                    char[] tmp = new char[modeSize];
                    System.arraycopy(coded, 0, tmp, 0, modeSize);
                    System.arraycopy(tmp, 0, coded, modeSize - modeShift, modeShift);
                    System.arraycopy(tmp, modeShift, coded, 0, modeSize - modeShift);
                }
                if (isPasswd) {
                    char[] tmp = new char[modeSize];
                    for (DecodeKeys.index = 0; DecodeKeys.index < modeSize; DecodeKeys.index++) {
                        tmp[DecodeKeys.index] = coded[modeSize - DecodeKeys.index - 1];
                    }
                    coded = tmp;
                }
                if (modeOffset > 0) {
                    for (DecodeKeys.index = 0; DecodeKeys.index < modeSize; DecodeKeys.index++) {
                        coded[DecodeKeys.index] -= offsets[2];
                    }
                }

                String newResult = new String(coded);
                return newResult;
            }
        } catch (Throwable throwable) {
            // Any throwable, including the checked encoding exception from getBytes, is rethrown
            // as is without wrapping.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked throwable escape without a throws clause; the
     * RuntimeException return type lets the caller write "throw" so the compiler sees the method
     * end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
        throw (T) e;
    }
}
