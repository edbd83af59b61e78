/*
 * Runs one virtual machine instance on Android. It unpacks a ROM archive into place, writes the
 * environment and property configuration, and launches the kernel loader library with its config
 * file. It then starts the audio pipe and player threads and routes key input, touch input and
 * framebuffer flushes to the native VMKrnTools bridge. File transfers and app installs into the
 * guest go through RomexBridge: a host file is exposed in a share directory, and the outcome is
 * read from a PendingRequests entry keyed by a string built from the request arguments. Errors go
 * through reportError, which switches the machine off and records an error code. The static
 * opCounter and altCounter are rewritten by most methods and are shared by all instances.
 */
package com.galtator.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import app.engine.EngineEventCallback;
import app.util.FileUtils;
import app.util.SevenZipUtil;
import engine.EngineLauncher;

import com.galtator.core.utils.CameraManagerUtil;
import com.galtator.core.utils.NativeAudioManagerUtil;
import com.galtator.core.utils.NativeUtil;
import com.galtator.core.utils.VMKrnTools;
import com.galtator.exception.VMOSEngineException;
import com.galtator.model.Result;
import com.galtator.model.RomInfo;
import com.galtator.model.VMOSEnvInfo;
import com.galtator.model.VMOSPropertyInfo;

import async.PendingRequests;
import async.PendingResult;

import storage.ImagePaths;
import storage.PathUtil;

import log.Logger;

import romex.RomexBridge;

import java.io.File;
import java.io.IOException;

public class VmEngine2 extends VmSetupBase {
    public static final boolean DEBUG = false;
    // Counters that select the guarded branches in the methods below
    public static int opCounter;
    public static int altCounter = 1;
    public long startTime;
    public long stopTime;
    public long pauseTime;
    public long lastActive = 0;

    public Boolean running = false;
    public String tag = getClass().getName();
    /**
     * Holds the error code recorded by reportError, starting at 0. reportError only replaces it
     * while it still holds 0 or 1, depending on the parity of the counter arithmetic.
     */
    public int state = 0;
    /**
     * File name that initEnvironment resolves against the app's nativeLibraryDir to form the
     * loader executable path.
     */
    public final String loaderLibName = "libkrnloader.so";

    public VmEngine2(Context context, int id, RomInfo romInfo, VMOSEnvInfo vMOSEnvInfo, VMOSPropertyInfo vMOSPropertyInfo, boolean flag) {
        super(context, id, romInfo, vMOSEnvInfo, vMOSPropertyInfo, flag);
        // The kernel system directories are set up from this VM's kernel and root directories.
        // vmId is only available after the super constructor has run, which is why this call comes
        // after it.
        VMKrnTools.initKrnSysDir(PathUtil.getKrnDir(this.vmId).getAbsolutePath(),PathUtil.getRootDir(this.vmId).getAbsolutePath());
    }

    @Override
    public boolean restoreFromArchive(Context context, String romPath, int mode, SevenZipUtil.ProgressListener progressListener) throws IOException {
        int i1 = opCounter + 111;
        altCounter = i1 % 128;
        int i2 = i1 % 2;
        File extractDir = ImagePaths.getExtractDir(vmId);
        FileUtils.mkdirs(extractDir);
        SevenZipUtil.extract(context, romPath, extractDir.getAbsolutePath(), progressListener);

        boolean isReady;
        if (mode != 0) {
            if (mode != 1) {
                // A mode other than 0 or 1 returns false here, before the extract directory is
                // deleted, so the extracted files stay on disk.
                return false;
            }
            isReady = isReady();
        } else {
            isReady = copySystemFiles();
            int i4 = opCounter + 93;
            altCounter = i4 % 128;
            int i5 = i4 % 2;
        }
        // Deletion runs whether the copy step succeeded or failed.
        FileUtils.delete(extractDir);
        return isReady;
    }

