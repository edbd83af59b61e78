package listener;

import android.os.Bundle;

/**
 * Hears the events of every VM that the VM server reports to this process: the VM id, the event
 * code, the module state and the event's data.
 */
public interface VmEventListener {
    void onVmEvent(int vmId, int event, int module, Bundle data);
}
