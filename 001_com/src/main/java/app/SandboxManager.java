package app;

import java.io.File;
import java.io.IOException;

import listener.InstallCallback;
import storage.PathUtil;

/**
 * EngineFacade's jobs on one VM that go through its client: installs, files in the VM's folder,
 * stop and release.
 */
public class SandboxManager {

    /**
     * Installs an APK into the running VM. False when the VM has no connected client, the file
     * is missing or the engine refuses it.
     */
    public boolean installApk(int vmId, File apk, InstallCallback callback) {
        final VmClient client = ProviderClientManager.getInstance().findClient(vmId, true);
        return client != null && client.loadFile(apk.getAbsolutePath(), -1).isSucceed();
    }

    /**
     * Installs a file into the VM through the engine, reporting progress to the callback.
     */
    public boolean install(int vmId, File file, boolean replaceIfExists, InstallCallback callback) {
        final VmClient client = ProviderClientManager.getInstance().findClient(vmId, true);
        return client != null && client.installWithOptions(file.getAbsolutePath(), -1, replaceIfExists, callback).isSucceed();
    }

    /**
     * Makes sure the file exists in the VM's folder, with its parent folders.
     */
    public void prepareFile(int vmId, String filename) throws Exception {
        final File file = new File(PathUtil.getVmDir(vmId), filename);
        final File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
    }

    /**
     * Stops the VM when this app has a client for it.
     */
    public void stop(int vmId) {
        final VmClient client = ProviderClientManager.getInstance().findClient(vmId, true);
        if (client != null) {
            client.stopVm();
        }
    }

    /**
     * Lets go of the VM's client and its engine service without stopping the VM.
     */
    public void release(int vmId) {
        final ProviderClientManager manager = ProviderClientManager.getInstance();
        final VmClient client = manager.getCachedClient(vmId);
        if (client != null) {
            manager.removeCachedClient(vmId);
            client.stopAndUnbindService();
        }
    }
}
