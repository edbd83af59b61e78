package engine;

import android.content.Context;

import com.galtator.model.VMOSEnvInfo;

/**
 * The command line that starts a kernel-solution VM: the loader with its config file, then the
 * VM's id, display (width, height, dpi) and whether its guest is a new-SDK one.
 */
public class EngineLauncher {
    public final VMOSEnvInfo envInfo;
    public final String loaderCommand;
    public final int vmId;
    public final boolean nsdk;

    public EngineLauncher(VMOSEnvInfo envInfo, Context context, String loaderCommand, int vmId, boolean nsdk) {
        this.envInfo = envInfo;
        this.loaderCommand = loaderCommand;
        this.vmId = vmId;
        this.nsdk = nsdk;
    }

    public String build() {
        return loaderCommand + " " + vmId + " " + envInfo.getDisplayWidth() + " " + envInfo.getDisplayHeight() + " "
                + envInfo.getDisplayDpi() + " " + (nsdk ? 1 : 0) + "\n";
    }
}
