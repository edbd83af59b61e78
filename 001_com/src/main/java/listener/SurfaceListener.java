package listener;

import app.VmClient;

/**
 * Told on the main thread when a VM's display surface is prepared (event 1006 succeeded), with the
 * VM's client; set with EngineFacade.setSurfaceListener.
 */
public interface SurfaceListener {
    void onSurfacePrepared(int vmId, VmClient client);
}
