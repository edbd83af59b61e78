package util;

import android.content.pm.PackageInfo;

import java.io.File;

import app.AppContextHolder;

/**
 * Reads what an APK file declares, with the host's package parser.
 */
public class ApkReader {

    /**
     * The APK's minimum SDK version; 0 when the file is not an APK that can be read.
     */
    public static int getMinSdkVersion(File apk) {
        PackageInfo info = AppContextHolder.getContext().getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        return info == null || info.applicationInfo == null ? 0 : info.applicationInfo.minSdkVersion;
    }
}
