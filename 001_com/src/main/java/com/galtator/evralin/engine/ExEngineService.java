package com.galtator.evralin.engine;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Pair;
import android.util.SparseArray;

import com.galtator.core.utils.SystemProperties;
import com.galtator.evralin.ArgsParcel;
import com.galtator.evralin.ResultParcel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import app.engine2.EngineRequest;
import app.evralin.EngineConstants;
import app.evralin.EngineDataCallback;
import app.evralin.EngineService;
import app.transfer.TransferTask;
import log.Logger;
import vmhost.GuestRom;

/**
 * The exchange service ("exvmoseng") between the engines and the guest agents of their VMs
 * (roms): an engine registers a callback for its VM, sends commands to that VM's agent and gets
 * the agent's results. Each agent connects to the guest's socket that this service opens (loopback
 * TCP, at the port that the guest property ex_engine_krn_port names, which it sets: here the host
 * and the guests are one process) and signs on with its token,
 * the VM's number: the connection is then that VM's EngineSession. Commands go out as
 * EngineRequests; a query (invoke) returns the serial that the agent's answer carries. The
 * session's messages become the ResultParcels that the engines parse. Scripts for the guest's own
 * processes go to the guest system.
 */
public class ExEngineService extends Service {
    public final SparseArray<List<EngineDataCallback>> callbacks = new SparseArray<>();
    public final SparseArray<EngineSession> sessions = new SparseArray<>();
    public ServerSocket serverSocket;
    public HandlerThread sessionThread;
    public Handler handler;

    public final EngineService.EngineServiceStub binder = new EngineService.EngineServiceStub() {
        @Override
        public void registerCallback(int rom, EngineDataCallback callback) {
            synchronized (callbacks) {
                List<EngineDataCallback> list = callbacks.get(rom);
                if (list == null) {
                    list = new ArrayList<>();
                    callbacks.put(rom, list);
                }
                list.add(callback);
            }
            // an agent that signed on before its engine registered is up all the same
            if (sessionOf(rom) != null) {
                deliver(new ResultParcel(rom, 9, 0, 0, 1, new ArrayList<>(), null, null));
            }
        }

        @Override
        public void unregisterCallback(int rom, EngineDataCallback callback) {
            synchronized (callbacks) {
                List<EngineDataCallback> list = callbacks.get(rom);
                if (list != null && list.remove(callback) && list.isEmpty()) {
                    callbacks.remove(rom);
                    // the VM's engine is gone: its agent signs on anew with the next start
                    close(sessionOf(rom));
                    synchronized (sessions) {
                        sessions.remove(rom);
                    }
                }
            }
        }

        @Override
        public void initialize(int rom, int command) {
            send(rom, new EngineRequest(command));
        }

        @Override
        public void queryInfo(int rom, int command) {
            send(rom, new EngineRequest(command, new ArgsParcel(0, null)));
        }

        @Override
        public String invoke(int rom, int command, ArgsParcel args) {
            EngineRequest request = new EngineRequest(command, args);
            send(rom, request);
            return request.name;
        }

        @Override
        public void execute(int rom, int command, ArgsParcel args) {
            EngineRequest request = new EngineRequest(command);
            request.parcel.writeParcelable(args, 0);
            send(rom, request);
        }

        @Override
        public String runScript(int rom, String[] processes, int command, ArgsParcel args) {
            GuestRom.runScript(rom, processes, args.num, args.desc);
            return EngineConstants.newId();
        }

        @Override
        public void reportResult(ResultParcel result) {
            deliver(result);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        sessionThread = new HandlerThread(EngineConstants.VMOS_ENG_NAME);
        sessionThread.start();
        handler = new Handler(sessionThread.getLooper(), this::handleSessionMessage);
        try {
            serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            SystemProperties.set(EngineConstants.EX_ENGINE_KRN_PORT, String.valueOf(serverSocket.getLocalPort()));
            new Thread(this::acceptSessions, "ExAccept").start();
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            serverSocket.close();
        } catch (Exception e) {
            Logger.warn(e);
        }
        synchronized (sessions) {
            for (int i = 0; i < sessions.size(); i++) {
                close(sessions.valueAt(i));
            }
            sessions.clear();
        }
        sessionThread.quit();
        super.onDestroy();
    }

    public final void acceptSessions() {
        int count = 0;
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                new EngineSession(null, socket, EngineConstants.EX_ENGINE_NAME, handler, ++count);
            }
        } catch (IOException e) {
            // the socket is closed with the service
        }
    }

    public final EngineSession sessionOf(int rom) {
        synchronized (sessions) {
            return sessions.get(rom);
        }
    }

    public static void close(EngineSession session) {
        try {
            if (session != null) {
                session.socket.close();
            }
        } catch (IOException e) {
            Logger.warn(e);
        }
    }

    public final void send(int rom, EngineRequest request) {
        EngineSession session = sessionOf(rom);
        if (session != null) {
            session.enqueue(request);
        } else {
            Logger.debug("no agent session for rom " + rom);
        }
    }

    /**
     * A message of a session: the agent's sign-on, its heartbeat, its own requests (tasks of type
     * 0, the rom in requestId) and its answers to the engine's requests (type 1, the serial of the
     * request as its requestId).
     */
    @SuppressWarnings("unchecked")
    public final boolean handleSessionMessage(Message msg) {
        if (msg.what == 6007) {
            Pair<EngineSession, Object> sign = (Pair<EngineSession, Object>) msg.obj;
            EngineSession old;
            synchronized (sessions) {
                old = sessions.get(msg.arg1);
                sessions.put(msg.arg1, sign.first);
            }
            if (old != sign.first) {
                close(old);
            }
            deliver(new ResultParcel(msg.arg1, 9, 0, 0, 1, new ArrayList<>(), null, null));
        } else if (msg.what == 6006) {
            TransferTask ping = (TransferTask) msg.obj;
            send(ping.requestId, new EngineRequest(ping.serial, 0));
        } else if (msg.obj instanceof TransferTask) {
            deliver(toResult((TransferTask) msg.obj));
        } else if (msg.what == 6018 || msg.what == 6038) {
            Logger.debug("agent session of rom " + msg.arg1 + " failed: " + msg.obj);
            if (msg.obj instanceof EngineSession) {
                // the session has ended: dropped unless a newer one took its place
                EngineSession dead = (EngineSession) msg.obj;
                synchronized (sessions) {
                    if (sessions.get(msg.arg1) == dead) {
                        sessions.remove(msg.arg1);
                    }
                }
                close(dead);
            }
        }
        return true;
    }

    public static ResultParcel toResult(TransferTask task) {
        if (task.type == 0) {
            String data = null;
            int value = 0;
            if (task.data instanceof ArgsParcel) {
                data = ((ArgsParcel) task.data).desc;
                value = ((ArgsParcel) task.data).num;
            } else if (task.data instanceof String) {
                data = (String) task.data;
            }
            return new ResultParcel(task.requestId, task.subType, 0, value, value, new ArrayList<>(), data, null);
        }
        List list = task.data instanceof List ? (List) task.data : new ArrayList<>();
        String data = task.data instanceof String ? (String) task.data : null;
        return new ResultParcel(task.requestId, task.arg1, task.error, task.extra, task.extra, list, data, task.serial);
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
