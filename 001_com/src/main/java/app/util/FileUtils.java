package app.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File operations of the engine: copies, deletes, reads and writes on plain java.io files. A copy
 * or write creates the target's missing parent directories. Methods that return a value instead of
 * throwing report a failure as false, 0 or null.
 */
public class FileUtils {

    /**
     * Puts an app-list entry in place: the file at path is copied to target; with no path, the
     * subtitle becomes target's text.
     */
    public static void applyEntry(File target, String subtitle, String path) throws IOException {
        if (path == null || path.isEmpty()) {
            writeFile(target, subtitle == null ? "" : subtitle);
        } else {
            copy(new File(path), target);
        }
    }

    /**
     * Bytes of a file, or of every file below a directory. Links are followed.
     */
    public static long computeSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += computeSize(child);
        }
        return size;
    }

    /**
     * Copies a file, or a directory with everything below it, replacing what is at dst.
     */
    public static void copy(File src, File dst) throws IOException {
        File[] children = src.listFiles();
        if (children == null) {
            ensureDir(dst.getParentFile());
            Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return;
        }
        ensureDir(dst);
        for (File child : children) {
            copy(child, new File(dst, child.getName()));
        }
    }

    /**
     * Copies like copy; false when the copy fails.
     */
    public static boolean copyFile(File src, File dst) {
        try {
            copy(src, dst);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void copyFileContent(File src, File dst) throws IOException {
        copy(src, dst);
    }

    public static void copyFileTo(File src, File dst) throws IOException {
        copy(src, dst);
    }

    /**
     * Copies src when it exists. False only when the copy fails; a missing src counts as done.
     */
    public static boolean copyIfPresent(File src, File dst) {
        return !src.exists() || copyFile(src, dst);
    }

    /**
     * Writes the whole stream to dst and closes the stream.
     */
    public static void copyStream(InputStream in, File dst) throws IOException {
        try (InputStream input = in) {
            ensureDir(dst.getParentFile());
            Files.copy(input, dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static void copyStreamToFile(InputStream in, File dst) throws IOException {
        copyStream(in, dst);
    }

    public static void copyToFile(InputStream in, File dst) throws IOException {
        copyStream(in, dst);
    }

    /**
     * Copies src into dir under its own name. A directory is copied with the entries the filter
     * accepts (all when the filter is null).
     */
    public static void copyToDirectory(File src, File dir, FileFilter filter) throws IOException {
        File dst = new File(dir, src.getName());
        File[] children = src.listFiles(filter);
        if (children == null) {
            copy(src, dst);
            return;
        }
        ensureDir(dst);
        for (File child : children) {
            copyToDirectory(child, dst, filter);
        }
    }

    /**
     * Deletes a file or a whole directory. A link is removed, not followed.
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
            emptyDir(file);
        }
        return file.delete() || !file.exists();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static boolean deleteRecursively(File file) {
        return delete(file);
    }

    /**
     * Deletes the entries of dir that the filter accepts.
     */
    public static void deleteMatching(File dir, FileFilter filter) {
        File[] children = dir.listFiles(filter);
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    /**
     * Deletes everything inside dir and keeps dir itself.
     */
    public static void emptyDir(File dir) {
        deleteMatching(dir, null);
    }

    /**
     * Creates dir with its missing parents; throws when it is not a directory afterwards.
     */
    public static void ensureDir(File dir) throws IOException {
        if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create directory " + dir);
        }
    }

    public static void mkdirs(File dir) throws IOException {
        ensureDir(dir);
    }

    public static boolean isValidFile(File file) {
        return file.isFile();
    }

    /**
     * UTF-8 text of a file.
     */
    public static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * UTF-8 text of a file, or null when it can't be read.
     */
    public static String readFile(File file) {
        try {
            return readText(file);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readTextFile(File file) {
        return readFile(file);
    }

    /**
     * Moves src to dst, replacing dst. False when src is missing or the move fails.
     */
    public static boolean renameFile(File src, File dst) {
        try {
            ensureDir(dst.getParentFile());
            Files.move(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void writeBytes(File file, byte[] data, boolean append) throws IOException {
        ensureDir(file.getParentFile());
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
        }
    }

    public static void writeFile(File file, byte[] data) throws IOException {
        writeBytes(file, data, false);
    }

    public static void writeFile(File file, String text) throws IOException {
        writeBytes(file, text.getBytes(StandardCharsets.UTF_8), false);
    }

    public static void writeFileEncoded(File file, String text, String charset) throws IOException {
        writeBytes(file, text.getBytes(Charset.forName(charset)), false);
    }

    public static void writeText(File file, String text, boolean append) throws IOException {
        writeBytes(file, text.getBytes(StandardCharsets.UTF_8), append);
    }
}
