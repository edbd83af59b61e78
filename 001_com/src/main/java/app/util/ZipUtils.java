/*
 * Zips files and directories and unzips archives, with optional progress callbacks, entry filters
 * and cancel checks. zipFiles writes to a ".tmp" sibling and passes each input to addToZip, which
 * recurses into directories and hands regular files to addFileToZip; it then renames the finished
 * temp file to the target. unzipFile streams entries and confines each one to the target
 * directory. The try and simple variants use default settings and turn an IOException into false.
 */
package app.util;

import android.os.SystemClock;
import android.util.SparseArray;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具类
 */
public class ZipUtils {

    /**
     * zip压缩进度监听
     */
    public interface ProgressListener {
        /**
         * zip压缩进度回调
         * @param currentBytes 当前进度，已处理的字节大小，例如100已处理
         * @param totalBytes 总大小，相当于100%
         * @param filename 当前在zip处理的文件名
         */
        void onProgress(long currentBytes, long totalBytes, String filename);
    }

    /**
     * Combines per-file byte callbacks into an overall percent: it stores the latest count per
     * filename and, at most once per 100 ms of uptime, sums the stored counts against totalSize.
     * Callbacks that arrive inside that window only update the stored counts.
     */
    public abstract static class ThrottledProgress implements ProgressListener{
        public final long totalSize;
        /**
         * Keyed by filename hash code, with key 0 for null; each slot holds the latest count for
         * its file, so a repeated report for a file replaces its value rather than adding to it.
         */
        public final SparseArray<Long> bytesByKey = new SparseArray<>();
        public long uptimeMillis;

        public ThrottledProgress(long totalSize) {
            this.totalSize = totalSize;
        }

        @Override
        public void onProgress(long currentBytes, long totalBytes, String filename) {
            int key = filename == null ? 0 : filename.hashCode();
            bytesByKey.put(key, currentBytes);

            if(SystemClock.uptimeMillis() - uptimeMillis >= 100){
                uptimeMillis = SystemClock.uptimeMillis();
                long totalBytes2 = 0;
                for (int i = 0; i < bytesByKey.size(); i++) {
                    totalBytes2 += bytesByKey.valueAt(i);
                }
                //计算百分比
                int percent = (int) ((totalBytes2 / (float) totalSize) * 100);
                // The sum is measured against the caller's totalSize, e.g. 300 + 200 bytes of a
                // 1000 total gives (500 / 1000) * 100 = 50.
                onProgressPercent(percent, filename);
            }
        }

        public abstract void onProgressPercent(int percent, String filename);
    }

    /**
     * 文件选择过滤器，返回true表示处理
     * 如果是文件夹，返回false，则整个文件夹都不处理
     */
    public interface EntryFilter {
        /**
         * Receives the entry name and the local File. When unzipping, each entry is judged on its
         * own, so rejecting a directory entry does not skip the entries inside it.
         */
        boolean accept(String entryName, File file);
    }

    /**
     * 结束标记
     */
    public interface CancelSignal {
        /**
         * Polled after every 80 KB chunk while zipping and before each entry while unzipping; a
         * true result aborts with an IOException.
         */
        boolean isCanceled();
    }

