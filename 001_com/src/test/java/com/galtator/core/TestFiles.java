package com.galtator.core;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the engine tests hand the engine: zip archives (a ROM among them), and calls that wait on
 * its services.
 */
public final class TestFiles {
    private TestFiles() {
    }

    /** A zip of the given entries, pairs of name and text. */
    public static File zip(File dir, String name, String... entries) throws IOException {
        File file = new File(dir, name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes());
            }
        }
        return file;
    }

    /** A ROM archive: its guestOSInfo (RomInfo) and its init. */
    public static String rom(File dir) throws IOException {
        return zip(dir, "rom.zip", "guestOSInfo", "{\"androidVersion\":\"ANDROID_7_1\",\"romVersion\":1,\"supportAbis\":\"arm\"}",
                "init", "#!/system/bin/sh\n").getAbsolutePath();
    }

    /** Runs a call that waits on the engine's services, letting the main looper deliver them. */
    public static <T> T waiting(Callable<T> call) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<T> future = executor.submit(call);
        while (!future.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        executor.shutdown();
        return future.get();
    }
}
