/*
 * Installs the bundled romex_cn.apk asset into a guest rootfs as a system app and copies its
 * native libraries to where each Android version expects them. installRomex picks the APK path and
 * the stale dalvik-cache files from the engine version, then asks needsRomexUpdate whether the
 * asset's version code beats the installed one. Only then does it delete the cache files, copy the
 * asset and call prepareLibs. prepareLibs extracts the installed APK into the app's data directory
 * and copies lib/arm64-v8a and lib/armeabi-v7a contents according to the version and the arm64 and
 * armeabi flags.
 */
package app.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.galtator.model.AndroidVersion;

import app.util.FileUtils;
import app.util.SevenZipUtil;
import log.Logger;
import storage.PathUtil;

import java.io.File;
import java.io.IOException;

public class RomexInstaller {

    /**
     * Returns -1 when the file cannot be parsed as a package, so a broken installed APK compares
     * as older than any readable asset.
     */
    public static long getArchiveVersion(PackageManager packageManager, String filePath) {
        PackageInfo archivePackageInfo = packageManager.getPackageArchiveInfo(filePath, 0);
        if (archivePackageInfo == null) return -1;
        archivePackageInfo.applicationInfo.sourceDir = filePath;
        archivePackageInfo.applicationInfo.publicSourceDir = filePath;

        if (Build.VERSION.SDK_INT >= 28) {
            return archivePackageInfo.getLongVersionCode();
        }
        return archivePackageInfo.versionCode;
    }

