// Stand-in for the CipherLab barcode service's callback interface (the AIDL of CipherLab's reader
// service, another app that no registry serves).
package app.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface ReaderCallback extends IInterface {
    void onDecoded(String data) throws RemoteException;
}
