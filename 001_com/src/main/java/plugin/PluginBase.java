package plugin;

import android.content.Context;
import android.os.Handler;

import com.galtator.model.AndroidVersion;
import com.galtator.sdk.PluginType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;
import app.util.FileUtils;
import app.util.SevenZipUtil;
import app.util.ZipUtils;
import callback.ProgressListener;
import log.Logger;
import storage.PathUtil;

/**
 * A plugin that goes into a VM's ROM as the files of its archive. By default those files are the
 * archive's entries, listed at install in the ROM's .plugin_<type> file; the ROM files that they
 * replace are kept in a recovery archive beside the ROM and put back at uninstall.
 */
public abstract class PluginBase {

    public abstract PluginType getType();

    public final Context context() {
        return AppContextHolder.getContext();
    }

    public final File listFile(File romFiles) {
        return new File(romFiles, ".plugin_" + getType().name().toLowerCase());
    }

    public boolean isInstalled(int instanceId) {
        return listFile(PathUtil.getRomFilesDir(instanceId)).exists();
    }

    public boolean install(int instanceId, File file, ProgressListener listener, Handler handler) {
        final File romFiles = PathUtil.getRomFilesDir(instanceId);
        final File backup = backupFiles(romFiles.getAbsolutePath(), file);
        if ((backup == null || backup.exists()) && extractArchive(file, romFiles.getAbsolutePath(), listener, handler)) {
            try {
                FileUtils.writeFile(listFile(romFiles), String.join("\n", SevenZipUtil.listArchiveFiles(context(), file.getAbsolutePath())));
                return true;
            } catch (IOException e) {
                Logger.error(e);
            }
        }
        return false;
    }

    /**
     * The plugin's paths in the ROM; null when they are the files listed at install.
     */
    public String[] getTargetPaths(AndroidVersion originalVersion, boolean isEmuProduct) {
        return null;
    }

    public boolean uninstall(int instanceId, AndroidVersion androidVersion, boolean isEmuProduct) {
        final File srcFile = recoveryFile(PathUtil.getRomFilesDir(instanceId).getAbsolutePath());
        return uninstallFromFile(instanceId, androidVersion, isEmuProduct, srcFile);
    }

    /**
     * Deletes the plugin's files and puts back those of srcFile, if there is one.
     */
    public boolean uninstallFromFile(int instanceId, AndroidVersion androidVersion, boolean isEmuProduct, File srcFile) {
        final File romFiles = PathUtil.getRomFilesDir(instanceId);
        boolean done = deleteListedFiles(romFiles, androidVersion, isEmuProduct)
                && (!srcFile.exists() || SevenZipUtil.extractArchive(context(), srcFile.getAbsolutePath(), romFiles.getAbsolutePath()));
        if (done) {
            srcFile.delete();
            listFile(romFiles).delete();
        }
        return done;
    }

    public File recoveryFile(String romFiles) {
        return new File(romFiles + "." + getType().name().toLowerCase() + ".zip");
    }

    /**
     * Keeps the ROM files that the archive would replace in the recovery archive and returns it;
     * null when the archive replaces none.
     */
    public File backupFiles(String romFiles, File archive) {
        final List<File> replaced = new ArrayList<>();
        for (String entry : SevenZipUtil.listArchiveFiles(context(), archive.getAbsolutePath())) {
            final File file = new File(romFiles, entry);
            if (file.isFile()) {
                replaced.add(file);
            }
        }
        if (replaced.isEmpty()) {
            return null;
        }
        final File backup = recoveryFile(romFiles);
        ZipUtils.zipFilesSimple(replaced.toArray(new File[0]), romFiles, backup);
        return backup;
    }

    /**
     * Unpacks the archive into the ROM, telling the listener the progress in percent on handler.
     */
    public boolean extractArchive(File archive, String romFiles, ProgressListener listener, Handler handler) {
        return SevenZipUtil.tryExtract(context(), archive.getAbsolutePath(), romFiles, listener == null ? null
                : (name, progress) -> handler.post(() -> listener.onProgress((int) (progress * 100))));
    }

    /**
     * Deletes the plugin's paths (getTargetPaths, else the files listed at install) from the ROM;
     * false when one stays or none are known.
     */
    public boolean deleteListedFiles(File romFiles, AndroidVersion androidVersion, boolean isEmuProduct) {
        String[] paths = getTargetPaths(androidVersion, isEmuProduct);
        if (paths == null) {
            final String listed = FileUtils.readFile(listFile(romFiles));
            paths = listed == null ? null : listed.split("\n");
        }
        if (paths == null) {
            return false;
        }
        boolean done = true;
        for (String path : paths) {
            final File file = new File(romFiles, path);
            FileUtils.deleteRecursively(file);
            done &= !file.exists();
        }
        return done;
    }
}
