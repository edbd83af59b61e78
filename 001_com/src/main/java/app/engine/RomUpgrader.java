/*
 * Imports or upgrades the guest ROM in one slot, which is fixed at construction. importRom
 * extracts a full archive into the slot's rootfs, reads its guest OS info, fills in supported ABIs
 * when they are missing, saves the info and initializes the ROM through a new engine. upgrade
 * reads guestOSInfo straight from the archive and rejects packages that need a newer engine or do
 * not raise the ROM version. It then lets the engine apply the upgrade and saves the new info only
 * after that succeeds.
 */
package app.engine;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.galtator.core.VmSetupBase;
import com.galtator.exception.VMOSEngineException;
import com.galtator.model.RomInfo;

import app.AppContextHolder;
import app.util.SevenZipUtil;
import storage.PathUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class RomUpgrader {

    public final int romSlot;

    public RomUpgrader(int index) {
        this.romSlot = index;
    }

    public RomInfo importRom(String filepath, SevenZipUtil.ProgressListener progressListener) throws Exception {
        if (TextUtils.isEmpty(filepath)) throw new FileNotFoundException("filepath is null");

        File file = new File(filepath);

        // An empty file is rejected, as well as a missing one.
        if (!file.exists() || file.length() <= 0) throw new FileNotFoundException(String.format("%s (file does not exist)", filepath));

        Context context = AppContextHolder.getContext();

        String targetPath = PathUtil.getRootfsDir(romSlot).getAbsolutePath();
        SevenZipUtil.extract(context, file.getAbsolutePath(), targetPath, progressListener);

        RomInfo romInfo = RomInfo.getRomInfoFromGuestOsInfo(PathUtil.getGuestOsInfo(romSlot));

        if (romInfo == null) throw new IOException("guestOSInfo is invalid");

        // When no ABIs are named, system/bin/linker64 in the extracted tree gives arm,arm64;
        // without it the value is just arm.
        if (TextUtils.isEmpty(romInfo.getSupportAbis())) {

            if (new File(targetPath, "system/bin/linker64").exists()) {
                romInfo.setSupportAbis("arm,arm64");
            } else {
                romInfo.setSupportAbis("arm");
            }
            romInfo.setNsdk(false);
        }

        if (EnvInfoManager.saveRomInfo(romSlot, romInfo)) {
            // The archive is deleted only when it is the file named rootfs in the base directory.
            if (file.getAbsolutePath().equals(new File(PathUtil.getBaseDir(), "rootfs").getAbsolutePath())) {
                file.delete();
            }
            EngineFactory.createEngine(context, romSlot, romInfo, null, null, false).initRom(romSlot);
            return romInfo;
        } else {
            throw new SQLiteException("update romInfo failure");
        }
    }

    public RomInfo upgrade(String filepath, int romGpusSup, boolean upgradeOverSystem, SevenZipUtil.ProgressListener progressListener) throws Exception {
        File file = new File(filepath);
        if (!file.exists()) throw new FileNotFoundException("File '" + filepath + "' does not exist");

        Context context = AppContextHolder.getContext();
        String guestOSInfoContent = SevenZipUtil.readArchiveEntry(context, filepath, "guestOSInfo");
        RomInfo updateRomInfo = RomInfo.getRomInfoFromGuestOsInfo(guestOSInfoContent);
        RomInfo localRomInfo = EnvInfoManager.getRomInfo(romSlot);

        if (updateRomInfo == null) throw new IOException("升级包信息异常");

        if (localRomInfo == null) throw new IOException("当前rom信息异常");

        int expectVersion = updateRomInfo.getMinEngineVersion();

        // 22001 is the engine version this code reports, and a package that needs more is refused
        // with code 10004.
        if (expectVersion > 22001) {
            throw new VMOSEngineException(10004, "引擎版本过低，当前22001，最低需要" + expectVersion);
        }

        // Unless upgradeOverSystem is set, the ROM version must rise: local 5 against package 5 is
        // refused, while package 6 passes.
        if (!upgradeOverSystem && updateRomInfo.getRomVersion() <= localRomInfo.getRomVersion()) {
            throw new IOException("不能降级 " + updateRomInfo.getRomVersion() + " <= " + localRomInfo.getRomVersion());
        }

        VmSetupBase base = EngineFactory.createEngine(context, romSlot, localRomInfo, null, null, false);
        boolean success = base.upgradeRom(context, filepath, romGpusSup, progressListener);

        if (!success) throw new VMOSEngineException("升级失败");

        // The info is saved only after the engine reports success, so a failed upgrade keeps the
        // stored old info.
        if (EnvInfoManager.saveRomInfo(romSlot, updateRomInfo)) {
            return updateRomInfo;
        } else {
            throw new SQLiteException("update romInfo failure");
        }
    }
}
