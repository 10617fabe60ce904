/*
 * Binder interface for three location callback events: a new result, an availability change, and a
 * completed flush. LocationCallbackStub and ClientConnection implement it.
 */
package location;

import android.os.IInterface;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public interface LocationCallbackInterface extends IInterface {
    void onLocationResult(LocationResult locationResult);

    void onLocationAvailability(LocationAvailability locationAvailability);

    void onFlushComplete();
}
