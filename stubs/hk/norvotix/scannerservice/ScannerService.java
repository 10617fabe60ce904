// Stand-in for TopICON's scanner service (hk.norvotix.scannerservice/.ScannerService, another app on
// TopICON devices). scan(data) plays the scanner: in HID mode (the default) the service types the
// code as keys, so nothing is broadcast; with hidMode false it broadcasts the code as a char[].
package hk.norvotix.scannerservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

import scannerservice.IScannerService;

public class ScannerService extends Service {
    private final Map<String, Boolean> settings = new HashMap<>();

    private final IScannerService.Stub binder = new IScannerService.Stub() {
        @Override
        public void putBoolean(String key, boolean value) {
            settings.put(key, value);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean scan(String data) {
        Boolean hidMode = settings.get("hidMode");
        if (hidMode == null || hidMode) {
            return false;
        }
        sendBroadcast(new Intent("hk.norvotix.scannerservice.Barcode").putExtra("barcode", data.toCharArray()));
        return true;
    }
}
