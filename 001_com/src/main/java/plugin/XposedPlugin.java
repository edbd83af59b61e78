/*
 * Handles the XPOSED plugin directly in the instance's rom files folder. A plugin counts as
 * installed if the installer folder exists. install backs up through the inherited backupFiles
 * helper, extracts the archive into that folder and opens permissions on system. uninstall uses a
 * legacy JSON record from the shared "plugin" preferences when its key exists, restoring or
 * deleting each recorded path; otherwise it calls the inherited deleteListedFiles and re-extracts
 * a recovery archive. The preferences key and backup folder formats repeat PluginManager's, so
 * records and backups made there are read here.
 */
package plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import app.AppContextHolder;
import app.util.FileUtils;
import app.util.SevenZipUtil;

import callback.ProgressListener;

import com.galtator.model.AndroidVersion;
import com.galtator.sdk.PluginType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import log.Logger;

import org.json.JSONArray;

import storage.PathUtil;

/**
 Xposed插件版本:3.1.5
 */
public class XposedPlugin extends PluginBase {
    /**
     * The same preferences file PluginManager uses, so legacy records written there are visible to
     * uninstall.
     */
    public final SharedPreferences prefs;

    /**
     * Per-version path lists returned by getTargetPaths; the lists differ mainly in whether they
     * include /system/lib64/libxposed_art.so.
     */
    public final String[] paths51_emu = {
            "/data/data/de.robv.android.xposed.installer",
            "/system/app/XposedInstaller_3.1.5",
            "/system/framework/XposedBridge.jar",
            "/system/xposed.prop",
            "/system/lib/libxposed_art.so"
    };

    public final String[] paths51 = {
            "/data/data/de.robv.android.xposed.installer",
            "/system/app/XposedInstaller_3.1.5",
            "/system/framework/XposedBridge.jar",
            "/system/xposed.prop",
            "/system/lib/libxposed_art.so",
            "/system/lib64/libxposed_art.so"
    };

    public final String[] paths71 = {
            "/data/data/de.robv.android.xposed.installer",
            "/system/app/XposedInstaller_3.1.5",
            "/system/framework/XposedBridge.jar",
            "/system/xposed.prop",
            "/system/lib/libxposed_art.so"
    };

    public final String[] paths71_emu = {
            "/data/data/de.robv.android.xposed.installer",
            "/system/app/XposedInstaller_3.1.5",
            "/system/framework/XposedBridge.jar",
            "/system/lib/libxposed_art.so",
            "/system/lib64/libxposed_art.so",
            "/system/xposed.prop"
    };

    public final String[] paths90 = {
            "/data/data/de.robv.android.xposed.installer",
            "/system/app/XposedInstaller_3.1.5",
            "/system/framework/XposedBridge.jar",
            "/system/lib/libxposed_art.so",
            "/system/lib64/libxposed_art.so",
            "/system/xposed.prop"
    };

