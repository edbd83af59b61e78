/*
 * Controls the lifecycle of one virtual machine instance, identified by a slot number. start
 * builds the engine through EngineFactory and prepares the ROM directory (preinstalled apps, boot
 * marker files, framework plugins). It then wires host battery, sensors, telephony, Wi-Fi,
 * vibrator, audio and camera into the engine and launches it. Finally it blocks until a
 * PendingResult is resolved through the ResultEventHandler that startRomex registers with
 * RomexBridge, or until the configured timeout runs out. The fields engine, engineId, watchdog,
 * romexListener, batteryReceiver and propsHook are filled during start and read by stop, which
 * null-checks most of them before undoing each step and killing the engine process tree.
 */
package com.galtator.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioTrack;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.galtator.core.utils.CameraManagerUtil;
import com.galtator.core.utils.GsmManagerUtil;
import com.galtator.core.utils.HostBatteryMonitor;
import com.galtator.core.utils.HostBatteryMonitorOld;
import com.galtator.core.utils.NativeAudioManagerUtil;
import com.galtator.core.utils.NativeUtil;
import com.galtator.core.utils.SensorManagerUtil;
import com.galtator.core.utils.VibratorManagerUtil;
import com.galtator.core.utils.WifiManagerUtil;
import com.galtator.exception.VMOSEngineException;
import com.galtator.evralin.engine.ExEngineService;
import com.galtator.model.AndroidVersion;
import com.galtator.model.PluginInfo;
import com.galtator.model.PreinstallConfig;
import com.galtator.model.RomInfo;
import com.galtator.model.VMOSPreinstallApkInfo;
import com.galtator.model.VMOSPropertyInfo;
import com.galtator.model.VmConfig;

import app.AppContextHolder;
import app.GpuInfo;

import app.util.ProcessUtil;
import app.util.TaskExecutor;

import app.engine.BootTimeStats;
import app.engine.CrashSocketServer;
import app.engine.EngineEventCallback;
import app.engine.EngineEventDispatcher;
import app.engine.EngineFactory;
import app.engine.EngineHeartbeat;
import app.engine.EngineHolder;
import app.engine.EnvHook;
import app.engine.PluginUtils;
import app.engine.PreinstallHelper;

import app.engine2.EngineExchangeClient;

import audio.AudioRecorder;
import audio.AudioSink;

import async.PendingResult;

import storage.PathUtil;

import log.Logger;

