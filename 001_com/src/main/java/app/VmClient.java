/*
 * Manages one virtual machine's engine service and forwards requests to it over a binder
 * interface. start() looks up the service class for vmId, starts and binds it, and prepares a
 * ResultWaiter key. The ServiceConnection then stores the EngineInterface, tells
 * ProviderClientManager and posts TRUE under that key. Nearly every public method goes through
 * getEngine(), which throws ConnectException while disconnected, and turns any exception into a
 * default value (false, null, 0, -1, an empty list, a zero array or Result.failure). Methods
 * ending in Async or Background run the same calls on the shared thread pool.
 */
package app;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.galtator.annotation.NonNull;
import com.galtator.annotation.Nullable;
import com.galtator.core.VMOSEngineServiceFactory;
import com.galtator.core.utils.NativeUtil;
import com.galtator.model.ProcessInfo;
import com.galtator.model.Result;
import com.galtator.model.RomInfo;
import com.galtator.model.RunningTaskInfo;
import com.galtator.model.SimulationCellInfo;
import com.galtator.model.VmConfig;

import f3.FileProgressListener;
import listener.InstallCallback;
import f3.ProgressCallback;
import f3.ResultCallback;

import app.util.BitmapUtil;
import app.util.ProcessUtil;

import app.engine.EngineEventCallback;
import app.engine.EngineInterface;
import app.engine.PluginUtils;

import async.PendingResult;
import result.ResultWaiter;

import storage.PathUtil;

