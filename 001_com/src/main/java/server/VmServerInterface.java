/*
 * Defines the binder contract between the server and its clients, using the Stub/Proxy pattern.
 * VmServerStub is the receiving side: onTransact checks the interface token, reads the arguments
 * in the order the proxy wrote them, calls the abstract method, then writes a no-exception marker
 * and the result. VmServerProxy is the calling side: it writes the token and arguments, calls
 * transact, and reads the reply back in the same order. When transact returns false and a fallback
 * is installed, the proxy asks the fallback instead. VmServerDefaultImpl returns fixed empty
 * values.
 */
package server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.galtator.model.VMOSInfo;

import app.engine.EngineInterface;

import java.util.List;

/**
 * Each method is one binder call whose transaction code is fixed in VmServerStub; every method can
 * throw RemoteException, so callers must handle it even for local objects.
 */
public interface VmServerInterface extends IInterface
{
    int getVmCount() throws RemoteException;
    VMOSInfo queryVmInfo(int vmId,String[] projection) throws RemoteException;
    boolean isReady() throws RemoteException;
    VMOSInfo getVmInfo(int id) throws RemoteException;
    int getVmStatus(int id) throws RemoteException;
    List<VMOSInfo> listVmInfos(int id,String[] projection) throws RemoteException;
    boolean deleteVm(int id) throws RemoteException;
    EngineInterface getEngine(int vmId) throws RemoteException;
    void connectEngine(int vmId,EngineInterface engine) throws RemoteException;
    void registerListener(String name,VmServerListener callback) throws RemoteException;
    void killVmProcess(int vmId) throws RemoteException;


    abstract class VmServerStub extends Binder implements VmServerInterface
    {
        public static final String DESCRIPTOR = "com.galtator.server.IVMOSServer";
        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION and form the wire contract:
         * both ends must use the same value for each method, and the values must stay distinct
         * because onTransact switches on them. The offsets do not follow declaration order:
         * isReady is 0, connectEngine 1, and deleteVm 10.
         */
        public static final int TRANSACTION_getVmCount = IBinder.FIRST_CALL_TRANSACTION + 5;
        public static final int TRANSACTION_queryVmInfo = IBinder.FIRST_CALL_TRANSACTION + 6;
        public static final int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION + 0;
        public static final int TRANSACTION_getVmInfo = IBinder.FIRST_CALL_TRANSACTION + 8;
        public static final int TRANSACTION_getVmStatus = IBinder.FIRST_CALL_TRANSACTION + 7;
        public static final int TRANSACTION_listVmInfos = IBinder.FIRST_CALL_TRANSACTION + 9;
        public static final int TRANSACTION_deleteVm = IBinder.FIRST_CALL_TRANSACTION + 10;
        public static final int TRANSACTION_getEngine = IBinder.FIRST_CALL_TRANSACTION + 3;
        public static final int TRANSACTION_connectEngine = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 4;
        public static final int TRANSACTION_killVmProcess = IBinder.FIRST_CALL_TRANSACTION + 2;


        public VmServerStub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the fallback stored on VmServerProxy, which is null until setDefaultImpl2
         * succeeds.
         */
        public static VmServerInterface getDefaultImpl() {
            return VmServerProxy.sDefaultImpl;
        }
        /**
         * Installs the process-wide fallback once: a null argument returns false and stores
         * nothing, and a call after a successful install throws IllegalStateException.
         */
        public static boolean setDefaultImpl2(VmServerInterface impl) {
            if (VmServerProxy.sDefaultImpl == null) {
                if (impl != null) {
                    VmServerProxy.sDefaultImpl = impl;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }
        /**
         * A null binder gives null. A binder from this process that carries DESCRIPTOR is returned
         * as the object itself, so no parceling happens. Any other binder is wrapped in a new
         * proxy on each call.
         */
        public static VmServerInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof VmServerInterface) {
                return (VmServerInterface) iin;
            }
            return new VmServerProxy(binder);
        }
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case must read arguments in exactly the order the proxy writes them and write
            // the reply in the order the proxy reads it; one mismatch shifts every later read.
            // Codes not handled here go to Binder.onTransact.
            switch (code) {
                // Answers a descriptor query with the descriptor string and no interface-token
                // check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getVmCount: {
                    // enforceInterface throws SecurityException when the caller wrote a different
                    // descriptor as its token, so a mismatched client fails before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    int result = getVmCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_queryVmInfo:{
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    // createStringArray reads back what writeStringArray wrote, so a null
                    // projection from the client arrives as null.
                    String[] projection=data.createStringArray();
                    VMOSInfo info=queryVmInfo(id,projection);
                    reply.writeNoException();
                    // A nullable result is sent as a presence flag, 1 or 0, followed by the object
                    // only when it is present; the proxy reads the flag first. The 1 passed to
                    // writeToParcel is PARCELABLE_WRITE_RETURN_VALUE.
                    if(info!=null){
                        reply.writeInt(1);
                        info.writeToParcel(reply, 1);
                    }else{
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_isReady: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean status = isReady();
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0; the proxy treats any nonzero value as true.
                    reply.writeInt(status?1:0);
                    return true;
                }
                case TRANSACTION_getVmInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    VMOSInfo info=getVmInfo(id);
                    reply.writeNoException();
                    if(info!=null){
                        reply.writeInt(1);
                        info.writeToParcel(reply, 1);
                    }else{
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getVmStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int status=getVmStatus(id);
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                }
                case TRANSACTION_listVmInfos: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    String[] projection=data.createStringArray();
                    List<VMOSInfo> info=listVmInfos(id,projection);
                    reply.writeNoException();
                    // writeTypedList writes a count and then each element; a null list is written
                    // as -1, which createTypedArrayList on the proxy reads back as null.
                    reply.writeTypedList(info);
                    return true;
                }

