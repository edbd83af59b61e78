package video;

import android.app.Service;
import android.content.Intent;

/**
 * Base of the app's plugin for the VM engine service: set with EngineFacade.setPluginClass, the
 * engine service is started in the foreground and creates the plugin by its no-argument
 * constructor, then hands on its lifecycle, so that the plugin can put the service in the
 * foreground (startForeground) with its own notification. Each hook does nothing by default.
 */
public abstract class EngineServicePlugin {

    public void onStartCommand(Service service, Intent intent, int flags, int startId) {
    }

    public void onBind(Service service, Intent intent) {
    }

    public void onUnbind(Service service, Intent intent) {
    }

    public void onRebind(Service service, Intent intent) {
    }

    public void onDestroy(Service service) {
    }
}
