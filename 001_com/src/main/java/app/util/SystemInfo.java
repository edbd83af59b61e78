/*
 * Answers device questions from system properties, a filesystem check, StatFs on the data
 * directory and /proc/meminfo. Storage figures are block counts times block size. Memory figures
 * take the kB value on a meminfo line and convert it to gigabytes.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.galtator.core.utils.SystemProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SystemInfo {

    public static final String TAG = "i3.c";

    public static boolean isRedfingerDevice() {
        // Compares the manufacturer property exactly and case-sensitively to one fixed name; an
        // unset property gives "" and so false.
        String manufacturerName = SystemProperties.get("ro.product.manufacturer", "");
        return manufacturerName.equals("redfinger");
    }

    public static boolean hasAtLeast2GbData() {
        // 2048 × 1024 × 1024 = 2147483648 bytes, computed in long because the int product would
        // overflow. The free space must be strictly greater than this.
        return hasDataSpaceAbove(2048L * 1024L * 1024L);
    }

    public static boolean hasDataSpaceAbove(long bytes) {
        return getAvailableDataBytes() > bytes;
    }

    public static boolean isTranslatedEnvironment() {
        String nativeBridge = SystemProperties.get("ro.dalvik.vm.native.bridge", "0");
        // True when the native bridge property begins with a fixed prefix, or when an x86 boot
        // image exists in the dalvik cache. The "0" default fails the prefix test.
        return (!TextUtils.isEmpty(nativeBridge) && nativeBridge.startsWith("libnb")) || hasX86Runtime();
    }

    public static boolean supports64Bit() {
        // A non-empty 64-bit ABI list means at least one 64-bit ABI is supported; an unset
        // property reads as null and gives false.
        return !TextUtils.isEmpty(SystemPropertiesUtil.getSystemProperty("ro.product.cpu.abilist64", null));
    }

    public static boolean hasX86Runtime() {
        try {
            return new File("/data/dalvik-cache/x86/system@framework@boot.oat").exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static long getAvailableDataBytes() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // Counts the blocks available to apps, not all free blocks, times the block size.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static boolean isHuaweiLegacy() {
        String lowerBrand = Build.BRAND;
        // The brand is matched case-insensitively against two names, and only on SDK levels below
        // 28.
        return (lowerBrand.toLowerCase().equals("huawei") || lowerBrand.toLowerCase().equals("honor")) && Build.VERSION.SDK_INT < 28;
    }

    public static final String MEMINFO_PATH = "/proc/meminfo";
    public static final String MEM_TOTAL_KEY = "MemTotal";
    public static final String MEM_FREE_KEY = "MemFree";
    private static final boolean assertionsOff = true;

    public static String formatTotalDataSize(Context context) {
        String path = Environment.getDataDirectory().getPath();
        StatFs dataDirStat = new StatFs(path);
        // Casting the first factor to long makes the multiplication long, so a large partition
        // does not wrap around.
        long totalBytes = (long) dataDirStat.getBlockSize() * dataDirStat.getBlockCount();
        dataDirStat.getAvailableBlocks();
        return Formatter.formatFileSize(context, totalBytes);
    }

    public static Double getTotalMemoryGb(Context context) {
        Double result = 0.0d;
        try {
            FileReader fileReader = new FileReader(MEMINFO_PATH);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 4096);
            String line = bufferedReader.readLine();
            while (true) {
                if (line == null) {
                    break;
                } else if (line.contains(MEM_TOTAL_KEY)) {
                    break;
                } else {
                    line = bufferedReader.readLine();
                }
            }
            bufferedReader.close();
            if (assertionsOff || line != null) {
                // "MemTotal:  3882344 kB" splits into "MemTotal:", "3882344" and "kB", and 3882344
                // / 1048576 gives about 3.70. If the file cannot be opened or read, the result
                // stays 0.0.
                String[] lineFragments = line.split("\\s+");
                // meminfo values are in kB
                result = new Float(Float.valueOf(lineFragments[1]).floatValue() / 1048576.0f).doubleValue();
            } else {
                throw new AssertionError();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return result;
    }

    public static int getMemFreeGb(Context context, String line) {
        return readMemInfoGb(context, MEM_FREE_KEY);
    }

    public static int getMemTotalGb(Context context, String line) {
        return readMemInfoGb(context, MEM_TOTAL_KEY);
    }

    public static int readMemInfoGb(Context context, String prefix) {
        int i;
        try {
            FileReader fileReader = new FileReader(MEMINFO_PATH);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 4096);
            String line = bufferedReader.readLine();
            while (true) {
                if (line == null) {
                    break;
                } else if (line.contains(prefix)) {
                    break;
                } else {
                    line = bufferedReader.readLine();
                }
            }
            bufferedReader.close();
            if (assertionsOff || line != null) {
                String[] lineFragments = line.split("\\s+");
                // Same parse as getTotalMemoryGb, but floored to whole gigabytes, so 3882344 kB
                // gives 3. A read failure gives 0.
                i = (int) Math.floor(new Float(Float.valueOf(lineFragments[1]).floatValue() / 1048576.0f).doubleValue());
            } else {
                throw new AssertionError();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            i = 0;
        } catch (IOException e2) {
            e2.printStackTrace();
            i = 0;
        }
        return i;
    }
}
