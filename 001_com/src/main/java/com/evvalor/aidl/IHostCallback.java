/*
 * Defines a Binder IPC contract through which a host exposes session, account, configuration,
 * event, view, intent, login and payment operations to a client. Default answers every call with
 * null, false or nothing. Stub is the receiving side: it unpacks each numbered transaction from a
 * Parcel, calls the matching method and writes the result to the reply. Proxy is the calling side:
 * it packs arguments in the same order under the same codes and reads the reply back. The static
 * sDefaultImpl, set once through setDefaultImpl4, is shared by every Proxy and answers calls
 * locally when a transaction reports that it was not handled.
 */
package com.evvalor.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

/**
 * Every method declares RemoteException because a Proxy implementation forwards it across a
 * Binder. A Stub subclass implements it in the receiving process.
 */
public interface IHostCallback extends IInterface {

    void setSessionToken(String string) throws RemoteException;

    void uploadLogs(List<String> params) throws RemoteException;

    String getAccountId() throws RemoteException;

    String getAccessToken() throws RemoteException;

    boolean hasPermission(String permission) throws RemoteException;

    boolean launchIntent(Intent intent) throws RemoteException;

    void reportEvent(String eventName, Bundle bundle) throws RemoteException;

    boolean isEnabled(String funcTag) throws RemoteException;

    String getCommonParams() throws RemoteException;

    /**
     * Crosses the binder as an entry count followed by key and value string pairs, with a count of
     * -1 meaning a null map.
     */
    Map<String, String> getConfigMap() throws RemoteException;

    boolean isSupported() throws RemoteException;

    void showView(RemoteViews views) throws RemoteException;

    void logout() throws RemoteException;

    /**
     * The callback travels as its binder object, so the receiver gets an object it can call back
     * into the caller's process. A null callback arrives as null.
     */
    void registerLoginCallback(ILoginResultCallbacks callbacks) throws RemoteException;

    String getDeviceId() throws RemoteException;

    /**
     * The returned Bundle is sent with a leading presence flag, so a null result survives the
     * round trip as null.
     */
    Bundle createOrder(String productId, int quantity, String currency, String orderInfo) throws RemoteException;

    Bundle invokeAction(String action, String target, Bundle extra, int flags) throws RemoteException;

    void silentLoginIn() throws RemoteException;

    /**
     * Nothing is returned through the reply. Any outcome can only reach the caller through the
     * callbacks object, which crosses the binder as a binder reference.
     */
    void startPay(int payType, String orderInfo, IPayResultCallbacks callbacks) throws RemoteException;

    boolean saveData(String key, String value, Bundle extras) throws RemoteException;

    String getSessionValue(String param) throws RemoteException;

    void notifyStatus(String status) throws RemoteException;

    /**
     * No-op implementation that returns null for object results and false for boolean results, and
     * does nothing for void methods. It can be installed through setDefaultImpl4 or extended to
     * override only a few methods.
     */
    class Default implements IHostCallback {
        public Default() {
        }

        public boolean saveData(String key, String value, Bundle extra) throws RemoteException {
            return false;
        }

        @Override
        public String getSessionValue(String param) throws RemoteException {
            return null;
        }

        @Override
        public void notifyStatus(String status) throws RemoteException {

        }

        @Override
        public void setSessionToken(String string) throws RemoteException {

        }

        @Override
        public void uploadLogs(List<String> params) throws RemoteException {

        }

        public void silentLoginIn() throws RemoteException {
        }

        public void registerLoginCallback(ILoginResultCallbacks callbacks) throws RemoteException {
        }

        public void startPay(int payType, String orderInfo, IPayResultCallbacks callbacks) throws RemoteException {
        }

        public void logout() throws RemoteException {
        }

        public String getAccountId() throws RemoteException {
            return null;
        }

        public String getDeviceId() throws RemoteException {
            return null;
        }

        public String getAccessToken() throws RemoteException {
            return null;
        }

        @Override
        public String getCommonParams() throws RemoteException {
            return null;
        }

        @Override
        public boolean isSupported() throws RemoteException {
            return false;
        }

        public Bundle createOrder(String productId, int quantity, String currency, String orderInfo) throws RemoteException {
            return null;
        }

        @Override
        public Map<String, String> getConfigMap() throws RemoteException {
            return null;
        }

