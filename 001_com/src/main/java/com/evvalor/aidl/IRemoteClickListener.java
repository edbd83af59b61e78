/*
 * Defines a binder callback that reports a click as a tag string plus a view id, with a Stub to
 * receive and a proxy to send. FloatViewParams stores instances per view, ships them as raw
 * binders and turns them back into this interface with Stub.asInterface. A receiver in another
 * process therefore holds a proxy whose onClick writes the tag and id into a parcel and transacts
 * them to the Stub that created the binder.
 */
package com.evvalor.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteClickListener extends IInterface {
    public void onClick(String tag, int viewId) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteClickListener {
        private static final String DESCRIPTOR = "com.evvalor.aidl.IRemoteClickListener";
        /**
         * Code 1 is shared by proxy and Stub and is the only call code this Stub dispatches to
         * onClick.
         */
        static final int TRANSACTION_onClick = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteClickListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // In the process that created the Stub this returns that object directly, so
                // onClick runs as a plain method call with no parcel.
                return iin != null && iin instanceof IRemoteClickListener ? (IRemoteClickListener)iin : new RemoteClickListenerProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public static IRemoteClickListener getDefaultImpl() {
            return RemoteClickListenerProxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IRemoteClickListener impl) {
            // Once set, the default cannot be replaced; a second call throws.
            if (RemoteClickListenerProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                RemoteClickListenerProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;

            if (code == 1) {
                data.enforceInterface(descriptor);
                // The read order, tag then id, mirrors the proxy's write order; changing either
                // side alone corrupts the call.
                String _arg0 = data.readString();
                int _arg1 = data.readInt();
                this.onClick(_arg0, _arg1);
                reply.writeNoException();
                return true;
            } else if (code == 1598968902) {
                reply.writeString(descriptor);
                return true;
            } else {
                return super.onTransact(code, data, reply, flags);
            }
        }

        private static class RemoteClickListenerProxy implements IRemoteClickListener {
            private IBinder mRemote;

            RemoteClickListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.evvalor.aidl.IRemoteClickListener";
            }

            public void onClick(String tag, int viewId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IRemoteClickListener");
                    _data.writeString(tag);
                    _data.writeInt(viewId);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_onClick, _data, _reply, 0);
                    // Runs readException when the remote handled the call or no default exists,
                    // rethrowing any remote exception. Otherwise the click goes to the default in
                    // this process.
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().onClick(tag, viewId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public static IRemoteClickListener sDefaultImpl;
        }
    }

    class Default implements IRemoteClickListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        /**
         * Clicks are dropped.
         */
        @Override
        public void onClick(String tag, int viewId) throws RemoteException {}
    }
}
