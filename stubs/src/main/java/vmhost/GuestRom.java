package vmhost;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the guest ROM of each VM, its Android system: a host that can't be had here. When
 * a VM's init runs (NativeHost), its guest comes up as the ROM's init would bring it: the boot
 * times are recorded, the guest's properties are set (the VM's number as the build number
 * rf.bnum, the persistent ones that the engine wrote under data/property) and the ROM's agent
 * (romex, the app's service that handles the ROM's com.galtator.evralin.rom.* clicks) is started;
 * when the VM halts, its agent is stopped. The agent itself is the app's own code. Beside that
 * the guest gives only what its Android can't do here: its package installer (Session, Installer:
 * what pm does, a committed session's APK installed, a package uninstalled with the broadcast that
 * it was removed) and the scripts of its own processes (the phone service keeps the cells that the
 * host gives it). Under Robolectric all guests are one process: they share one package manager,
 * and the properties and the agent's process-wide parts are those of the VM whose agent started
 * last.
 */
public final class GuestRom {

    /**
     * The action of the ROM's clicks, which the ROM's agent handles.
     */
    private static final String AGENT_ACTION = "com.galtator.evralin.rom.CUSTOM_CLICK";
    private static final Map<Integer, ServiceController<? extends Service>> agents = new HashMap<>();
    private static final Map<Integer, String> cells = new HashMap<>();

    private GuestRom() {
    }

    /**
     * The VM's init runs from root: its guest comes up on the guest's main thread.
     */
    static void booted(int vmId, File root) {
        String now = String.valueOf(SystemClock.elapsedRealtime());
        for (String name : new String[]{"serverstart", "serverend", "launcherstart"}) {
            NativeHost.write(new File(root, "data/property/persist.boottime." + name), now);
        }
        new Handler(Looper.getMainLooper()).post(() -> startAgent(vmId, root));
    }

    static void halted(int vmId) {
        synchronized (GuestRom.class) {
            cells.remove(vmId);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            ServiceController<? extends Service> agent = agents.remove(vmId);
            if (agent != null) {
                agent.destroy();
            }
        });
    }

    private static void startAgent(int vmId, File root) {
        Context context = RuntimeEnvironment.getApplication();
        try {
            setProperty("rf.bnum", Integer.toHexString(vmId));
            File[] properties = new File(root, "data/property").listFiles();
            for (int i = 0; properties != null && i < properties.length; i++) {
                setProperty(properties[i].getName(), new String(Files.readAllBytes(properties[i].toPath()), StandardCharsets.UTF_8).trim());
            }
            List<ResolveInfo> found = context.getPackageManager().queryIntentServices(new Intent(AGENT_ACTION).setPackage(context.getPackageName()), 0);
            Class<? extends Service> agent = Class.forName(found.get(0).serviceInfo.name).asSubclass(Service.class);
            agents.put(vmId, Robolectric.buildService(agent).create());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The agent that runs in the guest of vmId, or null: the guest's system gives it its intents.
     */
    public static Service agent(int vmId) {
        ServiceController<? extends Service> agent = agents.get(vmId);
        return agent == null ? null : agent.get();
    }

    /**
     * A script for the guest's processes (the exchange passes on its parcel's number): the phone
     * service's (0) gives it the host's cells.
     */
    public static synchronized void runScript(int vmId, String[] processes, int command, String desc) {
        if (command == 0 && Arrays.asList(processes).contains("com.android.phone")) {
            cells.put(vmId, desc);
        }
    }

    /**
     * The cells that the guest's phone service of vmId was last given, or null.
     */
    public static synchronized String cells(int vmId) {
        return cells.get(vmId);
    }

    private static void setProperty(String key, String value) throws Exception {
        Method set = Class.forName("android.os.SystemProperties").getMethod("set", String.class, String.class);
        set.invoke(null, key, value);
    }

    /**
     * A result of the guest's package installer, as its status receiver gets it.
     */
    private static void report(IntentSender receiver, int status, String packageName) {
        Intent result = new Intent().putExtra(PackageInstaller.EXTRA_STATUS, status).putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, packageName);
        try {
            receiver.sendIntent(RuntimeEnvironment.getApplication(), 0, result, null, null);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * A session of the guest's package installer: the APK written into it is installed on commit.
     */
    @Implements(PackageInstaller.Session.class)
    public static class Session extends ShadowPackageInstaller.ShadowSession {
        private File apk;

        @Implementation
        @Override
        protected OutputStream openWrite(String name, long offsetBytes, long lengthBytes) throws IOException {
            apk = File.createTempFile("session", ".apk");
            apk.deleteOnExit();
            return new FileOutputStream(apk);
        }

        @Implementation
        @Override
        protected void commit(IntentSender statusReceiver) {
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            PackageInfo info = apk == null ? null : pm.getPackageArchiveInfo(apk.getPath(), 0);
            if (info != null) {
                shadowOf(pm).installPackage(info);
            }
            report(statusReceiver, info != null ? PackageInstaller.STATUS_SUCCESS : PackageInstaller.STATUS_FAILURE, info == null ? null : info.packageName);
        }
    }

    /**
     * The guest's package installer: an uninstalled package is gone, and the guest broadcasts that
     * it was removed (its status goes to the receiver that the app's IntentSender names, which the
     * app does not declare: it gets none).
     */
    @Implements(PackageInstaller.class)
    public static class Installer extends ShadowPackageInstaller {
        @Implementation
        @Override
        protected void uninstall(String packageName, IntentSender statusReceiver) {
            Context context = RuntimeEnvironment.getApplication();
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
            shadowOf(context.getPackageManager()).removePackage(packageName);
            context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
        }
    }
}
