/*
 * Android service that builds one engine per bind. onBind reads the instance id, wraps a new
 * VmEngine in an EngineBinder, and registers a receiver that, when triggered, hands that binder to
 * a content provider through the connectEngine call. An optional plugin class named in the intent
 * is created on first use and then receives each lifecycle callback after the service's own work.
 * onDestroy unregisters the receiver and tells the plugin.
 */
package app.engine;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.galtator.annotation.Nullable;
import com.galtator.core.VmEngine;

import app.AppContextHolder;
import app.device.provider.UriBuilder;
import video.EngineServicePlugin;
import app.util.ProcessInit;
import log.Logger;

public class VmosEngineService extends Service {
    /**
     * Each onBind replaces this, and onDestroy unregisters only the last receiver stored.
     */
    public EngineReceiver connection;
    public EngineServicePlugin proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessInit.init();
        Logger.debug("VMOSEngineService %s onCreate", getClass().getSimpleName());
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Logger.debug("VMOSEngineService %s onStartCommand", getClass().getSimpleName());
        final EngineServicePlugin proxy = this.loadProxy(intent);
        if (proxy != null) {
            proxy.onStartCommand(this, intent, flags, startId);
        }
        // 2 is START_NOT_STICKY, so the system does not recreate the service after killing it
        // unless start intents are pending.
        return 2;
    }
    /**
     * Loads the plugin at most once: after it is set, later intents are ignored even if they name
     * another class. A missing class, a wrong type or a failed construction is logged and returns
     * null, so the next intent tries again.
     */
    public final EngineServicePlugin loadProxy(final Intent intent) {
        try {
            if (this.proxy == null && intent != null) {
                final String stringExtra = intent.getStringExtra("foreground_service_proxy_class");
                if (!TextUtils.isEmpty(stringExtra)) {
                    final Class<? extends EngineServicePlugin> proxyClass = Class.forName(stringExtra, false, VmosEngineService.class.getClassLoader()).asSubclass(EngineServicePlugin.class);
                    this.proxy = proxyClass.newInstance();
                }
            }
        }
        catch (Exception ex) {
            Logger.warn(ex);
        }
        return this.proxy;
    }

    @Override
    @Nullable
    public IBinder onBind(final Intent intent) {
        Logger.debug("VMOSEngineService %s onBind", getClass().getSimpleName());
        final Bundle extras = intent.getExtras();
        // The intent must carry extras or this throws. A missing id reads as 0.
        final int vmId = extras.getInt("");
        EngineHolder.setVmId(vmId);
        final EngineBinder binder = new EngineBinder(new VmEngine(vmId));
        // The lambda captures this bind's vmId and binder, so the receiver reports the engine
        // built here.
        this.connection = EngineReceiver.register(this, (context, intent2) -> notifyEngineConnected(vmId, binder, context, intent2));
        final EngineServicePlugin proxy = this.loadProxy(intent);
        if (proxy != null) {
            proxy.onBind(this, intent);
        }
        return binder;
    }

    /**
     * Builds the URI from the application context but calls through the receiver's context,
     * passing the id and binder in one bundle.
     */
    public static void notifyEngineConnected(final int vmId, final EngineBinder engineBinder, final Context context, final Intent intent) {
        final Uri buildBaseUri = UriBuilder.buildBaseUri(AppContextHolder.getContext());
        final Bundle bundle = new Bundle();
        bundle.putInt("",vmId);
        bundle.putBinder("vmos_engine_binder", engineBinder);
        context.getContentResolver().call(buildBaseUri, "connectEngine", (String)null, bundle);
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        Logger.debug("VMOSEngineService %s onUnbind", getClass().getSimpleName());
        // The base result is returned unchanged, and the plugin is told only after the base call.
        final boolean onUnbind = super.onUnbind(intent);
        final EngineServicePlugin proxy = this.loadProxy(intent);
        if (proxy != null) {
            proxy.onUnbind(this, intent);
        }
        return onUnbind;
    }

    @Override
    public void onRebind(final Intent intent) {
        Logger.debug("VMOSEngineService %s onRebind", getClass().getSimpleName());
        super.onRebind(intent);
        final EngineServicePlugin proxy = this.loadProxy(intent);
        if (proxy != null) {
            proxy.onRebind(this, intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("VMOSEngineService %s onDestroy", getClass().getSimpleName());
        // Unregisters before the plugin's onDestroy, so the receiver cannot fire during plugin
        // teardown.
        EngineReceiver.unregister(this, this.connection);
        if (this.proxy != null) {
            this.proxy.onDestroy(this);
        }
    }
}
