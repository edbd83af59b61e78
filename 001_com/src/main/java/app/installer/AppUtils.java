package app.installer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * Facts about the ROM's installed apps for the notification reports: label, system flag, and
 * the file that caches an app's icon for one of its versions.
 */
public class AppUtils {

    /**
     * The app's label, or the package name when it is not installed.
     */
    public static String getAppLabel(String packageName, PackageManager pm) {
        try {
            return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * One PNG per package and version code in external storage's "note" folder, so that a new
     * version gets its icon drawn again.
     */
    public static File getTimestampedIconCacheFile(String packageName, int versionCode) {
        File dir = new File(Environment.getExternalStorageDirectory(), "note");
        dir.mkdirs();
        return new File(dir, packageName + "_" + versionCode + ".png");
    }

    public static boolean isSystemApp(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