        @Override
        public boolean isEnabled(String funcTag) throws RemoteException {
            return false;
        }

        @Override
        public void reportEvent(String eventName, Bundle bundle) throws RemoteException {

        }

        @Override
        public void showView(RemoteViews views) throws RemoteException {

        }

        public Bundle invokeAction(String category, String action, Bundle args, int flags) throws RemoteException {
            return null;
        }

        public boolean launchIntent(Intent intent) throws RemoteException {
            return false;
        }

        public boolean hasPermission(String permission) throws RemoteException {
            return false;
        }

        /**
         * Returns null because this object is never backed by a Binder. Instances can serve as a
         * local fallback but cannot be written into a Parcel as a live remote object.
         */
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Receiving-side base class: a subclass supplies the interface methods, and onTransact turns
     * each incoming Parcel into a call on them. Being a Binder itself, an instance can be handed
     * to another process, which then reaches it through a Proxy.
     */
    public abstract static class Stub extends Binder implements IHostCallback {
        /**
         * Sender and receiver must use this exact string. Proxy writes it as the interface token,
         * and onTransact checks it before reading any arguments.
         */
        private static final String DESCRIPTOR = "com.evvalor.aidl.IHostCallback";
        /**
         * Each code picks one method on both sides, so Proxy and onTransact must agree on every
         * value. Changing a number on one side only would route calls to the wrong method or to
         * Binder's default handling.
         */
        static final int TRANSACTION_getAccountId = 1;
        static final int TRANSACTION_getAccessToken = 16;
        static final int TRANSACTION_getDeviceId = 17;
        static final int TRANSACTION_getCommonParams = 2;
        static final int TRANSACTION_getConfigMap = 22;
        static final int TRANSACTION_isSupported = 8;
        static final int TRANSACTION_isEnabled = 13;
        static final int TRANSACTION_notifyStatus = 6;
        static final int TRANSACTION_setSessionToken = 7;
        static final int TRANSACTION_saveData = 12;
        static final int TRANSACTION_getSessionValue = 21;
        static final int TRANSACTION_reportEvent = 19;
        static final int TRANSACTION_showView = 20;
        static final int TRANSACTION_silentLoginIn = 10;
        static final int TRANSACTION_invokeAction = 3;
        static final int TRANSACTION_uploadLogs = 18;
        static final int TRANSACTION_launchIntent = 4;
        static final int TRANSACTION_hasPermission = 5;
        static final int TRANSACTION_logout = 11;
        static final int TRANSACTION_registerLoginCallback = 9;
        static final int TRANSACTION_createOrder = 14;
        static final int TRANSACTION_startPay = 15;


        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface return it directly
         * when the caller lives in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process, queryLocalInterface yields the Stub itself and calls go straight to
         * it with no Parcel work. For a binder from another process it yields null, so the binder
         * is wrapped in a Proxy. A null binder gives null.
         */
        public static IHostCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof IHostCallback ? (IHostCallback) iin : new Proxy(obj);
            }
        }

        /**
         * Returns the process-wide fallback used by every Proxy. It is null until setDefaultImpl4
         * succeeds.
         */
        public static IHostCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Writes one map entry as key then value. Proxy.readMapEntry reads them back in this same
         * order, so the two must change together.
         */
        private static void writeMapEntry(Parcel reply, String key, String value) {
            reply.writeString(key);
            reply.writeString(value);

        }

