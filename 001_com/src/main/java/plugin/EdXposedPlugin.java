package plugin;

import com.galtator.sdk.PluginType;

/**
 * The EdXposed plugin: the files of its archive (see PluginBase).
 */
public class EdXposedPlugin extends PluginBase {

    @Override
    public PluginType getType() {
        return PluginType.ED_XPOSED;
    }
}
