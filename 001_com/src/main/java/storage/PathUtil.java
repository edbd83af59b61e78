package storage;

import java.io.File;
import java.io.IOException;

import app.AppContextHolder;
import app.socket.LocalSocketServer;
import app.util.FileUtils;

/**
 * Where the engine keeps its files, under the app's data dir:
 * <pre>
 * osimg/r/otNN          guest root of VM NN (the ROM's rootfs; guest paths resolve under it)
 * osimg/rt/otNN         runtime dir: sockets (the guest's dev/socket/socket), vmhal, log
 * osimg/krn/otNN        kernel-solution files of the VM
 * osimg/config/otNN     config files, osimg/backup/otNN backups, osimg/tmp/otNN temp files
 * osimg/run/otNN.pid    pid and state files
 * osimg/lib             shared libraries copied from assets
 * </pre>
 * NN is the VM id in two hex digits, as in LocalSocketServer.formatSlot.
 */
public class PathUtil {

    public static String getBaseDir() {
        return AppContextHolder.getContext().getApplicationInfo().dataDir;
    }

    public static File getRootDir() {
        return new File(getBaseDir(), "osimg");
    }

    public static String getInstanceTag(int id) {
        return LocalSocketServer.formatSlot(id);
    }

    public static String getVmIdSuffix(int id) {
        return getInstanceTag(id);
    }

    /**
     * Name of the VM's SharedPreferences file.
     */
    public static String prefsPath(int id) {
        return "vm_" + getInstanceTag(id);
    }

    public static File getVmDir(int id) {
        return new File(getRootDir(), "r/" + getInstanceTag(id));
    }

    public static File getRootDir(int id) {
        return getVmDir(id);
    }

    public static File rootDir(int id) {
        return getVmDir(id);
    }

    public static File vmDir(int id) {
        return getVmDir(id);
    }

    public static File getRootfsDir(int id) {
        return getVmDir(id);
    }

    public static File getRomDir(int id) {
        return getVmDir(id);
    }

    public static File getRomFilesDir(int id) {
        return getVmDir(id);
    }

    public static String getVmPath(int id) {
        return getVmDir(id).getAbsolutePath();
    }

    public static String getEnvPath(int id) {
        return getVmPath(id);
    }

    /**
     * Content of the ROM's guestOSInfo, or null when the VM has none.
     */
    public static String getGuestOsInfo(int id) {
        try {
            return FileUtils.readText(new File(getVmDir(id), "guestOSInfo"));
        } catch (IOException e) {
            return null;
        }
    }

    public static String getGuestOsInfoPath() {
        return new File(getRootDir(), "guestOSInfo").getAbsolutePath();
    }

    public static File getRuntimeDir(int id) {
        return new File(getRootDir(), "rt/" + getInstanceTag(id));
    }

    public static File getVmRootDir(int id) {
        return getRuntimeDir(id);
    }

    public static File getSocketDir(int id) {
        return getRuntimeDir(id);
    }

    public static File getLogDir(int id) {
        return new File(getRuntimeDir(id), "log");
    }

    public static File getKrnDir(int id) {
        return new File(getRootDir(), "krn/" + getInstanceTag(id));
    }

    public static String getKernelLibPath(int id) {
        return getKrnDir(id).getAbsolutePath();
    }

    public static File getDevFile(int id) {
        return new File(getKrnDir(id), "dev");
    }

    public static File getConfigDir(int id) {
        return new File(getRootDir(), "config/" + getInstanceTag(id));
    }

    public static File getConfigFile(int id) {
        return new File(getConfigDir(id), "plugin_config.json");
    }

    public static File getAppListFile(int id) {
        return new File(getConfigDir(id), "app_list.json");
    }

    public static File getBackupDir(int id) {
        return new File(getRootDir(), "backup/" + getInstanceTag(id));
    }

    public static File getTempDir() {
        return new File(getRootDir(), "tmp");
    }

    public static File getTmpDir(int id) {
        return new File(getTempDir(), getInstanceTag(id));
    }

    public static File getPidFile(int id) {
        return new File(getRootDir(), "run/" + getInstanceTag(id) + ".pid");
    }

    public static File getStateFile(int id) {
        return new File(getRootDir(), "run/" + getInstanceTag(id) + ".state");
    }

    public static File getLibDir() {
        return new File(getRootDir(), "lib");
    }
}