    @Override
    public void writeEnvConfig(final String vmEnv, final int pkid, final VMOSEnvInfo envInfo, final VMOSPropertyInfo propInfo){
        int i1 = altCounter + 107;
        opCounter = i1 % 128;
        int i2 = i1 % 2 != 0 ? 79 : 3;
        writeEnvInfo(vmEnv, envInfo);
        writePropertyInfo(vmEnv, pkid, envInfo, propInfo);
        if (i2 != 79) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public boolean sendKey(int keyChartCode) {
        boolean support64bit = DeviceInfo.isSupport64bit();
        boolean result = true;
        if (support64bit) {
            boolean accepted = VMKrnTools.vmkrntools_input_keyevent64(keyChartCode) >= 0;
            int i = altCounter + 81;
            opCounter = i % 128;
            if ((i % 2 != 0 ? (char) 23 : 'a') != 'a') {
                int i2 = 97 / 0;
                return accepted;
            }
            return accepted;
        }
        if (VMKrnTools.vmkrntools_input_keyevent(keyChartCode) >= 0) {
            int i3 = altCounter + 125;
            opCounter = i3 % 128;
            int i4 = i3 % 2;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean copyFromGuest(final String sourceString,final String targetString,final EngineEventCallback callback) {
        boolean success;
        try {
            File file = new File(ImagePaths.getGuestShareDir(vmId), new File(targetString).getName());
            File file2 = new File(ImagePaths.getHostShareDir(vmId), new File(targetString).getName());
            RomexBridge.getInstance().copyInGuest(vmId, sourceString, file.getAbsolutePath());
            PendingResult reply = PendingRequests.getOrCreate(sourceString + ";" + file.getAbsolutePath());
            success = reply.isTrueValue();
            if (!success) {
                return success;
            }
            VmSetupBase.copyTree(file2, new File(targetString), callback);
            if (!file2.exists()) {
                return success;
            }
            // The path is single-quoted so spaces or quotes in the file name cannot split the
            // shell command.
            String str2 = "rm -rf " + shellQuote(file2.getAbsolutePath());
            runCommand(str2, 1);
        }
		catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        int i2 = altCounter + 51;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        return success;
    }

    /**
     * Wraps the value in single quotes and rewrites each embedded quote as '\'' (close the quote,
     * add an escaped quote, reopen). For example, it's becomes 'it'\''s'.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Copies four bundled files into their working locations: kernel, ramdisk, loader config and
     * dev file. The first IOException stops the sequence and returns false, and any files already
     * copied stay in place.
     */
    public boolean copySystemFiles() {
		int i = opCounter + 53;
        altCounter = i % 128;
        int i1 = i % 2;
        try {
            FileUtils.copy(ImagePaths.getBundledKernel(vmId), ImagePaths.getKernel(vmId));
            FileUtils.copy(ImagePaths.getBundledRamdisk(vmId), ImagePaths.getRamdisk(vmId));
            FileUtils.copy(ImagePaths.getBundledLoaderConfig(vmId), ImagePaths.getLoaderConfig(vmId));
            FileUtils.copy(ImagePaths.getBundledDevFile(vmId), PathUtil.getDevFile(vmId));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        int i3 = opCounter + 57;
        altCounter = i3 % 128;
        int i4 = i3 % 2;
        return true;
    }

    /**
     * Turns the bitmask from NativeUtil.checkEnvBeforeRunVMKrn into messages. Bit 1 reports the
     * guest OS info as missing. Bit 2 reports the kernel library as missing, but only on devices
     * that support 32-bit. For example, envType 3 on such a device yields both lines, and 0 yields
     * an empty string.
     */
    public String buildEnvErrors(int envType) {
        int i = altCounter + 55;
        opCounter = i % 128;
        int i1 = i % 2;
        String str = "";
        if ((i1 != 0 ? 0 : 1) != 0 ? (envType & 1) != 0 : (envType & 1) != 0) {
            str = "" + "guestOSInfo not exist\n";
        }
        if (DeviceInfo.isSupport32bit()) {
            int i2 = opCounter + 3;
            altCounter = i2 % 128;
            int i5 = i2 % 2;
            if ((envType & 2) != 0) {
                str = str + "libvmoskernel.so not exist\n";
            }
        }
        int i3 = opCounter + 103;
        altCounter = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 62 / 0;  
        }
        return str;
    }

    /**
     * Forwards the code to reportError with no throwable attached.
     */
    public final void notifyFailure(final int code) {
		int i2 = altCounter + 31;
        opCounter = i2 % 128;
        if ((i2 % 2 != 0 ? '4' : '?') == '4') {
            reportError(code, null);
            int i3 = 33 / 0;  
        } else {
            reportError(code, null);
        }
        int i4 = altCounter + 83;
        opCounter = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * Always returns true, so restoreFromArchive mode 1 succeeds whenever extraction did.
     */
    public boolean isReady() {
        int i = altCounter + 119;
        opCounter = i % 128;
        int i2 = i % 2;
        return true;
    }

    @Override
    public boolean prepareRom(int mode) throws IOException {
        int i2 = opCounter + 65;
        int i3 = altCounter = i2 % 128;
        int i4 = i2 % 2;
        int i5 = i3 + 87;
		opCounter = i5 % 128;
        int i6 = i5 % 2;
        return true;
    }

    @Override
    public int initEnvironment(final EngineEventCallback callback) {
        int result = -1;
        try {
            String guestOsInfoPath = PathUtil.getGuestOsInfoPath();
            String abs = PathUtil.getRootDir(vmId).getAbsolutePath();
            try {
                FileUtils.mkdirs(ImagePaths.getTempDir(vmId));
            } catch (IOException e) {
                Logger.error("ERROR:" + e.toString());
            }
            try {
                FileUtils.mkdirs(ImagePaths.getHostShareDir(vmId));
                int i2 = opCounter + 97;
                altCounter = i2 % 128;
                int i1 = i2 % 2;
            } catch (IOException e2) {
                Logger.error("ERROR:" + e2.toString());
            }
            writeEnvConfig(abs, vmId, envInfo, propertyInfo);
            // Loader command parts: the loader library path, the --file flag and the loader config
            // path.
            String[] strArr = {new File(context.getApplicationContext().getApplicationInfo().nativeLibraryDir, loaderLibName).getAbsolutePath(), "--file", ImagePaths.getLoaderConfig(vmId).getAbsolutePath()};
            StringBuilder sb = new StringBuilder();
            int i3 = opCounter + 1;
            altCounter = i3 % 128;
            int i4 = i3 % 2;
            // Join the loader command line with single spaces
            for (int i5 = 0; i5 < 3; i5++) {
                sb.append(strArr[i5]);
                // No space is appended after the last element, so three parts give "loader --file
                // config".
                if (i5 != 2) {
                    int i6 = opCounter + 55;
                    altCounter = i6 % 128;
                    int i7 = i6 % 2;
                    sb.append(" ");
                }
            }
            String build = new EngineLauncher(envInfo, context, sb.toString(), vmId, DeviceInfo.isNsdk()).build();
            // The pipe runs on its own thread that is never joined, so initEnvironment carries on
            // without waiting for it.
            new Thread(new Runnable(){
                @Override
                public void run() {
                    NativeUtil.start_pipe(context.getApplicationContext().getApplicationInfo().nativeLibraryDir, "vknel_pipe");
                }
            }).start();
            CameraManagerUtil.getInstance().setHandler(cameraHandler);
            NativeAudioManagerUtil.getInstance().initNativeAudioManager(context, audioSink, audioRecorder);
            new Thread(){
                @Override
                public void run() {
                    NativeAudioManagerUtil.startAudioPlayer(new File(PathUtil.getKrnDir(VmEngine2.this.vmId), "/rfaudio").getAbsolutePath());
                }
            }.start();
            // A non-empty error text is thrown and caught by the outer catch, which returns -1
            // before the init command ever runs.
            int checkEnvBeforeRunVMKrn = NativeUtil.checkEnvBeforeRunVMKrn(guestOsInfoPath, PathUtil.getKernelLibPath(vmId));
            String buildEnvErrors = buildEnvErrors(checkEnvBeforeRunVMKrn);
            if (!TextUtils.isEmpty(buildEnvErrors)) {
                throw new Exception(buildEnvErrors);
            }
            try {
                // A failure inside runInitCommand is only logged. Setup continues with result
                // still -1.
                result = runInitCommand(build, callback);
            } catch (Throwable th2) {
                Logger.error("throw:" + th2.toString());
                th2.printStackTrace();
            }
            int width = envInfo.getDisplayWidth();
            int height = envInfo.getDisplayHeight();
            VMKrnTools.vmkrntools_init(width, height, 22501, 103);
            ready = true;
            // If no window surface has been set yet, the method stops here. Otherwise the stored
            // surface is reattached at origin 0,0 with the display size and scale.
            if (!windowSet) {
                return result;
            }
            int i9 = altCounter + 43;
            opCounter = i9 % 128;
            int i10 = i9 % 2;
            VMKrnTools.vmkrntools_resetup_window(surface, 0, 0, width, height, scale);
            return result;
        } catch (Exception e3) {
            e3.printStackTrace();
            return result;
        }
    }

    @Override
    public boolean copyAndRegister(final String sourceString,final String targetString,final EngineEventCallback callback) {
        boolean success;
        try {
            File rootDir = PathUtil.getRootDir(vmId);
            if (!new File(sourceString).exists()) {
                int i4 = altCounter + 11;
                opCounter = i4 % 128;
                int i5 = i4 % 2;
                return false;
            }
            File file2 = new File(ImagePaths.getHostShareDir(vmId), new File(targetString).getName());
            NativeUtil.symlink(sourceString, file2.getAbsolutePath());
            // The guest-visible path is formed by removing the root directory path from the host
            // path. With root "/r" and link "/r/share/a.jpg", this gives "/share/a.jpg". replace
            // removes every occurrence, not only a leading one.
            String replace = file2.getAbsolutePath().replace(rootDir.getAbsolutePath(), "");
            RomexBridge.getInstance().copyInGuest(vmId, replace, targetString);
            PendingResult reply = PendingRequests.getOrCreate(replace + ";" + targetString);
            // The link is removed before the reply is checked, so it is cleaned up on both success
            // and failure.
            if (file2.exists()) {
                String str2 = "rm -rf " + shellQuote(file2.getAbsolutePath());
                runCommand(str2, 1);
            }
            success = reply.isTrueValue();
            if (success) {
                int i2 = opCounter + 63;
                altCounter = i2 % 128;
                int i3 = i2 % 2;
                RomexBridge.getInstance().scanFile(vmId, targetString);
                Thread.sleep(200);
                int i6 = opCounter + 77;
                altCounter = i6 % 128;
                int i7 = i6 % 2;
            }
        }
		catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
        return success;
    }

    @Override
    public void reportError(final int state,@Nullable final Throwable th2) {
        int i = opCounter + 39;
        altCounter = i % 128;
        if ((i % 2 == 0 ? 'R' : ' ') != ' ') {
            setState(VmController.VmState.OFF);
            if (1 != this.state) {
                return;
            }
        } else {
            setState(VmController.VmState.OFF);
            if (this.state != 0) {
                return;
            }
        }
        // The code is stored before the listener runs, so onError sees the updated state.
        this.state = state;
        VmController.VmEventListener vmEventListener = eventListener;
        if (vmEventListener != null) {
            int i9 = opCounter + 117;
            altCounter = i9 % 128;
            if ((i9 % 2 == 0 ? 'I' : 26) != 26) {
                vmEventListener.onError(state, th2);
                int unused = 70 / 0;  
            } else {
                vmEventListener.onError(state, th2);
            }
        }
    }

    @Override
    public void flushFramebuffer() {
        int i = opCounter + 39;
        altCounter = i % 128;
        int i2 = i % 2;
        VMKrnTools.vmkrntools_reflushFramebuffer();
        if (i2 != 0) {
            return;
        }
        throw null;
    }

    @Override
    public Result installApp(String apkPath, int installType) {
        int i2 = altCounter + 77;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        try {
            if ((i3 != 0 ? '-' : '`') != '`') {
                PendingRequests.contains(apkPath);
                throw null;
            } else if (PendingRequests.contains(apkPath)) {
                throw new VMOSEngineException(10008);
            }
            File file = new File(apkPath);
            String absolutePath = file.getAbsolutePath().replace('/', '_');
            File file2 = new File(ImagePaths.getGuestShareDir(vmId), absolutePath);
            File file3 = new File(ImagePaths.getHostShareDir(vmId), absolutePath);
            NativeUtil.symlink(apkPath, file3.getAbsolutePath());
            RomexBridge.getInstance().installApp(vmId, apkPath, file2.getAbsolutePath(), installType);
            PendingResult reply = PendingRequests.getOrCreate("install_app_" + apkPath);
            // The symlink is deleted before the reply is examined, so it never outlives the
            // request.
            if ((file3.exists() ? '$' : '?') == '$') {
                FileUtils.delete(file3);
            }
            if (reply.isTrueValue()) {
                int i5 = altCounter + 123;
                opCounter = i5 % 128;
                int i6 = i5 % 2;
                return Result.succeed();
            }
            // Throws the reply's own error, or one built from the fixed fallback message, so that
            // the catch turns it into a failure Result.
            throw reply.getErrorOr("安装失败");
        } catch (Exception e) {
            e.printStackTrace();
            return Result.failure(e);
        }
    }

    @Override
    public boolean copyPrelinkerAssets() {
        int i = altCounter + 21;
        int i1 = i % 128;
        opCounter = i1;
        boolean stopped = i % 2 == 0;
        i1 += 21;
        altCounter = i1 % 128;
        if ((i1 % 2 == 0 ? 72 : 9) != 72) {
            return stopped;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public boolean dispatchTouchEvent(int displayId,int source, MotionEvent event,float scale) {
        int i = opCounter + 111;
        altCounter = i % 128;
        int i1 = i % 2;
        boolean support64bit = DeviceInfo.isSupport64bit();
        boolean accepted = false;
        if (!support64bit) {
            if (VMKrnTools.vmkrntools_input_event(displayId,source,event,scale) >= 0) {
                accepted = true;
            } else {
                int i2 = opCounter + 95;
                altCounter = i2 % 128;
                int i3 = i2 % 2;
            }
            return accepted;
        }
        return VMKrnTools.vmkrntools_input_event64(displayId,source,event,scale) >= 0;
    }
}
