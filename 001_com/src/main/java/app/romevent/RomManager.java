package app.romevent;

import android.content.Context;
import android.content.pm.PackageInstaller;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.notify.DebugLog;

/**
 * The ROM's own events for the guest agent: each package install that the ROM's package installer
 * finishes (the package and 1 or -1), and each screenshot that is saved in the ROM
 * ("screen_capture" with its path). Listeners are watched for while any is registered.
 */
public class RomManager {

    public interface RomEventListener {
        void onRomEvent(String event, Object object);

        void onInstallStatus(String packageName, int status);
    }

    public static RomManager instance;

    public final List<RomEventListener> listeners = new ArrayList<>();
    public final SparseArray<String> sessionPackages = new SparseArray<>();
    public PackageInstaller packageInstaller;
    public SessionWatcher sessionWatcher;
    public ScreenshotObserver screenshotObserver;
    public Context context;

    public static synchronized RomManager getInstance() {
        if (instance == null) {
            instance = new RomManager();
        }
        return instance;
    }

    public synchronized void register(Context context, RomEventListener listener) {
        listeners.add(listener);
        if (listeners.size() == 1) {
            this.context = context;
            Handler handler = new Handler(Looper.getMainLooper());
            packageInstaller = context.getPackageManager().getPackageInstaller();
            sessionWatcher = new SessionWatcher();
            packageInstaller.registerSessionCallback(sessionWatcher, handler);
            screenshotObserver = new ScreenshotObserver(handler);
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenshotObserver);
        }
    }

    public synchronized void unregister(Context context, RomEventListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            packageInstaller.unregisterSessionCallback(sessionWatcher);
            context.getContentResolver().unregisterContentObserver(screenshotObserver);
        }
    }

    public final synchronized List<RomEventListener> copyListeners() {
        return new ArrayList<>(listeners);
    }

    public class SessionWatcher extends PackageInstaller.SessionCallback {
        /**
         * The package name is known once the installer has read the APK, so each callback of a
         * session notes it.
         */
        public final void remember(int sessionId) {
            PackageInstaller.SessionInfo info = packageInstaller.getSessionInfo(sessionId);
            if (info != null && info.getAppPackageName() != null) {
                sessionPackages.put(sessionId, info.getAppPackageName());
            }
        }

        @Override
        public void onCreated(int sessionId) {
            remember(sessionId);
        }

        @Override
        public void onBadgingChanged(int sessionId) {
            remember(sessionId);
        }

        @Override
        public void onActiveChanged(int sessionId, boolean active) {
            remember(sessionId);
        }

        @Override
        public void onProgressChanged(int sessionId, float progress) {
            remember(sessionId);
        }

        @Override
        public void onFinished(int sessionId, boolean success) {
            String packageName = sessionPackages.get(sessionId);
            sessionPackages.remove(sessionId);
            if (packageName == null) {
                return;
            }
            for (RomEventListener listener : copyListeners()) {
                listener.onInstallStatus(packageName, success ? 1 : -1);
            }
        }
    }

    public class ScreenshotObserver extends ContentObserver {
        public String lastPath;

        public ScreenshotObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            String path = null;
            try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (Exception e) {
                DebugLog.info("exvmosR", "screenshot query " + e);
            }
            if (path == null || path.equals(lastPath) || !path.toLowerCase().contains("screenshot")) {
                return;
            }
            lastPath = path;
            for (RomEventListener listener : copyListeners()) {
                listener.onRomEvent("screen_capture", path);
            }
        }
    }
}
