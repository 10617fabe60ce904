// Stand-in for CipherLab's barcode reader service (com.cipherlab.clbarcodeservice/.MainService,
// another app on CipherLab devices). It is ready and active at once; decode(data) plays the reader:
// while active with callbacks enabled it broadcasts the data the way the service does.
package com.cipherlab.clbarcodeservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cipherlab.barcode.decoder.ClResult;
import com.cipherlab.barcode.decoderparams.ReaderOutputConfiguration;

import app.service.ReaderService;

public class MainService extends Service {
    private boolean active = true;
    private boolean callbackEnabled;
    private ReaderOutputConfiguration configuration;

    private final ReaderService.ServiceStub binder = new ReaderService.ServiceStub() {
        @Override
        public void setClient(String packageName, String apiVersion) {
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public String getVersion() {
            return "1.2.90";
        }

        @Override
        public boolean checkReady() {
            return true;
        }

        @Override
        public void setActive(boolean enable) {
            active = enable;
        }

        @Override
        public int applyOutputConfiguration(ReaderOutputConfiguration config) {
            configuration = config;
            return ClResult.S_OK.ordinal();
        }

        @Override
        public void setCallbackEnabled(boolean enabled) {
            callbackEnabled = enabled;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The reader decodes data: it is broadcast to the client when the reader is active. */
    public boolean decode(String data) {
        if (!active || !callbackEnabled) {
            return false;
        }
        sendBroadcast(new Intent("sw.reader.barcodebaseapi.CALLBACK").putExtra("Decoder_Data", data));
        return true;
    }
}
