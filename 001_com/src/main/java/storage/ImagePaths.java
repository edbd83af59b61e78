package storage;

import java.io.File;

/**
 * Image files of the kernel solution: the unpacked ROM (bundled files) in osimg/rom/otNN, the
 * copies the loader reads in the VM's kernel dir, and the share dir through which files pass
 * between host and guest.
 */
public class ImagePaths {

    public static File getExtractDir(int id) {
        return new File(PathUtil.getRootDir(), "rom/" + PathUtil.getInstanceTag(id));
    }

    public static File getSystemImage(int id) {
        return new File(getExtractDir(id), "system.img");
    }

    public static File getBundledKernel(int id) {
        return new File(getExtractDir(id), "kernel");
    }

    public static File getBundledRamdisk(int id) {
        return new File(getExtractDir(id), "ramdisk.img");
    }

    public static File getBundledLoaderConfig(int id) {
        return new File(getExtractDir(id), "loader.conf");
    }

    public static File getBundledDevFile(int id) {
        return new File(getExtractDir(id), "dev");
    }

    public static File getKernel(int id) {
        return new File(PathUtil.getKrnDir(id), "kernel");
    }

    public static File getRamdisk(int id) {
        return new File(PathUtil.getKrnDir(id), "ramdisk.img");
    }

    public static File getLoaderConfig(int id) {
        return new File(PathUtil.getKrnDir(id), "loader.conf");
    }

    public static File getTempDir(int id) {
        return PathUtil.getTmpDir(id);
    }

    public static File getArchiveDir(int id) {
        return new File(getTempDir(id), "archive");
    }

    public static File getImageTempDir(int id) {
        return new File(getTempDir(id), "image");
    }

    /**
     * The share dir as the guest sees it.
     */
    public static File getGuestShareDir(int id) {
        return new File("/data/local/share");
    }

    /**
     * The same dir on the host, under the VM's root.
     */
    public static File getHostShareDir(int id) {
        return new File(PathUtil.getRootDir(id), "data/local/share");
    }
}
