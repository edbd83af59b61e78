package app.telnemex;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

import app.evralin.EngineConstants;
import app.notify.DebugLog;

/**
 * The guest agent's end of its VM's command channel: one RomSocketConnection at a time to the
 * engine's session, over loopback TCP at the port that the guest property ex_engine_krn_port
 * names. A new connection sends the agent's token first; what the engine sends comes parsed into
 * the result queue, and so do the agent's work messages 5007 (connected: start the heartbeat) and
 * 5040 (connect, or connect again after the session was closed or the engine was not reached). A
 * ROM on the kernel solution (kernel) and one without reach the engine the same way here.
 */
public class EngineSocketClient {
    public static final long RETRY_MS = 100;
    public LinkedBlockingQueue<Object> resultQueue;
    public int token;
    public volatile RomSocketConnection connection;
    public volatile boolean closed;

    public EngineSocketClient(LinkedBlockingQueue<Object> resultQueue, int token, boolean kernel) {
        this.resultQueue = resultQueue;
        this.token = token;
        // the agent connects on its work thread, not on the caller's
        resultQueue.add(5040);
    }

    public void reconnectSocket() {
        stopConnection();
        int port = TelneMex.getSystemPropertyInt(EngineConstants.EX_ENGINE_KRN_PORT, 0);
        try {
            Socket socket = new Socket("127.0.0.1", port);
            // held while the connection starts, so that a packet sent once its token is out finds it
            synchronized (this) {
                if (closed) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                    return;
                }
                connection = new RomSocketConnection(null, socket, EngineConstants.EX_ENGINE_NAME, resultQueue, token);
            }
            if (!closed) {
                resultQueue.add(5007);
            }
        } catch (IOException e) {
            DebugLog.info("exvmosR", "engine not reached at port " + port + ": " + e);
            // the engine's socket opens with its exchange service, which may come up after the
            // guest: the agent tries again until it is stopped
            if (!closed) {
                try {
                    Thread.sleep(RETRY_MS);
                } catch (InterruptedException ignored) {
                    return;
                }
                resultQueue.add(5040);
            }
        }
    }

    public void close() {
        closed = true;
        stopConnection();
    }

    public void closeSession() {
        stopConnection();
        resultQueue.add(5040);
    }

    public final void stopConnection() {
        RomSocketConnection old;
        synchronized (this) {
            old = connection;
            connection = null;
        }
        if (old != null) {
            old.stop();
        }
    }

    /**
     * Packets are sent on the one connection; while there is none they are dropped.
     */
    public synchronized void sendPacket(int token, ExPacket packet) {
        if (connection != null) {
            connection.enqueueRequest(packet);
        } else {
            packet.parcel.recycle();
            if (EngineConstants.enabled) {
                DebugLog.debug("exvmosR", "no engine session, dropped " + packet.command);
            }
        }
    }

    public void sendRomCommand(int token, int command) {
        ExPacket packet = new ExPacket(command);
        packet.parcel.writeInt(this.token);
        sendPacket(token, packet);
    }

    /**
     * The agent's test request (25): its token and a text, which the engine answers with its
     * session id.
     */
    public void sendText(int token) {
        ExPacket packet = new ExPacket(25);
        packet.parcel.writeInt(this.token);
        packet.parcel.writeString("pong");
        sendPacket(token, packet);
    }

    /**
     * The count of heartbeats the engine has left unanswered; without a session, as many as end
     * it.
     */
    public int querySessionInt(String token) {
        RomSocketConnection current = connection;
        return current != null ? current.checkPongTimeout(token) : 2;
    }
}
