package com.galtator.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galtator.google.lib_common.file.FileConfig;
import com.galtator.google.lib_common.mmkv.VmsKvManager;
import com.galtator.google.lib_common.utils.AppConfig;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.AppContextHolder;
import app.EngineFacade;

/**
 * The app's start: Robolectric creates App from the manifest, as Android does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theStartLeavesTheFoldersAndDataVersionAndReachesTheEngine() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());

        File vms = app.getExternalFilesDir("vms");
        assertEquals(new File(vms, "apks").getPath(), FileConfig.INSTANCE.getApkDir());
        assertEquals(new File(vms, "rom").getPath(), FileConfig.INSTANCE.getRomDir());
        assertEquals(new File(vms, "plugin").getPath(), FileConfig.INSTANCE.getPluginDir());
        for (String dir : new String[]{FileConfig.INSTANCE.getApkDir(), FileConfig.INSTANCE.getRomDir(), FileConfig.INSTANCE.getPluginDir()}) {
            assertTrue(dir, new File(dir).isDirectory());
        }

        // This build's data version and type are stored, and the release backend is chosen.
        MMKV kv = MMKV.mmkvWithID("vms");
        assertEquals(BuildConfig.VERSION_CODE, kv.decodeInt(VmsKvManager.INSTANCE.getKEY_DATA_VERSION_CODE(), -1));
        assertTrue(kv.decodeBool(VmsKvManager.INSTANCE.getKEY_DATA_VERSION_ISRELEASE(), false));
        assertTrue(AppConfig.isRelease());

        // The engine knows the app, and its VM server answers: no VM yet (-1 if unreachable).
        assertSame(app, AppContextHolder.application());
        assertEquals(0, EngineFacade.getInstance().getVmCount());
    }
}
