package com.galtator.core;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.Surface;

import com.galtator.annotation.Nullable;
import com.galtator.core.utils.CameraManagerUtil;
import com.galtator.core.utils.VMKrnTools;
import com.galtator.core.utils.VMTools;
import com.galtator.model.Result;
import com.galtator.model.RomInfo;
import com.galtator.model.VMOSEnvInfo;
import com.galtator.model.VMOSPropertyInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.engine.EngineEventCallback;
import app.util.FileUtils;
import app.util.JsonUtils;
import app.util.SevenZipUtil;
import audio.AudioRecorder;
import audio.AudioSink;

/**
 * One VM's engine, common part of the user-space solution (VmSetup) and the kernel one (VmEngine2):
 * the VM's ROM, identity and properties, its state and window, and the VmController calls written
 * with the solution's steps (unpack, patch, write the environment, start init, copy files in).
 */
public abstract class VmSetupBase implements VmController {
    public final Context context;
    public final int vmId;
    public final RomInfo romInfo;
    public final VMOSEnvInfo envInfo;
    public final VMOSPropertyInfo propertyInfo;
    public final boolean debug;

    public VmState state = VmState.UNINITIALIZED;
    public boolean ready;
    public boolean windowSet;
    public Surface surface;
    public int width;
    public int height;
    public float scale;
    public VmEventListener eventListener;
    public CameraManagerUtil.CameraEventHandler cameraHandler;
    public AudioSink audioSink;
    public AudioRecorder audioRecorder;
    public final boolean[] featureFlags = new boolean[3];
    public List<String> sharedFolders;
    public String dataPath;

    public VmSetupBase(Context context, int vmId, RomInfo romInfo, VMOSEnvInfo envInfo, VMOSPropertyInfo propertyInfo, boolean debug) {
        this.context = context;
        this.vmId = vmId;
        this.romInfo = romInfo;
        this.envInfo = envInfo;
        this.propertyInfo = propertyInfo;
        this.debug = debug;
        DeviceInfo.init(romInfo);
    }

    /**
     * Unpacks a ROM or backup archive into the VM (flags: 0 the ROM into the guest, 1 a backup).
     */
    public abstract boolean restoreFromArchive(Context ctx, String archivePath, int flags, SevenZipUtil.ProgressListener progress) throws IOException;

    /**
     * Patches the unpacked ROM of VM id for this device.
     */
    public abstract boolean prepareRom(int id) throws IOException;

    public abstract boolean copyPrelinkerAssets();

    public abstract void writeEnvConfig(String rootPath, int vmId, VMOSEnvInfo envInfo, VMOSPropertyInfo propertyInfo);

    /**
     * Prepares the guest and starts its init; returns init's pid (0 or less when it did not start).
     */
    public abstract int initEnvironment(EngineEventCallback callback) throws Exception;

    public abstract boolean copyAndRegister(String hostPath, String guestPath, EngineEventCallback callback);

    public abstract boolean copyFromGuest(String sourcePath, String dstDir, EngineEventCallback callback);

    public abstract void reportError(int errorCode, @Nullable Throwable throwable);

    public abstract void flushFramebuffer();

    public abstract boolean dispatchTouchEvent(int displayId, int source, MotionEvent event, float scale);

    /**
     * Patches a freshly unpacked ROM and puts the engine's own files into it.
     */
    public void initRom(int id) throws IOException {
        prepareRom(id);
        copyPrelinkerAssets();
    }

    /**
     * Unpacks an upgrade (or backup) archive over the VM's ROM and patches it again.
     */
    public boolean upgradeRom(Context ctx, String archivePath, int flags, SevenZipUtil.ProgressListener progress) throws IOException {
        return restoreFromArchive(ctx, archivePath, flags, progress) && prepareRom(vmId);
    }

    public boolean checkSupported(int id) {
        return romInfo != null && (!romInfo.isSupport64bit() || app.util.SystemInfo.supports64Bit() || romInfo.isSupport32bit());
    }

