package com.galtator.core.utils;

/**
 * Java side of the engine's JNI library: forks the VM's init, starts the guest's zygote, pipes and
 * ashmem server, checks and patches the ROM's files, and kills processes.
 */
public class NativeUtil {

    static {
        System.loadLibrary("native-lib");
    }

    /**
     * Forks and execs the VM's init command line (kernel solution or not); returns its pid, or a
     * value of 0 or less when it could not be started.
     */
    public static native int forkAndExecvePolicy(boolean kernel, int vmId, String command, boolean newSdk);

    public static native int symlink(String target, String link);

    public static native int unlink(String path);

    public static native int chmodTraverse(String path, int mode);

    public static native int nativeRunConmand(String command);

    public static native void killPid(int pid);

    public static native void killSelf();

    /**
     * Bits of what the ROM lacks to run (1: guestOSInfo, 2/4: the 32/64-bit init linker, ...); 0
     * when nothing is missing.
     */
    public static native int checkEnvBeforeRunVM(String basePath, String envPath);

    public static native int checkEnvBeforeRunVMKrn(String guestOsInfoPath, String kernelLibPath);

    public static native int fixLink(String pathPattern);

    public static native int fixLink9(String pathPattern);

    public static native int deRootfs(String patchScript);

    public static native int rpllk(String linker, String prelinker);

    public static native void setenvnames(boolean nsdk);

    public static native String getgrallockeys(String hardware, String board, String platform, String arch);

    public static native int check_gralloc_version();

    public static native int getBdVer();

    public static native void startzygote(boolean huawei);

    public static native void startzygote71_32(boolean huawei);

    public static native void startzygote_32_64(boolean huawei);

    public static native void zygote_mgr();

    public static native void start_pipe(String libDir, String name);

    public static native void start_ashmem_server(String path);

    public static native void forceFlushFramebuffer();

    public static native void WIFIChanged(String wifiInfo);

    public static native void initGSMData(int networkType, String lac, String cid, String operator, String operatorName,
                                          String imei, String iccid, String imsi, String phoneNumber);
}
