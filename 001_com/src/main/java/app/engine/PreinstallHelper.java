/*
 * Copies APKs into a guest root filesystem as system, privileged or user apps, as a
 * PreinstallConfig chooses. prepareApp maps the config type to a target directory and a dex-cache
 * key prefix, and preinstallByVersion then sends Android 4.4 to a flat copy and other versions to
 * a per-app directory copy. Unless ignoreVersion is set, both copy paths first compare version
 * codes through isNewerVersion and skip the copy when the source is not newer. The directory path
 * also deletes stale dalvik-cache files, extracts native libraries from the APK into lib/arm64 and
 * lib/arm, and runs chmod on the result.
 */
package app.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galtator.model.AndroidVersion;
import com.galtator.model.PreinstallConfig;

import app.AppContextHolder;
import app.util.FileUtils;
import app.util.SevenZipUtil;
import log.Logger;

import java.io.File;

public class PreinstallHelper {

    /**
     * Android 4.4 takes the flat copy, which ignores appPath; any other version, null included,
     * takes the per-app directory copy.
     */
    public static void preinstallByVersion(AndroidVersion engineVersion, String rootfs, String src, String targetPath, String targetKeyPath, String appPath, String apkName, boolean ignoreVersion) {
        if (AndroidVersion.ANDROID_4_4 == engineVersion) {
            copyKitkatApp(rootfs, src, targetPath, targetKeyPath, apkName, ignoreVersion);
        } else {
            copyPreinstallApp(rootfs, src, targetPath, targetKeyPath, appPath, apkName, ignoreVersion);
        }
    }

