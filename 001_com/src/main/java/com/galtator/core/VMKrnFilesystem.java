package com.galtator.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Java side of the kernel solution's image tool (native, in the vmkrntools library): opens a VM's
 * system image with a work folder, unpacks it there, changes files in it and packs it again.
 */
public class VMKrnFilesystem {

    static {
        System.loadLibrary("vmkrntools");
    }

    public native boolean init(String imagePath, String workDir, int flags);

    public native boolean unpack();

    public native boolean pack();

    public native void close();

    /**
     * Fills inode (Inode.newBuffer) with the inode of the file at path in the image.
     */
    public native boolean getInodeByPath(String path, byte[] inode);

    /**
     * Writes the files of dir into the image at the same paths.
     */
    public native boolean walkDirForInstallPlugin(String dir);

    public native boolean modFile(String sourceFile, String path, String mode);

    public native boolean rmFile(String path);

    public native boolean rmDir(String path);

    /**
     * An inode as the image tool gives it: the file's size and its data's offset in the image
     * (little-endian int and long).
     */
    public static class Inode {
        public int size;
        public long offset;

        public byte[] newBuffer() {
            return new byte[12];
        }

        public void parse(byte[] buffer) {
            ByteBuffer data = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
            size = data.getInt();
            offset = data.getLong();
        }

        public int getSize() {
            return size;
        }

        public long getOffset() {
            return offset;
        }
    }
}
