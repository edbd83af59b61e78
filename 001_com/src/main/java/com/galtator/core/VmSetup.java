/*
 * Prepares and starts one guest Android system that lives in a per-VM directory on the host.
 * Archives are unpacked either straight into the VM directory, followed by the removal and edit
 * rules in an app list file, or into a backup directory whose listed files are copied back.
 * applyLibPatches renames device-specific library and binary variants into place. initEnvironment
 * is the main path: it writes config and property files, clears stale runtime entries, builds the
 * battery HAL files and socket symlinks, places the init linkers, starts native helper threads,
 * checks the environment, runs the init command line, and initializes input and display. The
 * methods share vmId, context, envInfo and propertyInfo from the base class, and errorCode records
 * only the first reported error.
 */
package com.galtator.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import app.engine.EngineEventCallback;
import app.engine.PluginConfig;
import app.engine.RomexInstaller;
import app.engine.ServiceLauncher;
import storage.PathUtil;
import romex.RomexBridge;
import async.PendingRequests;
import async.PendingResult;
import app.util.FileUtils;
import app.util.JsonUtils;
import app.util.SevenZipUtil;

import com.galtator.core.utils.CameraManagerUtil;
import com.galtator.core.utils.GsonUtilCore;
import com.galtator.core.utils.NativeAudioManagerUtil;
import com.galtator.core.utils.NativeUtil;
import com.galtator.core.utils.SensorUtil;
import com.galtator.core.utils.SystemProperties;
import com.galtator.core.utils.VMTools;
import com.galtator.exception.VMOSEngineException;
import com.galtator.model.AndroidVersion;
import com.galtator.model.LauncherConfig;
import com.galtator.model.Result;
import com.galtator.model.RomInfo;
import com.galtator.model.VMOSEnvInfo;
import com.galtator.model.VMOSPropertyInfo;

import log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 虚拟机初始化+文件间交互
 */
public class VmSetup extends VmSetupBase {
    public static final boolean DEBUG = false;
    public String className = getClass().getName();

    public long bootTimeMs;
    public long uptimeMs;
    public long elapsedMs;
    /**
     * Zero means no error has been stored yet. reportError stores a code only while this is still
     * zero, so the first error wins.
     */
    public int errorCode = 0;
    public long pendingDelay = 0;
    public Boolean enabledFlag = false;


    public VmSetup(Context ctx,
                   int vmId,
                   RomInfo romInfo,
                   VMOSEnvInfo envInfo, VMOSPropertyInfo propertyInfo, boolean debug) {
        // All state is held by the base class; this constructor only forwards its arguments.
        super(ctx, vmId, romInfo, envInfo, propertyInfo, debug);
    }


    /**
     * Matches by name prefix only. For example, "maps" and "status" match but "stat" does not.
     * initEnvironment uses this to delete matching entries under the guest proc directory.
     */
    public static boolean isSkippedFile(File f) {
        return f.getName().startsWith("map") || f.getName().startsWith("statu");
    }

