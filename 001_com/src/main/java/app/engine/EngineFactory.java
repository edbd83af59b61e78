/*
 * Chooses the engine setup type for an instance from the ROM's solution tag: the KERNEL tag yields
 * VmEngine2 and any other tag yields VmSetup, both built from the same arguments.
 */
package app.engine;

import android.content.Context;

import com.galtator.core.VmSetupBase;
import com.galtator.core.VmEngine2;
import com.galtator.core.VmSetup;
import com.galtator.model.RomInfo;
import com.galtator.model.VMOSEnvInfo;
import com.galtator.model.VMOSPropertyInfo;

public class EngineFactory {
    public static VmSetupBase createEngine(final Context context, final int vmId, final RomInfo romInfo, final VMOSEnvInfo vmosEnvInfo, final VMOSPropertyInfo vmosPropertyInfo, final boolean debug) {
        // romInfo and its tag must be non-null, because equals is called on the tag.
        if (romInfo.getVMOSSolutionTag().equals(RomInfo.VMOSSolutionTag.KERNEL)) {
            return new VmEngine2(context, vmId, romInfo, vmosEnvInfo, vmosPropertyInfo, debug);
        }
        return new VmSetup(context, vmId, romInfo, vmosEnvInfo, vmosPropertyInfo, debug);
    }
}
