package app.evralin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.galtator.evralin.ResultParcel;

import java.util.List;

/**
 * What the exchange service (com.galtator.evralin.engine.ExEngineService) calls back with for one
 * VM: raw messages of its guest agent, and the agent's results.
 */
public interface EngineDataCallback extends IInterface {

    void onDataReceived(int rom, int type, int code, List list) throws RemoteException;

    void onResult(ResultParcel result) throws RemoteException;

    /**
     * The callback's binder. The exchange service and the engines share one process here, so the
     * binder is used in-process (asInterface gives the local object).
     */
    abstract class EngineDataCallbackStub extends Binder implements EngineDataCallback {
        public static final String DESCRIPTOR = "com.galtator.evralin.IEngineDataCallback";

        public EngineDataCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static EngineDataCallback asInterface(IBinder binder) {
            return binder == null ? null : (EngineDataCallback) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
