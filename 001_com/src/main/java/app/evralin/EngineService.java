package app.evralin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.galtator.evralin.ArgsParcel;
import com.galtator.evralin.ResultParcel;

/**
 * The exchange service ("exvmoseng") as engines call it: per VM (rom), a callback for the guest
 * agent's results, and commands to the agent. invoke and runScript return the request id that the
 * agent's result carries.
 */
public interface EngineService extends IInterface {

    void registerCallback(int rom, EngineDataCallback callback) throws RemoteException;

    void unregisterCallback(int rom, EngineDataCallback callback) throws RemoteException;

    void initialize(int rom, int command) throws RemoteException;

    void queryInfo(int rom, int command) throws RemoteException;

    String invoke(int rom, int command, ArgsParcel args) throws RemoteException;

    void execute(int rom, int command, ArgsParcel args) throws RemoteException;

    String runScript(int rom, String[] processes, int command, ArgsParcel args) throws RemoteException;

    void reportResult(ResultParcel result) throws RemoteException;

    /**
     * The service's binder. The exchange service and the engines share one process here, so the
     * binder is used in-process (asInterface gives the local object).
     */
    abstract class EngineServiceStub extends Binder implements EngineService {
        public static final String DESCRIPTOR = "com.galtator.evralin.IEngineService";

        public EngineServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static EngineService asInterface(IBinder binder) {
            return binder == null ? null : (EngineService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
