package app;

import android.util.SparseArray;

/**
 * The process name given to each VM with EngineFacade.setProcessName, by VM id.
 */
public class VmProcessNames {
    public static final SparseArray<String> names = new SparseArray<>();

    public static void setName(int vmId, String name) {
        synchronized (names) {
            names.put(vmId, name);
        }
    }
}
