package plugin;

import com.galtator.sdk.PluginType;

/**
 * The root (su) plugin: the files of its archive (see PluginBase).
 */
public class SuperUserPlugin extends PluginBase {

    @Override
    public PluginType getType() {
        return PluginType.ROOT;
    }
}