                case TRANSACTION_deleteVm: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    boolean deleted=deleteVm(id);
                    reply.writeNoException();
                    reply.writeInt(deleted?1:0);
                    return true;
                }
                case TRANSACTION_killVmProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    int vmId = data.readInt();
                    // killVmProcess returns nothing, so the reply carries only the no-exception
                    // marker.
                    killVmProcess(vmId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getEngine: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    EngineInterface engine = getEngine(id);
                    reply.writeNoException();
                    // The engine crosses as its binder; a null engine is written as a null binder.
                    reply.writeStrongBinder(engine !=null?engine.asBinder():null);
                    return true;
                }
                case TRANSACTION_connectEngine: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    // The incoming binder is wrapped by EngineInterface.Stub.asInterface before
                    // connectEngine receives it, so the server stores an EngineInterface and not a
                    // raw binder.
                    EngineInterface engine=EngineInterface.Stub.asInterface(data.readStrongBinder());
                    connectEngine(id,engine);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String category = data.readString();
                    // The listener binder is wrapped the same way, and that wrapper is what
                    // registerListener stores under the category.
                    VmServerListener callback=VmServerListener.Stub.asInterface(data.readStrongBinder());
                    registerListener(category,callback);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Calling-side implementation that holds the remote binder; every method obtains two
         * parcels and recycles both in finally, even when transact or readException throws.
         */
        public static class VmServerProxy implements VmServerInterface
        {

