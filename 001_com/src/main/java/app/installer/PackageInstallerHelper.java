package app.installer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

import app.evralin.EngineConstants;
import app.notify.DebugLog;
import app.notify.StreamUtils;

/**
 * Installs an APK in the ROM: through a PackageInstaller session, whose result intent goes to the
 * caller, or, on Android 7.1 and older, through the package manager's hidden installPackage with
 * an install observer.
 */
public class PackageInstallerHelper {

    public static final String ACTION_INSTALL_RESULT = "app.installer.INSTALL_RESULT";

    /**
     * Writes the stream into a new session and commits it; the stream is closed. The callback gets
     * the session's result intent (PackageInstaller.EXTRA_STATUS), or STATUS_FAILURE when the
     * session can't be written.
     */
    public void installApk(Context context, InputStream apk, IntentCallback callback) {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.Session session = null;
        try {
            int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            session = installer.openSession(sessionId);
            try (OutputStream out = session.openWrite("base.apk", 0, -1)) {
                byte[] buffer = new byte[65536];
                for (int n; (n = apk.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                session.fsync(out);
            }
            String action = ACTION_INSTALL_RESULT + "." + sessionId;
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    context.unregisterReceiver(this);
                    callback.onIntentReceived(intent);
                }
            }, new IntentFilter(action));
            Intent result = new Intent(action).setPackage(context.getPackageName());
            // the installer fills in the status, so the intent stays mutable
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId, result,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            session.commit(pendingIntent.getIntentSender());
        } catch (Exception e) {
            if (EngineConstants.enabled) {
                DebugLog.debug("exvmosR", "session install " + e);
            }
            if (session != null) {
                session.abandon();
            }
            callback.onIntentReceived(new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE));
        } finally {
            if (session != null) {
                session.close();
            }
            StreamUtils.closeQuietly(apk);
        }
    }

    /**
     * The hidden installPackage(Uri, IPackageInstallObserver, flags, installer) replacing an
     * installed version; the observer is handed over through the hidden interface's proxy. Where
     * the call is missing, the observer is told -1.
     */
    public void installPackageReflect(Context context, Uri apk, PackageInstallManager.InstallCallback observer) {
        try {
            Class<?> observerType = Class.forName("android.content.pm.IPackageInstallObserver");
            Object proxy = Class.forName("android.content.pm.IPackageInstallObserver$Stub")
                    .getMethod("asInterface", IBinder.class).invoke(null, observer.asBinder());
            PackageManager pm = context.getPackageManager();
            Method install = pm.getClass().getMethod("installPackage", Uri.class, observerType, int.class, String.class);
            install.invoke(pm, apk, proxy, 2, context.getPackageName());
        } catch (Exception e) {
            if (EngineConstants.enabled) {
                DebugLog.debug("exvmosR", "installPackage " + e);
            }
            try {
                observer.packageInstalled(null, -1);
            } catch (Exception ignored) {
            }
        }
    }
}
