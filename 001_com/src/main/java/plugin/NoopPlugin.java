package plugin;

import android.os.Handler;

import com.galtator.model.AndroidVersion;
import com.galtator.sdk.PluginType;

import java.io.File;

import callback.ProgressListener;

/**
 * A plugin type without a plugin: never installed, and nothing to install or remove.
 */
public class NoopPlugin extends PluginBase {

    @Override
    public PluginType getType() {
        return null;
    }

    @Override
    public boolean isInstalled(int instanceId) {
        return false;
    }

    @Override
    public boolean install(int instanceId, File file, ProgressListener listener, Handler handler) {
        return false;
    }

    @Override
    public boolean uninstall(int instanceId, AndroidVersion androidVersion, boolean isEmuProduct) {
        return false;
    }

    @Override
    public boolean uninstallFromFile(int instanceId, AndroidVersion androidVersion, boolean isEmuProduct, File srcFile) {
        return false;
    }
}
