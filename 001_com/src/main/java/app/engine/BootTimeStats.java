/*
 * Records boot milestones for one instance as elapsed-realtime timestamps in a per-instance
 * preferences store, then combines them with three timestamps read from property files under the
 * instance root into a line of durations in a statistics text file. recordBootTime is called once
 * per milestone key before recordBootDurations, which needs all six values to be non-zero.
 * clearBootStats resets both the preferences store and the statistics file so the next run starts
 * empty. Failures are only logged, and for durations the error text also goes to a statistics file
 * under the root directory.
 */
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

    /**
     * Resets both places the statistics live: the preferences store holding the milestone stamps,
     * and the statistics file in the instance directory, which is removed only if it exists.
     */
    public static void clearBootStats(final int vmId) {
        new SharedPreferencesUtil(AppContextHolder.getContext(), PathUtil.prefsPath(vmId)).clear();
        final File file = new File(PathUtil.vmDir(vmId), "boot_time_statistics");
        if (file.exists()) {
            FileUtils.deleteRecursively(file);
        }
    }

    public static void saveTotalInstallTime(final int vmId, final long durationMs) {
        try {
            final String format = String.format("zeus_boottime : \u5b89\u88c5\u603b\u8017\u65f6 %d ms\n", durationMs);
            Logger.debug(format);
            // Uses the same file in the instance directory that recordBootDurations writes its
            // success line to.
            FileUtils.writeText(new File(PathUtil.vmDir(vmId), "boot_time_statistics"), format, true);
        }
        catch (Exception ex) {
            // Any exception, whether from formatting or from the write, is only logged, so a
            // failed write never reaches the caller.
            Logger.error("zeus_boottime : \u5b89\u88c5\u65f6\u95f4\u5b58\u50a8\u5931\u8d25 : " + ex.getMessage() + "\n");
        }
    }

    public static void recordBootDurations(final int vmId) {
        final File rootDir = PathUtil.rootDir(vmId);
        try {
            // If the property directory is missing, the method skips to the catch block and the
            // error line is written under rootDir instead.
            final File file = new File(rootDir, "data/property");
            if (!file.exists()) {
                throw new Exception(file.getAbsolutePath() + " not exists");
            }
            long serverStartTime;
            // Each of the three reads falls back to 0 on any failure, such as a missing file or
            // non-numeric text, so all three are tried before the combined check reports which
            // ones were absent.
            try {
                serverStartTime = Long.parseLong(FileUtils.readText(new File(file, "persist.boottime.serverstart")));
            }
            catch (Exception ex) {
                ex.printStackTrace();
                serverStartTime = 0L;
            }
            long serverEndTime;
            try {
                serverEndTime = Long.parseLong(FileUtils.readText(new File(file, "persist.boottime.serverend")));
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
                serverEndTime = 0L;
            }
            long launcherStartTime;
            try {
                launcherStartTime = Long.parseLong(FileUtils.readText(new File(file, "persist.boottime.launcherstart")));
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
                launcherStartTime = 0L;
            }
            // A value of 0 stands for "not found", so one missing ROM stamp aborts the whole
            // record.
            if (serverStartTime == 0L || serverEndTime == 0L || launcherStartTime == 0L) {
                throw new Exception(String.format("\u83b7\u53d6Rom\u5185prop\u4e3a\u7a7a\uff0csystemServerStartTime[%d] systemServerEndTime[%d] systemLauncherStartTime[%d]", serverStartTime, serverEndTime, launcherStartTime));
            }
            final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(AppContextHolder.getContext(), PathUtil.prefsPath(vmId));
            final long engineStartTime = sharedPreferencesUtil.getLong(ENGINE_START_KEY);
            final long vmStartTime = sharedPreferencesUtil.getLong(VM_START_KEY);
            final long bootCompleteTime = sharedPreferencesUtil.getLong(BOOT_COMPLETE_KEY);
            // A zero from any of the three preference keys is taken to mean that milestone was
            // never recorded for this instance.
            if (vmStartTime == 0L || engineStartTime == 0L || bootCompleteTime == 0L) {
                throw new Exception(String.format("\u83b7\u53d6 SharedPreferences \u4e3a\u7a7a\uff0cvmStartTime[%d] engineStartTime[%d] vmBootCompleteTime[%d]", vmStartTime, engineStartTime, bootCompleteTime));
            }
            // Example: engine start 1000, VM start 1400, server start 2000, server end 3500,
            // launcher start 3600, boot complete 5000 give total 4000, engine 400, init-to-server
            // 600, server 1500 and launcher 1400 ms. The differences mix ROM property values with
            // SystemClock stamps, so they only make sense if both come from the same clock.
            final String format = String.format("zeus_boottime : \u5f00\u673a\u603b\u8017\u65f6 %d ms\uff0c\u5f15\u64ce\u542f\u52a8\u8017\u65f6 %d ms\uff0cinit\u5230SystemServer\u8017\u65f6 %d ms\uff0cSystemServer\u542f\u52a8\u8017\u65f6 %d ms\uff0cLauncher\u542f\u52a8\u8017\u65f6 %d ms\n", bootCompleteTime - engineStartTime, vmStartTime - engineStartTime, serverStartTime - vmStartTime, serverEndTime - serverStartTime, bootCompleteTime - launcherStartTime);
            Logger.debug(format);
            FileUtils.writeText(new File(PathUtil.vmDir(vmId), "boot_time_statistics"), format, true);
        }
        catch (Exception ex4) {
            // Failure lines go to the statistics file under rootDir, while success lines go under
            // vmDir.
            final String string = "zeus_boottime : \u5f00\u673a\u65f6\u95f4\u5b58\u50a8\u5931\u8d25 : " + ex4.getMessage() + "\n";
            Logger.error(string);
            try {
                FileUtils.writeText(new File(rootDir, "boot_time_statistics"), string, true);
            }
            catch (IOException ex5) {
                // A failure to write the error line itself is only logged, so this method never
                // throws.
                Logger.error("" + ex5.getMessage());
            }
        }
    }

    /**
     * elapsedRealtime counts from device boot and includes deep sleep, so differences between
     * stamps stay valid across sleep. The logged value and the stored value come from two separate
     * reads and may differ slightly.
     */
    public static void recordBootTime(final String key, final int vmId) {
        Logger.debug("zeus_boottime : recordBootTime start  " + key + " " + SystemClock.elapsedRealtime());
        new SharedPreferencesUtil(AppContextHolder.getContext(), PathUtil.prefsPath(vmId)).putLongValue(key, SystemClock.elapsedRealtime());
    }
}