    /**
     * Canonicalizes the parent directory, not the file itself, and accepts it when it is base or
     * lies below base. For base /a/vm, entry "sub/x" gives parent /a/vm/sub, which is accepted,
     * while "../x" gives /a, which is rejected. Adding the separator stops /a/vm10 from matching
     * /a/vm1. Names that are empty, "." or "..", or that have no parent, are rejected up front. An
     * IOException also counts as outside.
     */
    private static boolean isWithin(File base, File file) {
        String name = file.getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name) || file.getParentFile() == null) {
            return false;
        }
        try {
            String basePath = base.getCanonicalPath();
            String parentPath = file.getParentFile().getCanonicalPath();
            return parentPath.equals(basePath) || parentPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    //解压安装包  读取配置文件
    @Override
    public boolean restoreFromArchive(Context ctx, String archivePath,
                                      int flags, SevenZipUtil.ProgressListener progress) throws IOException {
        boolean success = false;
        // Flag 0 unpacks a ROM into the VM directory and then applies the app list rules. Flag 1
        // unpacks into the backup directory and copies the listed files back. Any other flag
        // extracts nothing and returns false.
        switch (flags) {
            case 0:
                SevenZipUtil.extract(ctx, archivePath, PathUtil.getVmDir(vmId).getAbsolutePath(), progress);
                success = applyFileRules();//读取配置文件
                break;
            case 1:
                SevenZipUtil.extract(ctx, archivePath, PathUtil.getBackupDir(vmId).getAbsolutePath(), progress);
                success = restoreBackupFiles();
                break;
        }
        return success;
    }

    @Override
    public void writeEnvConfig(String rootPath, int vmId, VMOSEnvInfo envInfo, VMOSPropertyInfo propertyInfo) {
        // writeEnvInfo and writePropertyInfo come from the base class and run before the package
        // and property files below.
        writeEnvInfo(rootPath, envInfo);
        writePropertyInfo(rootPath, vmId, envInfo, propertyInfo);
        // The Properties object stays empty, so info.txt gets only the header that
        // Properties.store writes. A failure here is printed and does not stop the remaining
        // writes.
        Properties properties = new Properties();
        try {
            File netFile = new File(rootPath, "data/misc/netinfo");
            // The directory is created first because FileOutputStream does not create missing
            // parent directories.
            FileUtils.ensureDir(netFile);
            try (FileOutputStream fileOutputStream = new FileOutputStream(new File(rootPath, "data/misc/netinfo/info.txt"))) {
                properties.store(fileOutputStream, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // jsb stays null when there is no blacklist, and writeConfigFile then deletes forb_ins.txt
        // instead of leaving an old list in place. Empty package names are dropped from the array.
        String jsb = null;
        try {
            List<String> packageNameBlacklist = propertyInfo.getPackageNameBlacklist();
            if (packageNameBlacklist != null) {
                JSONObject jsonObject = new JSONObject();
                JSONArray jSONArray = new JSONArray();
                for (int i = 0; i < packageNameBlacklist.size(); i++) {
                    String appPackageName = packageNameBlacklist.get(i);
                    if (!TextUtils.isEmpty(appPackageName)) {
                        jSONArray.put(appPackageName);
                    }
                }
                jsonObject.put("appPackageNames", jSONArray);
                jsb = jsonObject.toString();
            }
            writeConfigFile(new File(rootPath, "/data/misc/pkgs/forb_ins.txt"), jsb, false);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Unlike the blacklist, the whitelist is serialized directly as JSON. A null list deletes
        // permit_ins.txt.
        writeConfigFile(new File(rootPath, "/data/misc/pkgs/permit_ins.txt"), propertyInfo.getPackageNameWhitelist(), true);
        // The adb property holds the port 5666 when adb is enabled and "0" otherwise. The three
        // flags below are written as "1" or "0".
        writeConfigFile(new File(rootPath, "/data/property/persist.adb.tcp.port"), propertyInfo.isEnableAdb() ? "5666" : "0", false);
        writeConfigFile(new File(rootPath, "/data/property/persist.clip.enable"), propertyInfo.isEnableClipboardPenetrate() ? "1" : "0", false);
        writeConfigFile(new File(rootPath, "/data/property/persist.noti.enable"), propertyInfo.isEnableNotificationPenetrate() ? "1" : "0", false);
        writeConfigFile(new File(rootPath, "/data/property/persist.root.enable"), propertyInfo.isEnableRoot() ? "1" : "0", false);
        // A null launcher config deletes both filter files, because writeConfigFile treats null as
        // "remove".
        LauncherConfig launcherConfig = propertyInfo.getLauncherConfig();
        writeConfigFile(new File(rootPath, "/data/misc/pkgs/pkg_filter.txt"), launcherConfig == null ? null : launcherConfig.getLauncherPackageFilterList(), true);
        writeConfigFile(new File(rootPath, "/data/misc/pkgs/class_filter.txt"), launcherConfig == null ? null : launcherConfig.getLauncherClassFilterList(), true);
    }


    @Override
    public boolean sendKey(int keyCode) {
        // Picks the 64-bit native call when the device supports 64-bit and the 32-bit call
        // otherwise. A negative native return value means failure.
        return DeviceInfo.isSupport64bit() ? VMTools.vmtools_input_keyevent64(keyCode) >= 0 : VMTools.vmtools_input_keyevent(keyCode) >= 0;
    }

    @Override
    public boolean copyFromGuest(String sourcePath, String dstDir, EngineEventCallback callback) {
        // sourcePath is resolved relative to this VM's directory. copyTree comes from the base
        // class, and any exception turns into false.
        try {
            copyTree(new File(PathUtil.getVmDir(vmId), sourcePath), new File(dstDir), callback);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Turns the bit mask returned by NativeUtil.checkEnvBeforeRunVM into newline-separated
     * messages. Bits 2, 4, 8, 16, 128 and 256 are reported only when the matching ABI is
     * supported. For example, flags 5 on a 64-bit device yields the guestOSInfo and initlinker64
     * lines, while on a 32-bit-only device it yields only the guestOSInfo line. An empty result
     * means nothing was reported.
     */
    public String describeMissingFiles(int flags) {


        boolean is64Bit = DeviceInfo.isSupport64bit();
        boolean is32Bit = DeviceInfo.isSupport32bit();
        String msg = "";

        if ((flags & 1) != 0) {
            msg += "guestOSInfo not exist\n";
        }
        if (is32Bit && (flags & 2) != 0) {
            msg += "initlinker32 not exist\n";
        }
        if (is64Bit && (flags & 4) != 0) {
            msg += "initlinker64 not exist\n";
        }
        if (is64Bit && (flags & 8) != 0) {
            msg += "libui.so not exist\n";
        }
        if (is64Bit && (flags & 16) != 0) {
            msg += "libhostlibui.so not exist\n";
        }
        if ((flags & 32) != 0) {
            msg += "/system/bin/sh mode error\n";
        }
        // Bit 64 is reported whatever ABIs the device supports.
        if ((flags & 64) != 0) {
            msg += "libprelinker64.so not exist\n";
        }
        if (is64Bit && (flags & 128) != 0) {
            msg += "initlinker64 interpreter error\n";
        }
        if (is32Bit && (flags & 256) != 0) {
            msg += "initlinker32 interpreter error\n";
        }
        return msg;
    }

    /**
     * A non-null value is written as JSON when doJson is set, otherwise as String.valueOf. A null
     * value deletes the file, so no stale setting survives. Errors in either case are only logged.
     */
    public final void writeConfigFile(File file, Object object, boolean doJson) {
        if (object != null) {
            try {
                String content;
                if (doJson) {
                    content = JsonUtils.toJson(object);
                } else {
                    content = String.valueOf(object);
                }
                FileUtils.writeFile(file, content);
                file.setReadable(true);
            } catch (Exception e) {
                Logger.warn(e);
            }
        } else {
            try {
                FileUtils.deleteRecursively(file);
            } catch (Exception e2) {
                Logger.warn(e2);
            }
        }
    }

    /**
     * Chooses file variants from the host gralloc version, host SDK, brand and ABIs by renaming a
     * suffixed file onto its plain name. Returns true on every path that completes; failures
     * surface only as an IOException.
     */
    public final boolean applyLibPatches(String vmPath) throws IOException {
        AndroidVersion version = DeviceInfo.getAndroidVersion();
        boolean isSupport32bit = DeviceInfo.isSupport32bit();
        boolean isSupport64bit = DeviceInfo.isSupport64bit();
        int grallocVersion = NativeUtil.check_gralloc_version();
        int sdkInt = Build.VERSION.SDK_INT;
        Logger.error("needExtendArm afterUnpackRom nret " + grallocVersion + ",sdk:" + sdkInt + ",isSupport32bit:" + isSupport32bit + " isSupport64bit:" + isSupport64bit);
        // Gralloc 2 with a guest that is not Android 9 uses the "_10" and "10" variants on host
        // SDK 29 and above, and the "71" variants below it. Gralloc 1 is handled in the next
        // branch. Any other value, or an Android 9 guest, swaps no ui libraries.
        if (grallocVersion == 2 && AndroidVersion.ANDROID_9_0 != version) {
            if (sdkInt >= 29) {
                // Only on Huawei or Honor devices without 64-bit support do init, adbd and sh also
                // get their "_10" versions. daemonsu is renamed only when its variant exists.
                if ((Build.BRAND.toLowerCase().equals("huawei") || Build.BRAND.toLowerCase().equals("honor")) && !isSupport64bit) {
                    //换启动文件
                    FileUtils.renameFile(new File(vmPath, "init_10"), new File(vmPath, "init"));
                    FileUtils.renameFile(new File(vmPath, "sbin/adbd_10"), new File(vmPath, "sbin/adbd"));
                    FileUtils.renameFile(new File(vmPath, "system/bin/sh_10"), new File(vmPath, "system/bin/sh"));
                    File daemonsu10_file = new File(vmPath, "system/xbin/daemonsu_10");
                    if (daemonsu10_file.exists()) {
                        FileUtils.renameFile(daemonsu10_file, new File(vmPath, "system/xbin/daemonsu"));
                    }
                }
                if (isSupport32bit) {
                    FileUtils.renameFile(new File(vmPath, "system/lib/libui10.so"), new File(vmPath, "system/lib/libui.so"));
                    FileUtils.renameFile(new File(vmPath, "system/lib/libhostlibui_10.so"), new File(vmPath, "system/lib/libhostlibui.so"));
                }

                if (isSupport64bit) {

                    FileUtils.renameFile(new File(vmPath, "system/lib64/libui10.so"), new File(vmPath, "system/lib64/libui.so"));


                    FileUtils.renameFile(new File(vmPath, "system/lib64/libhostlibui_10.so"), new File(vmPath, "system/lib64/libhostlibui.so"));
                }
            } else {
                if (isSupport32bit) {


                    FileUtils.renameFile(new File(vmPath, "system/lib/libhostlibui71.so"), new File(vmPath, "system/lib/libhostlibui.so"));


                    FileUtils.renameFile(new File(vmPath, "system/lib/libui71.so"), new File(vmPath, "system/lib/libui.so"));
                }
                if (isSupport64bit) {

                    FileUtils.renameFile(new File(vmPath, "system/lib64/libhostlibui71.so"), new File(vmPath, "system/lib64/libhostlibui.so"));


                    FileUtils.renameFile(new File(vmPath, "system/lib64/libui71.so"), new File(vmPath, "system/lib64/libui.so"));
                }
            }
        } else if (grallocVersion == 1) {
            if (isSupport32bit) {


                FileUtils.renameFile(new File(vmPath, "system/lib/libui51.so"), new File(vmPath, "system/lib/libui.so"));


                FileUtils.renameFile(new File(vmPath, "system/lib/libhostlibui71.so"), new File(vmPath, "system/lib/libhostlibui.so"));
            }
            if (isSupport64bit) {

                FileUtils.renameFile(new File(vmPath, "system/lib64/libui51.so"), new File(vmPath, "system/lib64/libui.so"));


                FileUtils.renameFile(new File(vmPath, "system/lib64/libhostlibui71.so"), new File(vmPath, "system/lib64/libhostlibui.so"));
            }
        }
        // On a 32-bit-only device with binder version 7, the current binder set is first renamed
        // aside with a "_b64" suffix so the names are free, and then the "_b32" files take them.
        // Otherwise, a leftover "_b64" set, detected through libbinder_b64.so, is moved back to
        // the plain names.
        if (!isSupport64bit && NativeUtil.getBdVer() == 7) {
            FileUtils.renameFile(new File(vmPath, "system/lib/libbinder.so"), new File(vmPath, "system/lib/libbinder_b64.so"));
            FileUtils.renameFile(new File(vmPath, "system/bin/servicemanager"), new File(vmPath, "system/bin/servicemanager_b64"));
            FileUtils.renameFile(new File(vmPath, "sbin/healthd"), new File(vmPath, "sbin/healthd_b64"));
            FileUtils.renameFile(new File(vmPath, "system/lib/libbinder_b32.so"), new File(vmPath, "system/lib/libbinder.so"));
            FileUtils.renameFile(new File(vmPath, "system/bin/servicemanager_b32"), new File(vmPath, "system/bin/servicemanager"));
            FileUtils.renameFile(new File(vmPath, "sbin/healthd_b32"), new File(vmPath, "sbin/healthd"));
        } else if (new File(vmPath, "system/lib/libbinder_b64.so").exists()) {
            FileUtils.renameFile(new File(vmPath, "system/lib/libbinder_b64.so"), new File(vmPath, "system/lib/libbinder.so"));
            FileUtils.renameFile(new File(vmPath, "system/bin/servicemanager_b64"), new File(vmPath, "system/bin/servicemanager"));
            FileUtils.renameFile(new File(vmPath, "sbin/healthd_b64"), new File(vmPath, "sbin/healthd"));
        }
        // Permissions are opened on the whole tree before the link fixes run. The "%s" pattern is
        // handed to the native code to build paths under vmPath.
        NativeUtil.nativeRunConmand("chmod -R 777 " + vmPath);
        NativeUtil.fixLink(vmPath + "/%s");
        if (AndroidVersion.ANDROID_9_0 == version) {
            NativeUtil.fixLink9(vmPath + "/%s");
        }
        // The patch script is passed to NativeUtil.deRootfs only when the ROM ships one.
        File vmosFile = new File(vmPath, "vmos_patch.sh");
        if (vmosFile.exists()) {
            NativeUtil.deRootfs(vmosFile.getAbsolutePath());
        }
        return true;
    }

    /**
     * Reports the code without a throwable, so the first-error rule in reportError applies.
     */
    public final void abort(int code) {
        reportError(code, null);
    }

    /**
     * Reads the plugin config. Host packages and ABI entries are copied from backup to guest, and
     * plugin package paths are deleted from the guest. Entries that fall outside either directory
     * are skipped silently.
     */
    public boolean restoreBackupFiles() {
        File guestDir = PathUtil.getVmDir(vmId);
        File backupDir = PathUtil.getBackupDir(vmId);
        File configFile = PathUtil.getConfigFile(vmId);
        PluginConfig pluginConfig = JsonUtils.fromJson(FileUtils.readFile(configFile), PluginConfig.class);
        // With a null config nothing is copied, and only the cleanup below runs before returning
        // true.
        if (pluginConfig != null) {
            if (pluginConfig.getHostPackages() != null) {
                for (String str : pluginConfig.getHostPackages()) {
                    File src = new File(backupDir, str);
                    File dst = new File(guestDir, str);
                    if (!isWithin(backupDir, src) || !isWithin(guestDir, dst)) {
                        continue;
                    }
                    // The first failed copy returns false at once, which leaves the backup
                    // directory and config file in place.
                    if (!FileUtils.copyIfPresent(src, dst)) {
                        return false;
                    }
                }
            }
            if (pluginConfig.getPluginPackages() != null) {
                for (String name : pluginConfig.getPluginPackages()) {
                    File target = new File(guestDir, name);
                    if (isWithin(guestDir, target)) {
                        target.delete();
                    }
                }
            }
            if (pluginConfig.getAbiList() != null) {
                for (String str : pluginConfig.getAbiList()) {
                    File src = new File(backupDir, str);
                    File dst = new File(guestDir, str);
                    if (!isWithin(backupDir, src) || !isWithin(guestDir, dst)) {
                        continue;
                    }
                    if (!FileUtils.copyIfPresent(src, dst)) {
                        return false;
                    }
                }
            }
        }
        // Cleanup runs only after every copy has succeeded.
        FileUtils.deleteRecursively(backupDir);
        FileUtils.deleteRecursively(configFile);
        return true;
    }

    /**
     * Returns true when there is no app list file. Otherwise the rules are applied, and any
     * exception makes the result false.
     */
    public boolean applyFileRules() {
        boolean success = true;
        File configFile = PathUtil.getAppListFile(vmId);
        File guestDir = PathUtil.getVmDir(vmId);
        if (configFile.exists()) {
            try {
                AppListResult parser = GsonUtilCore.fromJson(configFile, AppListResult.class);
                if (parser != null) {
                    // Title entries use File.delete, which removes a single file or an empty
                    // directory. Id entries below are removed recursively. Every path must pass
                    // isWithin before it is touched.
                    if (parser.getTitles() != null) {
                        for (String title : parser.getTitles()) {
                            File target = new File(guestDir, title);
                            if (isWithin(guestDir, target)) {
                                target.delete();
                            }
                        }
                    }
                    if (parser.getIds() != null) {
                        for (String id : parser.getIds()) {
                            File target = new File(guestDir, id);
                            if (isWithin(guestDir, target)) {
                                FileUtils.deleteRecursively(target);
                            }
                        }
                    }
                    if (parser.getEntries() != null) {
                        // Each entry's subtitle and path are handed to FileUtils.applyEntry for
                        // the guest file named by its title.
                        for (AppListResult.Entry entry : parser.getEntries()) {
                            File target = new File(guestDir, entry.getTitle());
                            if (isWithin(guestDir, target)) {
                                FileUtils.applyEntry(target, entry.getSubtitle(), entry.getPath());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
                success = false;
            }
            // The list is deleted even after a failure, so a rule set is never applied twice.
            FileUtils.deleteRecursively(configFile);
        }
        return success;
    }

    @Override
    public boolean prepareRom(int mode) throws IOException {
        // The directory comes from the argument, not from the vmId field.
        String vmRoot = PathUtil.getVmDir(mode).getAbsolutePath();
        return applyLibPatches(vmRoot);
    }

    //虚拟环境初始化
    @Override
    public int initEnvironment(EngineEventCallback callback) throws Exception {
        // Only an IOException is caught here and turned into -1. Other exceptions, such as the
        // missing-files exception below, reach the caller.
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            int targetSdk = ai.targetSdkVersion;
            boolean support64bit = DeviceInfo.isSupport64bit();
            AndroidVersion androidVersion = DeviceInfo.getAndroidVersion();
            String vmRoot = PathUtil.getVmDir(vmId).getAbsolutePath();//guest
            String basePath = PathUtil.getBaseDir();//base
            // Config and property files are written before the runtime tree is rebuilt.
            writeEnvConfig(vmRoot, vmId, envInfo, propertyInfo);
            File rtDir = PathUtil.getRuntimeDir(vmId);//runtime
            String runtimeDir = rtDir.getAbsolutePath();
            // Failures to create the temp and runtime directories are ignored. Later steps that
            // need them then fail inside their own try block.
            try {
                FileUtils.ensureDir(PathUtil.getTempDir());//temp
            } catch (IOException ignored) {
            }
            try {
                FileUtils.ensureDir(rtDir);//runtime
            } catch (IOException ignored) {
            }

            // Clears runtime entries left by an earlier start so the native servers can create
            // them again.
            FileUtils.deleteRecursively(new File(runtimeDir, "/start"));
            FileUtils.deleteRecursively(new File(runtimeDir, "/zygote"));
            FileUtils.deleteRecursively(new File(runtimeDir, "/zygote64"));
            FileUtils.deleteRecursively(new File(runtimeDir, "/zygote32"));
            FileUtils.deleteRecursively(new File(runtimeDir, "/zygote_mgr"));
            FileUtils.deleteRecursively(new File(runtimeDir, "/rfopengles22501"));
            FileUtils.deleteRecursively(new File(runtimeDir, "/rfserver"));
            FileUtils.deleteRecursively(new File(runtimeDir, "/rftouch22801"));
            FileUtils.deleteRecursively(new File(runtimeDir, "/rfaudio"));
            FileUtils.deleteRecursively(new File(vmRoot, "dev/socket/bcs"));
            FileUtils.deleteRecursively(new File(vmRoot, "dev/socket/bis"));
            FileUtils.deleteRecursively(new File(vmRoot, "dev/socket/bhs"));

            // The host's real battery level is used when battery pass-through is on; otherwise the
            // configured custom level is used.
            int batteryLevel;
            if (propertyInfo.isEnableBatteryStatusPenetrate()) {
                batteryLevel = SensorUtil.getBatteryLevel(context);
            } else {
                batteryLevel = propertyInfo.getCustomBatteryLevel();
            }
            // Everything in this block shares one catch. A failure logs the message and setup
            // continues with whatever was built so far.
            try {
                //初始化根目录
                FileUtils.ensureDir(new File(vmRoot, "dev/socket"));
                FileUtils.ensureDir(new File(vmRoot, "dev/myproc"));
                FileUtils.ensureDir(new File(vmRoot, "data/myproc"));
                // The directories are emptied after being ensured, so each start begins with clean
                // socket and proc directories.
                FileUtils.emptyDir(new File(vmRoot, "dev/socket"));
                FileUtils.emptyDir(new File(vmRoot, "dev/myproc"));
                FileUtils.deleteRecursively(new File(vmRoot, "dev/__properties__"));
                FileUtils.deleteRecursively(new File(vmRoot, "dev/__kmsg__"));
                FileUtils.emptyDir(new File(vmRoot, "data/myproc"));
                NativeUtil.unlink(new File(vmRoot, "storage/self/primary").getPath());
                // 511 is 0777 in octal, applied across the guest dev tree.
                NativeUtil.chmodTraverse(new File(vmRoot, "dev").getAbsolutePath(), 511);
                FileUtils.ensureDir(new File(runtimeDir, "vmhal"));
                FileUtils.ensureDir(new File(runtimeDir, "vmhal/power_supply"));
                FileUtils.ensureDir(new File(runtimeDir, "vmhal/power_supply/battery"));
                FileUtils.ensureDir(new File(runtimeDir, "vmhal/power_supply/dc"));
                FileUtils.ensureDir(new File(runtimeDir, "vmhal/power_supply/usb"));
                FileUtils.ensureDir(new File(runtimeDir, "log"));
                // Builds the fake power-supply tree. Capacity gets the battery level, the battery
                // type gets "Battery" and the dc type gets "Mains". The other files start empty,
                // and the battery status is later set to "Full".
                File batteryCapacityFile = new File(runtimeDir, "vmhal/power_supply/battery/capacity");
                batteryCapacityFile.createNewFile();//电池更新
                FileUtils.writeFile(batteryCapacityFile, String.valueOf(batteryLevel));
                File batteryTypeFile = new File(runtimeDir, "vmhal/power_supply/battery/type");
                batteryTypeFile.createNewFile();
                FileUtils.writeFile(batteryTypeFile, "Battery");
                new File(runtimeDir, "/vmhal/power_supply/battery/temp").createNewFile();
                new File(runtimeDir, "/vmhal/power_supply/battery/voltage_now").createNewFile();
                new File(runtimeDir, "/vmhal/power_supply/battery/status").createNewFile();
                File dcTypeFile = new File(runtimeDir, "vmhal/power_supply/dc/type");
                dcTypeFile.createNewFile();
                FileUtils.writeFile(dcTypeFile, "Mains");
                new File(runtimeDir, "/vmhal/power_supply/dc/online").createNewFile();
                new File(runtimeDir, "/vmhal/power_supply/usb/type").createNewFile();
                new File(runtimeDir, "/vmhal/power_supply/usb/online").createNewFile();
                // The guest's dev/socket/socket points at the runtime directory. The ex_engine and
                // ex_plugin links are created through that link, so they end up inside the runtime
                // directory.
                NativeUtil.symlink(runtimeDir, new File(vmRoot, "dev/socket/socket").getAbsolutePath());
                NativeUtil.symlink(new File(basePath, "osimg/socket/ex_engine").getAbsolutePath(), new File(vmRoot, "dev/socket/socket/ex_engine").getAbsolutePath());
                NativeUtil.symlink(new File(basePath, "osimg/socket/ex_plugin").getAbsolutePath(), new File(vmRoot, "dev/socket/socket/ex_plugin").getAbsolutePath());
                File emulatedDir = new File(vmRoot, "storage/emulated/0");
                if (!emulatedDir.exists()) {
                    emulatedDir.mkdirs();//创建存储目录
                }
                // primary was unlinked earlier in this block, so this recreates it to point at
                // emulated/0.
                NativeUtil.symlink(emulatedDir.getAbsolutePath(), new File(vmRoot, "storage/self/primary").getAbsolutePath());
                // Keeps the previous logcat as a .bak copy before the new run writes its own.
                File logFile = new File(runtimeDir, "/log/__my_logcat__");
                if (logFile.exists()) {
                    FileUtils.copyFileTo(logFile, new File(runtimeDir, "/log/__my_logcat__.bak"));
                }
                FileUtils.deleteMatching(new File(vmRoot, "proc"), file -> isSkippedFile(file));
                // Both init linkers are removed first, then recreated from the app's native
                // library directory under the solution tag's base name plus "32.so" or "64.so".
                // With target SDK below 29 or host SDK below 23 they are copied; otherwise they
                // are symlinked. The 64-bit linker is placed only on 64-bit devices.
                File targetFile32 = new File(vmRoot, "system/bin/initlinker32");
                File targetFile64 = new File(vmRoot, "system/bin/initlinker64");
                FileUtils.deleteRecursively(targetFile32);
                FileUtils.deleteRecursively(targetFile64);
                String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
                File linker32 = new File(nativeLibraryDir, DeviceInfo.getVMOSSolutionTag().getLinkerBaseName() + "32.so");
                File linker64 = new File(nativeLibraryDir, DeviceInfo.getVMOSSolutionTag().getLinkerBaseName() + "64.so");
                if (targetSdk < 29 || Build.VERSION.SDK_INT < 23) {
                    FileUtils.copyFile(linker32, targetFile32);
                    if (support64bit) {
                        FileUtils.copyFile(linker64, targetFile64);
                    }
                } else {
                    NativeUtil.symlink(linker32.getAbsolutePath(), targetFile32.getAbsolutePath());
                    if (support64bit) {
                        NativeUtil.symlink(linker64.getAbsolutePath(), targetFile64.getAbsolutePath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("环境初始化失败：%s", e.getMessage());
            }
            // For target SDK 28 or lower, both linkers are passed to NativeUtil.rpllk together
            // with the prelinker libraries under the base vmb directory.
            if (targetSdk <= 28) {
                Logger.debug("rpllk initlinker");
                NativeUtil.rpllk(new File(vmRoot, "system/bin/initlinker32").getAbsolutePath(), new File(basePath, "vmb/libprelinker32.so").getAbsolutePath());
                NativeUtil.rpllk(new File(vmRoot, "system/bin/initlinker64").getAbsolutePath(), new File(basePath, "vmb/libprelinker64.so").getAbsolutePath());
            }
            NativeUtil.setenvnames(DeviceInfo.isNsdk());
            // Each of the four host properties defaults to an empty string when it is unset.
            String grallockeys = NativeUtil.getgrallockeys(SystemProperties.get("ro.hardware", ""), SystemProperties.get("ro.product.board", ""), SystemProperties.get("ro.board.platform", ""), SystemProperties.get("ro.arch", ""));
            int grallocVersion = NativeUtil.check_gralloc_version();
            envInfo.getImei();
            String mac = envInfo.getMac();
            String serialno = envInfo.getSerialno();
            int displayWidth = envInfo.getDisplayWidth();
            int displayHeight = envInfo.getDisplayHeight();
            int displayDpi = envInfo.getDisplayDpi();


            boolean isHuaweiOrHonor = (Build.BRAND.toLowerCase().equals("huawei") || Build.BRAND.toLowerCase().equals("honor"));

            // Space-separated arguments: the init path, width, height and dpi, a brand flag, mac,
            // serial, the gralloc keys and version, the VM root, and the guest SDK, ending in a
            // newline. The brand flag can be "1" only below host SDK 28; from 28 on it is always
            // "0".
            String initCommandLine;
            if (Build.VERSION.SDK_INT < 28) {
                initCommandLine = new File(vmRoot, "init").getAbsolutePath() + " " + displayWidth + " " + displayHeight + " " + displayDpi + " " + (isHuaweiOrHonor ? "1" : "0") + " " + mac + " " + serialno + " " + grallockeys + " " + grallocVersion + " " + vmRoot + " " + androidVersion.getSdkInt() + "\n";
            } else {
                initCommandLine = new File(vmRoot, "init").getAbsolutePath() + " " + displayWidth + " " + displayHeight + " " + displayDpi + " " + "0" + " " + mac + " " + serialno + " " + grallockeys + " " + grallocVersion + " " + vmRoot + " " + androidVersion.getSdkInt() + "\n";
            }


            // The command line is also saved as an executable init_shell.sh in the VM root.
            File initScriptFile = new File(vmRoot, "init_shell.sh");
            FileUtils.writeFileEncoded(initScriptFile, initCommandLine, "UTF-8");
            initScriptFile.setExecutable(true);
            // Only Huawei or Honor hosts below SDK 28 start zygote, zygote_mgr and the socket
            // server here. For a 7.1 guest, the 32/64 variant is chosen by ABI.
            if (Build.VERSION.SDK_INT < 28 && isHuaweiOrHonor) {
                if (androidVersion == AndroidVersion.ANDROID_7_1) {
                    if (support64bit) {
                        NativeUtil.startzygote_32_64(isHuaweiOrHonor);
                    } else {
                        NativeUtil.startzygote71_32(isHuaweiOrHonor);
                    }
                } else {
                    NativeUtil.startzygote(isHuaweiOrHonor);
                }
                NativeUtil.zygote_mgr();
                ServiceLauncher.startSocketServer(context, runtimeDir, vmRoot, support64bit, androidVersion);
            }

            // The qemu_pipe server always starts, on its own thread, so the method does not wait
            // on it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NativeUtil.start_pipe(context.getApplicationInfo().nativeLibraryDir, "qemu_pipe");
                }
            }).start();
            // The ashmem server starts only when both the app's target SDK and the host SDK are at
            // least 29.
            if (context.getApplicationInfo().targetSdkVersion >= 29 && Build.VERSION.SDK_INT >= 29) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        NativeUtil.start_ashmem_server(new File(PathUtil.getRuntimeDir(vmId), "ashmem").getAbsolutePath());
                    }
                }).start();
            }

            // The camera handler and audio manager are set up before the audio player thread
            // starts.
            CameraManagerUtil.getInstance().setHandler(cameraHandler);
            NativeAudioManagerUtil.getInstance().initNativeAudioManager(context, audioSink, audioRecorder);
            final AndroidVersion version = androidVersion;
            final String libPath = runtimeDir;
            new Thread() {
                @Override
                public void run() {
                    if (AndroidVersion.ANDROID_9_0 == version) {
                        // An Android 9 guest passes 48000 as an extra argument to the audio
                        // player.
                        NativeAudioManagerUtil.startAudioPlayer(new File(libPath, "/rfaudio").getAbsolutePath(), 48000);
                    } else {
                        NativeAudioManagerUtil.startAudioPlayer(new File(libPath, "/rfaudio").getAbsolutePath());
                    }
                }
            }.start();
            // The native environment check is skipped for Android 9 guests. For other guests, any
            // nonempty description aborts the start with an Exception that escapes this method.
            if (AndroidVersion.ANDROID_9_0 != androidVersion) {
                int check = NativeUtil.checkEnvBeforeRunVM(basePath, PathUtil.getEnvPath(vmId));
                String missingFiles = describeMissingFiles(check);
                if (!TextUtils.isEmpty(missingFiles)) {
                    throw new Exception(missingFiles);
                }
            }
            // runInitCommand comes from the base class, and its result is what this method
            // returns.
            int ret = runInitCommand(initCommandLine, callback);
            try {
                int art = androidVersion.getValue();
                Logger.debug("vmtools_init " + art);
                // 22501 is the same number that appears in the rfopengles22501 entry cleared
                // earlier. ready is set only after this call succeeds.
                VMTools.vmtools_init(envInfo.getDisplayWidth(), envInfo.getDisplayHeight(), 22501, art);
                ready = true;
                // If a window was attached before the engine was ready, it is set up again now
                // with the stored surface, size and scale.
                if (windowSet) {
                    VMTools.vmtools_resetup_window(surface, 0, 0, width, height, scale);
                }
                File vmhal = new File(runtimeDir, "vmhal/power_supply/battery");
                FileUtils.writeFileEncoded(new File(vmhal, "status"), "Full\n", "UTF-8");
            } catch (IOException e2) {
                Logger.error(e2);
            }
            return ret;
        } catch (IOException e4) {
            Logger.error(e4);
            return -1;
        }
    }

    //复制到虚拟机并注册
    @Override
    public boolean copyAndRegister(String hostPath, String guestPath, EngineEventCallback callback) {
        // Copies into the guest tree, then registers the path relative to the guest root with
        // RomexBridge. Any exception gives false.
        try {
            File guestRoot = PathUtil.getVmDir(vmId);
            File dest = new File(guestRoot, guestPath);
            copyTree(new File(hostPath), dest, callback);

            try {
                // Strips the canonical guest root from the canonical destination. For example,
                // root /d/vm/1 and destination /d/vm/1/sdcard/a.apk register /sdcard/a.apk. If
                // canonicalization fails, absolute paths are used instead.
                String canonicalSrc = dest.getCanonicalPath();
                String base = guestRoot.getCanonicalPath();
                guestPath = canonicalSrc.replace(base, "");
            } catch (Exception e) {
                guestPath = dest.getAbsolutePath().replace(guestRoot.getAbsolutePath(), "");
            }

            RomexBridge.getInstance().registerPath(vmId, guestPath);

            // Waits 200 ms after registering before reporting success.
            Thread.sleep(200L);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //虚拟机错误
    @Override
    public void reportError(int errorCode, @Nullable Throwable throwable) {
        // The state is set to OFF on every call. Only the first nonzero code is stored and passed
        // to the listener. For example, reportError(5) followed by reportError(7) turns the state
        // off twice, keeps errorCode at 5 and notifies the listener once. A zero code leaves the
        // slot open for the next call.
        setState(VmController.VmState.OFF);
        if (this.errorCode == 0) {
            this.errorCode = errorCode;

            if (eventListener != null) {
                eventListener.onError(errorCode, throwable);
            }
        }
    }

    //强制刷新帧缓冲区
    @Override
    public void flushFramebuffer() {
        NativeUtil.forceFlushFramebuffer();
    }

    //安装应用程序
    @Override
    public Result installApp(String packageName, int flag) {
        try {
            // A package that is already in PendingRequests is rejected with code 10008 before any
            // install is sent.
            boolean blocked = PendingRequests.contains(packageName);
            if (blocked) {
                throw new VMOSEngineException(10008);
            }
            RomexBridge.getInstance().installApp(vmId, packageName, null, flag);
            // The outcome is read from the pending result stored under "install_app_" plus the
            // package name. A non-true value throws its own error, or a fallback message meaning
            // "install failed". Every exception is returned as a Result failure.
            PendingResult def = PendingRequests.getOrCreate("install_app_" + packageName);
            if (!def.isTrueValue()) {
                throw def.getErrorOr("安装失败");
            }
            return Result.succeed();
        } catch (Exception e) {
            Logger.warn(e);
            return Result.failure(e);
        }
    }

    @Override
    public boolean copyPrelinkerAssets() {
        try {
            // Installs romex, then copies both prelinker libraries from the app assets into the
            // lib directory and marks them executable. The result is true whatever happens;
            // exceptions are only printed.
            RomexInstaller.installRomex(context.getApplicationContext(), vmId, DeviceInfo.getAndroidVersion(), DeviceInfo.isSupport64bit(), DeviceInfo.isSupport32bit());
            File libDir = PathUtil.getLibDir();
            File linker32File = new File(libDir, "libprelinker32.so");
            File linker64File = new File(libDir, "libprelinker64.so");
            Logger.debug("copy assets initlinker");
            FileUtils.copyStream(context.getAssets().open("libprelinker32.so"), linker32File);
            FileUtils.copyStream(context.getAssets().open("libprelinker64.so"), linker64File);
            linker32File.setExecutable(true);
            linker64File.setExecutable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(int displayId, int source, MotionEvent event, float scale) {
        // Uses the same ABI choice as sendKey. A negative native result means the event was not
        // delivered.
        if (DeviceInfo.isSupport64bit()) {
            return VMTools.vmtools_input_event64(displayId, source, event, scale) >= 0;
        } else {
            return VMTools.vmtools_input_event(displayId, source, event, scale) >= 0;
        }
    }
}
