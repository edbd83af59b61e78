package f3;

import android.os.Bundle;
import android.os.Handler;

import app.engine.EngineEventCallback;

/**
 * The engine's event callback for one call with progress (an install, a copy or a push): each
 * handleEvent bundle the engine sends, such as {progress, name} or {progress, current_bytes,
 * total_bytes}, is handed to onProgress on the handler's thread. After release, bundles that
 * still come are dropped.
 */
public abstract class ProgressCallback extends EngineEventCallback.EngineEventCallbackStub {
    private volatile Handler handler;

    public ProgressCallback(Handler handler) {
        this.handler = handler;
    }

    public abstract void onProgress(Bundle bundle);

    @Override
    public Bundle handleEvent(Bundle bundle) {
        final Handler target = handler;
        if (target != null && bundle != null) {
            target.post(() -> onProgress(bundle));
        }
        return null;
    }

    public void release() {
        handler = null;
    }
}
