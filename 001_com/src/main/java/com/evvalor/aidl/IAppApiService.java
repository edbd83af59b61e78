/*
 * Defines a binder interface with three calls (fetching a ComponentName, sending a tag string and
 * sending a Bundle), plus the Stub that receives them and a proxy that sends them. A client turns
 * an IBinder into an IAppApiService with asInterface. Each proxy method writes the interface token
 * and its arguments into a Parcel and transacts with a numeric code. The remote Stub's onTransact
 * switches on that code, checks the token, unpacks the same arguments in the same order and calls
 * the concrete implementation. An optional process-wide default implementation is used by the
 * proxy when a transaction is not handled.
 */
package com.evvalor.aidl;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAppApiService extends IInterface {

  public ComponentName getComponentName() throws RemoteException;
  public void sendTag(String tag) throws RemoteException;
  public void sendBundle(Bundle bundle) throws RemoteException;

  abstract class Stub extends Binder implements IAppApiService {
    private static final String DESCRIPTOR = "com.evvalor.aidl.IAppApiService";
    /**
     * Transaction codes must match on both ends: sendBundle takes the second code and sendTag the
     * third regardless of declaration order, so renumbering breaks calls to a peer built with the
     * old values.
     */
    static final int TRANSACTION_getComponentName = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_sendBundle = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_sendTag = IBinder.FIRST_CALL_TRANSACTION + 2;

    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    public static IAppApiService asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      } else {
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // Returns the local object without IPC when the binder belongs to this process and carries
        // this descriptor; otherwise it wraps the binder in a proxy.
        return iin != null && iin instanceof IAppApiService ? (IAppApiService)iin : new AppApiServiceProxy(obj);
      }
    }

    public IBinder asBinder() {
      return this;
    }

    public static IAppApiService getDefaultImpl() {
      return AppApiServiceProxy.sDefaultImpl;
    }

    /**
     * Once a default is stored, any further call throws, even with null; passing null before that
     * stores nothing and returns false.
     */
    public static boolean setDefaultImpl(IAppApiService impl) {
      if (AppApiServiceProxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      } else if (impl != null) {
        AppApiServiceProxy.sDefaultImpl = impl;
        return true;
      } else {
        return false;
      }
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = DESCRIPTOR;
      ComponentName _result;

      switch(code) {
        // This code is answered by writing the descriptor string back, without reading data.
        case 1598968902:
          reply.writeString(descriptor);
          return true;
        case TRANSACTION_getComponentName:
          data.enforceInterface(descriptor);
          _result = this.getComponentName();
          reply.writeNoException();
          // A leading 1 or 0 tells the proxy whether a ComponentName follows, so a null result
          // crosses as the single int 0.
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 1);
          } else {
            reply.writeInt(0);
          }

          return true;
        case TRANSACTION_sendBundle:
          data.enforceInterface(descriptor);
          // Mirrors the proxy's marker: 0 means the caller passed null, otherwise the Bundle is
          // read from the rest of the parcel.
          Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
          this.sendBundle(bundle);
          reply.writeNoException();
          return true;
        case TRANSACTION_sendTag:
          data.enforceInterface(descriptor);
          String _arg0 = data.readString();
          this.sendTag(_arg0);
          reply.writeNoException();
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class AppApiServiceProxy implements IAppApiService {
      private IBinder mRemote;

      AppApiServiceProxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.evvalor.aidl.IAppApiService";
      }

      public ComponentName getComponentName() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        ComponentName _result;
        try {
          _data.writeInterfaceToken("com.evvalor.aidl.IAppApiService");
          boolean _status = this.mRemote.transact(Stub.TRANSACTION_getComponentName, _data, _reply, 0);
          // When the remote side did not handle the code and a default exists, the default answers
          // locally. Otherwise readException rethrows any exception the remote wrote before the
          // result is read.
          if (!_status && IAppApiService.Stub.getDefaultImpl() != null) {
            ComponentName defaultResult = IAppApiService.Stub.getDefaultImpl().getComponentName();
            return defaultResult;
          }

          _reply.readException();
          if (_reply.readInt() != 0) {
            _result = ComponentName.CREATOR.createFromParcel(_reply);
          } else {
            _result = null;
          }
        } finally {
          // Both parcels come from a pool and are returned here in finally, including when
          // transact or the fallback throws.
          _reply.recycle();
          _data.recycle();
        }

        return _result;
      }

      public void sendBundle(Bundle bundle) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.evvalor.aidl.IAppApiService");
          if (bundle != null) {
            _data.writeInt(1);
            bundle.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }

          boolean _status = this.mRemote.transact(IAppApiService.Stub.TRANSACTION_sendBundle, _data, _reply, 0);
          if (_status || IAppApiService.Stub.getDefaultImpl() == null) {
            _reply.readException();
            return;
          }

          IAppApiService.Stub.getDefaultImpl().sendBundle(bundle);
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      public void sendTag(String tag) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.evvalor.aidl.IAppApiService");
          _data.writeString(tag);
          boolean _status = this.mRemote.transact(Stub.TRANSACTION_sendTag, _data, _reply, 0);
          if (!_status && IAppApiService.Stub.getDefaultImpl() != null) {
            IAppApiService.Stub.getDefaultImpl().sendTag(tag);
            return;
          }

          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      public static IAppApiService sDefaultImpl;
    }
  }

  class Default implements IAppApiService {
    @Override
    public IBinder asBinder() {
      return null;
    }

    @Override
    public ComponentName getComponentName() throws RemoteException {
      return null;
    }

    @Override
    public void sendBundle(Bundle bundle) throws RemoteException {}

    @Override
    public void sendTag(String tag) throws RemoteException {}
  }
}
