package app.engine;

import android.os.SystemClock;

import com.galtator.core.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;

import app.AppContextHolder;
import storage.PathUtil;
import app.util.FileUtils;
import log.Logger;

public class BootTimeStats {
    public static final String VM_START_KEY = "boot_time_vm_start";
    public static final String ENGINE_START_KEY = "boot_time_engine_start";
    public static final String BOOT_COMPLETE_KEY = "boot_time_boot_complete";

    public static void clearBootStats(final int n) {
        new SharedPreferencesUtil(AppContextHolder.getContext(), PathUtil.prefsPath(n)).clear();
        final File file = new File(PathUtil.vmDir(n), "boot_time_statistics");
        if (file.exists()) {
            FileUtils.deleteRecursively(file);
        }
    }

    public static void saveTotalInstallTime(final int n, final long n2) {
        try {
            final String format = String.format("zeus_boottime : \u5b89\u88c5\u603b\u8017\u65f6 %d ms\n", n2);
            Logger.debug(format);
            FileUtils.writeText(new File(PathUtil.vmDir(n), "boot_time_statistics"), format, true);
        }
        catch (Exception ex) {
            Logger.error("zeus_boottime : \u5b89\u88c5\u65f6\u95f4\u5b58\u50a8\u5931\u8d25 : " + ex.getMessage() + "\n");
        }
    }

    public static void recordBootDurations(final int n) {
        final File rootDir = PathUtil.rootDir(n);
        try {
            final File file = new File(rootDir, "data/property");
            if (!file.exists()) {
                throw new Exception(file.getAbsolutePath() + " not exists");
            }
            long parseLong;
            try {
                parseLong = Long.parseLong(FileUtils.readText(new File(file, "persist.boottime.serverstart")));
            }
            catch (Exception ex) {
                ex.printStackTrace();
                parseLong = 0L;
            }
            long parseLong2;
            try {
                parseLong2 = Long.parseLong(FileUtils.readText(new File(file, "persist.boottime.serverend")));
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
                parseLong2 = 0L;
            }
            long parseLong3;
            try {
                parseLong3 = Long.parseLong(FileUtils.readText(new File(file, "persist.boottime.launcherstart")));
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
                parseLong3 = 0L;
            }
            if (parseLong == 0L || parseLong2 == 0L || parseLong3 == 0L) {
                throw new Exception(String.format("\u83b7\u53d6Rom\u5185prop\u4e3a\u7a7a\uff0csystemServerStartTime[%d] systemServerEndTime[%d] systemLauncherStartTime[%d]", parseLong, parseLong2, parseLong3));
            }
            final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(AppContextHolder.getContext(), PathUtil.prefsPath(n));
            final long longValue = sharedPreferencesUtil.getLong("boot_time_engine_start");
            final long longValue2 = sharedPreferencesUtil.getLong("boot_time_vm_start");
            final long longValue3 = sharedPreferencesUtil.getLong("boot_time_boot_complete");
            if (longValue2 == 0L || longValue == 0L || longValue3 == 0L) {
                throw new Exception(String.format("\u83b7\u53d6 SharedPreferences \u4e3a\u7a7a\uff0cvmStartTime[%d] engineStartTime[%d] vmBootCompleteTime[%d]", longValue2, longValue, longValue3));
            }
            final String format = String.format("zeus_boottime : \u5f00\u673a\u603b\u8017\u65f6 %d ms\uff0c\u5f15\u64ce\u542f\u52a8\u8017\u65f6 %d ms\uff0cinit\u5230SystemServer\u8017\u65f6 %d ms\uff0cSystemServer\u542f\u52a8\u8017\u65f6 %d ms\uff0cLauncher\u542f\u52a8\u8017\u65f6 %d ms\n", longValue3 - longValue, longValue2 - longValue, parseLong - longValue2, parseLong2 - parseLong, longValue3 - parseLong3);
            Logger.debug(format);
            FileUtils.writeText(new File(PathUtil.vmDir(n), "boot_time_statistics"), format, true);
        }
        catch (Exception ex4) {
            final String string = "zeus_boottime : \u5f00\u673a\u65f6\u95f4\u5b58\u50a8\u5931\u8d25 : " + ex4.getMessage() + "\n";
            Logger.error(string);
            try {
                FileUtils.writeText(new File(rootDir, "boot_time_statistics"), string, true);
            }
            catch (IOException ex5) {
                Logger.error("" + ex5.getMessage());
            }
        }
    }

    public static void recordBootTime(final String s, final int n) {
        Logger.debug("zeus_boottime : recordBootTime start  " + s + " " + SystemClock.elapsedRealtime());
        new SharedPreferencesUtil(AppContextHolder.getContext(), PathUtil.prefsPath(n)).putLongValue(s, SystemClock.elapsedRealtime());
    }
}
