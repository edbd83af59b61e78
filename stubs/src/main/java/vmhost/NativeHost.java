package vmhost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the engine's JNI library (the native side of com.galtator.core.utils.NativeUtil), a
 * host that can't be had here: Robolectric answers NativeUtil's native methods from this shadow.
 * It starts no process. Starting a VM's init records the VM as running with a pid of its own in
 * the VM's run files (osimg/run/otNN.pid and .state, beside the VM's folder osimg/r/otNN, which
 * the init command names) and brings up its guest agent (GuestRom); killing that pid records it as
 * stopped. The ROM checks and file calls work on the files they are given; the zygote, pipe,
 * framebuffer and phone calls do nothing. The VM's sensors keep the last values the engine gives
 * them (Sensors, the library's side of SensorManagerUtil).
 */
@Implements(className = "com.galtator.core.utils.NativeUtil")
public class NativeHost {
    private static final Map<Integer, Integer> vmOfPid = new HashMap<>();
    private static final Map<Integer, File> rootOfPid = new HashMap<>();
    private static int lastPid = 70000;
    private static final Map<Integer, float[]> sensorValues = new HashMap<>();

    @Implementation
    protected static synchronized int forkAndExecvePolicy(boolean kernel, int vmId, String command, boolean newSdk) {
        File init = new File(command.trim().split(" ")[0]);
        if (kernel || !init.isFile()) {
            return -1;
        }
        File root = init.getParentFile();
        int pid = ++lastPid;
        vmOfPid.put(pid, vmId);
        rootOfPid.put(pid, root);
        write(runFile(root, ".pid"), String.valueOf(pid));
        write(runFile(root, ".state"), "running");
        GuestRom.booted(vmId, root);
        return pid;
    }

    @Implementation
    protected static synchronized void killPid(int pid) {
        Integer vmId = vmOfPid.remove(pid);
        if (vmId != null) {
            File root = rootOfPid.remove(pid);
            runFile(root, ".pid").delete();
            write(runFile(root, ".state"), "stopped");
            GuestRom.halted(vmId);
        }
    }

    @Implementation
    protected static void killSelf() {
        // The engine's "process" is this JVM: it stays.
    }

    @Implementation
    protected static int checkEnvBeforeRunVM(String basePath, String envPath) {
        write(runFile(new File(envPath), ".state"), "booting");
        return new File(envPath, "guestOSInfo").isFile() ? 0 : 1;
    }

    @Implementation
    protected static int checkEnvBeforeRunVMKrn(String guestOsInfoPath, String kernelLibPath) {
        return (new File(guestOsInfoPath).isFile() ? 0 : 1) | (new File(kernelLibPath, "libvmoskernel.so").isFile() ? 0 : 2);
    }

    /**
     * Called once a ROM is unpacked, with "<VM folder>/%s".
     */
    @Implementation
    protected static int fixLink(String pathPattern) {
        write(runFile(new File(pathPattern.replace("/%s", "")), ".state"), "installed");
        return 0;
    }

    @Implementation
    protected static int fixLink9(String pathPattern) {
        return 0;
    }

    @Implementation
    protected static int symlink(String target, String link) {
        try {
            Files.createSymbolicLink(new File(link).toPath(), new File(target).toPath());
            return 0;
        } catch (IOException | UnsupportedOperationException e) {
            return -1;
        }
    }

    @Implementation
    protected static int unlink(String path) {
        try {
            Files.deleteIfExists(new File(path).toPath());
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected static int chmodTraverse(String path, int mode) {
        File file = new File(path);
        file.setReadable((mode & 0444) != 0, (mode & 0044) == 0);
        file.setWritable((mode & 0222) != 0, (mode & 0022) == 0);
        file.setExecutable((mode & 0111) != 0, (mode & 0011) == 0);
        File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            chmodTraverse(children[i].getPath(), mode);
        }
        return 0;
    }

    @Implementation
    protected static int nativeRunConmand(String command) {
        try {
            return new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start().waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    @Implementation
    protected static int deRootfs(String patchScript) {
        return 0;
    }

    @Implementation
    protected static int rpllk(String linker, String prelinker) {
        return 0;
    }

    @Implementation
    protected static String getgrallockeys(String hardware, String board, String platform, String arch) {
        return String.join("_", hardware, board, platform, arch);
    }

    @Implementation
    protected static int check_gralloc_version() {
        return 0;
    }

    @Implementation
    protected static int getBdVer() {
        return 0;
    }

    /**
     * The last values {x, y, z} that the VM's sensor of this index got, or null.
     */
    public static synchronized float[] sensorValues(int sensorId) {
        return sensorValues.get(sensorId);
    }

    @Implements(className = "com.galtator.core.utils.SensorManagerUtil")
    public static class Sensors {
        @Implementation
        protected void SensorChanged(int sensorId, float x, float y, float z) {
            synchronized (NativeHost.class) {
                sensorValues.put(sensorId, new float[]{x, y, z});
            }
        }
    }

    private static File runFile(File vmRoot, String suffix) {
        return new File(vmRoot.getParentFile().getParentFile(), "run/" + vmRoot.getName() + suffix);
    }

    static void write(File file, String text) {
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
