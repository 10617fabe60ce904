// Stand-in for the Panasonic Toughpad SDK (see ToughpadApi).
package com.panasonic.toughpad.android.api;

public interface ToughpadApiListener {
    void onApiConnected(int version);

    void onApiDisconnected();
}
