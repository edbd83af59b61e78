package com.evvalor.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Declares no methods of its own, so the stub only answers the interface-descriptor query.
 */
public interface IAdHostCallback extends IInterface {
  /** Local-side IPC implementation stub class. */
  abstract class Stub extends Binder implements IAdHostCallback {
    private static final String DESCRIPTOR = "com.evvalor.aidl.IAdHostCallback";

    /** Construct the stub at attach it to the interface. */
    @SuppressWarnings("this-escape")
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.evvalor.aidl.IAdHostCallback interface,
     * generating a proxy if needed.
     */
    public static IAdHostCallback asInterface(IBinder obj) {
      if ((obj==null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // A binder from the same process returns the local object itself, so its calls skip
      // parceling. Any other binder gets a proxy.
      if (((iin!=null)&&(iin instanceof IAdHostCallback))) {
        return ((IAdHostCallback)iin);
      }
      return new AdHostCallbackProxy(obj);
    }

    @Override public IBinder asBinder() {
      return this;
    }

    public static IAdHostCallback getDefaultImpl() {
      return AdHostCallbackProxy.sDefaultImpl;
    }

    /**
     * The default is one static value for the whole process. A second call throws even when passed
     * null. Passing null as the first call returns false and stores nothing.
     */
    public static boolean setDefaultImpl(IAdHostCallback impl) {
      // Only one user of this interface can use this function
      // at a time. This is a heuristic to detect if two different
      // users in the same process use this function.
      if (AdHostCallbackProxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (impl != null) {
        AdHostCallbackProxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = DESCRIPTOR;
      // Lets a remote caller ask which interface this binder implements.
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(descriptor);
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    private static class AdHostCallbackProxy implements IAdHostCallback {
      private IBinder mRemote;
      AdHostCallbackProxy(IBinder remote) {
        mRemote = remote;
      }

      @Override public IBinder asBinder() {
        return mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      public static IAdHostCallback sDefaultImpl;
    }

  }

  class Default implements IAdHostCallback {
    @Override public IBinder asBinder() {
      return null;
    }
  }
}
