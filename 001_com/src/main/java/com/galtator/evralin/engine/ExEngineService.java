package com.galtator.evralin.engine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import com.galtator.evralin.ArgsParcel;
import com.galtator.evralin.ResultParcel;
import com.galtator.evralin.protocol.ExFileParcel;

import java.util.ArrayList;
import java.util.List;

import app.evralin.EngineConstants;
import app.evralin.EngineDataCallback;
import app.evralin.EngineService;
import log.Logger;
import vmhost.GuestRom;

/**
 * The exchange service ("exvmoseng") between the engines and the guest agents of their VMs
 * (roms): an engine registers a callback for its VM, sends commands to that VM's agent and gets
 * the agent's results. A query (invoke, runScript) returns the id that its result carries. On a
 * device the agent is reached through an EngineSession on the guest's socket; the guest can't be
 * had here, so its stand-in GuestRom is the agent.
 */
public class ExEngineService extends Service {
    public final SparseArray<List<EngineDataCallback>> callbacks = new SparseArray<>();

    public final EngineService.EngineServiceStub binder = new EngineService.EngineServiceStub() {
        @Override
        public void registerCallback(int rom, EngineDataCallback callback) {
            synchronized (callbacks) {
                List<EngineDataCallback> list = callbacks.get(rom);
                if (list == null) {
                    list = new ArrayList<>();
                    callbacks.put(rom, list);
                    GuestRom.connect(rom, ExEngineService.this, (response, mediaType, status, data, names, requestId) ->
                            deliver(new ResultParcel(rom, response, 0, mediaType, status, toFiles(names), data, requestId)));
                }
                list.add(callback);
            }
        }

        @Override
        public void unregisterCallback(int rom, EngineDataCallback callback) {
            synchronized (callbacks) {
                List<EngineDataCallback> list = callbacks.get(rom);
                if (list != null && list.remove(callback) && list.isEmpty()) {
                    callbacks.remove(rom);
                    GuestRom.disconnect(rom);
                }
            }
        }

        @Override
        public void initialize(int rom, int command) {
            GuestRom.command(rom, command, 0, null, null, null);
        }

        @Override
        public void queryInfo(int rom, int command) {
            GuestRom.command(rom, command, 0, null, null, null);
        }

        @Override
        public String invoke(int rom, int command, ArgsParcel args) {
            String requestId = EngineConstants.newId();
            GuestRom.command(rom, command, args.num, args.desc, args.krnDesc, requestId);
            return requestId;
        }

        @Override
        public void execute(int rom, int command, ArgsParcel args) {
            GuestRom.command(rom, command, args.num, args.desc, args.krnDesc, null);
        }

        @Override
        public String runScript(int rom, String[] processes, int command, ArgsParcel args) {
            return invoke(rom, args.num, args);
        }

        @Override
        public void reportResult(ResultParcel result) {
            deliver(result);
        }
    };

    public static List<ExFileParcel> toFiles(List<String> paths) {
        List<ExFileParcel> files = new ArrayList<>();
        for (int i = 0; paths != null && i < paths.size(); i++) {
            files.add(new ExFileParcel(paths.get(i)));
        }
        return files;
    }

    public final void deliver(ResultParcel result) {
        List<EngineDataCallback> list;
        synchronized (callbacks) {
            list = callbacks.get(result.romId);
            list = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        for (EngineDataCallback callback : list) {
            try {
                callback.onResult(result);
            } catch (RemoteException e) {
                Logger.warn(e);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
