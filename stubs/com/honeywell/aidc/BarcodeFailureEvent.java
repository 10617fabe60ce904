// Stand-in for the Honeywell AIDC SDK (see AidcManager): a failed decode.
package com.honeywell.aidc;

import java.util.EventObject;

public final class BarcodeFailureEvent extends EventObject {
    BarcodeFailureEvent(Object source) {
        super(source);
    }
}