            public IBinder mRemote;
            /**
             * Process-wide fallback consulted when transact returns false; set through
             * setDefaultImpl2 and read through getDefaultImpl.
             */
            public static VmServerInterface sDefaultImpl;
            public VmServerProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Returns the descriptor that every outgoing call writes as its interface token.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getVmCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must go first, because the stub's enforceInterface reads it before
                    // any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_getVmCount, _data, _reply, 0);
                    // transact returns false when the remote onTransact did not handle the code;
                    // with a fallback installed the call is answered locally, otherwise the reply
                    // is read as usual.
                    if (!_status && VmServerStub.getDefaultImpl() != null) {
                        return VmServerStub.getDefaultImpl().getVmCount();
                    }
                    // readException rethrows an exception the stub reported in place of the
                    // no-exception marker, before any result is read.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public VMOSInfo queryVmInfo(int id, String[] projection) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                VMOSInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    // The order, id then projection, matches the stub's readInt then
                    // createStringArray.
                    _data.writeStringArray(projection);
                    boolean _status = mRemote.transact(TRANSACTION_queryVmInfo, _data, _reply, 0);
                    if (!_status && VmServerStub.getDefaultImpl() != null) {
                        return VmServerStub.getDefaultImpl().queryVmInfo(id,projection);
                    }
                    _reply.readException();
                    // The presence flag is read first; 0 means the server returned null, and null
                    // is returned here.
                    if(_reply.readInt()!=0){
                        _result=VMOSInfo.CREATOR.createFromParcel(_reply);
                    }else{
                        _result=null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_isReady, _data, _reply, 0);
                    if (!_status && VmServerStub.getDefaultImpl() != null) {
                        return VmServerStub.getDefaultImpl().isReady();
                    }
                    _reply.readException();
                    return _reply.readInt()!=0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public List<VMOSInfo> listVmInfos(int id,String[] projection) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<VMOSInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeStringArray(projection);
                    boolean _status = mRemote.transact(TRANSACTION_listVmInfos, _data, _reply, 0);
                    if (!_status && VmServerStub.getDefaultImpl() != null) {
                        return VmServerStub.getDefaultImpl().listVmInfos(id,projection);
                    }
                    _reply.readException();
                    // A null list written by the stub comes back as null, not as an empty list.
                    _result=_reply.createTypedArrayList(VMOSInfo.CREATOR);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public VMOSInfo getVmInfo(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                VMOSInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    boolean _status = mRemote.transact(TRANSACTION_getVmInfo, _data, _reply, 0);
                    if (!_status && VmServerStub.getDefaultImpl() != null) {
                        return VmServerStub.getDefaultImpl().getVmInfo(id);
                    }
                    _reply.readException();
                    // Same presence-flag handling as queryVmInfo; the object is only read when the
                    // flag is nonzero.
                    if(_reply.readInt()!=0){
                        _result=VMOSInfo.CREATOR.createFromParcel(_reply);
                    }else{
                        _result=null;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public int getVmStatus(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    boolean _status = mRemote.transact(TRANSACTION_getVmStatus, _data, _reply, 0);
                    if (!_status && VmServerStub.getDefaultImpl() != null) {
                        return VmServerStub.getDefaultImpl().getVmStatus(id);
                    }
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public boolean deleteVm(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    boolean _status = mRemote.transact(TRANSACTION_deleteVm, _data, _reply, 0);
                    if (!_status && VmServerStub.getDefaultImpl() != null) {
                        return VmServerStub.getDefaultImpl().deleteVm(id);
                    }
                    _reply.readException();
                    // The stub writes 1 or 0, so any nonzero int is read as success.
                    return _reply.readInt()!=0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void killVmProcess(int vmId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(vmId);
                    boolean _status = mRemote.transact(TRANSACTION_killVmProcess, data, reply, 0);
                    if (!_status && VmServerStub.getDefaultImpl() != null) {
                        // Methods with no result return right after the fallback runs, so
                        // readException never reads a reply that was not filled.
                        VmServerStub.getDefaultImpl().killVmProcess(vmId);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public EngineInterface getEngine(int vmId) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                EngineInterface result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(vmId);
                    boolean _status = mRemote.transact(TRANSACTION_getEngine, data, reply, 0);
                    if (!_status && VmServerStub.getDefaultImpl() != null) {
                        return VmServerStub.getDefaultImpl().getEngine(vmId);
                    }
                    reply.readException();
                    // The returned binder is wrapped by EngineInterface.Stub.asInterface before it
                    // is handed to the caller.
                    result = EngineInterface.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void connectEngine(int vmId, EngineInterface engine) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(vmId);
                    // The engine is sent as its binder so the server can call into it later; a
                    // null engine is sent as a null binder.
                    data.writeStrongBinder((((engine != null)) ? (engine.asBinder()) : (null)));
                    boolean _status = mRemote.transact(TRANSACTION_connectEngine, data, reply, 0);
                    if (!_status && VmServerStub.getDefaultImpl() != null) {
                        VmServerStub.getDefaultImpl().connectEngine(vmId, engine);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListener(String pluginType, VmServerListener callback) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pluginType);
                    // The listener goes as a binder for the same reason, so the server can call
                    // back into this process.
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean _status = mRemote.transact(TRANSACTION_registerListener, data, reply, 0);
                    if (!_status && VmServerStub.getDefaultImpl() != null) {
                        VmServerStub.getDefaultImpl().registerListener(pluginType, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }


    /**
     * Fallback whose methods return fixed values: 0, false, null, or nothing at all; no binder
     * backs it.
     */
    class VmServerDefaultImpl implements VmServerInterface
    {

        @Override
        public int getVmCount() throws RemoteException {
            return 0;
        }

        @Override
        public VMOSInfo queryVmInfo(int id, String[] projection) throws RemoteException {
            return null;
        }

        @Override
        public List<VMOSInfo> listVmInfos(int id,String[] projection) throws RemoteException {
            // Returns null rather than an empty list, so callers that reach this fallback must
            // handle null.
            return null;
        }

        @Override
        public boolean isReady() throws RemoteException {
            return false;
        }

        @Override
        public VMOSInfo getVmInfo(int id) throws RemoteException {
            return null;
        }

        @Override
        public int getVmStatus(int id) throws RemoteException {
            // The 0 is a constant, not a status read from any store.
            return 0;
        }

        @Override
        public boolean deleteVm(int id) throws RemoteException {
            return false;
        }

        @Override
        public EngineInterface getEngine(int id) throws RemoteException {
            return null;
        }

        @Override
        public void connectEngine(int vmId, EngineInterface engine) throws RemoteException {

        }

        @Override
        public void registerListener(String pluginType, VmServerListener callback) throws RemoteException {

        }

        @Override
        public void killVmProcess(int vmId) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            // Null because this object is not backed by any binder.
            return null;
        }
    }

}
