package com.galtator.google;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.galtator.google.lib_common.file.FileConfig;
import com.galtator.google.lib_common.mmkv.VmsKvManager;
import com.galtator.google.lib_common.utils.AppConfig;
import com.galtator.google.manager.AppManager;
import com.hjq.language.MultiLanguages;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * The Application. At its start it applies the chosen language, opens the key-value store with
 * this build's data version, makes the app's folders and initializes the engine.
 */
public class App extends Application {

    public static App instance;

    public static final boolean isDebug = BuildConfig.DEBUG;

    /**
     * Work that outlives a screen, such as file imports; a failed job does not cancel the others.
     */
    public final CoroutineScope ioScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));

    /**
     * Stays null until something observes the phantom-process switch; the activation screen skips
     * its update while it is null.
     */
    public MutableLiveData<Integer> phantomProcessSwitchLiveData;

    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping here applies the chosen language before any resource lookup uses this context.
        super.attachBaseContext(MultiLanguages.attach(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MultiLanguages.init(this);
        final boolean release = "release".equals(BuildConfig.BUILD_TYPE);
        VmsKvManager.INSTANCE.init(this, BuildConfig.VERSION_CODE, release);
        AppConfig.setBuildType(release ? AppConfig.TYPE_THREE : AppConfig.TYPE_ONE);
        FileConfig.INSTANCE.createDir(this);
        AppManager.INSTANCE.init(this, isDebug);
    }
}