    public static void installRomex(Context ctx, int index, AndroidVersion engineVersion, boolean arm64, boolean armeabi) {

        try {
            String romexPath = "/system/priv-app/romex/";
            String romexName = "romex.apk";
            String preinstallTmp = "/data/dalvik-cache/arm64/system@priv-app@romex@romex.apk@classes.dex";
            String preinstallTmpArm = "/data/dalvik-cache/arm/system@priv-app@romex@romex.apk@classes.dex";

            // 7.1 and 9.0 keep the defaults, romex/romex.apk under system/priv-app with caches for
            // both ABIs. 5.1 moves the APK under system/app. 4.4 puts romex_cn.apk directly in
            // system/priv-app with one cache file. Any other version, null included, uses the
            // default path and deletes no cache files.
            if (!AndroidVersion.ANDROID_7_1.equals(engineVersion) && !AndroidVersion.ANDROID_9_0.equals(engineVersion)) {
                if (AndroidVersion.ANDROID_5_1.equals(engineVersion)) {
                    romexPath = "/system/app/romex/";
                    preinstallTmp = "/data/dalvik-cache/arm64/system@app@romex@romex.apk@classes.dex";
                    preinstallTmpArm = "/data/dalvik-cache/arm/system@app@romex@romex.apk@classes.dex";
                } else if (AndroidVersion.ANDROID_4_4.equals(engineVersion)) {
                    romexName = "romex_cn.apk";
                    romexPath = "/system/priv-app/";
                    preinstallTmp = "/data/dalvik-cache/system@priv-app@romex_cn.apk@classes.dex";
                    preinstallTmpArm = "";
                } else {
                    preinstallTmp = "";
                    preinstallTmpArm = "";
                }
            }
            // romexPath begins with a slash, but File(parent, child) still resolves it under
            // rootDir.
            File rootDir = PathUtil.getRootfsDir(index);
            File romexDir = new File(rootDir, romexPath);
            File romexFile = new File(romexDir, romexName);

            if (!needsRomexUpdate(ctx, romexFile)) return;

            if (!TextUtils.isEmpty(preinstallTmp)) {
                FileUtils.delete(new File(rootDir, preinstallTmp));
            }
            if (!TextUtils.isEmpty(preinstallTmpArm)){
                FileUtils.delete(new File(rootDir, preinstallTmpArm));
            }
            // mkdir creates only the last level, so the parent, such as system/priv-app, must
            // already exist in the rootfs.
            if (!romexDir.exists()) {
                romexDir.mkdir();
            }
            // The asset is always romex_cn.apk; on versions other than 4.4 it is written under the
            // name romex.apk.
            FileUtils.copyStreamToFile(ctx.getAssets().open("romex_cn.apk"), romexFile);
            Logger.debug("copy romex_cn.apk from asset");

            // unzipDir is romex inside the host app's own data directory, not inside the rootfs.
            prepareLibs(ctx, rootDir, romexFile, new File(ctx.getApplicationInfo().dataDir, "romex"),
                    engineVersion, arm64, armeabi);

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void prepareLibs(Context context, File rootfs, File apk, File unzipDir, AndroidVersion engineVersion, boolean arm64, boolean armeabi) {

        String targetPath;
        File sourceFile;

        if (unzipDir != null && unzipDir.exists()) { // remove all files before extracting
            for (File file : unzipDir.listFiles()) {
                file.delete();
            }
        }
        if (apk.exists()) {
            SevenZipUtil.extractArchive(context, apk.getAbsolutePath(), unzipDir.getAbsolutePath());
        }

        // On 7.1 and 9.0 each set flag copies its ABI into the app's own lib directory, and with
        // neither flag set both ABIs are copied.
        if (AndroidVersion.ANDROID_7_1.equals(engineVersion) || AndroidVersion.ANDROID_9_0.equals(engineVersion)) {
            if (arm64) {
                sourceFile = new File(unzipDir, "lib/arm64-v8a");
                copyDirFiles(sourceFile, new File(rootfs, "system/priv-app/romex/lib/arm64/"));
            }
            if (armeabi) {
                sourceFile = new File(unzipDir, "lib/armeabi-v7a");
                targetPath = "system/priv-app/romex/lib/arm/";
                copyDirFiles(sourceFile, new File(rootfs, targetPath));
            }
            if (!arm64 && !armeabi) {
                sourceFile = new File(unzipDir, "lib/armeabi-v7a");
                targetPath = "system/priv-app/romex/lib/arm/";
                copyDirFiles(sourceFile, new File(rootfs, targetPath));

                sourceFile = new File(unzipDir, "lib/arm64-v8a");
                copyDirFiles(sourceFile, new File(rootfs, "system/priv-app/romex/lib/arm64/"));
            }
        } else if (AndroidVersion.ANDROID_5_1.equals(engineVersion)) {
            if (arm64) {
                sourceFile = new File(unzipDir, "lib/arm64-v8a");
                copyDirFiles(sourceFile, new File(rootfs, "system/lib64/"));
            } else if (armeabi) {
                sourceFile = new File(unzipDir, "lib/armeabi-v7a");
                copyDirFiles(sourceFile, new File(rootfs, "system/lib/"));
            }
        } else if (AndroidVersion.ANDROID_4_4.equals(engineVersion)) {
            sourceFile = new File(unzipDir, "lib/armeabi-v7a");
            copyDirFiles(sourceFile, new File(rootfs, "system/lib/"));
        }
    }

    /**
     * 是否需要更新romex
     */
    public static boolean needsRomexUpdate(Context ctx, File romexApk) {
        // A missing installed APK always needs the update. Otherwise the asset is copied to the
        // cache directory only to read its version code, then deleted. Installed 3 with asset 4
        // gives true, while equal versions or an IOException give false.
        try {
            if (!romexApk.exists()) return true;
            PackageManager packageManager = ctx.getPackageManager();

            long currentVersion = getArchiveVersion(packageManager, romexApk.getAbsolutePath());

            File romexTempApk = new File(ctx.getCacheDir(), "romex_cn.apk");
            FileUtils.copyStreamToFile(ctx.getAssets().open(romexTempApk.getName()), romexTempApk);
            long newVersion = getArchiveVersion(packageManager, romexTempApk.getAbsolutePath());

            romexTempApk.delete();

            if (newVersion > currentVersion) return true;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses mkdir rather than mkdirs, so targetDir's parent must exist; a missing sourceDir gives a
     * null listing and nothing is copied.
     */
    public static void copyDirFiles(File sourceDir, File targetDir) {
        if (null != targetDir && !targetDir.exists()) {
            targetDir.mkdir();
        }
        File[] listFiles = sourceDir.listFiles();
        if (listFiles != null) {
            for (File listFile : listFiles) {
                String temp = listFile.getPath();
                temp = temp.substring(temp.lastIndexOf(47) + 1);
                File file = new File(targetDir, temp);
                FileUtils.copyFile(listFile, file);
            }
        }
    }

}
