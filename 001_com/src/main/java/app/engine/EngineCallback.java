/*
 * Defines a Binder callback through which an engine reports events (an event code, a subcode and
 * an optional Bundle) and answers whether it is running. Stub is the receiving side: onTransact
 * unpacks each parcel and calls the implementing methods. Proxy is the calling side, writing the
 * same fields in the same order and sending them through the remote binder. asInterface chooses
 * between the two, returning the local object inside one process and a Proxy otherwise. Both sides
 * must agree on DESCRIPTOR and on the two transaction codes, or calls are rejected.
 */
package app.engine;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface EngineCallback extends IInterface {
    void onEngineEvent(int eventCode, int subcode, Bundle bundle) throws RemoteException;

    boolean isRunning() throws RemoteException;

    /**
     * No-op implementation: events are dropped, isRunning reports false, and asBinder is null, so
     * it cannot be passed across processes.
     */
    class EmptyEngineCallback implements EngineCallback {

        @Override
        public void onEngineEvent(int eventCode, int subcode, Bundle bundle) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public boolean isRunning() throws RemoteException {
            return false;
        }
    }

    abstract class Stub extends Binder implements EngineCallback {
        /**
         * Written by Proxy as the interface token and checked by enforceInterface in onTransact.
         * Changing it on only one side makes every call fail.
         */
        public static final String DESCRIPTOR = "com.galtator.core.IVMOSEngineCallback";
        public static final int TRANSACTION_isRunning = 1;
        public static final int TRANSACTION_onEngineEvent = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static EngineCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A second call throws whenever a default is already set, whatever the argument. A null
         * argument returns false and leaves it unset.
         */
        public static boolean setDefaultImpl(EngineCallback iVMOSEngineCallback) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iVMOSEngineCallback == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iVMOSEngineCallback;
                return true;
            }
        }

        public static EngineCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A matching local interface means caller and stub share a process, so calls go
            // straight to the object without parcels.
            if (localInterface == null || !(localInterface instanceof EngineCallback)) {
                return new Proxy(iBinder);
            }
            return (EngineCallback) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_isRunning) {
                data.enforceInterface(DESCRIPTOR);
                boolean isRunning = isRunning();
                reply.writeNoException();
                reply.writeInt(isRunning ? 1 : 0);
                return true;
            } else if (code == TRANSACTION_onEngineEvent) {
                data.enforceInterface(DESCRIPTOR);
                // Reads mirror Proxy.onEngineEvent: eventCode, subcode, then a 1/0 flag telling
                // whether a Bundle follows.
                onEngineEvent(data.readInt(), data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements EngineCallback {
            /**
             * Static, so one fallback serves every proxy. It is set through Stub.setDefaultImpl.
             */
            public static EngineCallback sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public void onEngineEvent(int eventCode, int subcode, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(eventCode);
                    data.writeInt(subcode);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // When transact returns false because the remote did not handle the code, a
                    // set default implementation handles the call locally. Otherwise any remote
                    // exception is rethrown from the reply.
                    if (mRemote.transact(TRANSACTION_onEngineEvent, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onEngineEvent(eventCode, subcode, bundle);
                    }
                } finally {
                    // Pooled parcels are recycled in finally, so they are returned even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public boolean isRunning() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (mRemote.transact(TRANSACTION_isRunning, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // A reply int other than 0 means running, matching Stub's
                        // writeInt(isRunning ? 1 : 0).
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    return Stub.getDefaultImpl().isRunning();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
