/*
 * Installs and uninstalls plugin archives in a device instance's rom, and picks one of two routes
 * from the rom's solution tag. For KERNEL roms, installKernel and uninstallKernel unpack the
 * system image through VMKrnFilesystem into a temp tree, back up the files and the whole image,
 * apply the changes and repack, and restore the image if a step fails. Other roms are handed to a
 * per-type PluginBase cached in installedPlugins. Both routes share the "plugin"
 * SharedPreferences, which keeps a JSON list of written paths under getPluginFilesKey, and the
 * backup folders under backup_for_plugin; uninstall reads both to restore overwritten files and
 * remove added ones.
 */
package plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import app.AppContextHolder;
import app.device.provider.DeviceDataQuery;
import app.util.BooleanHolder;
import app.util.FileUtils;
import app.util.SevenZipUtil;

import callback.ProgressListener;

import com.galtator.core.VMKrnFilesystem;
import com.galtator.model.RomInfo;
import com.galtator.sdk.PluginType;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import log.Logger;

import org.json.JSONArray;

import storage.ImagePaths;
import storage.PathUtil;

public class PluginManager {
    /**
     * Set lazily by getInstance. The constructor is public, so other managers with their own
     * plugin cache can still be created.
     */
    public static PluginManager instance;
    /**
     * Bound to the main looper; progress callbacks are posted through it, and it is passed to
     * PluginBase.install.
     */
    public final Handler mainHandler;
    /**
     * One PluginBase per PluginType, filled lazily by getPlugin and keyed by the type's hashCode.
     */
    public final SparseArray<PluginBase> installedPlugins;
    /**
     * The "plugin" preferences file, the same one XposedPlugin opens; it holds the per-instance
     * JSON records of written files.
     */
    public final SharedPreferences prefs;

