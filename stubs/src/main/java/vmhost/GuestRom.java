package vmhost;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the guest ROM of each VM and its in-ROM agent (romex), which the engine reaches
 * through the exchange service's socket: a host that can't be had here. The agent is up while its
 * VM's init runs (started and killed through NativeHost); once the exchange service has connected
 * to it, it says so (result 9) and answers commands on its own thread with results computed from
 * the VM's folder. An installed APK's package name (read with the PackageManager) goes into the
 * VM's data/system/packages.list, which the package list is read from. The guest's phone service
 * keeps the cells that the host gives it. Commands it has nothing for get an empty answer; those
 * that want none get none.
 */
public final class GuestRom {

    /**
     * The host end of an agent's channel: one result (response code, media type, status, data,
     * list, request id).
     */
    public interface Channel {
        void result(int response, int mediaType, int status, String data, List<String> list, String requestId);
    }

    /**
     * Queries whose answer is data under their request id; the agent has none of it to give.
     */
    private static final List<Integer> QUERIES = Arrays.asList(38, 44, 45, 46, 47, 52, 53, 59, 61, 118);
    private static final long ROUND_TRIP_MS = 50;
    private static final Map<Integer, Channel> channels = new HashMap<>();
    private static final Map<Integer, Context> contexts = new HashMap<>();
    private static final Map<Integer, File> running = new HashMap<>();
    private static final Map<Integer, String> cells = new HashMap<>();
    private static final ExecutorService agent = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "guest-agent");
        t.setDaemon(true);
        return t;
    });

    private GuestRom() {
    }

    /**
     * The VM's init runs from root: its agent comes up.
     */
    static synchronized void booted(int vmId, File root) {
        running.put(vmId, root);
        String now = String.valueOf(SystemClock.elapsedRealtime());
        for (String name : new String[]{"serverstart", "serverend", "launcherstart"}) {
            write(new File(root, "data/property/persist.boottime." + name), Collections.singletonList(now));
        }
        announce(vmId);
    }

    static synchronized void halted(int vmId) {
        running.remove(vmId);
        cells.remove(vmId);
    }

    /**
     * The cells that the guest's phone service of vmId was last given, or null.
     */
    public static synchronized String cells(int vmId) {
        return cells.get(vmId);
    }

    public static synchronized void connect(int vmId, Context context, Channel channel) {
        channels.put(vmId, channel);
        contexts.put(vmId, context);
        announce(vmId);
    }

    public static synchronized void disconnect(int vmId) {
        channels.remove(vmId);
    }

    private static void announce(int vmId) {
        if (running.containsKey(vmId) && channels.containsKey(vmId)) {
            reply(vmId, 9, 0, 1, null, null, null);
        }
    }

    private static synchronized void reply(int vmId, int response, int mediaType, int status, String data, List<String> list, String requestId) {
        Channel channel = channels.get(vmId);
        if (channel != null) {
            agent.execute(() -> {
                try {
                    // The answer comes back through the guest's socket, after the engine has
                    // turned to wait for it.
                    Thread.sleep(ROUND_TRIP_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                channel.result(response, mediaType, status, data, list, requestId);
            });
        }
    }

    /**
     * A command for the agent of vmId: its number, the ints and strings it carries, and the id its
     * answer is to carry (null when none is wanted). Ignored while the agent is not up.
     */
    public static synchronized void command(int vmId, int command, int num, String desc, String extra, String requestId) {
        File root = running.get(vmId);
        if (root == null || !channels.containsKey(vmId)) {
            return;
        }
        File list = new File(root, "data/system/packages.list");
        if (command == 3) {
            agent.execute(() -> install(vmId, list, desc));
        } else if (command == 13) {
            boolean removed = edit(list, desc, false);
            reply(vmId, 14, 0, removed ? 1 : -1, desc, null, null);
        } else if (command == 2) {
            reply(vmId, 2, 3, 1, null, read(list), requestId);
        } else if (command == 16) {
            reply(vmId, 20, 2, 1, null, null, null);
        } else if (command == 0) {
            // The script for the phone service (the exchange passes on its parcel's number, 0).
            cells.put(vmId, desc);
        } else if (requestId != null && QUERIES.contains(command)) {
            reply(vmId, command, 0, 0, null, null, requestId);
        }
    }

    private static void install(int vmId, File list, String apkPath) {
        int status;
        if (apkPath == null || !new File(apkPath).isFile()) {
            status = 12;
        } else {
            PackageInfo info = contexts.get(vmId).getPackageManager().getPackageArchiveInfo(apkPath, 0);
            status = info == null ? 13 : edit(list, info.packageName, true) ? 1 : 14;
        }
        reply(vmId, 7, 0, status, apkPath, null, null);
    }

    private static synchronized List<String> read(File list) {
        List<String> names = new ArrayList<>();
        try {
            if (list.exists()) {
                for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty()) {
                        names.add(line.trim().split(" ")[0]);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Adds or removes a package; true when the list then holds it (add) or held it (remove).
     */
    private static synchronized boolean edit(File list, String packageName, boolean add) {
        List<String> names = read(list);
        boolean had = names.remove(packageName);
        if (add) {
            names.add(packageName);
        }
        return write(list, names) && (add || had);
    }

    private static boolean write(File file, List<String> lines) {
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
