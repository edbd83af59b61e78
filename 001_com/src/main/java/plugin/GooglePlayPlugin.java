package plugin;

import com.galtator.sdk.PluginType;

/**
 * The Google's services plugin: the files of its archive (see PluginBase).
 */
public class GooglePlayPlugin extends PluginBase {

    @Override
    public PluginType getType() {
        return PluginType.GOOGLE_SERVICE;
    }
}
