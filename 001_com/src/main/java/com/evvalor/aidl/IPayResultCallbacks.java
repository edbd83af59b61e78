/*
 * Defines a binder callback that delivers a payment result as an int code and a message string,
 * with a Stub for the receiving process and a proxy for the sending one. The proxy writes the
 * token, then the code, then the message, and onTransact reads them back in that order, so both
 * sides must stay in step if the arguments change. An unhandled transaction is redirected to the
 * default implementation set through setDefaultImpl, when present.
 */
package com.evvalor.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPayResultCallbacks extends IInterface {

  void onPayResult(int code, String message) throws RemoteException;

  abstract class Stub extends Binder implements IPayResultCallbacks {
    private static final String DESCRIPTOR = "com.evvalor.aidl.IPayResultCallbacks";
    static final int TRANSACTION_onPayResult = 1;

    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    public static IPayResultCallbacks asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      } else {
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        return iin != null && iin instanceof IPayResultCallbacks ? (IPayResultCallbacks)iin : new PayResultCallbacksProxy(obj);
      }
    }

    public IBinder asBinder() {
      return this;
    }

    public static IPayResultCallbacks getDefaultImpl() {
      return PayResultCallbacksProxy.sDefaultImpl;
    }

    public static boolean setDefaultImpl(IPayResultCallbacks impl) {
      if (PayResultCallbacksProxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      } else if (impl != null) {
        PayResultCallbacksProxy.sDefaultImpl = impl;
        return true;
      } else {
        return false;
      }
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = DESCRIPTOR;

      // Code 1 is the only call here and must match TRANSACTION_onPayResult used by the proxy.
      if (code == 1) {
        data.enforceInterface(descriptor);
        int _arg0 = data.readInt();
        // A null message written by the proxy reads back as null.
        String _arg1 = data.readString();
        this.onPayResult(_arg0, _arg1);
        reply.writeNoException();
        return true;
      } else if (code == 1598968902) {
        reply.writeString(descriptor);
        return true;
      } else {
        return super.onTransact(code, data, reply, flags);
      }
    }

    private static class PayResultCallbacksProxy implements IPayResultCallbacks {
      private IBinder mRemote;

      PayResultCallbacksProxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.evvalor.aidl.IPayResultCallbacks";
      }

      public void onPayResult(int code, String message) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.evvalor.aidl.IPayResultCallbacks");
          _data.writeInt(code);
          _data.writeString(message);
          boolean _status = this.mRemote.transact(Stub.TRANSACTION_onPayResult, _data, _reply, 0);
          // For example, when transact returns false and a default is registered,
          // onPayResult(code, message) goes to that default in this process and readException is
          // skipped.
          if (!_status && IPayResultCallbacks.Stub.getDefaultImpl() != null) {
            IPayResultCallbacks.Stub.getDefaultImpl().onPayResult(code, message);
            return;
          }

          _reply.readException();
        } finally {
          // Recycled in finally so the pooled parcels go back even when the call throws.
          _reply.recycle();
          _data.recycle();
        }

      }

      public static IPayResultCallbacks sDefaultImpl;
    }
  }

  class Default implements IPayResultCallbacks {
    @Override
    public IBinder asBinder() {
      return null;
    }

    /**
     * Ignores the result.
     */
    @Override
    public void onPayResult(int code, String message) throws RemoteException {}
  }
}
