package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The ROM's package manager's delete observer (android.content.pm.IPackageDeleteObserver, hidden):
 * told the package and the return code of a delete.
 */
public interface PackageDeleteObserver extends IInterface {
    void onResult(String packageName, int returnCode) throws RemoteException;

    abstract class PackageDeleteObserverStub extends Binder implements PackageDeleteObserver {
        public IBinder asBinder() {
            return this;
        }
    }
}
