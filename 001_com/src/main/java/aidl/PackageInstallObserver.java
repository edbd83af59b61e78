package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The ROM's package manager's install observer (android.content.pm.IPackageInstallObserver,
 * hidden): the package manager calls packageInstalled (its first transaction) with the package and
 * the return code of an install.
 */
public interface PackageInstallObserver extends IInterface {
    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    abstract class PackageInstallObserverStub extends Binder implements PackageInstallObserver {
        public static final String DESCRIPTOR = "android.content.pm.IPackageInstallObserver";

        public PackageInstallObserverStub() {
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
            packageInstalled(data.readString(), data.readInt());
            return true;
        }
    }
}
