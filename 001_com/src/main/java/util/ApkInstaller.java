package util;

import android.content.Context;

import storage.PathUtil;

/**
 * Where a VM's files are on the host.
 */
public class ApkInstaller {

    /**
     * The host folder that a path inside the VM (such as /sdcard/...) is appended to.
     */
    public static String getStoragePath(Context context, int vmId) {
        return PathUtil.getVmDir(vmId).getAbsolutePath();
    }
}
