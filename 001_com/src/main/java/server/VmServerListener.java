package server;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Listener that a client registers with the VM server (VmServerInterface.registerListener) to
 * hear each VM's events: the VM id, the event code, the module state and the event's data.
 */
public interface VmServerListener extends IInterface {
    void onVmEvent(int vmId, int event, int module, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements VmServerListener {
        public static final String DESCRIPTOR = "com.galtator.server.IVMOSServerListener";
        public static final int TRANSACTION_onVmEvent = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static VmServerListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof VmServerListener) {
                return (VmServerListener) localInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onVmEvent) {
                data.enforceInterface(DESCRIPTOR);
                onVmEvent(data.readInt(), data.readInt(), data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            } else if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements VmServerListener {
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public void onVmEvent(int vmId, int event, int module, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(vmId);
                    data.writeInt(event);
                    data.writeInt(module);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onVmEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
