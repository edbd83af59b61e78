/*
 * Defines a two-method binder callback for reporting login success or failure, with a Stub for the
 * receiving side and a proxy for the calling side. The proxy sends an argument-free transaction
 * carrying only the interface token. The Stub's onTransact checks the token, calls onLoginSucceed
 * or onLoginFailure, then writes an empty success reply. If the remote binder does not handle the
 * code, the proxy falls back to the process-wide default set through setDefaultImpl, when there is
 * one.
 */
package com.evvalor.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILoginResultCallbacks extends IInterface {

  void onLoginSucceed() throws RemoteException;
  void onLoginFailure() throws RemoteException;

  abstract class Stub extends Binder implements ILoginResultCallbacks {
    private static final String DESCRIPTOR = "com.evvalor.aidl.ILoginResultCallbacks";
    /**
     * The two codes are plain 1 and 2; the proxy and Stub must use the same values, and a peer
     * process must too.
     */
    static final int TRANSACTION_onLoginSucceed = 1;
    static final int TRANSACTION_onLoginFailure = 2;

    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    public static ILoginResultCallbacks asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      } else {
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        return iin != null && iin instanceof ILoginResultCallbacks ? (ILoginResultCallbacks)iin : new LoginResultCallbacksProxy(obj);
      }
    }

    public IBinder asBinder() {
      return this;
    }

    public static ILoginResultCallbacks getDefaultImpl() {
      return LoginResultCallbacksProxy.sDefaultImpl;
    }

    public static boolean setDefaultImpl(ILoginResultCallbacks impl) {
      // Only the first non-null default is kept; later calls throw once one is set.
      if (LoginResultCallbacksProxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      } else if (impl != null) {
        LoginResultCallbacksProxy.sDefaultImpl = impl;
        return true;
      } else {
        return false;
      }
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = DESCRIPTOR;

      switch(code) {
        case 1598968902:
          reply.writeString(descriptor);
          return true;
        case TRANSACTION_onLoginFailure:
          // enforceInterface rejects a parcel whose token does not name this interface before the
          // callback runs.
          data.enforceInterface(descriptor);
          this.onLoginFailure();
          reply.writeNoException();
          return true;
        case TRANSACTION_onLoginSucceed:
          data.enforceInterface(descriptor);
          this.onLoginSucceed();
          reply.writeNoException();
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class LoginResultCallbacksProxy implements ILoginResultCallbacks {
      private IBinder mRemote;

      LoginResultCallbacksProxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.evvalor.aidl.ILoginResultCallbacks";
      }

      public void onLoginSucceed() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.evvalor.aidl.ILoginResultCallbacks");
          boolean _status = this.mRemote.transact(ILoginResultCallbacks.Stub.TRANSACTION_onLoginSucceed, _data, _reply, 0);
          // A handled transaction, or no default to fall back on, leads to readException, which
          // rethrows an exception written by the remote. Only an unhandled code with a default set
          // calls the default instead.
          if (_status || ILoginResultCallbacks.Stub.getDefaultImpl() == null) {
            _reply.readException();
            return;
          }

          ILoginResultCallbacks.Stub.getDefaultImpl().onLoginSucceed();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      public void onLoginFailure() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.evvalor.aidl.ILoginResultCallbacks");
          // The literal 2 has the same value as TRANSACTION_onLoginFailure, which the Stub
          // dispatches to onLoginFailure.
          boolean _status = this.mRemote.transact(2, _data, _reply, 0);
          if (_status || ILoginResultCallbacks.Stub.getDefaultImpl() == null) {
            _reply.readException();
            return;
          }

          ILoginResultCallbacks.Stub.getDefaultImpl().onLoginFailure();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      public static ILoginResultCallbacks sDefaultImpl;
    }
  }

  /**
   * Default ignores both callbacks and has no binder of its own.
   */
  class Default implements ILoginResultCallbacks {
    @Override
    public IBinder asBinder() {
      return null;
    }

    @Override
    public void onLoginFailure() throws RemoteException {}

    @Override
    public void onLoginSucceed() throws RemoteException {}
  }
}
