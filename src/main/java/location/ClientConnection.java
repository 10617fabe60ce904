/*
 * Client-side proxy for the location callback binder interface, built over a remote IBinder with
 * the ILocationCallback descriptor. LocationCallbackStub.asInterface returns one when the binder
 * has no local implementation. Each of its three callback methods throws a NullPointerException
 * when called.
 */
package location;

import android.os.IBinder;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public final class ClientConnection extends com.google.android.gms.internal.location.zza implements LocationCallbackInterface {

    /**
     * Package-private, so only classes in this package, such as LocationCallbackStub, create it.
     */
    ClientConnection(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationCallback");
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        throw null;
    }

    @Override
    public final void onLocationAvailability(LocationAvailability locationAvailability) {
        throw null;
    }

    @Override
    public final void onFlushComplete() {
        throw null;
    }
}