    public void setFeatureFlags(boolean first, boolean second, boolean third) {
        featureFlags[0] = first;
        featureFlags[1] = second;
        featureFlags[2] = third;
    }

    /**
     * The guest's identity as it reads it: data/misc/vmos/env_info.json under the guest root.
     */
    public void writeEnvInfo(String rootPath, VMOSEnvInfo envInfo) {
        writeJson(new File(rootPath, "data/misc/vmos/env_info.json"), envInfo);
    }

    public void writePropertyInfo(String rootPath, int vmId, VMOSEnvInfo envInfo, VMOSPropertyInfo propertyInfo) {
        writeJson(new File(rootPath, "data/misc/vmos/property_info.json"), propertyInfo);
    }

    private static void writeJson(File file, Object value) {
        try {
            FileUtils.ensureDir(file.getParentFile());
            FileUtils.writeFile(file, JsonUtils.toJson(value));
        } catch (IOException e) {
            log.Logger.warn(e);
        }
    }

    /**
     * Hands the init command line to the client, which forks and execs it (start callback type 1)
     * and answers with the new process's pid.
     */
    public int runInitCommand(String command, EngineEventCallback callback) throws IOException {
        Bundle request = new Bundle();
        request.putInt("start_callback_type", 1);
        request.putString("solution", romInfo.getVMOSSolutionTag().getName());
        request.putString("command", command);
        request.putBoolean("is_new_sdk", romInfo.isNsdk());
        try {
            Bundle reply = callback.handleEvent(request);
            return reply == null ? -1 : reply.getInt("vm_pid", -1);
        } catch (RemoteException e) {
            throw new IOException(e);
        }
    }

    /**
     * Copies a file or a folder, telling callback the progress (progress in percent,
     * current_bytes, total_bytes).
     */
    public static void copyTree(File source, File target, @Nullable EngineEventCallback callback) throws IOException {
        long[] done = {0, FileUtils.computeSize(source)};
        copyTree(source, target, callback, done);
    }

