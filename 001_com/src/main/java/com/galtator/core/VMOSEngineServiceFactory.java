package com.galtator.core;

import android.app.Service;

import app.engine.VmosEngineService;

/**
 * The engine service of each VM (ids 1 to 100, 0x01 to 0x64): one subclass of VmosEngineService
 * per VM, each declared in the manifest with a process of its own (":vmNN", NN the id in two hex
 * digits). Classes are found by name.
 */
public class VMOSEngineServiceFactory {

    /**
     * The VM's service class, or null for an id without one.
     */
    public static Class<? extends Service> getServiceClass(int vmId) {
        try {
            return Class.forName(VMOSEngineServiceFactory.class.getName() + "$VMOSEngineService" + String.format("%02x", vmId))
                    .asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static class VMOSEngineService01 extends VmosEngineService {
    }

    public static class VMOSEngineService02 extends VmosEngineService {
    }

    public static class VMOSEngineService03 extends VmosEngineService {
    }

    public static class VMOSEngineService04 extends VmosEngineService {
    }

    public static class VMOSEngineService05 extends VmosEngineService {
    }

    public static class VMOSEngineService06 extends VmosEngineService {
    }

    public static class VMOSEngineService07 extends VmosEngineService {
    }

    public static class VMOSEngineService08 extends VmosEngineService {
    }

    public static class VMOSEngineService09 extends VmosEngineService {
    }

    public static class VMOSEngineService0a extends VmosEngineService {
    }

    public static class VMOSEngineService0b extends VmosEngineService {
    }

    public static class VMOSEngineService0c extends VmosEngineService {
    }

    public static class VMOSEngineService0d extends VmosEngineService {
    }

    public static class VMOSEngineService0e extends VmosEngineService {
    }

    public static class VMOSEngineService0f extends VmosEngineService {
    }

    public static class VMOSEngineService10 extends VmosEngineService {
    }

    public static class VMOSEngineService11 extends VmosEngineService {
    }

    public static class VMOSEngineService12 extends VmosEngineService {
    }

    public static class VMOSEngineService13 extends VmosEngineService {
    }

    public static class VMOSEngineService14 extends VmosEngineService {
    }

    public static class VMOSEngineService15 extends VmosEngineService {
    }

    public static class VMOSEngineService16 extends VmosEngineService {
    }

    public static class VMOSEngineService17 extends VmosEngineService {
    }

    public static class VMOSEngineService18 extends VmosEngineService {
    }

    public static class VMOSEngineService19 extends VmosEngineService {
    }

    public static class VMOSEngineService1a extends VmosEngineService {
    }

    public static class VMOSEngineService1b extends VmosEngineService {
    }

    public static class VMOSEngineService1c extends VmosEngineService {
    }

    public static class VMOSEngineService1d extends VmosEngineService {
    }

    public static class VMOSEngineService1e extends VmosEngineService {
    }

    public static class VMOSEngineService1f extends VmosEngineService {
    }

    public static class VMOSEngineService20 extends VmosEngineService {
    }

    public static class VMOSEngineService21 extends VmosEngineService {
    }

    public static class VMOSEngineService22 extends VmosEngineService {
    }

    public static class VMOSEngineService23 extends VmosEngineService {
    }

    public static class VMOSEngineService24 extends VmosEngineService {
    }

    public static class VMOSEngineService25 extends VmosEngineService {
    }

    public static class VMOSEngineService26 extends VmosEngineService {
    }

    public static class VMOSEngineService27 extends VmosEngineService {
    }

    public static class VMOSEngineService28 extends VmosEngineService {
    }

    public static class VMOSEngineService29 extends VmosEngineService {
    }

    public static class VMOSEngineService2a extends VmosEngineService {
    }

    public static class VMOSEngineService2b extends VmosEngineService {
    }

    public static class VMOSEngineService2c extends VmosEngineService {
    }

    public static class VMOSEngineService2d extends VmosEngineService {
    }

    public static class VMOSEngineService2e extends VmosEngineService {
    }

    public static class VMOSEngineService2f extends VmosEngineService {
    }

    public static class VMOSEngineService30 extends VmosEngineService {
    }

    public static class VMOSEngineService31 extends VmosEngineService {
    }

    public static class VMOSEngineService32 extends VmosEngineService {
    }

    public static class VMOSEngineService33 extends VmosEngineService {
    }

    public static class VMOSEngineService34 extends VmosEngineService {
    }

    public static class VMOSEngineService35 extends VmosEngineService {
    }

    public static class VMOSEngineService36 extends VmosEngineService {
    }

    public static class VMOSEngineService37 extends VmosEngineService {
    }

    public static class VMOSEngineService38 extends VmosEngineService {
    }

    public static class VMOSEngineService39 extends VmosEngineService {
    }

    public static class VMOSEngineService3a extends VmosEngineService {
    }

    public static class VMOSEngineService3b extends VmosEngineService {
    }

    public static class VMOSEngineService3c extends VmosEngineService {
    }

    public static class VMOSEngineService3d extends VmosEngineService {
    }

    public static class VMOSEngineService3e extends VmosEngineService {
    }

    public static class VMOSEngineService3f extends VmosEngineService {
    }

    public static class VMOSEngineService40 extends VmosEngineService {
    }

    public static class VMOSEngineService41 extends VmosEngineService {
    }

    public static class VMOSEngineService42 extends VmosEngineService {
    }

    public static class VMOSEngineService43 extends VmosEngineService {
    }

    public static class VMOSEngineService44 extends VmosEngineService {
    }

    public static class VMOSEngineService45 extends VmosEngineService {
    }

    public static class VMOSEngineService46 extends VmosEngineService {
    }

    public static class VMOSEngineService47 extends VmosEngineService {
    }

    public static class VMOSEngineService48 extends VmosEngineService {
    }

    public static class VMOSEngineService49 extends VmosEngineService {
    }

    public static class VMOSEngineService4a extends VmosEngineService {
    }

    public static class VMOSEngineService4b extends VmosEngineService {
    }

    public static class VMOSEngineService4c extends VmosEngineService {
    }

    public static class VMOSEngineService4d extends VmosEngineService {
    }

    public static class VMOSEngineService4e extends VmosEngineService {
    }

    public static class VMOSEngineService4f extends VmosEngineService {
    }

    public static class VMOSEngineService50 extends VmosEngineService {
    }

    public static class VMOSEngineService51 extends VmosEngineService {
    }

    public static class VMOSEngineService52 extends VmosEngineService {
    }

    public static class VMOSEngineService53 extends VmosEngineService {
    }

    public static class VMOSEngineService54 extends VmosEngineService {
    }

    public static class VMOSEngineService55 extends VmosEngineService {
    }

    public static class VMOSEngineService56 extends VmosEngineService {
    }

    public static class VMOSEngineService57 extends VmosEngineService {
    }

    public static class VMOSEngineService58 extends VmosEngineService {
    }

    public static class VMOSEngineService59 extends VmosEngineService {
    }

    public static class VMOSEngineService5a extends VmosEngineService {
    }

    public static class VMOSEngineService5b extends VmosEngineService {
    }

    public static class VMOSEngineService5c extends VmosEngineService {
    }

    public static class VMOSEngineService5d extends VmosEngineService {
    }

    public static class VMOSEngineService5e extends VmosEngineService {
    }

    public static class VMOSEngineService5f extends VmosEngineService {
    }

    public static class VMOSEngineService60 extends VmosEngineService {
    }

    public static class VMOSEngineService61 extends VmosEngineService {
    }

    public static class VMOSEngineService62 extends VmosEngineService {
    }

    public static class VMOSEngineService63 extends VmosEngineService {
    }

    public static class VMOSEngineService64 extends VmosEngineService {
    }
}
