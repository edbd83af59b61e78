package app.engine;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface EngineEventCallback extends IInterface {
    public Bundle handleEvent(Bundle params) throws RemoteException;

    abstract class EngineEventCallbackStub extends Binder implements EngineEventCallback {
        public static final String DESCRIPTOR = "com.galtator.core.IVMOSEngineEventCallback";
        public static final int TRANSACTION_HANDLE_EVENT = (FIRST_CALL_TRANSACTION + 0);

        public EngineEventCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static EngineEventCallback asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof EngineEventCallback) {
                return (EngineEventCallback) iInterface;
            }
            return new EngineEventCallbackProxy(binder);
        }

        public static EngineEventCallback getDefaultImpl() {
            return EngineEventCallbackProxy.defaultImpl;
        }

        public static boolean setDefaultImpl(EngineEventCallback enginCallback) {
            if (EngineEventCallbackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (enginCallback != null) {
                EngineEventCallbackProxy.defaultImpl = enginCallback;
                return true;
            }
            return false;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_HANDLE_EVENT:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = handleEvent(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class EngineEventCallbackProxy implements EngineEventCallback {
            public IBinder remote;
            public static EngineEventCallback defaultImpl;

            public EngineEventCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public Bundle handleEvent(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!remote.transact(EngineEventCallbackStub.TRANSACTION_HANDLE_EVENT, data, reply, 0) && EngineEventCallbackStub.getDefaultImpl() != null) {
                        return EngineEventCallbackStub.getDefaultImpl().handleEvent(bundle);
                    }
                    reply.readException();


                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    class EmptyEngineEventCallback implements EngineEventCallback {
        @Override
        public Bundle handleEvent(Bundle params) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
