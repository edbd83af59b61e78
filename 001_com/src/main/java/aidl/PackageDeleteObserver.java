package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The ROM's package manager's delete observer (android.content.pm.IPackageDeleteObserver, hidden):
 * the package manager calls packageDeleted (its first transaction) with the package and the return
 * code of a delete, which onResult is told.
 */
public interface PackageDeleteObserver extends IInterface {
    void onResult(String packageName, int returnCode) throws RemoteException;

    abstract class PackageDeleteObserverStub extends Binder implements PackageDeleteObserver {
        public static final String DESCRIPTOR = "android.content.pm.IPackageDeleteObserver";

        public PackageDeleteObserverStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            onResult(data.readString(), data.readInt());
            return true;
        }
    }
}
