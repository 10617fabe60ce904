// Stand-in for the Panasonic Toughpad SDK (com.panasonic.toughpad.android.api, shipped only with
// Panasonic devices, not served by any registry). initialize connects at once.
package com.panasonic.toughpad.android.api;

import android.content.Context;

public final class ToughpadApi {
    private ToughpadApi() {
    }

    public static void initialize(Context context, ToughpadApiListener listener) {
        listener.onApiConnected(1);
    }
}