import log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class VmClient {
    /**
     * Fixed for the client's life. It picks the service class in start(), forms the
     * "connect_engine_" wait key, locates the VM directory in extractFile and is passed to the
     * native fork during startup.
     */
    public final int vmId;
    /**
     * Null until onServiceConnected sets it, and reset to null in onServiceDisconnected. The
     * second constructor can preset it. Engine calls read it only through getEngine, which first
     * checks isEngineConnected.
     */
    public EngineInterface engineInterface;
    /**
     * Set to uptimeMillis in start() and cleared to 0 once connected, so only the first connection
     * after a start logs a duration. Example: start at 1000 ms and connect at 1250 ms gives " -
     * 250ms".
     */
    public long startTime;
    /**
     * Filled by start(). When it is null, stopAndUnbindService skips stopService and still
     * attempts the unbind.
     */
    public Class<? extends Service> serviceClass;
    /**
     * Passed to every ProgressCallback this class creates for copy, push and install progress.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pool size is the core count with a floor of four: 2 cores give 4 threads, 8 cores give 8. It
     * runs every background helper and the startup callback work in startVmResultWithConfig.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(Math.max(4, Runtime.getRuntime().availableProcessors()));
    /**
     * The order matters. The interface is stored before ProviderClientManager is told and before
     * TRUE is posted, so anything woken by the ResultWaiter post already sees a connected client.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            StringBuilder sb = new StringBuilder();
            sb.append(getVmIdOf(VmClient.this));
            sb.append(" 虚拟机容器已连接");
            sb.append(getStartTime(VmClient.this) > 0 ? " - " + (SystemClock.uptimeMillis() - getStartTime(VmClient.this)) + "ms" : "");
            Logger.debug(sb.toString());
            setStartTime(VmClient.this, 0);
            setEngineInterface(VmClient.this, EngineInterface.Stub.asInterface(binder));
            ProviderClientManager.getInstance().onEngineConnected(getVmIdOf(VmClient.this), getEngineInterface(VmClient.this), VmClient.this);
            ResultWaiter.post("connect_engine_" + getVmIdOf(VmClient.this), Boolean.TRUE);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the interface first so isEngineConnected reports false. It then stops and
            // unbinds the service before the manager hears of the disconnect.
            Logger.debug("%d 虚拟机容器连接已断开", getVmIdOf(VmClient.this));
            setEngineInterface(VmClient.this, null);
            unbindEngineStatic(VmClient.this);
            ProviderClientManager.getInstance().onEngineDisconnected(getVmIdOf(VmClient.this));
        }
    };

    public VmClient(int vmId) {
        this.vmId = vmId;
    }

    /**
     * Builds a client around an interface the caller already holds. Engine calls work at once,
     * without start() or binding.
     */
    public VmClient(int vmId, EngineInterface engineInterface) {
        this(vmId);
        this.engineInterface = engineInterface;
    }

    private void startWithDefaultConfig() {
        startVm();
    }

    /**
     * These static accessors take the client explicitly. The anonymous connection and start
     * callback call them with VmClient.this.
     */
    public static EngineInterface getEngineInterface(VmClient client) {
        return client.engineInterface;
    }

    public static long getStartTime(VmClient client) {
        return client.startTime;
    }

    public static long setStartTime(VmClient client, long time) {
        client.startTime = time;
        return time;
    }

    private void stopInBackground() {
        stopVm();
    }

    /**
     * The output is null when the command is blank or the engine call fails. The callback, if one
     * is given, still receives that null.
     */
    private void runCommandAndReport(String command, ResultCallback resultCallback) {
        String output = trimAndQuery(command);
        if (resultCallback != null) {
            resultCallback.onResult(output);
        }
    }

    public static int getVmIdOf(VmClient client) {
        return client.vmId;
    }

    private void startWithConfigAsync(VmConfig vmConfig) {
        startVmWithConfig(vmConfig);
    }

    private void installAsync(String path, int userId) {
        installFromPath(path, userId);
    }

    public static EngineInterface setEngineInterface(VmClient client, EngineInterface engine) {
        client.engineInterface = engine;
        return engine;
    }

    public static ExecutorService getExecutorOf(VmClient client) {
        return client.executor;
    }

    private void runInstall(String path) {
        installApp(path);
    }

    public static void unbindEngineStatic(VmClient client) {
        client.stopAndUnbindService();
    }

    public boolean copyFile(String source, String target) {
        return copyFileWithProgress(source, target, null);
    }

    /**
     * The listener receives the bundle's "progress", "current_bytes" and "total_bytes" values. The
     * callback is released only after the engine copy returns. Any exception, including
     * ConnectException when disconnected, gives false.
     */
    public boolean copyFileWithProgress(String source, String target, @Nullable final FileProgressListener progressListener) {
        try {
            ProgressCallback progressCallback = progressListener == null ? null : new ProgressCallback(this.mainHandler) {
                @Override
                public void onProgress(Bundle bundle) {
                    progressListener.onProgress(bundle.getInt("progress"), bundle.getLong("current_bytes"), bundle.getLong("total_bytes"));
                }
            };
            boolean copied = getEngine().copyFile(source, target, progressCallback);
            if (progressCallback != null) {
                progressCallback.release();
            }
            return copied;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void clearData(String packageName) {
        try {
            getEngine().clearData(packageName);
        } catch (Exception e) {
            Logger.warnException(e);
        }
    }

    public boolean installApp(String path) {
        return installApp(path, null);
    }

    /**
     * On failure it returns four zeros rather than null, so callers can index elements 0 to 3
     * without a null check.
     */
    public int[] getResolution() {
        try {
            return getEngine().getResolution();
        } catch (Exception e) {
            e.printStackTrace();
            return new int[4];
        }
    }

    /**
     * Reduces the install Result to its success flag, which drops the failure cause.
     */
    public boolean installApp(String path, @Nullable InstallCallback installCallback) {
        return installAppResult(path, installCallback).isSucceed();
    }

    public boolean startVm() {
        return startVmWithConfig(new VmConfig.Builder().build());
    }

    @NonNull
    public Result installAppResult(String path, @Nullable InstallCallback installCallback) {
        return installAppWithOptions(path, false, installCallback);
    }

    public boolean startVmWithConfig(VmConfig vmConfig) {
        return startVmResultWithConfig(vmConfig).isSucceed();
    }

    @NonNull
    public Result installAppWithOptions(String path, boolean replace, @Nullable final InstallCallback installCallback) {
        ProgressCallback progressCallback;
        if (installCallback == null) {
            progressCallback = null;
        } else {
            progressCallback = new ProgressCallback(this.mainHandler) {
                @Override
                public void onProgress(Bundle bundle) {
                    installCallback.onProgress(bundle.getInt("progress"), bundle.getString("name"));
                }
            };
        }
        try {
            Result result = getEngine().installApp(path, replace, progressCallback);
            if (progressCallback != null) {
                progressCallback.release();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return Result.failure(e);
        }
    }

    @NonNull
    public Result startVmResult() {
        // Uses a default-built VmConfig, the same config that startVm() uses.
        return startVmResultWithConfig(new VmConfig.Builder().build());
    }

    /**
     * Succeeds only if the file exists locally and the engine's loadFile reports success, called
     * with userId -1.
     */
    public boolean importFile(String path) {
        return checkFile(path).isSucceed();
    }

    @NonNull
    public Result startVmResultWithConfig(VmConfig vmConfig) {
        final EngineEventCallback.EngineEventCallbackStub engineEventCallbackStub = new EngineEventCallback.EngineEventCallbackStub() {
            // Runs the engine's start request on a worker thread and hands the reply bundle back.
            private void runStartCallback(Bundle bundle, PendingResult<Bundle> deferred) {
                // This renames the pool thread that runs the callback, and the name stays on that
                // pool thread after this task ends.
                Thread.currentThread().setName("vm-start-sh-proc-thread");
                int callbackType = bundle.getInt("start_callback_type");
                Bundle reply = new Bundle();
                if (callbackType == 1) {
                    String solution = bundle.getString("solution");
                    String command = bundle.getString("command");
                    boolean isNewSdk = bundle.getBoolean("is_new_sdk");
                    if (solution != null) {
                        // The first native argument is true only when "solution" equals the KERNEL
                        // tag name. If "solution" is absent, the reply has no "vm_pid".
                        reply.putInt("vm_pid", NativeUtil.forkAndExecvePolicy(solution.equals(RomInfo.VMOSSolutionTag.KERNEL.getName()), getVmIdOf(VmClient.this), command, isNewSdk));
                    }
                } else if (callbackType == 2) {
                    // The value is the Cpus_allowed_list field read from this process's status for
                    // its own pid.
                    reply.putString("main_proc_cpu_count", ProcessUtil.readStatusField(android.os.Process.myPid(), "Cpus_allowed_list"));
                }
                deferred.setValue(reply);
            }

            @Override
            public Bundle handleEvent(Bundle bundle) throws RemoteException {
                // get() waits until runStartCallback calls setValue at the end of the type 1, type
                // 2 and other-type paths, so the engine receives the finished bundle.
                PendingResult<Bundle> deferred = new PendingResult<>();
                getExecutorOf(VmClient.this).execute(() -> runStartCallback(bundle, deferred));
                return deferred.get();
            }
        };
        try {
            return getEngine().startVm(vmConfig, engineEventCallbackStub);
        } catch (Exception e) {
            e.printStackTrace();
            return Result.failure(e);
        }
    }

    @NonNull
    public Result checkFile(String path) {
        return loadFile(path, -1);
    }

    public void dispatchIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            getEngine().dispatchIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    public Result loadFile(String path, int userId) {
        try {
            File file = new File(path);
            if (file.exists()) {
                return getEngine().loadFile(file.getAbsolutePath(), userId);
            }
            throw new FileNotFoundException(path + " (file does not exist)");
        } catch (Exception e) {
            e.printStackTrace();
            return Result.failure(e);
        }
    }

    public String getDeviceId() {
        try {
            return getEngine().getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    public String readProperty(@NonNull String name, @NonNull String key) {
        // Passes null for both the extra key and value arrays.
        return readPropertyWithArgs(name, key, null, null);
    }

    /**
     * A userId of -1 is passed as the default. queryProperty and isCommandOk receive the same
     * value.
     */
    public String getProperty(String key) {
        return queryProperty(key, -1);
    }

    public boolean isPropertySet(String command) {
        return isCommandOk(command, -1);
    }

    @Nullable
    public String readPropertyWithArgs(@NonNull String name, @NonNull String key, String[] keys, String[] values) {
        try {
            return getEngine().readProperty(name, key, keys, values);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String queryProperty(String key, int userId) {
        try {
            return getEngine().getProperty(key, userId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isCommandOk(String command, int userId) {
        try {
            return getEngine().isCommandOk(command, userId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * On failure it returns a two-element zero array, never null.
     */
    public int[] getResourceUsage(int pid) {
        try {
            return getEngine().getResourceUsage(pid);
        } catch (Exception e) {
            e.printStackTrace();
            return new int[]{0, 0};
        }
    }

    /**
     * The field is read once into a local, so a disconnect that nulls it between the check and the
     * call cannot cause a NullPointerException. DeadObjectException, meaning the remote process
     * died, returns false without a stack trace.
     */
    public boolean isEngineConnected() {
        try {
            EngineInterface engine = this.engineInterface;
            return engine != null && engine.isConnected();
        } catch (DeadObjectException e) {
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void removeEntry(String path) {
        try {
            getEngine().removeEntry(path);
        } catch (Exception e) {
            Logger.warnException(e);
        }
    }

    /**
     * False both when the property is empty and when the query failed and returned null.
     */
    public boolean hasProperty(String key) {
        return !TextUtils.isEmpty(getProperty(key));
    }

    public boolean installFromPath(String path, int userId) {
        return installWithCallback(path, userId, null).isSucceed();
    }

    /**
     * Same pattern as isEngineConnected but asks isReady. getEngine only checks the connected
     * state, so calls can proceed on an engine that is not yet ready.
     */
    public boolean isEngineReady() {
        try {
            EngineInterface engine = this.engineInterface;
            return engine != null && engine.isReady();
        } catch (DeadObjectException e) {
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setEnvironment(String[] keys, String[] values) {
        try {
            getEngine().setEnvironment(keys, values);
        } catch (Exception e) {
            Logger.warnException(e);
        }
    }

    @NonNull
    public Result installWithCallback(String path, int userId, InstallCallback installCallback) {
        return installWithOptions(path, userId, false, installCallback);
    }

    @NonNull
    public Result installWithOptions(String path, int userId, boolean replace, final InstallCallback installCallback) {
        try {
            ProgressCallback progressCallback;
            if (installCallback == null) {
                progressCallback = null;
            } else {
                progressCallback = new ProgressCallback(this.mainHandler) {
                    @Override
                    public void onProgress(Bundle bundle) {
                        installCallback.onProgress(bundle.getInt("progress"), bundle.getString("name"));
                    }
                };
            }
            Result result = getEngine().installFromPath(path, userId, replace, progressCallback);
            if (progressCallback != null) {
                progressCallback.release();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return Result.failure(e);
        }
    }

    public void setEnvironmentWithFlags(String[] keys, String[] values, int flags) {
        try {
            getEngine().setEnvironmentWithFlags(keys, values, flags);
        } catch (Exception e) {
            Logger.warnException(e);
        }
    }

    public String queryUri(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs,
            @Nullable String sortOrder) {
        try {
            return getEngine().queryUri(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            Logger.warnException(e);
            return null;
        }
    }

    public List<String> listEntries() {
        return listEntriesFiltered(true);
    }

    /**
     * Chains down to listEntriesLimited with includeSystem true and userId -1 by default. Failure
     * gives a new empty list, not null.
     */
    public List<String> listEntriesFiltered(boolean includeSystem) {
        return listEntriesLimited(includeSystem, -1);
    }

    public List<String> listEntriesLimited(boolean includeSystem, int userId) {
        try {
            return getEngine().listEntries(includeSystem, userId);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void sendIntent(@Nullable Intent intent) {
        // Sends with mode -2 as the default. The intent may be null, and unlike dispatchIntent
        // this method does not check for it.
        sendIntentWithMode(intent, -2);
    }

    public void sendIntentWithMode(@Nullable Intent intent, int mode) {
        try {
            getEngine().sendIntent(intent, mode);
        } catch (Exception e) {
            Logger.warnException(e);
        }
    }

    public void setVariables(String[] keys, String[] values) {
        try {
            getEngine().setVariables(keys, values);
        } catch (Exception e) {
            Logger.warnException(e);
        }
    }

    @Deprecated
    public Bitmap getScreenshot() {
        try {
            return getEngine().getScreenshot();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void applySimulationCells(List<SimulationCellInfo> list) {
        // A null or empty list returns without contacting the engine, so nothing is logged either.
        if (list != null && list.size() != 0) {
            try {
                getEngine().applySimulationCells(list);
            } catch (Exception e) {
                Logger.warnException(e);
            }
        }
    }

    public boolean saveScreenshot(String path) {
        return saveScreenshot(path, 100);
    }

    public Bitmap captureScreen() {
        try {
            return getEngine().captureScreen();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<String> listAllInstalled() {
        return listInstalled(-1);
    }

    public List<String> listInstalled(int userId) {
        try {
            return getEngine().listInstalled(userId);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public boolean saveScreenshot(String path, int quality) {
        // A failed capture passes null to BitmapUtil.saveBitmap, and the result then depends on
        // that method. The default quality is 100.
        return BitmapUtil.saveBitmap(captureScreen(), path, quality);
    }

    /**
     * Unlike getResolution, this returns null on failure.
     */
    public int[] getScreenSize() {
        try {
            return getEngine().getScreenSize();
        } catch (Exception e) {
            Logger.warnException(e);
            return null;
        }
    }

    public void loadAsset(String path) {
        loadAssetWithMode(path, -1);
    }

    public void setDebugEnabled(boolean enabled) {
        try {
            getEngine().setDebugEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSoundEnabled(boolean enabled) {
        try {
            getEngine().setSoundEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSensorValue(String name, String value, int type, int accuracy) {
        try {
            getEngine().setSensorValue(name, value, type, accuracy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return this.vmId;
    }

    public void applyProperties(Map<String, String> properties) {
        try {
            getEngine().applyProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getEngineVersion() {
        try {
            return getEngine().getEngineVersion();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public boolean extractFile(String source, String target) {
        // Never contacts the engine. It runs PluginUtils on the VM's own directory, so it can be
        // used while disconnected.
        return PluginUtils.updateTargetPackages(PathUtil.getVmDir(this.vmId).getAbsolutePath(), source, target);
    }

    public List<ProcessInfo> getProcessList() {
        try {
            return getEngine().getProcessList();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<ProcessInfo> getRunningProcesses() {
        try {
            return getEngine().getRunningProcesses();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The engine returns a JSON object keyed by pid strings, for example {"1234":5678}, which
     * becomes the entry 1234 to 5678L. A value that is not a number becomes 0 through optLong. A
     * non-numeric key throws, and the map keeps the entries parsed before it. Insertion order
     * follows the JSON iteration.
     */
    public Map<Integer, Long> getProcessMemory(int[] pids) {
        Map<Integer, Long> memoryByPid = new LinkedHashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(getEngine().getProcessMemory(pids));
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                memoryByPid.put(Integer.parseInt(next), jsonObject.optLong(next));
            }
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
        return memoryByPid;
    }

    public void openTarget(String name) {
        if (name == null) {
            return;
        }
        try {
            getEngine().openTarget(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeTarget(String name) {
        if (name == null) {
            return;
        }
        try {
            getEngine().closeTarget(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMessageHigh(String message, int flags) {
        // Priority 3 here and 1 in sendMessageLow. Both go through sendMessage.
        sendMessage(3, message, flags);
    }

    public void sendMessageLow(String message, int flags) {
        sendMessage(1, message, flags);
    }

    public boolean pushFile(String source, String target) {
        return pushFileWithProgress(source, target, null);
    }

    public void setLocation(Location location) {
        // Passes "*" as the package name, and setLocationFor adds userId -1.
        setLocationFor("*", location);
    }

    public void setLocationFor(String packageName, Location location) {
        setLocationWithMode(packageName, location, -1);
    }

    /**
     * Mirrors copyFileWithProgress with the same bundle keys and release step, but calls the
     * engine's pushFile.
     */
    public boolean pushFileWithProgress(String source, String target, @Nullable final FileProgressListener progressListener) {
        try {
            ProgressCallback progressCallback = progressListener == null ? null : new ProgressCallback(this.mainHandler) {
                @Override
                public void onProgress(Bundle bundle) {
                    progressListener.onProgress(bundle.getInt("progress"), bundle.getLong("current_bytes"), bundle.getLong("total_bytes"));
                }
            };
            boolean pushed = getEngine().pushFile(source, target, progressCallback);
            if (progressCallback != null) {
                progressCallback.release();
            }
            return pushed;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setSimulatedLocation(double latitude, double longitude, double altitude) {
        try {
            getEngine().setSimulatedLocation(latitude, longitude, altitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean sendSignal(int signal) {
        try {
            getEngine().sendSignal(signal);
        } catch (Exception e) {
            Logger.warn(e.getMessage());
            // Returns false when the engine call fails.
            return false;
        }
        return true;
    }

    public void pullFile(String path) {
        pullFileWithMode(path, -1);
    }

    public void setVolume(int stream, float volume) {
        // Always passes true as the third engine argument.
        setVolumeWithMute(stream, volume, true);
    }

    public void setVolumeWithMute(int stream, float volume, boolean mute) {
        try {
            getEngine().setVolume(stream, volume, mute);
        } catch (Exception e) {
            Logger.warnException(e);
        }
    }

    public void setPropertyValue(int type, String key, String value) {
        try {
            getEngine().setPropertyValue(type, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void flushState() {
        try {
            getEngine().flushState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getBatteryLevel() {
        try {
            return getEngine().getBatteryLevel();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * getEngine throws ConnectException when disconnected. That case is dropped silently, while
     * other failures log their message.
     */
    public void notifyEvent(int event) {
        try {
            getEngine().notifyEvent(event);
        } catch (ConnectException e) {
            // Not connected: nothing to notify.
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
    }

    public void pullFileWithMode(String path, int userId) {
        try {
            getEngine().pullFile(path, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void runAppAsync(String path, int userId) {
        // Runs installFromPath with the given userId on the pool, and the boolean result is
        // discarded.
        this.executor.execute(() -> installAsync(path, userId));
    }

    public void setPowerState(boolean on) {
        try {
            getEngine().setPowerState(on);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAssetWithMode(String path, int userId) {
        try {
            getEngine().loadAsset(path, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLocationWithMode(String packageName, Location location, int userId) {
        try {
            getEngine().setLocation(packageName, location, userId);
        } catch (Exception e) {
            Logger.warnException(e);
        }
    }

    /**
     * The two steps are guarded separately, so a failed stopService does not block the unbind.
     * unbindService throws when the connection is not bound, and that is caught and logged as a
     * warning.
     */
    public final void stopAndUnbindService() {
        try {
            if (this.serviceClass != null) {
                AppContextHolder.getContext().stopService(new Intent(AppContextHolder.getContext(), this.serviceClass));
            }
        } catch (Exception e) {
            Logger.warn("stopService warn " + e.getMessage());
        }
        try {
            AppContextHolder.getContext().unbindService(this.serviceConnection);
        } catch (Exception e) {
            Logger.warn("unbindService warn " + e.getMessage());
        }
    }

    public int getFrameRate() {
        try {
            // Negative engine values clamp to 0, so -1 reads as 0, the same value returned on
            // failure.
            return Math.max(0, getEngine().getFrameRate());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setFlag(int flag, boolean enabled) {
        try {
            getEngine().setFlag(flag, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMode(int mode, int value) {
        try {
            // The engine's middle argument is always true.
            getEngine().setMode(mode, true, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBoolProperty(@NonNull String key, @NonNull String name, boolean value) {
        try {
            getEngine().setBoolProperty(key, name, value);
        } catch (Exception e) {
            Logger.warnException(e);
        }
    }

    public boolean queryEngineState() {
        try {
            return getEngine().queryState();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean queryEngineFlag() {
        try {
            return getEngine().queryFlag();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns this for chaining. If no service class exists for vmId, it logs an error and returns
     * without binding or preparing the wait key. Otherwise it tries a foreground start, binds with
     * BIND_AUTO_CREATE and then prepares "connect_engine_<vmId>", which onServiceConnected later
     * posts to.
     */
    public VmClient start() {
        this.startTime = SystemClock.uptimeMillis();
        Class<? extends Service> engineServiceClass = VMOSEngineServiceFactory.getServiceClass(this.vmId);
        this.serviceClass = engineServiceClass;
        if (engineServiceClass == null) {
            Logger.error("容器未定义");
        } else {
            Intent intent = new Intent(AppContextHolder.getContext(), this.serviceClass);
            // Passes this process's CPU affinity list to the service, the same field the type 2
            // start callback reports.
            intent.putExtra("cpus_allowed_list", ProcessUtil.readStatusField(android.os.Process.myPid(), "Cpus_allowed_list"));
            intent.putExtra("vm_id", this.vmId);
            // The engine service reads the VM id under its blank key.
            intent.putExtra("", this.vmId);
            startForegroundProxy(intent);
            // Binding creates the service even when the foreground start was skipped.
            AppContextHolder.getContext().bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            Logger.debug("%d 启动虚拟机容器", this.vmId);
            ResultWaiter.prepare("connect_engine_" + this.vmId);
        }
        return this;
    }

    public void setAllowedList(List<String> list) {
        try {
            getEngine().setAllowedList(list);
        } catch (Exception e) {
            Logger.warnException(e);
        }
    }

    public final void startForegroundProxy(Intent intent) {
        // Acts only on API 26 or later when a plugin class is registered for vmId. It names that
        // class in the intent and starts the service in the foreground. Otherwise nothing happens
        // and bindService alone brings the service up.
        Class pluginClass = ProviderClientManager.getInstance().getPluginClass(this.vmId);
        if (Build.VERSION.SDK_INT >= 26 && pluginClass != null) {
            try {
                intent.putExtra("foreground_service_proxy_class", pluginClass.getName());
                AppContextHolder.getContext().startForegroundService(intent);
            } catch (Exception e) {
                Logger.errorException(e);
            }
        }
    }

    /**
     * Returns -1 on failure, which cannot be a real pid.
     */
    public int getPid() {
        try {
            return getEngine().getPid();
        } catch (Exception e) {
            Logger.warnException(e);
            return -1;
        }
    }

    /**
     * Returns 0 on failure without logging anything.
     */
    public int getEngineStatus() {
        try {
            return getEngine().getStatus();
        } catch (Exception e) {
            return 0;
        }
    }

    public void sendKeyEvent(KeyEvent keyEvent) {
        try {
            getEngine().sendKeyEvent(keyEvent);
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
    }

    public void attachSurface(Surface surface, int width, int height, int density, int orientation) {
        try {
            getEngine().attachSurface(surface, width, height, density, orientation);
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
    }

    public void resetEngine() {
        try {
            getEngine().resetEngine();
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
    }

    public void runCommand(String command) {
        // Runs on the pool through execute, and the output is discarded.
        runCommandAsync(command, false, null);
    }

    public boolean sendTouchEvent(int displayId, int source, MotionEvent motionEvent, float scale) {
        try {
            return getEngine().sendTouchEvent(displayId, source, motionEvent, scale);
        } catch (Exception e) {
            Logger.warn(e.getMessage());
            return false;
        }
    }

    public void startBackground() {
        this.executor.execute(() -> startWithDefaultConfig());
    }

    /**
     * The service is unbound before stop() is called, yet the stored interface is not cleared
     * here, so isEngineConnected can still succeed and pass the stop request through. A
     * RemoteException from an engine that already exited is ignored. The manager is always
     * notified, and the method then pauses 10 ms, ignoring interruption.
     */
    public void stopVm() {
        stopAndUnbindService();
        try {
            if (isEngineConnected()) {
                this.engineInterface.stop();
            }
        } catch (RemoteException e) {
            // The engine process is already gone.
        } catch (Exception e) {
            Logger.warnException(e);
        }
        ProviderClientManager.getInstance().onEngineDisconnected(this.vmId);
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
        }
    }

    public void installAsync(String path) {
        // Runs installApp on the executor, and the result is discarded.
        this.executor.execute(() -> runInstall(path));
    }

    /**
     * With submit, the pool wraps the task in a Future that is then dropped, so an exception
     * thrown inside it stays in that Future. With execute, it reaches the worker thread.
     */
    public void runCommandAsync(String command, boolean submit, ResultCallback<String> resultCallback) {
        Runnable runnable = () -> runCommandAndReport(command, resultCallback);
        if (submit) {
            this.executor.submit(runnable);
        } else {
            this.executor.execute(runnable);
        }
    }

    public void sendMessage(int priority, String message, int flags) {
        try {
            getEngine().sendMessage(priority, message, flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startInBackground(VmConfig vmConfig) {
        this.executor.execute(() -> startWithConfigAsync(vmConfig));
    }

    public void stopBackground() {
        this.executor.execute(() -> stopInBackground());
    }

    /**
     * Expects a JSON array of objects carrying topActivityPackageName and topActivityClassName.
     * Each becomes a RunningTaskInfo with only topActivity set. A null or empty reply gives an
     * empty list. An element that is not an object makes optJSONObject return null, the next line
     * throws, and the tasks collected so far are returned.
     */
    public List<RunningTaskInfo> getRunningTasks(int maxCount) {
        List<RunningTaskInfo> tasks = new ArrayList<>();
        try {
            String tasksJson = getEngine().getRunningTasks(maxCount);
            if (!TextUtils.isEmpty(tasksJson)) {
                JSONArray jsonArray = new JSONArray(tasksJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject taskObject = jsonArray.optJSONObject(i);
                    ComponentName componentName = new ComponentName(taskObject.optString("topActivityPackageName"), taskObject.optString("topActivityClassName"));
                    RunningTaskInfo runningTaskInfo = new RunningTaskInfo();
                    runningTaskInfo.topActivity = componentName;
                    tasks.add(runningTaskInfo);
                }
            }
            return tasks;
        } catch (Exception e) {
            e.printStackTrace();
            return tasks;
        }
    }

    /**
     * The command is trimmed first, so "  ls " is sent as "ls", and whitespace-only input returns
     * null without an engine call. A null command throws inside the try and also returns null.
     */
    public String trimAndQuery(String command) {
        try {
            String trimmed = command.trim();
            if (TextUtils.isEmpty(trimmed)) {
                return null;
            }
            return getEngine().runCommand(trimmed);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @NonNull
    public final EngineInterface getEngine() throws ConnectException {
        if (!isEngineConnected()) {
            throw new ConnectException("虚拟机客户端未连接");
        }
        return this.engineInterface;
    }
}
