/*
 * Gathers package and device information: package names of APK archives found under an engine's
 * root data/app tree, the installed non-system packages, and a hex SHA-1 device fingerprint. APK
 * discovery goes through the static apkFiles list, which collectApks fills recursively and
 * listPluginPackages reads and then clears. Because that list is shared, overlapping calls from
 * different threads would mix their results.
 */
package app.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import storage.PathUtil;

public class DeviceUtils {

    /**
     * Filled by collectApks and emptied only by listPluginPackages, so calling collectApks on its
     * own leaves entries behind for the next listing.
     */
    public static List<File> apkFiles = new ArrayList<>();

    public static String toHex(byte value) {
        // The mask maps a signed byte into 0..255, so -1 becomes "ff" instead of a sign-extended
        // int.
        String hexString = Integer.toHexString(value & 255 | 0);
        // Values 0..15 give a single hex digit and get a leading zero (10 gives "0a"). Negative
        // bytes and values above 15 already give two digits.
        return (value < 0 || value > 15) ? hexString : "0" + hexString;
    }

    /**
     * Two lowercase hex digits per byte, so a 20-byte SHA-1 digest becomes a 40-character string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte value : bytes) {
            sb.append(toHex(value));
        }
        return sb.toString();
    }

    /**
     * An absent or non-directory path yields an empty list. Archives the package manager cannot
     * parse return null PackageInfo and are skipped.
     */
    public static List<String> listPluginPackages(Context context, int engineIndex) {
        ArrayList<String> list = new ArrayList<>();
        File file = new File(PathUtil.getRootDir(engineIndex), "/data/app");
        if (file.exists() && file.isDirectory()) {
            collectApks(file);
            List<File> files = apkFiles;
            if (files != null) {
                for (File packageFile : files) {
                    PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageArchiveInfo(packageFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null) {
                        list.add(packageInfo.packageName);
                    }
                }
            }
        }
        // Cleared even when the directory was missing, so the next call starts from an empty
        // accumulator.
        apkFiles.clear();
        return list;
    }

    /**
     * Depth-first walk keeping only names ending in ".apk". A directory whose listFiles returns
     * null is skipped silently.
     */
    public static void collectApks(File pluginDir) {
        File[] listFiles = pluginDir.listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                if (file.isDirectory()) {
                    collectApks(file);
                } else if (file.getName().endsWith(".apk")) {
                    apkFiles.add(file);
                }
            }
        }
    }

    public static byte[] sha1(String text) throws NoSuchAlgorithmException {
        MessageDigest instance = MessageDigest.getInstance("SHA1");
        instance.reset();
        // UTF-8 is fixed so the same text hashes identically whatever the platform default charset
        // is.
        instance.update(text.getBytes(Charset.forName("UTF-8")));
        return instance.digest();
    }

    public static List<String> listUserPackages(Context context) {
        ArrayList<String> list = new ArrayList<>();
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
        if (installedPackages != null) {
            for (PackageInfo packageInfo : installedPackages) {
                // Updated system apps still carry FLAG_SYSTEM, so they are excluded along with
                // preinstalled ones.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    String packageName = packageInfo.packageName;
                    list.add(packageName);
                }
            }
        }
        return list;
    }


    public static String getDeviceId(Context context) {
        String androidId = null;
        try {
            // If the lookup throws, androidId stays null and is concatenated below as the text
            // "null".
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        String rawId = androidId + Build.BRAND + Build.MODEL + Build.ID;
        String hexId = null;
        try {
            byte[] sha1 = sha1(rawId);
            hexId = bytesToHex(sha1);
        } catch (Exception ignored) {
        }
        // Null when hashing threw, for example if the SHA1 algorithm is unavailable.
        return hexId;
    }
}
