package app.telnemex;

import android.os.RemoteException;

import com.galtator.evralin.ArgsParcel;

import app.evralin.ITelneMex;
import app.notify.DebugLog;

/**
 * The guest's other parts (the notification listener, the media session tracker) reach the
 * engine through this client of the running agent's ITelneMex: a command with its arguments goes
 * out as the agent's request. Nothing is sent while no agent runs.
 */
public class ExTelneMexClient {
    public static ExTelneMexClient instance;

    /**
     * The running agent, set by the agent while it is up.
     */
    public volatile ITelneMex telneMex;

    public static synchronized ExTelneMexClient getInstance() {
        if (instance == null) {
            instance = new ExTelneMexClient();
        }
        return instance;
    }

    /**
     * A notification (common command 20, kind 1) as JSON.
     */
    public void sendArgs(String json) {
        sendParcel(20, new ArgsParcel(1, json));
    }

    public void sendParcel(int command, ArgsParcel args) {
        ITelneMex agent = telneMex;
        if (agent == null) {
            DebugLog.info("exvmosR", "no agent for command " + command);
            return;
        }
        try {
            agent.runCommand(0, command, args);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