        /**
         * The first non-null implementation is stored and true is returned. A null argument stores
         * nothing and returns false, so a later call can still succeed. Once a value is stored,
         * any further call throws IllegalStateException, even one passing null.
         */
        public static boolean setDefaultImpl4(IHostCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Runs on the receiving side for each incoming transaction. Every handled case first
         * checks the interface token, then reads arguments in the exact order Proxy wrote them,
         * calls the method, writes a no-exception marker, then writes any result. Returning true
         * tells Binder the code was handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Holds the same text as DESCRIPTOR. Both the token check and the
            // INTERFACE_TRANSACTION reply depend on it matching the sender's token.
            String descriptor = "com.evvalor.aidl.IHostCallback";
            // These locals are shared scratch slots reused by several cases. Each case assigns
            // them before reading, so no value carries over between transactions.
            Intent _arg0;
            String _arg11;
            String _arg12;
            Bundle _arg2;
            int _arg3;
            boolean _result;
            switch (code) {
                case TRANSACTION_getSessionValue: {
                    // Rejects the Parcel if its leading token does not match the descriptor. This
                    // also moves the read position past the token, so the argument reads that
                    // follow line up with what the sender wrote.
                    data.enforceInterface(descriptor);
                    String param = data.readString();
                    String value = this.getSessionValue(param);
                    reply.writeNoException();
                    reply.writeString(value);
                    return true;
                }
                case TRANSACTION_getConfigMap: {
                    data.enforceInterface(descriptor);
                    // Example: a map {a=1, b=2} is written as 2, "a", "1", "b", "2". The pair
                    // order follows the map's own iteration order, which does not matter because
                    // the reader rebuilds a map.
                    Map<String, String> result = this.getConfigMap();
                    reply.writeNoException();
                    // a size of -1 marks a null map
                    if (result == null) {
                        reply.writeInt(-1);
                        return true;
                    }
                    reply.writeInt(result.size());
                    // Each entry writes exactly two strings, so the reader can consume exactly
                    // count pairs after reading the size.
                    result.forEach((key, value) -> {
                        writeMapEntry(reply, key, value);
                    });
                    return true;
                }
                case TRANSACTION_isSupported: {
                    data.enforceInterface(descriptor);
                    _result = this.isSupported();
                    reply.writeNoException();
                    // Booleans cross the binder as an int. The proxy treats any nonzero value as
                    // true, so 1 and 0 are the values written here.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_showView: {
                    data.enforceInterface(descriptor);
                    RemoteViews _arg0_showView;
                    // A leading int flags whether a Parcelable follows: 0 means the sender passed
                    // null and nothing else was written. Otherwise, the object is rebuilt through
                    // its CREATOR from the data that follows.
                    if (0 != data.readInt()) {
                        _arg0_showView = (RemoteViews) RemoteViews.CREATOR.createFromParcel(data);
                    } else {
                        _arg0_showView = null;
                    }

                    this.showView(_arg0_showView);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportEvent: {
                    data.enforceInterface(descriptor);
                    String eventName = data.readString();
                    Bundle bundle = null;
                    if (0 != data.readInt()) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    }
                    this.reportEvent(eventName, bundle);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isEnabled: {
                    data.enforceInterface(descriptor);
                    String funcTag = data.readString();
                    _result = this.isEnabled(funcTag);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCommonParams: {
                    data.enforceInterface(descriptor);
                    String result = this.getCommonParams();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getDeviceId: {
                    data.enforceInterface(descriptor);
                    String _result1 = this.getDeviceId();
                    reply.writeNoException();
                    reply.writeString(_result1);
                    return true;
                }
                case TRANSACTION_getAccessToken: {
                    data.enforceInterface(descriptor);
                    String _result1 = this.getAccessToken();
                    reply.writeNoException();
                    reply.writeString(_result1);
                    return true;
                }
                case TRANSACTION_uploadLogs: {
                    data.enforceInterface(descriptor);
                    // Rebuilds the list that Proxy wrote with writeStringList. A null list sent by
                    // the caller arrives here as null.
                    List<String> datasets = data.createStringArrayList();
                    this.uploadLogs(datasets);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_saveData: {
                    data.enforceInterface(descriptor);
                    String key = data.readString();
                    String value = data.readString();
                    Bundle bundle = null;
                    if (0 != data.readInt()) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    }
                    boolean result = this.saveData(key, value, bundle);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getAccountId: {
                    data.enforceInterface(descriptor);
                    String _result1 = this.getAccountId();
                    reply.writeNoException();
                    reply.writeString(_result1);
                    return true;
                }
                // Reads two strings, then the flagged optional Bundle, then the int flags. This is
                // the exact order Proxy.invokeAction writes them, so inserting or reordering a
                // parameter must be done on both sides.
                case TRANSACTION_invokeAction: {
                    data.enforceInterface(descriptor);
                    _arg11 = data.readString();
                    _arg12 = data.readString();
                    if (0 != data.readInt()) {
                        _arg2 = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }

                    _arg3 = data.readInt();
                    Bundle _result2 = this.invokeAction(_arg11, _arg12, _arg2, _arg3);
                    reply.writeNoException();
                    // The reply uses the same presence-flag scheme as arguments. The write flag 1
                    // is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the Bundle as a return
                    // value.
                    if (_result2 != null) {
                        reply.writeInt(1);
                        _result2.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                case TRANSACTION_launchIntent: {
                    data.enforceInterface(descriptor);
                    if (0 != data.readInt()) {
                        _arg0 = (Intent) Intent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    _result = this.launchIntent(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_hasPermission: {
                    data.enforceInterface(descriptor);
                    _arg11 = data.readString();
                    _result = this.hasPermission(_arg11);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_notifyStatus: {
                    data.enforceInterface(descriptor);
                    _arg11 = data.readString();
                    notifyStatus(_arg11);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSessionToken: {
                    data.enforceInterface(descriptor);
                    _arg11 = data.readString();
                    setSessionToken(_arg11);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_registerLoginCallback:
                    data.enforceInterface(descriptor);
                    // The binder read from the Parcel is turned back into a callback object. This
                    // is the caller's own object when both run in one process, a proxy otherwise,
                    // and null if the caller sent none.
                    ILoginResultCallbacks _arg0_registerLoginCallback = com.evvalor.aidl.ILoginResultCallbacks.Stub.asInterface(data.readStrongBinder());
                    this.registerLoginCallback(_arg0_registerLoginCallback);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_silentLoginIn:
                    data.enforceInterface(descriptor);
                    this.silentLoginIn();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_logout:
                    data.enforceInterface(descriptor);
                    this.logout();
                    reply.writeNoException();
                    return true;
                // Arguments come in as an int, a string, then a callback binder. The reply carries
                // only the no-exception marker, since startPay returns nothing.
                case TRANSACTION_startPay:
                    data.enforceInterface(descriptor);
                    int _arg0_startPay = data.readInt();
                    String _arg1_startPay = data.readString();
                    IPayResultCallbacks _arg2_startPay = com.evvalor.aidl.IPayResultCallbacks.Stub.asInterface(data.readStrongBinder());
                    this.startPay(_arg0_startPay, _arg1_startPay, _arg2_startPay);
                    reply.writeNoException();
                    return true;

                // Reads productId, quantity, currency and orderInfo in that order. This mirrors
                // Proxy.createOrder, and the Bundle result is sent back with a presence flag.
                case TRANSACTION_createOrder: {
                    data.enforceInterface("com.evvalor.aidl.IHostCallback");
                    String _arg0_createOrder = data.readString();
                    int _arg1_createOrder = data.readInt();
                    String _arg2_createOrder = data.readString();
                    String _arg3_createOrder = data.readString();
                    Bundle _result_createOrder = this.createOrder(_arg0_createOrder, _arg1_createOrder, _arg2_createOrder, _arg3_createOrder);
                    reply.writeNoException();
                    if (_result_createOrder != null) {
                        reply.writeInt(1);
                        _result_createOrder.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                // Answers Binder's standard descriptor query. No token check is done here because
                // this transaction carries no interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                // Codes not listed here go to Binder's own handling, which covers its built-in
                // transactions and reports unknown codes as unhandled.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * A Stub is its own binder, which is what gets written into a Parcel when the object is
         * passed to another process.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Calling-side wrapper around a remote binder. Each method obtains two Parcels, writes the
         * token and arguments, transacts synchronously with flag 0, and then either reads the
         * reply or falls back to sDefaultImpl. Both Parcels are recycled in a finally block.
         */
        private static class Proxy implements IHostCallback {
            /**
             * Shared by all Proxy instances in the process and set through Stub.setDefaultImpl4.
             * It is consulted only when transact returns false.
             */
            public static IHostCallback sDefaultImpl;
            /**
             * The remote binder that every call is sent through. It is also what asBinder hands
             * back.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Reads one key and value pair in the order writeMapEntry wrote it. A duplicate key
             * overwrites the earlier value in the map.
             */
            private static void readMapEntry(Parcel reply, Map<String, String> result, int index) {
                String key = reply.readString();
                String value = reply.readString();
                result.put(key, value);
            }

            /**
             * Sends param under code 21 and returns the string from the reply, which may be null
             * if the receiver returned null.
             */
            public String getSessionValue(String param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    // Must be the first thing written, because onTransact validates this token
                    // before reading any argument.
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    _data.writeString(param);
                    // The literal 21 equals TRANSACTION_getSessionValue. Flag 0 makes this a
                    // two-way call that blocks until the receiver has written its reply.
                    boolean _status = this.mRemote.transact(21, _data, _reply, 0);
                    // The reply is read when the transaction was handled, or when there is no
                    // fallback to use. Only an unhandled transaction combined with an installed
                    // default implementation sends the call to that implementation with the
                    // original arguments.
                    if (_status || Stub.getDefaultImpl() == null) {
                        // If the receiver wrote an exception instead of the no-exception marker,
                        // it is rethrown here before any result is read.
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = Stub.getDefaultImpl().getSessionValue(param);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void setSessionToken(String string) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    _data.writeString(string);
                    boolean _status = this.mRemote.transact(TRANSACTION_setSessionToken, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().setSessionToken(string);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void uploadLogs(List<String> params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    // A null list is written so that the receiver's createStringArrayList yields
                    // null again.
                    _data.writeStringList(params);
                    boolean _status = this.mRemote.transact(TRANSACTION_uploadLogs, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().uploadLogs(params);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public String getAccountId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    // The literal 1 equals TRANSACTION_getAccountId. No arguments follow the
                    // token.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = Stub.getDefaultImpl().getAccountId();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public String getAccessToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    // The literal 16 equals TRANSACTION_getAccessToken, and the reply is a single
                    // string.
                    boolean _status = this.mRemote.transact(16, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = Stub.getDefaultImpl().getAccessToken();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean hasPermission(String permission) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _defaultResult;
                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    _data.writeString(permission);
                    boolean _status = this.mRemote.transact(TRANSACTION_hasPermission, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Any nonzero int becomes true, matching the 1 or 0 that onTransact
                        // writes.
                        boolean _result = 0 != _reply.readInt();
                        return _result;
                    }

                    _defaultResult = Stub.getDefaultImpl().hasPermission(permission);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _defaultResult;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public boolean launchIntent(Intent intent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _defaultResult;
                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    // A null intent is sent as a lone 0. A non-null intent is sent as 1 followed
                    // by its parcel form, which is the shape onTransact expects.
                    if (null != intent) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.mRemote.transact(TRANSACTION_launchIntent, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        boolean _result = 0 != _reply.readInt();
                        return _result;
                    }

                    _defaultResult = Stub.getDefaultImpl().launchIntent(intent);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _defaultResult;
            }

            public void reportEvent(String eventName, Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    _data.writeString(eventName);
                    // The optional Bundle follows the event name and uses the same presence flag,
                    // so the receiver can pass null through unchanged.
                    if (null != bundle) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.mRemote.transact(TRANSACTION_reportEvent, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().reportEvent(eventName, bundle);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public boolean isEnabled(String funcTag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _defaultResult;
                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    _data.writeString(funcTag);
                    boolean _status = this.mRemote.transact(TRANSACTION_isEnabled, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        boolean _result = 0 != _reply.readInt();
                        return _result;
                    }

                    _defaultResult = Stub.getDefaultImpl().isEnabled(funcTag);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _defaultResult;
            }

            public String getCommonParams() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    boolean _status = this.mRemote.transact(TRANSACTION_getCommonParams, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = Stub.getDefaultImpl().getCommonParams();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Rebuilds the map from the count-prefixed list of pairs that onTransact writes.
             * Example: a reply of 2, "a", "1", "b", "2" yields {a=1, b=2}, while a reply of -1
             * yields null.
             */
            public Map<String, String> getConfigMap() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();


                Map<String, String> _result;
                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    boolean _status = this.mRemote.transact(TRANSACTION_getConfigMap, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();

                        // For -1, IntStream.range(0, -1) is empty, so no pairs are read and null
                        // is returned. For 0, an empty map is returned.
                        int count = _reply.readInt();
                        if (count < 0) {
                            _result = null;
                        } else {
                            _result = new HashMap<>();
                        }
                        // The lambda below needs an effectively final reference, so the map is
                        // captured through this copy. Each step reads one pair in order, which
                        // leaves the reply positioned after all 2 × count strings.
                        Map<String, String> finalResult = _result;
                        IntStream.range(0, count).forEach(i -> {
                            readMapEntry(_reply, finalResult, i);
                        });
                        return _result;
                    } else {
                        _result = Stub.getDefaultImpl().getConfigMap();
                    }

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean isSupported() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _defaultResult;
                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    boolean _status = this.mRemote.transact(TRANSACTION_isSupported, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        boolean _result = 0 != _reply.readInt();
                        return _result;
                    }

                    _defaultResult = Stub.getDefaultImpl().isSupported();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _defaultResult;
            }

            @Override
            public void showView(RemoteViews views) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    // RemoteViews travels like any other Parcelable argument: a 1 and its parcel
                    // form, or a lone 0 for null.
                    if (null != views) {
                        _data.writeInt(1);
                        views.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.mRemote.transact(TRANSACTION_showView, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().showView(views);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void logout() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    boolean _status = this.mRemote.transact(TRANSACTION_logout, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().logout();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void registerLoginCallback(ILoginResultCallbacks callbacks) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    // The callback's binder is written, not the object itself, so the receiver can
                    // call back into this process. A null callback is written as a null binder.
                    _data.writeStrongBinder(callbacks != null ? callbacks.asBinder() : null);
                    boolean _status = this.mRemote.transact(TRANSACTION_registerLoginCallback, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().registerLoginCallback(callbacks);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public String getDeviceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    boolean _status = this.mRemote.transact(TRANSACTION_getDeviceId, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = Stub.getDefaultImpl().getDeviceId();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Arguments are written as productId, quantity, currency, orderInfo. onTransact reads
             * them in this same order, so a change here must be matched there.
             */
            public Bundle createOrder(String productId, int quantity, String currency, String orderInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                Bundle _result;
                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    _data.writeString(productId);
                    _data.writeInt(quantity);
                    _data.writeString(currency);
                    _data.writeString(orderInfo);
                    boolean _status = this.mRemote.transact(TRANSACTION_createOrder, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // A nonzero flag means a Bundle follows in the reply. A 0 means the
                        // receiver returned null.
                        if (0 != _reply.readInt()) {
                            _result = (Bundle) Bundle.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }

                        return _result;
                    }

                    _result = Stub.getDefaultImpl().createOrder(productId, quantity, currency, orderInfo);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public Bundle invokeAction(String action, String target, Bundle extra, int flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                Bundle _result;
                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    _data.writeString(action);
                    _data.writeString(target);
                    if (null != extra) {
                        _data.writeInt(1);
                        extra.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Flags are written after the optional Bundle. The receiver reads them only
                    // after it has consumed the Bundle or its 0 marker.
                    _data.writeInt(flags);
                    boolean _status = this.mRemote.transact(TRANSACTION_invokeAction, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (0 != _reply.readInt()) {
                            _result = (Bundle) Bundle.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }

                        return _result;
                    }

                    _result = Stub.getDefaultImpl().invokeAction(action, target, extra, flags);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void silentLoginIn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    boolean _status = this.mRemote.transact(TRANSACTION_silentLoginIn, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().silentLoginIn();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void startPay(int payType, String orderInfo, IPayResultCallbacks callbacks) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    _data.writeInt(payType);
                    _data.writeString(orderInfo);
                    _data.writeStrongBinder(callbacks != null ? callbacks.asBinder() : null);
                    boolean _status = this.mRemote.transact(TRANSACTION_startPay, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().startPay(payType, orderInfo, callbacks);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Sends key, value and an optional extras Bundle, then reads back a boolean encoded as
             * an int.
             */
            public boolean saveData(String key, String value, Bundle extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _defaultResult;
                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    _data.writeString(key);
                    _data.writeString(value);
                    if (null != extras) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.mRemote.transact(TRANSACTION_saveData, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        boolean _result = 0 != _reply.readInt();
                        return _result;
                    }

                    _defaultResult = Stub.getDefaultImpl().saveData(key, value, extras);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _defaultResult;
            }

            public void notifyStatus(String status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.evvalor.aidl.IHostCallback");
                    _data.writeString(status);
                    boolean _status = this.mRemote.transact(TRANSACTION_notifyStatus, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().notifyStatus(status);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Returns the same token text that every call writes first.
             */
            public String getInterfaceDescriptor() {
                return "com.evvalor.aidl.IHostCallback";
            }
        }
    }
}
