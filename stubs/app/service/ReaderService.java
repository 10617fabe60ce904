// Stand-in for the CipherLab barcode service's interface (the AIDL of CipherLab's reader service,
// com.cipherlab.clbarcodeservice, another app that no registry serves). ServiceStub is the binder
// the service hands out; asInterface gives the interface of a binder from the same process.
package app.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.cipherlab.barcode.decoderparams.ReaderOutputConfiguration;

public interface ReaderService extends IInterface {
    void setClient(String packageName, String apiVersion) throws RemoteException;

    boolean isReady() throws RemoteException;

    String getVersion() throws RemoteException;

    boolean checkReady() throws RemoteException;

    void setActive(boolean active) throws RemoteException;

    int applyOutputConfiguration(ReaderOutputConfiguration configuration) throws RemoteException;

    void setCallbackEnabled(boolean enabled) throws RemoteException;

    abstract class ServiceStub extends Binder implements ReaderService {
        static final String DESCRIPTOR = "app.service.ReaderService";

        protected ServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ReaderService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ReaderService ? (ReaderService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
