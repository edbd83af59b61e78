package com.galtator.core.hwservice;

import android.app.Service;

/**
 * The host services that serve a guest's hardware services (type 1 and up), started when the
 * guest asks through the "ManagerService" socket. None is in this build: the guest that asks for
 * them can't be had here.
 */
public class HWServiceFactory {

    public static Class<? extends Service> getServiceClass(int type) {
        return null;
    }
}