import romex.RomexBridge;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class VmEngine3 {
    /**
     * Slot index shared with PathUtil, RomexBridge, the battery monitors, the sensor manager and
     * the crash server, so every per-instance resource is keyed by it.
     */
    public final int slot;
    /**
     * Stays -1 until startVm returns; stop only kills processes when it differs from -1.
     */
    public int engineId = -1;
    /**
     * Started by the watchdog callback on the VM path and stopped first in stop.
     */
    public final EngineHeartbeat tasks = new EngineHeartbeat();
    public VmController engine;
    public EngineExchangeClient.OnEngineConnectListener romexListener;
    public BroadcastReceiver batteryReceiver;
    /**
     * Rebuilt by each startRomex call; the connect listener adds and removes this same instance
     * through getWatchdog.
     */
    public ResultEventHandler watchdog;

    static {
        // Runs once when the class is initialized, before any instance can call into native code
        // such as NativeUtil.killPid.
        System.loadLibrary("native-lib");
    }

    /**
     * Added to the engine in start after all device wiring; besides logging it only supplies the
     * cached host GPU info and reports no VM id.
     */
    public final VmController.VmEventListener engineCallback = new VmController.VmEventListener() {

        @Override
        public void onEvent(int event) {
            Logger.debug("onShProcStarted shPid " + event);
        }

        @Override
        public Pair<String, String> getGpuInfo() {
            return GpuInfo.getCachedGpuInfo(AppContextHolder.getContext());
        }

        @Override
        public void onAppEvent(String pkgName, String uid, String pid, boolean packageRemoved, boolean dataCleared) {
            Logger.debug("onShProcStartInMainBlocked " + pkgName);
        }

        @Override
        public void onError(int code, @Nullable Throwable ex) {
        }

        @Override
        public void onFrame(byte[] data, int type, int contentLen) {
        }

        @Override
        public String getVmId() {
            return null;
        }
    };

    public VmEngine3(int slot) {
        this.slot = slot;
    }

    /**
     * Static accessors used by the anonymous connect listener in startRomex to read the enclosing
     * instance's current slot and watchdog.
     */
    public static int getSlot(VmEngine3 vmEngine) {
        return vmEngine.slot;
    }

    public static ResultEventHandler getWatchdog(VmEngine3 vmEngine) {
        return vmEngine.watchdog;
    }

    /**
     * Callback handed to the ResultEventHandler: resolving the deferred with true releases the
     * awaitValue wait in start as a successful boot, and then the heartbeat tasks start for this
     * slot's VM path.
     */
    private void onWatchdogTimeout(PendingResult<Boolean> deferred) {
        deferred.setValue(true);
        tasks.start(PathUtil.getVmPath(slot));
    }

    /**
     * Returns null when no forward socket name is configured, and the caller passes that null to
     * setAudioSink; otherwise the sink opens its track and socket lazily on the first open call.
     */
    public final AudioSink createAudioSink(String audioForwardSocketName) {
        try {
            if (!TextUtils.isEmpty(audioForwardSocketName)) {
                return new AudioSink() {
                    private AudioTrack track;
                    private OutputStream outputStream;

                    @Override
                    public void open(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode) throws Exception {

                        // open may be called more than once; the track and the socket are each
                        // created only once, so later calls with other formats do not reconfigure
                        // them.
                        if (null == track) {
                            track = new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
                            track.play();
                        }
                        if (outputStream == null) {
                            // On connect failure the socket is closed and the error rethrown,
                            // leaving outputStream null so a later open retries the connection
                            // while keeping the already playing track.
                            LocalSocket socket = new LocalSocket(LocalSocket.SOCKET_STREAM);
                            try {
                                socket.connect(new LocalSocketAddress(audioForwardSocketName));
                                outputStream = socket.getOutputStream();
                            } catch (IOException e) {
                                try {
                                    socket.close();
                                } catch (IOException ignored) {
                                }
                                throw e;
                            }

                            // Event 1026 is posted only after a successful connect and carries the
                            // stream format, so the listener learns the parameters of the data
                            // that will arrive on the socket.
                            Bundle extra = new Bundle();
                            extra.putInt("stream_type", streamType);
                            extra.putInt("sample_rate_in_hz", sampleRateInHz);
                            extra.putInt("channel_config", channelConfig);
                            extra.putInt("audio_format", audioFormat);
                            extra.putInt("buffer_size", bufferSizeInBytes);
                            extra.putInt("mode", mode);
                            EngineEventDispatcher.postEventDefault(1026, extra);
                        }
                    }

                    // Does nothing until a socket is connected; write errors are only printed, so
                    // a broken socket never fails the engine's audio write.
                    private void writeSafely(byte[] data, int offsetInBytes, int sizeInShorts) {
                        if (outputStream != null) {
                            try {
                                outputStream.write(data, offsetInBytes, sizeInShorts);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public int write(byte[] data, int offsetInBytes, int sizeInShorts) throws Exception {
                        // Real audio goes to the socket; the local track only plays silence
                        TaskExecutor.execute(() -> writeSafely(data, offsetInBytes, sizeInShorts));
                        // The returned count comes from writing a zero-filled buffer of the same
                        // length, so pacing follows the real track; for example 4096 bytes at
                        // offset 0 writes 4096 zero bytes, and 0 is returned when open has not
                        // created a track.
                        return null != track ? track.write(new byte[data.length], offsetInBytes, sizeInShorts) : 0;
                    }
                };
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
        return null;
    }

    /**
     * Teardown runs in reverse dependency order: host-side hooks and receivers first, then the
     * Romex handler, listener and binding, then the engine release, then the processes; Romex
     * errors are swallowed so the engine release and kills still run.
     */
    public void stop() throws Exception {
        tasks.stop();
        CrashSocketServer.getInstance().stop();
        releasePropsHook();
        unregisterBatteryMonitor();
        WifiManagerUtil.getInstance().unRegisterReceiver();

        try {
            if (null != watchdog) {
                RomexBridge.getInstance().removeHandler(slot, watchdog);
            }
            if (null != romexListener) {
                RomexBridge.getInstance().removeConnectListener(romexListener);
            }
            RomexBridge.getInstance().unbindService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != engine) {
            engine.release();
        }
        final int pid = getEngineId();
        if (pid != -1) {
            // The descendant list is taken before the parent is killed, while the process tree
            // still links the children to it.
            List<ProcessUtil.ProcessInfo2> descendants = ProcessUtil.getDescendants(pid);
            Logger.debug("kill " + pid);
            NativeUtil.killPid(pid);
            for (int i = 0; i < descendants.size(); i++) {
                ProcessUtil.ProcessInfo2 child = descendants.get(i);
                Logger.debug((i + 1) + " kill " + child.pid + " " + child.processName);
                NativeUtil.killPid(child.pid);
            }
            try {
                // Short pause after the kills; an interruption is ignored so stop still returns
                // normally.
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
    }

    public final CameraManagerUtil.CameraEventHandler createCameraHandler(String redirectCameraOutput, AndroidVersion androidVersion) {
        // Falls back to API level 28 when no Android version is known.
        final int apiLevel = null != androidVersion ? androidVersion.getSdkInt() : 28;
        // Without an output name the default handler is used; otherwise camera events are posted
        // to the event dispatcher together with the redirect output.
        if (TextUtils.isEmpty(redirectCameraOutput)) {
            return new CameraManagerUtil.DefaultCameraEventHandler(apiLevel);
        } else {
            return new CameraManagerUtil.RedirectCameraEventHandler(
                    new CameraManagerUtil.OnCameraEventListener() {
                        @Override
                        public void onCameraEvent(int event, Bundle extra) {
                            EngineEventDispatcher.postEventDefault(event, extra);
                        }
                    }, redirectCameraOutput, apiLevel);
        }
    }

    public VmController getEngine() {
        return engine;
    }

    /**
     * The watchdog is created before the listener because the listener reads it, and the listener
     * is added before bindService so a connection reported during binding is not missed.
     */
    public final void startRomex(PendingResult<Boolean> deferred) {
        watchdog = new ResultEventHandler(slot, () -> this.onWatchdogTimeout(deferred));
        RomexBridge.getInstance().init(AppContextHolder.getContext());
        RomexBridge.getInstance().setServiceClass(ExEngineService.class);
        romexListener = new EngineExchangeClient.OnEngineConnectListener() {
            @Override
            public void onEngineDisconnected() {
                Logger.debug("romex onEngineDisconnected");
                // On disconnect the handler is detached so it is not left registered for this
                // slot; a later reconnect adds it again.
                RomexBridge.getInstance().removeHandler(getSlot(VmEngine3.this), getWatchdog(VmEngine3.this));
            }

            @Override
            public void onEngineConnected() {
                Logger.debug("romex onEngineConnected");
                RomexBridge.getInstance().addHandler(getSlot(VmEngine3.this), getWatchdog(VmEngine3.this));
            }
        };
        RomexBridge.getInstance().addConnectListener(romexListener);
        RomexBridge.getInstance().bindService(ExEngineService.class);
    }

    /**
     * Explicit preinstall configs take precedence: the apk info list is only converted when
     * configs are null, so an empty config list installs nothing even when apk infos exist.
     */
    public final void installPreinstalls(String src, AndroidVersion androidVersion, List<VMOSPreinstallApkInfo> preinstallApkInfos, List<PreinstallConfig> preinstallConfigs) {
        List<PreinstallConfig> preinstalls = new ArrayList<>();

        if (null == preinstallConfigs) {
            if (null != preinstallApkInfos) {
                for (VMOSPreinstallApkInfo preinstallInfo : preinstallApkInfos) {
                    // System apps keep their apk path, directory name and apk name; user apps need
                    // only the path.
                    if (preinstallInfo.isSystemApp()) {
                        preinstalls.add(
                                PreinstallConfig.createSystemApp(
                                        preinstallInfo.getApkPath(),
                                        preinstallInfo.getAppDirName(),
                                        preinstallInfo.getApkName()));
                    } else {
                        preinstalls.add(PreinstallConfig.createUserApp(preinstallInfo.getApkPath()));
                    }
                }
            }
        } else {
            preinstalls.addAll(preinstallConfigs);
        }

        for (PreinstallConfig preinstallConfig : preinstalls) {
            // Each prepared entry is written into the ROM directory given by src, in list order.
            PreinstallHelper.prepareApp(src, androidVersion, preinstallConfig);
        }
    }

    public int getEngineId() {
        return engineId;
    }

    /**
     * The penetrate flag selects which monitor class turns host battery broadcasts into updates
     * for this slot.
     */
    public final void registerBatteryMonitor(boolean batteryPenetrate) {
        if (batteryPenetrate) {
            batteryReceiver = new HostBatteryMonitor(slot);
        } else {
            batteryReceiver = new HostBatteryMonitorOld(slot);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        AppContextHolder.getContext().registerReceiver(batteryReceiver, filter);
    }

    /**
     * Returns null for an empty socket name, so the engine gets no recorder; recorder events go to
     * the event dispatcher.
     */
    public final AudioRecorder createAudioRecorder(String audioRecordForwardSocketName) {
        if (TextUtils.isEmpty(audioRecordForwardSocketName)) {
            return null;
        }
        return new NativeAudioManagerUtil.SocketAudioRecorder(audioRecordForwardSocketName, new NativeAudioManagerUtil.OnEventDispatcherListener() {
            @Override
            public void onEventDispatcher(int event, Bundle extra) {
                EngineEventDispatcher.postEventDefault(event, extra);
            }
        });
    }

    /**
     * Set by initPropsHook during start and uninstalled by releasePropsHook during stop.
     */
    public EnvHook propsHook;

    /**
     * Failures are printed instead of thrown, so stop continues with the remaining teardown.
     */
    public final void releasePropsHook() {
        try {
            if (null != propsHook) {
                propsHook.uninstall(AppContextHolder.getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void installFrameworkPlugins(Context context, String src, List<PluginInfo> pluginInfos) {
        try {
            long t = SystemClock.uptimeMillis();
            // The old framework jar is always deleted first, so a start with no plugins leaves
            // none from an earlier run.
            PluginUtils.deleteFrameworkJar(src);
            if (pluginInfos != null && !pluginInfos.isEmpty()) {
                // Individual plugins are installed only when the framework jar itself installs;
                // exceptions are logged as warnings and do not abort start.
                if (PluginUtils.installFrameworkJar(context, src)) {
                    for (PluginInfo info : pluginInfos) {
                        PluginUtils.installPlugin(context, src, info);
                    }
                    Logger.debug("framework_loader: install framework plugin finished cost " + (SystemClock.uptimeMillis() - t) + "ms");
                }
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    public void start(RomInfo romInfo, VmConfig vmConfig, StartListener listener, EngineEventCallback callback) throws Exception {
        final PendingResult<Boolean> deferred = new PendingResult<>();
        // Romex is set up first so the deferred already has a resolver before the engine starts
        // booting.
        startRomex(deferred);

        final Context context = AppContextHolder.getContext();
        VMOSPropertyInfo propertyInfo = vmConfig.getPropertyInfo();

        // The engine holder is initialized with the configured proxy factory before the engine is
        // created.
        EngineHolder.initEngine(propertyInfo.getVmosProxyFactory());
        if (propertyInfo.isEnableCatchAppCrash()) {
            // The crash socket server only starts when app-crash catching is enabled; stop stops
            // it in every case.
            CrashSocketServer.getInstance().start(TaskExecutor.getExecutor(), slot);
        }
        engine = EngineFactory.createEngine(context, slot, romInfo, vmConfig.getEnvInfo(), propertyInfo, true);
        if (null != listener) {
            // onStarted fires once the engine object exists, before the ROM is prepared or the VM
            // launched.
            listener.onStarted();
        }
        initPropsHook();
        engine.isReady();

        // Everything below edits files under this slot's ROM directory before startVm.
        final String src = PathUtil.getRomDir(slot).getAbsolutePath();
        if (romInfo.isSupportPreloadedApp()) {
            installPreinstalls(src, romInfo.getAndroidVersion(), propertyInfo.getPreinstallApkInfo(), propertyInfo.getPreinstallConfig());
        }
        // Removes the .booting markers of both the arm and arm64 dalvik caches; the delete results
        // are ignored, so missing files are fine.
        if (propertyInfo.isDisableAbnormalStartupOptimization()) {
            new File(src, "data/dalvik-cache/arm/.booting").delete();
            new File(src, "data/dalvik-cache/arm64/.booting").delete();
        }
        if (propertyInfo.isFrameworkPluginEnabled()) {
            List<PluginInfo> frameworkPlugins = propertyInfo.getFrameworkPluginInfos();
            // Plugin infos win over plain paths; each path is wrapped as PluginInfo(path, null,
            // 1), so paths a.apk and b.apk plus the bundled asset give three entries.
            if (frameworkPlugins == null) {
                List<String> paths = propertyInfo.getFrameworkPluginPaths();
                if (paths != null && paths.size() != 0) {
                    frameworkPlugins = new ArrayList<>();
                    for (String path : paths) {
                        frameworkPlugins.add(new PluginInfo(path, null, 1));
                    }
                }
            }
            // Guarantees a list exists so the bundled asset plugin is always appended once plugins
            // are enabled.
            if (frameworkPlugins == null) {
                frameworkPlugins = new ArrayList<>();
            }
            frameworkPlugins.add(new PluginInfo("file:///android_asset/romex-framework-plugin.apk", null, 1));
            installFrameworkPlugins(context, src, frameworkPlugins);
        }

        // Only this branch assigns batteryReceiver, which stop later unregisters.
        if (propertyInfo.isEnableBatteryStatusPenetrate()) {
            registerBatteryMonitor(romInfo.isSupportBatteryPenetrate());
        }
        SensorManagerUtil.getInstance().initializeSensorManager(context, slot, propertyInfo, romInfo);
        GsmManagerUtil.getInstance().initializeGsmManager(context, vmConfig.getEnvInfo());
        GsmManagerUtil.getInstance().startPhoneStateListener();
        WifiManagerUtil.getInstance().initializeWifiManager(context, romInfo.getAndroidVersion());
        VibratorManagerUtil.InitVibrator(context);
        // The listener is added only after device wiring and before the VM starts.
        engine.addListener(engineCallback);
        // A sink or recorder supplied through EngineHolder takes precedence over one built from
        // the configured socket names, which may be null.
        AudioSink audioSink = EngineHolder.getAudioSink();
        if (audioSink != null) {
            engine.setAudioSink(audioSink);
        } else {
            engine.setAudioSink(createAudioSink(propertyInfo.getAudioForwardSocketName()));
        }
        engine.setCameraHandler(createCameraHandler(propertyInfo.getCameraForwardSocketName(), romInfo.getAndroidVersion()));
        final AudioRecorder audioRecorder = EngineHolder.getAudioRecorder();
        if (audioRecorder != null) {
            engine.setAudioRecorder(audioRecorder);
        } else {
            engine.setAudioRecorder(createAudioRecorder(propertyInfo.getAudioRecordForwardSocketName()));
        }
        // The value returned by startVm becomes engineId, which stop uses as the pid of the
        // process tree to kill; a result of 0 or below aborts start.
        engineId = engine.startVm(callback);
        if (engineId <= 0) {
            throw new VMOSEngineException("vmos engine start failure");
        }
        Logger.debug("%d engine start ok -> %s", slot, engineId);
        if (null != listener) {
            listener.onEngineId(engineId);
        }
        // Waits up to the configured start timeout for the watchdog callback; if it never runs,
        // the default false is returned.
        boolean ok = deferred.awaitValue(vmConfig.getStartTimeout(), false);
        if (ok) {
            // The boot-time stats and the initialized mark are recorded only after a successful
            // wait.
            Logger.debug("%d 开机完成", slot);
            BootTimeStats.recordBootTime("boot_time_boot_complete", slot);
            BootTimeStats.recordBootDurations(slot);
            EngineHolder.markInitialized();
        } else {
            // An error stored in the deferred is rethrown as is; otherwise a generic engine
            // exception reports the failure.
            final Exception ex = deferred.getError();
            if (null != ex) {
                throw ex;
            }
            throw new VMOSEngineException("vmos engine because of unknown exception start failure");
        }
    }

    /**
     * Replaces any earlier hook; start calls it right after the engine is created.
     */
    public final void initPropsHook() {
        propsHook = new EnvHook();
        propsHook.install(AppContextHolder.getContext(), slot);
    }

    /**
     * batteryReceiver is cleared after unregistering so a second call does nothing; exceptions
     * such as unregistering an unknown receiver are only printed.
     */
    public final void unregisterBatteryMonitor() {
        try {
            if (null != batteryReceiver) {
                AppContextHolder.getContext().unregisterReceiver(batteryReceiver);
                batteryReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Optional start callbacks: start accepts a null listener. onStarted follows engine creation,
     * and onEngineId follows a positive id from startVm, before the boot wait.
     */
    public interface StartListener {

        void onStarted();

        void onEngineId(int engineId);
    }
}