    public XposedPlugin() {
        prefs = AppContextHolder.getContext().getSharedPreferences("plugin", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isInstalled(int instanceId) {
        // Only the installer folder under system/app is tested; the other target paths are not
        // checked.
        final File romFiles = PathUtil.getRomFilesDir(instanceId);
        return new File(romFiles, "/system/app/XposedInstaller_3.1.5").exists();
    }

    @Override
    public boolean install(int instanceId, File file, ProgressListener listener, Handler handler) {
        boolean decompressed = false;

        try {
            if (file.exists()) {
                final String romFiles = PathUtil.getRomFilesDir(instanceId).getAbsolutePath();
                // Installation goes ahead when the inherited backupFiles returns null or a file
                // that exists; a non-null backup that is missing stops it before extraction, with
                // false.
                final File backup = backupFiles(romFiles, file);
                if (backup == null || backup.exists()) {
                    decompressed = extractArchive(file, romFiles, listener, handler);

                    if (decompressed) {
                        // Permissions are opened only after a successful extraction; if chmod
                        // throws, the exception is logged and the result stays true.
                        final String cmd = "chmod 777 -R " + new File(romFiles, "system").getAbsolutePath();
                        Runtime.getRuntime().exec(cmd).waitFor();
                    }
                } else {
                    Logger.warn(getClass().getSimpleName() + " 安装插件失败，备份还原文件失败 " + backup.getAbsolutePath());
                }
            } else {
                Logger.warn(getClass().getSimpleName() + " 安装插件失败，文件不存在 " + file.getAbsolutePath());
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return decompressed;
    }

    @Override
    public String[] getTargetPaths(AndroidVersion originalVersion, boolean isEmuProduct) {
        // Only 9.0, 7.1 and 5.1 are mapped, and 9.0 ignores isEmuProduct; any other version yields
        // null. E.g. ANDROID_7_1 with true returns paths71_emu, which includes the lib64 library.
        if (AndroidVersion.ANDROID_9_0 == originalVersion) {
            return paths90;
        } else if (AndroidVersion.ANDROID_7_1 == originalVersion) {
            return isEmuProduct ? paths71_emu : paths71;
        } else if (AndroidVersion.ANDROID_5_1 == originalVersion) {
            return isEmuProduct ? paths51_emu : paths51;
        } else {
            return null;
        }
    }

    @Override
    public PluginType getType() {
        return PluginType.XPOSED;
    }

    @Override
    public boolean uninstall(int instanceId, AndroidVersion androidVersion, boolean isEmuProduct) {
        // Same format as PluginManager.getPluginFilesKey for XPOSED, e.g. plugin_files_xposed_t,
        // so a record written by PluginManager.installLegacy is found here.
        final String filesKey = String.format("plugin_files_%s_%s", PluginType.XPOSED.name().toLowerCase(),
                PathUtil.getInstanceTag(instanceId));
        boolean result;

        // A key that exists selects the legacy route even when its value is empty or unparsable,
        // and that route then returns false.
        if (prefs.contains(filesKey)) {
            result = uninstallLegacy(instanceId, PluginType.XPOSED, filesKey);
        } else {
            final File srcFile = recoveryFile(PathUtil.getRomFilesDir(instanceId).getAbsolutePath());
            result = uninstallFromFile(instanceId, androidVersion, isEmuProduct, srcFile);

            // The recovery file is deleted only after a successful restore, so a failed uninstall
            // keeps it for another try.
            if (result && srcFile.exists()) {
                srcFile.delete();
            }
        }

        return result;
    }

    @Override
    public boolean uninstallFromFile(int instanceId, AndroidVersion androidVersion, boolean isEmuProduct, File srcFile) {
        boolean result = false;

        // srcFile must exist and deleteListedFiles must succeed before srcFile is extracted over
        // the rom files; if chmod throws, the exception is logged and result stays true.
        try {
            if (srcFile.exists()) {
                final File romFiles = PathUtil.getRomFilesDir(instanceId);
                if (deleteListedFiles(romFiles, androidVersion, isEmuProduct)) {
                    result = SevenZipUtil.extractArchive(AppContextHolder.getContext(),
                            srcFile.getAbsolutePath(), romFiles.getAbsolutePath());

                    if (result) {
                        final String cmd = "chmod 777 -R " + new File(romFiles, "system").getAbsolutePath();
                        Runtime.getRuntime().exec(cmd).waitFor();
                    }
                } else {
                    Logger.warn(getClass().getSimpleName() + " 卸载插件失败，文件删除失败");
                }
            } else {
                Logger.warn(getClass().getSimpleName() + " 卸载插件失败，文件不存在 " + srcFile.getAbsolutePath());
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return result;
    }

    /**
     * 卸载插件，详情参见 {@link XposedPlugin#install} 。
     */
    @Deprecated
    public boolean uninstallLegacy(int instanceId, PluginType type, String key) {
        JSONArray fileArray = null;
        boolean done = false;

        try {
            // A missing or unparsable record leaves fileArray null, and the method returns false
            // without touching any file.
            fileArray = new JSONArray(prefs.getString(key, null));

        } catch (Exception ignore) {
        }

        // Same walk as PluginManager.uninstallLegacy but without the Google hook. An IOException
        // from a restore copy escapes to the outer catch, so the method returns false and keeps
        // both the record and the backup folder.
        try {
            // 根据之前解压时记录的文件信息删除
            if (fileArray != null && fileArray.length() > 0) {
                final File romFiles = PathUtil.getRomFilesDir(instanceId);
                final File backUpRoot = getBackupDir(instanceId, type);
                final List<File> dirList = new ArrayList<>();

                // Recorded files that have a backup are copied back and the others are deleted;
                // directories are queued and removed afterwards only when empty.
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

                for (File item : dirList) {
                    final String[] files = item.list();

                    // 只有当文件夹为空时再删除
                    if (files == null || files.length == 0) {
                        item.delete();
                        Logger.debug("uninstall %s - delete directory: %s", type.pluginName,
                                item.getAbsolutePath());
                    }
                }

                // The backup folder and the record are removed only after the walk has finished.
                FileUtils.delete(backUpRoot);

                Logger.debug("uninstall %s - delete backup directory: %s", type.pluginName,
                        backUpRoot.getAbsolutePath());

                prefs.edit().remove(key).apply();

                done = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return done;
    }

    /**
     * Must build the same path as PluginManager.getBackupDir, e.g.
     * backup_for_plugin/restore_files_for_xposed_t, because the backups made there are restored
     * here.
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
}