    /**
     * zip压缩，进度回调
     *
     * @param files          要压缩的文件
     * @param compressedFile zip压缩文件
     * @param level          zip压缩等级
     * @param listener       文件进度回调
     * @throws IOException
     */
    public static void zipFiles(File[] files, String rootDir, File compressedFile, int level, ProgressListener listener, EntryFilter entryFilter, CancelSignal cancelSignal) throws IOException {
        File compressedFileTemp = null;
        ZipOutputStream zos = null;
        WritableByteChannel wbc = null;
        try {
            //创建zip目录
            File parentFile = compressedFile.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }

            // Writing to a sibling ".tmp" file means a partially written archive never appears
            // under the target name.
            compressedFileTemp = new File(parentFile, compressedFile.getName() + ".tmp");

            //创建ZOOS
            zos = new ZipOutputStream(new FileOutputStream(compressedFileTemp));
            //设置压缩等级
            zos.setLevel(level);
            // Channel view of zos that lets addFileToZip use FileChannel.transferTo; bytes written
            // to it go, compressed, into the current entry.
            wbc = Channels.newChannel(zos);

            //ZipEntry相对根路径，必须后面有斜杠，否则会多一个跟目录
            if (!rootDir.endsWith("/")) {
                // E.g. rootDir "/sdcard/data" with the file "/sdcard/data/a.txt" would strip to
                // "/a.txt"; with the slash added, the entry is "a.txt".
                rootDir += "/";
            }

            //遍历文件压缩
            for (final File file : files) {
                // Each input becomes an entry, or a subtree of entries, named relative to rootDir;
                // an input outside rootDir keeps its absolute path as the entry name.
                addToZip(rootDir, file, zos, wbc, listener, entryFilter, cancelSignal);
            }

            //关闭流，写入zip目录
            wbc.close();
            // Closing the channel also closes zos, which finishes the archive; this has to happen
            // before the rename so that the temp file is complete.
            zos.close();

            //移动文件
            compressedFileTemp.renameTo(compressedFile);
        } finally {
            // A temp file that still exists here was never renamed, e.g. after a cancel or an
            // error, so the incomplete archive is removed.
            if (compressedFileTemp != null && compressedFileTemp.exists()) {
                compressedFileTemp.delete();
            }
            // Closes again for the exception path; errors from these closes are only printed, so
            // they do not replace the original exception.
            try {
                if (wbc != null) {
                    wbc.close();
                }
                if (zos != null) {
                    zos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * zip压缩
     *
     * @param files
     * @param compressedFile
     */
    public static boolean zipFilesSimple(final File[] files, String rootDir, File compressedFile) {
        return tryZipFiles(files, rootDir, compressedFile, null);
    }

    /**
     * zip压缩，带进度回调
     *
     * @param files
     * @param compressedFile
     * @return true成功 false失败
     */
    public static boolean tryZipFiles(File[] files, String rootDir, File compressedFile, ProgressListener listener) {
        try {
            // Level -1 is Deflater's default compression; no filter and no cancel signal are used.
            zipFiles(files, rootDir, compressedFile, -1, listener,null, null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 解压zip文件，带进度回调
     *
     * @param compressedFile 压缩zip文件
     * @param unzipDir       解压文件目录
     * @param listener
     */
    public static void unzipFile(File compressedFile, File unzipDir, ProgressListener listener, EntryFilter entryFilter, CancelSignal cancelSignal) throws IOException {

        ZipInputStream zis = null;
        try {

            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(compressedFile)));
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {

                // Checked once per entry, so a large entry is extracted in full before a cancel is
                // noticed.
                if (cancelSignal != null && cancelSignal.isCanceled()) {
                    throw new IOException("unzip was cancelled");
                }

                String filename = ze.getName();

                File f = new File(unzipDir, ze.getName());
                //目标必须位于解压目录内
                String canonicalDir = unzipDir.getCanonicalPath();
                String canonicalPath = f.getCanonicalPath();
                // Canonical paths resolve ".." and links. With unzipDir "/x/out", the entry
                // "../evil" becomes "/x/evil", which matches neither "/x/out" nor the prefix
                // "/x/out/", so it is refused; the trailing separator keeps "/x/outer" from
                // passing.
                String dirPrefix = canonicalDir.endsWith(File.separator) ? canonicalDir : canonicalDir + File.separator;
                if (!canonicalPath.equals(canonicalDir) && !canonicalPath.startsWith(dirPrefix)) {
                    throw new SecurityException("unzip path error");
                }

                //文件过滤
                if (entryFilter != null && !entryFilter.accept(filename, f)) {
                    continue;
                }

                //处理目录
                if (ze.isDirectory()) {
                    f.mkdirs();
                } else {
                    //创建父级目录
                    File parentDirectory = f.getParentFile();
                    if (parentDirectory != null && !parentDirectory.exists()) {
                        // Needed when the archive lists a file before its directory entry, or
                        // lists no directory entry at all.
                        parentDirectory.mkdirs();
                    }

                    BufferedOutputStream bos = null;
                    try {
                        bos = new BufferedOutputStream(new FileOutputStream(f));
                        // 80 KB buffer; progress is reported after every read with the running
                        // total for this entry.
                        byte[] buffer = new byte[1024 * 80];
                        int byteCount;
                        long totalBytes = 0;
                        while ((byteCount = zis.read(buffer)) != -1) {
                            bos.write(buffer, 0, byteCount);
                            totalBytes += byteCount;

                            //解压进度回调
                            if(listener != null) {
                                listener.onProgress(totalBytes, ze.getSize(), filename);
                            }
                        }

                        //bos flush
                        bos.flush();
                    } finally {
                        if (bos != null) {
                            bos.close();
                        }
                        //关闭zip当前条目
                        zis.closeEntry();
                    }
                }
            }
        } finally {
            if (zis != null) {
                zis.close();
            }
        }
    }

    /**
     * 解压zip文件
     *
     * @param compressedFile 压缩zip文件
     * @param unzipDir
     * @return true成功 false失败
     */
    public static boolean unzipFileSimple(File compressedFile, File unzipDir) {
        return tryUnzipFile(compressedFile, unzipDir, null);
    }

    /**
     * 解压zip文件，带进度回调
     *
     * @param compressedFile 压缩zip文件
     * @param unzipDir       解压文件目录
     * @param listener
     * @return true成功 false失败
     */
    public static boolean tryUnzipFile(File compressedFile, File unzipDir, ProgressListener listener) {
        try {
            // Only an IOException becomes false; the SecurityException thrown for an escaping
            // entry propagates to the caller.
            unzipFile(compressedFile, unzipDir, listener ,null ,null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The entry name is the absolute path with rootDir removed, e.g. rootDir "/sdcard/data/" and
     * the file "/sdcard/data/a/b.txt" give "a/b.txt". Files that are missing or unreadable are
     * skipped without notice.
     */
    public static void addToZip(String rootDir, File file, ZipOutputStream zos, WritableByteChannel wbc, ProgressListener listener, EntryFilter entryFilter, CancelSignal cancelSignal) throws IOException {
        if (file.exists() && file.canRead()) {
            //判断是否是文件夹
            boolean isDirectory = file.isDirectory();
            //ZipEntry相对路径
            String zipRelativePath = file.getAbsolutePath().startsWith(rootDir) ? file.getAbsolutePath().substring(rootDir.length()) : file.getAbsolutePath();

            //目录处理
            if (isDirectory) {
                //目录后面添加斜杠，zip压缩才是目录
                zipRelativePath += "/";
            }

            //文件过滤
            if (entryFilter != null && !entryFilter.accept(zipRelativePath, file)) {
                new StringBuilder().append("filter ").append(file.getAbsolutePath());
                return;
            }

            //ZipEntry
            ZipEntry zipEntry = new ZipEntry(zipRelativePath);
            //创建ZipEntry
            zos.putNextEntry(zipEntry);

            //文件夹处理
            if (isDirectory) {
                //关闭ZipEntry
                zos.closeEntry();
                // listFiles returns null on an I/O error, in which case the directory entry stays
                // empty.
                File[] zipFiles = file.listFiles();
                if (zipFiles != null) {
                    //递归文件添加进去
                    for (File childFile : zipFiles) {
                        addToZip(rootDir, childFile, zos, wbc, listener, entryFilter, cancelSignal);
                    }
                }
            } else if (file.isFile()) {
                //文件处理，通道transferTo优化

                addFileToZip(zipRelativePath, file, zos, wbc, listener, cancelSignal);
            }

        }
    }

    /**
     * Copies the file into the entry already opened by addToZip in 80 KB transferTo steps, then
     * closes that entry; the input channel is closed even on a cancel or an error.
     */
    public static void addFileToZip(String zipRelativePath, File file, ZipOutputStream zos, WritableByteChannel wbc, ProgressListener listener, CancelSignal cancelSignal) throws IOException {
        //通道
        FileInputStream fis = new FileInputStream(file);
        FileChannel rfc = fis.getChannel();
        try {
            long currentBytes = 0;
            long totalBytes = file.length();
            while (currentBytes < totalBytes) {

                // transferTo may move fewer bytes than requested, so the loop runs until
                // file.length() bytes are copied; cancel and progress are checked after each step.
                long byteCount = rfc.transferTo(currentBytes, 80 * 1024, wbc);
                currentBytes += byteCount;

                //结束标记
                if(cancelSignal != null && cancelSignal.isCanceled()){
                    throw new IOException("zip was cancelled");
                }

                //每次回调
                if (listener != null) {
                    listener.onProgress(currentBytes, totalBytes, zipRelativePath);
                }
            }

            //关闭ZipEntry
            zos.closeEntry();
        } finally {
            //关闭通道
            rfc.close();
        }
    }

    /**
     * 获取zip压缩文件大小
     *
     * @param file
     * @return
     */
    public static long getZipSize(File file) {
        // Sums the uncompressed sizes of non-directory entries. If the archive cannot be opened or
        // read, the error is printed and the sum so far is returned, which is 0 when opening
        // fails.
        long size = 0;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                //非目录
                if (!entry.isDirectory()) {
                    //解压大小
                    size += entry.getSize();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

}
