/*
 * Client-side proxy that wraps a remote IBinder under the ILocationListener descriptor;
 * LocationListenerStub.asInterface creates it for binders with no local implementation.
 */
package location;

import android.os.IBinder;

public final class LocationListenerProxy extends q1.a_2 implements LocationListener2 {
    LocationListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationListener");
    }
}