    public PluginManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        installedPlugins = new SparseArray<>();
        // AppContextHolder must already hold a context when the first manager is built, because
        // the preferences are opened here.
        prefs = AppContextHolder.getContext().getSharedPreferences("plugin", Context.MODE_PRIVATE);
    }

    public static PluginManager getInstance() {
        // Double-checked: the outer test skips the lock once the instance exists, and the inner
        // test under the lock stops two threads that both saw null from each constructing one.
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }

        return instance;
    }

    /**
     * The string argument is not used; only the fraction is posted to the main thread, where
     * reportProgress decides whether to forward it.
     */
    private void postProgress(BooleanHolder done, ProgressListener listener, String s, float progress) {
        mainHandler.post(() -> reportProgress(done, listener, progress));
    }

    /**
     * Forwards only while the holder is true, multiplying the fraction by 100 and truncating, e.g.
     * 0.427 becomes 42.
     */
    public static void reportProgress(BooleanHolder done, ProgressListener listener, float progress) {
        if (done.getValue()) {
            listener.onProgress((int) (progress * 100));
        }
    }

    /**
     * 安装插件，KERNEL方案的rom使用内核文件系统安装插件，其他rom使用本地方式安装
     *
     * @param deviceId 设备id
     * @param type 插件类型
     * @param file 插件文件
     * @param listener 插件进度监听回调
     * @return true 安装成功；false 安装失败
     */
    public boolean install(int deviceId, PluginType type, File file, ProgressListener listener) {
        boolean result = false;
        final RomInfo romInfo = DeviceDataQuery.getRomInfo(deviceId);

        // Each known type is allowed only if the rom reports support for it; any other type is
        // refused at once.
        if (PluginType.ROOT == type) {
            if (!romInfo.isSupportRoot()) {
                Logger.warn("当前rom不支持 " + type.pluginName);
                return false;
            }
        } else if (PluginType.XPOSED == type) {
            if (!romInfo.isSupportXposed()) {
                Logger.warn("当前rom不支持 " + type.pluginName);
                return false;
            }
        } else if (PluginType.ED_XPOSED == type) {
            if (!romInfo.isSupportEdXposed()) {
                Logger.warn("当前rom不支持 " + type.pluginName);
                return false;
            }
        } else if (PluginType.GOOGLE_SERVICE == type) {
            if (!romInfo.isSupportGooglePlay()) {
                Logger.warn("当前rom不支持 " + type.pluginName);
                return false;
            }
        } else {
            Logger.warn("当前rom不支持 " + type.pluginName);
            return false;
        }

        // installKernel accepts only ROOT and GOOGLE_SERVICE, so on this route XPOSED and
        // ED_XPOSED return false even when the rom reports support for them.
        if (romInfo.getVMOSSolutionTag() == RomInfo.VMOSSolutionTag.KERNEL) {
            result = installKernel(deviceId, type, file, listener);
        } else {
            PluginBase plugin = getPlugin(type);
            // A plugin that is already installed counts as a failure and leaves result false; it
            // is not reinstalled over.
            if (plugin.isInstalled(deviceId)) {
                Logger.warn(plugin.getClass().getSimpleName() + " 安装插件失败，插件已安装");
            } else {
                result = plugin.install(deviceId, file, listener, mainHandler);
            }
        }

        return result;
    }

    /**
     * 判断插件是否已安装
     *
     * @param deviceId 设备id
     * @param type 插件类型
     * @return true 已安装，false 未安装
     */
    public boolean isInstalled(int deviceId, PluginType type) {
        PluginBase plugin = getPlugin(type);
        return plugin.isInstalled(deviceId);
    }

    /**
     * 判断是否有插件文件回退记录
     *
     * @param deviceId 设备id
     * @param type 插件类型
     * @return true 存在文件回退记录，false 不存在
     */
    @Deprecated
    public boolean hasLegacyFiles(int deviceId, PluginType type) {
        // A missing key or an unparsable value ends in the ignored catch, which leaves fileArray
        // null and the answer false; only a record with at least one entry counts.
        JSONArray fileArray = null;
        try {
            String key = getPluginFilesKey(deviceId, type);
            fileArray = new JSONArray(prefs.getString(key, null));
        } catch (Exception ignore) {
        }

        return fileArray != null && fileArray.length() > 0;
    }

    /**
     * 卸载插件，KERNEL方案的rom使用内核文件系统卸载插件，其他rom使用本地方式卸载
     *
     * @param deviceId 设备id
     * @param type 插件类型
     * @return true 卸载成功；false 卸载失败
     */
    public boolean uninstall(int deviceId, PluginType type, File file) {
        boolean result = false;
        final RomInfo romInfo = DeviceDataQuery.getRomInfo(deviceId);
        // On KERNEL roms the file argument is ignored, and the saved record drives the uninstall.
        if (romInfo.getVMOSSolutionTag() == RomInfo.VMOSSolutionTag.KERNEL) {
            result = uninstallKernel(deviceId, type);
        } else {
            PluginBase plugin = getPlugin(type);
            if (plugin.isInstalled(deviceId)) {
                // An existing file makes the plugin restore from it; with null or a missing file
                // the plugin's own uninstall is used. The third argument is the rom's 64-bit
                // support flag.
                if (file != null && file.exists()) {
                    result = plugin.uninstallFromFile(deviceId, romInfo.getAndroidVersion(), romInfo.isSupport64bit(), file);
                } else {
                    result = plugin.uninstall(deviceId, romInfo.getAndroidVersion(), romInfo.isSupport64bit());
                }
            } else {
                Logger.warn(plugin.getClass().getSimpleName() + " 卸载插件失败，插件未安装");
            }
        }

        return result;
    }

    public final PluginBase getPlugin(PluginType type) {
        // Each type maps to one cached plugin for the life of this manager; unrecognised types get
        // a NoopPlugin, which is cached like the others.
        final int _key = type.hashCode();
        PluginBase plugin = installedPlugins.get(_key);
        if (plugin == null) {
            if (PluginType.ROOT == type) {
                plugin = new SuperUserPlugin();
            } else if (PluginType.XPOSED == type) {
                plugin = new XposedPlugin();
            } else if (PluginType.ED_XPOSED == type) {
                plugin = new EdXposedPlugin();
            } else if (PluginType.GOOGLE_SERVICE == type) {
                plugin = new GooglePlayPlugin();
            } else {
                plugin = new NoopPlugin();
            }
            installedPlugins.put(_key, plugin);
        }

        return plugin;
    }

    public final String getPluginFilesKey(int deviceId, PluginType type) {
        // Built from the lower-cased enum name and the instance tag, e.g. GOOGLE_SERVICE with tag
        // t gives plugin_files_google_service_t. XposedPlugin.uninstall builds the same string
        // inline, so the two formats must stay equal.
        return String.format("plugin_files_%s_%s", type.name().toLowerCase(), PathUtil.getInstanceTag(deviceId));
    }

    @Deprecated
    public boolean installLegacy(int instanceId, PluginType type, File file, ProgressListener listener) {
        boolean decompressed = false;

        try {

            if (file.exists()) {
                final Context context = AppContextHolder.getContext();
                final String romFiles = PathUtil.getRomFilesDir(instanceId).getAbsolutePath();
                final BooleanHolder done = new BooleanHolder(false);
                final JSONArray fileArray = new JSONArray();
                // This entry list drives both the backup and the saved record.
                final List<String> writtenFiles = SevenZipUtil.listArchiveFiles(context,
                        file.getAbsolutePath());

                final String key = getPluginFilesKey(instanceId, type);

                // 逆序记录压缩包内的文件列表
                for (int i = writtenFiles.size() - 1; i >= 0; i--) {
                    fileArray.put(writtenFiles.get(i));
                }

                // 解压前备份并记录文件回退信息
                backupFiles(instanceId, type, romFiles, writtenFiles);

                // Runs after backupFiles has copied the files the archive will overwrite; with a
                // null listener no progress callback is passed.
                decompressed = SevenZipUtil.tryExtract(context, file.getAbsolutePath(),
                        romFiles, listener == null ? null : (key1, progress) -> postProgress(done, listener, key1, progress));

                if (PluginType.ROOT == type) {
                    try {
                        // 复制一份 superuser.apk 到 data/app 路径
                        final File su = new File(romFiles, "/data/app/superuser.apk");
                        fileArray.put("/data/app/superuser.apk");
                        FileUtils.copyFile(new File(romFiles, "/system/app/superuser/superuser.apk"), su);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }

                // reportProgress forwards only once this holder is true, so only progress posts
                // that run on the main thread after this point reach the listener.
                done.setValue(true);

                // Saved whether or not extraction succeeded, so the rollback below and the legacy
                // uninstall paths can find it.
                prefs.edit().putString(key, fileArray.toString()).apply();

                // 提升目录的读写权限
                if (decompressed) {
                    final String cmd = "chmod 777 -R " + new File(romFiles, "/system").getAbsolutePath();
                    // waitFor blocks until the recursive chmod ends. Its exit code is not checked,
                    // so success depends only on the extraction.
                    Runtime.getRuntime().exec(cmd).waitFor();

                    return true;
                } else {
                    Logger.warn(type.pluginName + " 解压失败 准备执行回滚操作");
                    // Rollback goes through uninstall with no file, so the plugin's own uninstall
                    // decides what is reverted; the method still returns false.
                    uninstall(instanceId, type, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Copies a whole-image backup from getImageBackupDir back over romImageFile and then deletes
     * that backup; both callers pass imageType 0, which selects system.img.
     */
    public final void restoreSystemImage(int instanceId, PluginType type, String romImageFile, int imageType) {
        final File sourceDir = getImageBackupDir(instanceId, type);

        // An empty backup folder is only logged; the copy below is still attempted.
        if (sourceDir.exists()) {
            final String[] files = sourceDir.list();
            if (files == null || files.length == 0) {
                Logger.debug("%s restore > %s is null dir", type.pluginName,
                        sourceDir.getAbsolutePath());
            }
        }

        File oldImage = new File(romImageFile);
        String newName;

        // imageType selects the backup file name: 0 gives system.img, 1 root.img, 2 datacache, and
        // any other value the image's own name.
        switch (imageType) {
            case 0:
                newName = "system.img";
                break;

            case 1:
                newName = "root.img";
                break;

            case 2:
                newName = "datacache";
                break;

            default:
                newName = oldImage.getName();
                break;
        }

        File backUpImage = new File(sourceDir, newName);   // 备份的镜像

        try {
            // If the copy throws, the delete is skipped and the backup is kept.
            FileUtils.copy(backUpImage, oldImage);
            FileUtils.delete(backUpImage); //恢复后删除备份
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 卸载插件，详情参见 {@link PluginManager#installLegacy} 。
     */
    @Deprecated
    public boolean uninstallLegacy(int instanceId, PluginType type) {
        // Returns true only when a non-empty record exists and the whole walk completes. An
        // IOException from a restore copy is rethrown to the outer catch, which returns false and
        // leaves the record and the backups in place.
        try {
            final String key = getPluginFilesKey(instanceId, type);
            JSONArray fileArray = null;
            boolean done = false;

            try {
                fileArray = new JSONArray(prefs.getString(key, null));
            } catch (Exception e) {
            }

            // 根据之前解压时记录的文件信息删除
            if (fileArray != null && fileArray.length() > 0) {
                final File romFiles = PathUtil.getRomFilesDir(instanceId);
                final File backUpRoot = getBackupDir(instanceId, type);
                final List<File> dirList = new ArrayList<>();

                // Each recorded path is restored from its backup when one exists and deleted
                // otherwise; directories are queued, and paths that no longer exist are skipped.
                for (int i = 0; i < fileArray.length(); i++) {
                    final String filePath = fileArray.optString(i);
                    final File file = new File(romFiles, filePath);

                    if (file.exists()) {
                        if (file.isFile()) {
                            final File backUpFile = new File(backUpRoot, filePath);
                            if (backUpFile.exists()) {
                                try {
                                    FileUtils.copy(backUpFile, file);
                                    Logger.debug("uninstall %s - restore file: %s", type.pluginName,
                                            file.getAbsolutePath());
                                } catch (IOException ioe) {
                                    throw ioe;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                file.delete();
                                Logger.debug("uninstall %s - delete file: %s", type.pluginName,
                                        file.getAbsolutePath());
                            }
                        } else {
                            dirList.add(file);
                        }
                    }
                }

                // Runs after the file pass and before any directory is removed.
                if (PluginType.GOOGLE_SERVICE == type) {
                    onGoogleServiceRemoved(instanceId);
                }

                // Directories are removed after every file and only when empty, so folders that
                // still hold other content are kept.
                for (File item : dirList) {
                    final String[] files = item.list();

                    // 只有当文件夹为空时再删除
                    if (files == null || files.length == 0) {
                        item.delete();
                        Logger.debug("uninstall %s - delete directory: %s", type.pluginName,
                                item.getAbsolutePath());
                    }
                }

                // The backups and the record go only after the walk has finished; after this,
                // hasLegacyFiles reports false for the same key.
                FileUtils.delete(backUpRoot);

                Logger.debug("uninstall %s - delete backup directory: %s", type.pluginName,
                        backUpRoot.getAbsolutePath());

                prefs.edit().remove(key).apply();

                done = true;
            }

            return done;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * KERNEL方案的rom使用内核文件系统安装插件
     */
    public boolean installKernel(int instanceId, PluginType type, File file,
            ProgressListener listener) {
        boolean decompressed = false;

        Context context = AppContextHolder.getContext();
        new BooleanHolder(false);
        // archiveDir receives the extracted plugin and imageTmpDir the unpacked image; both are
        // deleted at the end whatever the result.
        final File archiveDir = ImagePaths.getArchiveDir(instanceId);
        final File imageTmpDir = ImagePaths.getImageTempDir(instanceId);
        File image;
        // Only ROOT and GOOGLE_SERVICE are handled, both against the system image; other types
        // return before anything is touched.
        switch (type) {
            case ROOT:
                image = ImagePaths.getSystemImage(instanceId);
                break;
            case GOOGLE_SERVICE:
                image = ImagePaths.getSystemImage(instanceId);
                break;
            default:
                return false;
        }

        // Extraction runs without a progress callback, so the listener argument is never called on
        // this route.
        decompressed = SevenZipUtil.tryExtract(context, file.getAbsolutePath(), archiveDir.getAbsolutePath(), null);

        VMKrnFilesystem vmKrnFilesystem = new VMKrnFilesystem();

        if (decompressed) {
            try {
                // A temp tree left over from an earlier run is cleared, so unpacking starts from
                // an empty folder.
                if (imageTmpDir.exists()) {
                    FileUtils.delete(imageTmpDir);
                }
                imageTmpDir.mkdirs();
                // A false result from init, unpack, the walk or pack becomes a RuntimeException,
                // which sends control to the catch that restores the image.
                boolean init_status = vmKrnFilesystem.init(image.getAbsolutePath(), imageTmpDir.getAbsolutePath(), 0);
                if (!init_status) {
                    throw new RuntimeException();
                }
                boolean unpack_status = vmKrnFilesystem.unpack();
                if (!unpack_status) {
                    throw new RuntimeException();
                }

                // 记录插件文件信息，卸载时回退恢复
                final JSONArray fileArray = new JSONArray();
                final List<String> writtenFiles = SevenZipUtil.listArchiveFiles(context, file.getAbsolutePath());
                // Each entry gets a leading slash, e.g. an entry system/app/a.apk is stored as
                // /system/app/a.apk; uninstallKernel passes these strings straight to modFile and
                // rmFile.
                for (int i = writtenFiles.size() - 1; i >= 0; i--) {
                    fileArray.put("/" + writtenFiles.get(i));
                }
                final String key = getPluginFilesKey(instanceId, type);
                // Saved before any change to the image, and kept even if later steps fail.
                prefs.edit().putString(key, fileArray.toString()).apply();

                // 备份将被覆盖的文件并记录文件回退信息
                backupFiles(instanceId, type, imageTmpDir.getAbsolutePath(), writtenFiles);
                // 备份整体系统镜像
                backupSystemImage(instanceId, type, image.getAbsolutePath(), 0);

                // The rom's own build.prop, with one line appended, replaces the archive's copy in
                // archiveDir, so the walk below writes that version into the image.
                if (type == PluginType.GOOGLE_SERVICE) {
                    //解压gapp后修改build.prop
                    File buildTmp = new File(archiveDir, "/system/build.prop");
                    try {
                        //从rom镜像里读取build.prop
                        VMKrnFilesystem.Inode inode = new VMKrnFilesystem.Inode();
                        byte[] inode_by = inode.newBuffer();
                        vmKrnFilesystem.getInodeByPath("/system/build.prop", inode_by);
                        inode.parse(inode_by);
                        buildTmp.delete();
                        // The inode's offset and size are read straight from the raw image file,
                        // e.g. size 2048 at offset 4096 copies bytes 4096 to 6143.
                        try (RandomAccessFile rom = new RandomAccessFile(image, "r")) {
                            int flen = inode.getSize();
                            long fpos = inode.getOffset();
                            rom.seek(fpos);
                            byte[] buf = new byte[flen];
                            rom.readFully(buf);
                            FileUtils.writeFile(buildTmp, buf);
                        }
                        //追加 ro.setupwizard.mode=DISABLED
                        FileUtils.writeBytes(buildTmp,
                                "\nro.setupwizard.mode=DISABLED\n".getBytes(StandardCharsets.UTF_8), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any failure the file is deleted, so neither the archive's copy nor a
                        // partial build.prop is walked into the image.
                        buildTmp.delete();
                    }
                }

                // The walk over archiveDir and then pack must both succeed; close is called on the
                // success path and again in the catch.
                boolean pack_status = vmKrnFilesystem.walkDirForInstallPlugin(archiveDir.getAbsolutePath());
                if (!pack_status) {
                    throw new RuntimeException();
                }
                pack_status = vmKrnFilesystem.pack();
                if (!pack_status) {
                    throw new RuntimeException();
                }
                vmKrnFilesystem.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Restores the whole image from the backup taken above; decompressed is cleared so
                // the caller sees false.
                restoreSystemImage(instanceId, type, ImagePaths.getSystemImage(instanceId).getAbsolutePath(), 0);
                vmKrnFilesystem.close();
                decompressed = false;
            }
        }

        // The temp trees and the image backup are always removed, but the per-file backups from
        // backupFiles stay for uninstallKernel.
        FileUtils.delete(imageTmpDir);
        FileUtils.delete(archiveDir);
        FileUtils.delete(getImageBackupDir(instanceId, type));
        return decompressed;
    }

    /**
     * Reverts a kernel install using the record saved by installKernel and the per-file backups.
     * Returns true only when a non-empty record exists and the unpack, every restore or removal,
     * and the repack all succeed. Any failure restores the image backed up just after unpack.
     * The temp tree and image backup are always deleted afterwards, while the file backups and
     * record are deleted only after a success.
     */
    public boolean uninstallKernel(int instanceId, PluginType type) {
        boolean decompressed = false;
        File image;
        switch (type) {
            case ROOT:
                image = ImagePaths.getSystemImage(instanceId);
                break;
            case GOOGLE_SERVICE:
                image = ImagePaths.getSystemImage(instanceId);
                break;
            default:
                return false;
        }

        // Holds the per-file backups written by installKernel's backupFiles call.
        final File sourceDir = getBackupDir(instanceId, type);
        final File imageTmpDir = ImagePaths.getImageTempDir(instanceId);

        final String key = getPluginFilesKey(instanceId, type);
        JSONArray fileArray = null;
        VMKrnFilesystem vmKrnFilesystem = new VMKrnFilesystem();
        try {
            // A missing or unparsable record leaves fileArray null, so nothing is unpacked and the
            // method returns false.
            fileArray = new JSONArray(prefs.getString(key, null));
        } catch (Exception ignore) {
        }

        try {
            if (fileArray != null && fileArray.length() > 0) {
                // 检查目录是否已存在
                if (imageTmpDir.exists()) {
                    FileUtils.delete(imageTmpDir);
                }
                imageTmpDir.mkdirs();
                boolean init_status = vmKrnFilesystem.init(image.getAbsolutePath(), imageTmpDir.getAbsolutePath(), 0);
                if (!init_status) {
                    throw new RuntimeException();
                }
                boolean unpack_status = vmKrnFilesystem.unpack();
                if (!unpack_status) {
                    throw new RuntimeException();
                }
                // 备份当前镜像
                backupSystemImage(instanceId, type, image.getAbsolutePath(), 0);
                // The image backup above is taken after a successful unpack and before any change,
                // so the catch can put it back.
                final List<String> dirList = new ArrayList<>();
                for (int i = 0; i < fileArray.length(); i++) {
                    // 路径从"/"开始
                    final String filePath = fileArray.optString(i);
                    // These paths start with a slash. They are checked against the unpacked temp
                    // tree but passed unchanged to modFile, rmFile and rmDir as image paths.
                    final File file = new File(imageTmpDir, filePath);
                    if (file.exists()) {
                        if (file.isFile()) {
                            final File backUpFile = new File(sourceDir, filePath);
                            // 有备份文件时恢复备份文件
                            if (backUpFile.exists()) {
                                // A file with a backup is written back over the image copy; a file
                                // without one is removed from the image.
                                boolean mod_status = vmKrnFilesystem.modFile(backUpFile.getAbsolutePath(), filePath, null);
                                if (!mod_status) {
                                    throw new RuntimeException();
                                }
                                Logger.debug("uninstall %s - restore file: %s", type.pluginName,
                                        filePath);
                            } else {
                                boolean rm_status = vmKrnFilesystem.rmFile(filePath);
                                if (!rm_status) {
                                    throw new RuntimeException();
                                }
                                Logger.debug("uninstall %s - delete file: %s", type.pluginName,
                                        filePath);
                            }
                        } else {
                            dirList.add(filePath);
                        }
                    }
                }

                // Directories are handled after every file, and only those whose temp copy lists
                // no entries are removed.
                for (String item : dirList) {
                    final File file = new File(imageTmpDir, item);
                    final String[] files = file.list();

                    // 只有当文件夹为空时再删除
                    if (files == null || files.length == 0) {
                        boolean rmdir_status = vmKrnFilesystem.rmDir(item);
                        if (!rmdir_status) {
                            throw new RuntimeException();
                        }
                        Logger.debug("uninstall %s - delete directory: %s", type.pluginName,
                                item);
                    }
                }
                boolean pack_status = vmKrnFilesystem.pack();
                if (!pack_status) {
                    throw new RuntimeException();
                }
                vmKrnFilesystem.close();
                decompressed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            vmKrnFilesystem.close();
            restoreSystemImage(instanceId, type, image.getAbsolutePath(), 0);
            Logger.debug("uninstall %s - falied > restore system image : %s", type.pluginName);
        }
        FileUtils.delete(imageTmpDir);
        FileUtils.delete(getImageBackupDir(instanceId, type));
        if (decompressed) {
            FileUtils.delete(sourceDir);
            Logger.debug("uninstall %s - delete backup directory: %s", type.pluginName,
                    sourceDir.getAbsolutePath());

            // The record is removed only after a successful uninstall, so a failed one can be
            // retried from it.
            prefs.edit().remove(key).apply();
        }
        return decompressed;
    }

    /**
     * Returns backup_for_plugin/restore_files_for_<type>_<tag> under the root folder, e.g.
     * restore_files_for_root_t; only the parent is created here. XposedPlugin.getBackupDir builds
     * the same path, so its legacy uninstall finds backups made here.
     */
    public final File getBackupDir(int instanceId, PluginType type) {
        final String targetDir = String.format("restore_files_for_%s_%s", type.name().toLowerCase(),
                PathUtil.getInstanceTag(instanceId));
        File backUpRoot = new File(PathUtil.getRootDir(), "backup_for_plugin");
        if (!backUpRoot.exists()) {
            backUpRoot.mkdirs();
        }

        return new File(backUpRoot, targetDir);
    }

    /**
     * Copies each listed path that is an existing regular file under srcRootDir into the same
     * relative place in getBackupDir. If that folder already holds anything the whole call is
     * skipped and the first backup is kept. A copy that throws IOException is skipped silently, so
     * on uninstall that file is deleted instead of restored.
     */
    public final void backupFiles(int instanceId, PluginType type, String srcRootDir,
            List<String> writeFiles) {
        File sourceDir = getBackupDir(instanceId, type);

        if (sourceDir.exists()) {
            final String[] files = sourceDir.list();
            if (files != null && files.length > 0) {
                Logger.debug("%s backed up > %s", type.pluginName, sourceDir.getAbsolutePath());
                return;
            }
        }

        for (int i = 0; i < writeFiles.size(); i++) {
            final String writeFile = writeFiles.get(i);
            final File file = new File(srcRootDir, writeFile);

            if (file.exists() && file.isFile()) {
                try {
                    final File backUpFile = new File(sourceDir, writeFile);
                    FileUtils.copy(file, backUpFile);
                    Logger.debug("backup files for %s > %s", type.pluginName,
                            backUpFile.getAbsolutePath());
                } catch (IOException ignore) {
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same layout as getBackupDir but named restore_img_for_<type>_<tag>, e.g.
     * restore_img_for_google_service_t, and it holds whole-image copies.
     */
    public final File getImageBackupDir(int instanceId, PluginType type) {
        final String targetDir = String.format("restore_img_for_%s_%s", type.name().toLowerCase(),
                PathUtil.getInstanceTag(instanceId));
        File backUpRoot = new File(PathUtil.getRootDir(), "backup_for_plugin");
        if (!backUpRoot.exists()) {
            backUpRoot.mkdirs();
        }

        return new File(backUpRoot, targetDir);
    }

    /**
     * Copies romImageFile into getImageBackupDir under a name chosen by imageType (0 gives
     * system.img). A non-empty folder makes it return early and keep the older copy; installKernel
     * and uninstallKernel delete that folder at the end of each run, so every kernel operation
     * starts with a fresh backup.
     */
    public final void backupSystemImage(int instanceId, PluginType type,
            String romImageFile, int imageType) {
        File sourceDir = getImageBackupDir(instanceId, type);

        if (sourceDir.exists()) {
            final String[] files = sourceDir.list();
            if (files != null && files.length > 0) {
                Logger.debug("%s backed up > %s", type.pluginName, sourceDir.getAbsolutePath());
                return;
            }
        }
        File oldImage = new File(romImageFile);
        String newName;
        switch (imageType) {
            case 0:
                newName = "system.img";
                break;

            case 1:
                newName = "root.img";
                break;

            case 2:
                newName = "cache";
                break;

            default:
                newName = oldImage.getName();
                break;
        }
        File backUpImage = new File(sourceDir, newName);
        try {
            FileUtils.copy(oldImage, backUpImage);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public final void onGoogleServiceRemoved(int instanceId) {
    }
}