    private static void copyTree(File source, File target, EngineEventCallback callback, long[] done) throws IOException {
        if (source.isDirectory()) {
            FileUtils.ensureDir(target);
            File[] children = source.listFiles();
            for (int i = 0; children != null && i < children.length; i++) {
                copyTree(children[i], new File(target, children[i].getName()), callback, done);
            }
            return;
        }
        FileUtils.ensureDir(target.getParentFile());
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done[0] += n;
                if (callback != null) {
                    Bundle progress = new Bundle();
                    progress.putInt("progress", done[1] == 0 ? 100 : (int) (done[0] * 100 / done[1]));
                    progress.putLong("current_bytes", done[0]);
                    progress.putLong("total_bytes", done[1]);
                    try {
                        callback.handleEvent(progress);
                    } catch (RemoteException e) {
                        log.Logger.warn(e);
                    }
                }
            }
        }
    }

    public final boolean isKernel() {
        return romInfo != null && romInfo.getVMOSSolutionTag() == RomInfo.VMOSSolutionTag.KERNEL;
    }

    @Override
    public VmState getState() {
        return state;
    }

    @Override
    public void setState(VmState vmState) {
        state = vmState;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public RomInfo getRomInfo() {
        return romInfo;
    }

    @Override
    public void reset() {
        ready = false;
        windowSet = false;
        surface = null;
        state = VmState.OFF;
    }

    /**
     * Shows the guest's screen in a window of the surface (index 0 the main one), now if the VM is
     * up, else the main window once it is.
     */
    @Override
    public boolean startRendering(Surface surface, int x, int y, int width, int height, float density, int windowIndex) {
        if (windowIndex == 0) {
            this.surface = surface;
            this.width = width;
            this.height = height;
            this.scale = density;
            windowSet = true;
        }
        if (!ready) {
            return windowIndex == 0;
        }
        return isKernel() ? VMKrnTools.vmkrntools_resetup_window2(surface, x, y, width, height, density, windowIndex)
                : VMTools.vmtools_resetup_window2(surface, x, y, width, height, density, windowIndex);
    }

    public boolean removeWindow(int windowIndex) {
        return ready && (isKernel() ? VMKrnTools.vmkrntools_removeSubWindow(windowIndex) : VMTools.vmtools_removeSubWindow(windowIndex));
    }

    @Override
    public boolean attachSurface(Surface surface, int width, int height, int dpi, int rotation, float density) {
        return startRendering(surface, 0, 0, width, height, density, 0);
    }

    @Override
    public boolean setDisplaySize(int width, int height, int dpi) {
        return false;
    }

    @Override
    public void addListener(VmEventListener listener) {
        eventListener = listener;
    }

    @Override
    public boolean dispatchTouch(int displayId, int source, MotionEvent event, float scale) {
        return dispatchTouchEvent(displayId, source, event, scale);
    }

    /**
     * Sends a key to the guest; action 0 presses it (down and up), other actions are not sent.
     */
    public boolean sendKeyAction(int action, int keyCode) {
        try {
            return action == 0 && sendKey(keyCode);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean bootFromImage(Context context, String filePath, int fileType, SevenZipUtil.ProgressListener progressListener) throws IOException {
        return restoreFromArchive(context, filePath, fileType, progressListener);
    }

    /**
     * Runs a shell command on the host for this VM's files, waiting at most timeoutSeconds.
     */
    @Override
    public Result runCommand(String command, int timeoutSeconds) {
        try {
            Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).redirectOutput(new File("/dev/null")).start();
            if (!process.waitFor(timeoutSeconds, TimeUnit.SECONDS)) {
                process.destroy();
                throw new IOException("timeout: " + command);
            }
            if (process.exitValue() != 0) {
                throw new IOException("exit " + process.exitValue() + ": " + command);
            }
            return Result.succeed();
        } catch (Exception e) {
            return Result.failure(e);
        }
    }

    @Override
    public boolean isFeatureEnabled(int major) {
        return major >= 0 && major < featureFlags.length && featureFlags[major];
    }

    @Override
    public int[] getSupportedModes() {
        return new int[0];
    }

    /**
     * Copies a host file or folder into the guest (guest path) and lets the guest know of it.
     */
    @Override
    public boolean copyFileIn(String sourceFilePath, String filePath, EngineEventCallback callback) {
        return copyAndRegister(sourceFilePath, filePath, callback);
    }

    @Override
    public void setSharedFolders(List<String> folders) {
        sharedFolders = folders;
    }

    /**
     * Starts the VM: prepares the guest and has its init started through callback; returns init's
     * pid, 0 or less when it did not start.
     */
    @Override
    public int startVm(EngineEventCallback callback) {
        try {
            state = VmState.BOOTING;
            int pid = initEnvironment(callback);
            state = pid > 0 ? VmState.ON : VmState.OFF;
            return pid;
        } catch (Exception e) {
            reportError(ERROR_CODE_PRIMARY, e);
            return -1;
        }
    }

    /**
     * Pushes a host file or folder to a guest path.
     */
    @Override
    public boolean sendCommand(String command, String param, EngineEventCallback callback) {
        return copyAndRegister(command, param, callback);
    }

    @Override
    public void setAudioRecorder(AudioRecorder audioRecorder) {
        this.audioRecorder = audioRecorder;
    }

    @Override
    public boolean setVolume(int leftVolume, int rightVolume) {
        return false;
    }

    @Override
    public void setAudioSink(AudioSink audioSink) {
        this.audioSink = audioSink;
    }

    @Override
    public void setCameraHandler(CameraManagerUtil.CameraEventHandler handler) {
        cameraHandler = handler;
    }

    @Override
    public int openSession(String root, EngineEventCallback callback) {
        return startVm(callback);
    }

    @Override
    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    @Override
    public void release() {
        reset();
        eventListener = null;
    }
}
