package app.engine;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class EngineServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