    /**
     * Extracts the APK into a cache directory named after targetDir, then copies arm64-v8a
     * libraries to targetDir/lib/arm64 and armeabi-v7a ones to targetDir/lib/arm, each only if
     * present. The extract directory is deleted before extraction and again in finally, so
     * leftovers from an earlier run cannot mix in, and errors are logged rather than thrown.
     */
    public static void prepareSystemApp(File sourceFile, File targetDir) {
        Context context = AppContextHolder.getContext();
        File dist = new File(context.getCacheDir(), targetDir.getName());
        try {
            FileUtils.delete(dist);
            boolean unzipStatus = SevenZipUtil.extractArchive(AppContextHolder.getContext(), sourceFile.getAbsolutePath(), dist.getAbsolutePath());
            Logger.debug("prepare system app - unzip archive %s > %s %s", sourceFile.getAbsolutePath(), dist.getAbsolutePath(), unzipStatus);

            File sourceArm64 = new File(dist, "lib/arm64-v8a");
            File targetArm64 = new File(targetDir, "lib/arm64");
            if (sourceArm64.exists()) {
                copyDirFiles(sourceArm64, targetArm64);
            }
            File sourceArm = new File(dist, "lib/armeabi-v7a");
            File targetArm = new File(targetDir, "lib/arm");
            if (sourceArm.exists()) {
                copyDirFiles(sourceArm, targetArm);
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            FileUtils.delete(dist);
        }
    }

    /**
     * A null package info gives 0, so an APK that is missing or cannot be parsed compares as older
     * than any readable one.
     */
    public static long getVersionCodeOf(PackageInfo packageInfo) {
        if (packageInfo != null) {
            if (Build.VERSION.SDK_INT >= 28) {
                return packageInfo.getLongVersionCode();
            } else {
                return packageInfo.versionCode;
            }
        }
        Logger.warn("prepare app - get package info is null");
        return 0L;
    }

    public static void copyPreinstallApp(String rootfs, String srcPath, String targetPath, String targetKeyPath, String appPath, String apkName, boolean ignoreVersion) {
        File sourceFile = new File(srcPath);
        try {
            long t1 = SystemClock.uptimeMillis();
            // With an empty appPath, new File(targetDir, appPath) would resolve to targetDir
            // itself, which the delete below would then remove.
            if (!sourceFile.exists() || TextUtils.isEmpty(apkName) || TextUtils.isEmpty(appPath)) {
                Logger.error("prepare app error: 文件不存在或文件夹名/文件名为空 -> " + sourceFile.getAbsolutePath() + ", " + appPath + ", " + apkName);
                return;
            }

            File targetDir = new File(rootfs, targetPath);
            File dstFile = new File(targetDir, appPath);
            File dstApk = new File(dstFile, apkName);

            // The destination APK is read before anything is deleted; if it is missing its version
            // counts as 0, so the copy goes ahead.
            if (!ignoreVersion && !isNewerVersion(dstApk, sourceFile)) {
                Logger.debug("prepare app 无需更新预装应用");
                return;
            }

            File dalvikCacheArm64 = new File(rootfs, "data/dalvik-cache/arm64");
            File dalvikCacheArm = new File(rootfs, "data/dalvik-cache/arm");
            String name = targetKeyPath + "@" + appPath + "@" + apkName + "@classes.dex";

            FileUtils.delete(new File(dalvikCacheArm64, name));
            FileUtils.delete(new File(dalvikCacheArm, name));

            // The whole app directory is removed first, so libraries of the old version do not
            // remain beside the new APK.
            FileUtils.delete(dstFile);
            FileUtils.copyFileContent(sourceFile, dstApk);
            prepareSystemApp(sourceFile, dstFile);
            // Waits for chmod to exit before the timing is logged; destroy in finally releases the
            // process even if the wait is interrupted.
            Process chmod = Runtime.getRuntime().exec("chmod -R 777 " + dstFile.getAbsolutePath());
            try {
                chmod.waitFor();
            } finally {
                chmod.destroy();
            }
            long t2 = SystemClock.uptimeMillis();
            Logger.debug("prepare app finished cost " + (t2 - t1) + "ms - copy " + sourceFile.getAbsolutePath() + " to " + dstApk.getAbsolutePath());
        } catch (Exception e) {
            Logger.error("prepare app error: " + sourceFile.getAbsolutePath(), e);
        }
    }

    /**
     * Parses an APK file without installing it and points its source dirs at that file. Any
     * failure, including a null result from getPackageArchiveInfo dereferenced on the next line,
     * is caught and turned into null.
     */
    public static PackageInfo getPackageInfo(PackageManager packageMgr, String sourceFile) {
        try {
            PackageInfo archivePackageInfo = packageMgr.getPackageArchiveInfo(sourceFile, 0);
            archivePackageInfo.applicationInfo.sourceDir = sourceFile;
            archivePackageInfo.applicationInfo.publicSourceDir = sourceFile;
            return archivePackageInfo;
        } catch (Exception e) {
            Logger.warn("prepare app - get package info -> " + sourceFile + ", " + e.getMessage());
            return null;
        }
    }

    /**
     * Exceptions from any branch are logged with the config and not rethrown; a type other than
     * the three checked does nothing.
     */
    public static void prepareApp(String rootfs, AndroidVersion engineVersion, PreinstallConfig config) {
        try {
            String srcPath = config.getFilepath();
            if (PreinstallConfig.TYPE.SYSTEM_APP == config.getType()) {
                preinstallByVersion(engineVersion, rootfs, srcPath, "system/app", "system@app", config.getDirectoryName(), config.getFilename(), config.isIgnoreVersion());
            } else if (PreinstallConfig.TYPE.PRIVATE_APP == config.getType()) {
                preinstallByVersion(engineVersion, rootfs, srcPath, "system/priv-app", "system@priv-app", config.getDirectoryName(), config.getFilename(), config.isIgnoreVersion());
            } else if (PreinstallConfig.TYPE.USER_APP == config.getType()) {
                // For user apps the directory name comes from the package name read out of the APK
                // itself.
                PackageManager packageManager = AppContextHolder.getContext().getPackageManager();
                PackageInfo packageInfo = getPackageInfo(packageManager, srcPath);
                if (packageInfo != null) {
                    String packageName = packageInfo.packageName;
                    String appPath = null;
                    if (AndroidVersion.ANDROID_4_4 != engineVersion) {
                        appPath = packageName + "-1";
                    }
                    // Example: package com.example.app becomes data/app/com.example.app-1/base.apk
                    // on versions other than 4.4, and data/app/com.example.app-1.apk on 4.4, where
                    // appPath stays null.
                    String apkName = TextUtils.isEmpty(appPath) ? packageName + "-1.apk" : "base.apk";
                    preinstallByVersion(engineVersion, rootfs, srcPath, "data/app", "data@app", appPath, apkName, config.isIgnoreVersion());
                } else {
                    Logger.warn("prepareApp is package null, exists = " + new File(srcPath).exists() + " -> " + srcPath);
                }
            }
        } catch (Exception e) {
            Logger.error("prepare app config error, " + config + ", " + e.getMessage());
        }
    }

    /**
     * installedApk 本地预装apk
     * sourceApk 源头apk
     * @return 源apk版本大于预装的版本
     */
    public static boolean isNewerVersion(File installedApk, File sourceApk) {
        // An unreadable source returns false, which the callers read as no update needed, so
        // nothing is copied.
        if (!sourceApk.exists() || !sourceApk.canRead()) {
            Logger.error("prepare app - file not exists or cannot read, " + sourceApk.getAbsolutePath());
            return false; // 不拷贝
        }
        PackageManager packMgr = AppContextHolder.getContext().getPackageManager();
        long local = getVersionCodeOf(getPackageInfo(packMgr, installedApk.getAbsolutePath()));
        long newer = getVersionCodeOf(getPackageInfo(packMgr, sourceApk.getAbsolutePath()));
        // The comparison is strict. An installed version of 0 (missing) against a source of 12
        // gives true, while 12 against 12 gives false.
        boolean isNewer = newer > local;
        Logger.debug("prepare app - local version = %d , new version = %d - %s", local, newer, sourceApk.getAbsolutePath());
        return isNewer;
    }

    /**
     * Copies each direct child of sourceDir into targetDir under the name cut from the end of its
     * path, and does nothing if sourceDir is missing. mkdirs also creates missing parents such as
     * the lib directory.
     */
    public static void copyDirFiles(File sourceDir, File targetDir) {
        if (!sourceDir.exists()) return;
        if (null != targetDir && !targetDir.exists()) {
            targetDir.mkdirs();
        }
        File[] listFiles = sourceDir.listFiles();
        if (listFiles != null) {
            for (File sourceFile : listFiles) {
                String fileName = sourceFile.getPath();
                fileName = fileName.substring(fileName.lastIndexOf(47) + 1);
                File targetFile = new File(targetDir, fileName);
                FileUtils.copyFile(sourceFile, targetFile);
            }
        }
    }

    public static void copyKitkatApp(String rootfs, String srcPath, String targetPath, String targetKeyPath, String apkName, boolean ignoreVersion) {
        File sourceFile = new File(srcPath);
        try {
            long t1 = SystemClock.uptimeMillis();
            if (!sourceFile.exists() || TextUtils.isEmpty(apkName)) {
                Logger.error("prepare app kitkat error: 文件不存在或文件名为空 -> " + sourceFile.getAbsolutePath() + ", " + apkName);
                return;
            }

            File targetDir = new File(rootfs, targetPath);
            File dstApk = new File(targetDir, apkName);

            if (!ignoreVersion && !isNewerVersion(dstApk, sourceFile)) {
                Logger.debug("prepare app kitkat 无需更新预装应用");
                return;
            }

            // 删除旧dexopt缓存
            File dalvikCache = new File(rootfs, "data/dalvik-cache");
            FileUtils.delete(new File(dalvikCache, targetKeyPath + "@" + apkName + "@classes.dex"));

            // Only the APK file is replaced, so other files in the target directory stay.
            FileUtils.delete(dstApk);
            FileUtils.copyFileContent(sourceFile, dstApk);
            Process chmod = Runtime.getRuntime().exec("chmod -R 777 " + dstApk.getAbsolutePath());
            try {
                chmod.waitFor();
            } finally {
                chmod.destroy();
            }
            long t2 = SystemClock.uptimeMillis();
            Logger.debug("prepare app kitkat finished cost " + (t2 - t1) + "ms - copy " + sourceFile.getAbsolutePath() + " to " + dstApk.getAbsolutePath());
        } catch (Exception e) {
            Logger.error("prepare app error: " + sourceFile.getAbsolutePath(), e);
        }
    }

}
