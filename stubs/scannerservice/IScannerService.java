// Stand-in for TopICON's scanner service interface (the AIDL of hk.norvotix.scannerservice, another
// app on TopICON devices that no registry serves). Stub is the binder the service hands out;
// asInterface gives the interface of a binder from the same process.
package scannerservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IScannerService extends IInterface {
    void putBoolean(String key, boolean value) throws RemoteException;

    abstract class Stub extends Binder implements IScannerService {
        static final String DESCRIPTOR = "scannerservice.IScannerService";

        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IScannerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IScannerService ? (IScannerService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
