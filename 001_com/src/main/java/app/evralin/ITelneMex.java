/*
 * Binder IPC contract for five calls that carry a numeric id plus a status or command arguments
 * across processes. A caller wraps an IBinder through Stub.asInterface. For a remote binder it
 * gets a Proxy, which writes the interface token and the arguments into a Parcel and runs a
 * synchronous transact. On the receiving side, Stub.onTransact reads the arguments back in the
 * same order and calls the method that a concrete subclass implements. If the remote reports a
 * transaction code as unhandled, the Proxy falls back to a process-wide default implementation
 * registered once through setDefaultImpl.
 */
package app.evralin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.galtator.evralin.ArgsParcel;

import java.util.List;

public interface ITelneMex extends IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements ITelneMex
  {
    /**
     * The Proxy writes this token first, and enforceInterface checks it in onTransact. Both ends
     * must use the same string, or the check throws SecurityException.
     */
    public static final String DESCRIPTOR = "com.galtator.evralin.ITelneMex";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR lets queryLocalInterface return it, so a caller
      // in the same process gets the object itself rather than a Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an ITelneMex interface,
     * generating a proxy if needed.
     */
    public static ITelneMex asInterface(IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // For a same-process binder the local object is returned directly and no Parcel marshalling
      // happens. Otherwise a Proxy wraps the remote binder.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof ITelneMex))) {
        return ((ITelneMex)iin);
      }
      return new Proxy(obj);
    }
    public IBinder asBinder()
    {
      return this;
    }
    /**
     * Dispatches by transaction code. Each case reads the arguments in exactly the order the
     * matching Proxy method wrote them, then writes the no-exception marker that the Proxy's
     * readException consumes.
     */
    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // Answers a descriptor query without checking the token.
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_startRom:
        {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          this.startRom(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_reportRomStatus:
        {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          List _arg3;
          // readArrayList needs a class loader to rebuild Parcelable or custom elements, so this
          // stub's own loader is passed.
          ClassLoader cl = this.getClass().getClassLoader();
          _arg3 = data.readArrayList(cl);
          this.reportRomStatus(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_runCommandWithArgs:
        {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          ArgsParcel _arg2;
          // The Proxy writes 1 before a non-null ArgsParcel and 0 for null, so this flag decides
          // whether to rebuild the object or pass null.
          if ((0!=data.readInt())) {
            _arg2 = ArgsParcel.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          this.runCommandWithArgs(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_pauseRom:
        {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          this.pauseRom(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_runCommand:
        {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          ArgsParcel _arg2;
          if ((0!=data.readInt())) {
            _arg2 = ArgsParcel.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          this.runCommand(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes go to Binder's default handling, which reports them as unhandled. The
          // Proxy then tries its default implementation.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side. Each method marshals its arguments into a fresh Parcel and blocks on transact,
     * with flags 0, until the remote method returns.
     */
    public static class Proxy implements ITelneMex
    {
      public IBinder mRemote;
      public Proxy(IBinder remote)
      {
        mRemote = remote;
      }
      public IBinder asBinder()
      {
        return mRemote;
      }
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void startRom(int id, int status) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          _data.writeInt(status);
          boolean _status = mRemote.transact(Stub.TRANSACTION_startRom, _data, _reply, 0);
          // transact returns false when the remote did not handle the code. In that case the call
          // is re-sent to the registered default implementation, if there is one, and the reply is
          // not read.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startRom(id, status);
            return;
          }
          // Rethrows on this side any exception the remote wrote into the reply. With a normal
          // reply it only consumes the no-exception marker.
          _reply.readException();
        }
        finally {
          // Both Parcels return to the pool in the finally block, so they are released on the
          // fallback return and on exceptions alike.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void reportRomStatus(int id, String process, int status, List statusList) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          _data.writeString(process);
          _data.writeInt(status);
          // writeList here pairs with readArrayList in onTransact, which rebuilds the list on the
          // receiving side as an ArrayList.
          _data.writeList(statusList);
          boolean _status = mRemote.transact(Stub.TRANSACTION_reportRomStatus, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().reportRomStatus(id, process, status, statusList);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void runCommandWithArgs(int id, int code, ArgsParcel argsParcel) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          _data.writeInt(code);
          // Writes a presence flag first: 1 followed by the object's contents, or 0 on its own.
          // onTransact reads the flag before deciding whether to decode an object.
          if ((argsParcel!=null)) {
            _data.writeInt(1);
            argsParcel.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_runCommandWithArgs, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().runCommandWithArgs(id, code, argsParcel);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void pauseRom(int id, int status) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          _data.writeInt(status);
          boolean _status = mRemote.transact(Stub.TRANSACTION_pauseRom, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().pauseRom(id, status);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void runCommand(int id, int code, ArgsParcel argsParcel) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          _data.writeInt(code);
          if ((argsParcel!=null)) {
            _data.writeInt(1);
            argsParcel.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_runCommand, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().runCommand(id, code, argsParcel);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * A process-wide fallback shared by all Proxy instances. It stays null until setDefaultImpl
       * succeeds.
       */
      public static ITelneMex sDefaultImpl;
    }
    /**
     * Can be set only once: a second call after a default exists throws IllegalStateException. A
     * null impl sets nothing and returns false.
     */
    public static boolean setDefaultImpl(ITelneMex impl) {
      if (Stub.Proxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static ITelneMex getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order. Both processes must
     * agree on them, so reordering or inserting calls changes what each code means on the wire.
     */
    public static final int TRANSACTION_startRom = (IBinder.FIRST_CALL_TRANSACTION + 0);
    public static final int TRANSACTION_reportRomStatus = (IBinder.FIRST_CALL_TRANSACTION + 1);
    public static final int TRANSACTION_runCommandWithArgs = (IBinder.FIRST_CALL_TRANSACTION + 2);
    public static final int TRANSACTION_pauseRom = (IBinder.FIRST_CALL_TRANSACTION + 3);
    public static final int TRANSACTION_runCommand = (IBinder.FIRST_CALL_TRANSACTION + 4);
  }
  public void startRom(int id, int status) throws RemoteException;
  public void reportRomStatus(int id, String process, int status, List statusList) throws RemoteException;
  public void runCommandWithArgs(int id, int code, ArgsParcel argsParcel) throws RemoteException;
  public void pauseRom(int id, int status) throws RemoteException;
  public void runCommand(int id, int code, ArgsParcel argsParcel) throws RemoteException;
  /**
   * Every call does nothing, and asBinder returns null because no Binder backs this object.
   */
  public static class DefaultImpl implements ITelneMex
  {
    @Override public void startRom(int id, int status) throws RemoteException
    {
    }
    @Override public void reportRomStatus(int id, String process, int status, List statusList) throws RemoteException
    {
    }
    @Override public void runCommandWithArgs(int id, int code, ArgsParcel argsParcel) throws RemoteException
    {
    }
    @Override public void pauseRom(int id, int status) throws RemoteException
    {
    }
    @Override public void runCommand(int id, int code, ArgsParcel argsParcel) throws RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
}
