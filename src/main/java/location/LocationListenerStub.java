/*
 * Receiving side of the location listener binder interface. asInterface returns the binder's local
 * LocationListener2 when it has one and wraps the binder in a LocationListenerProxy otherwise. The
 * protected constructor passes null to its superclass.
 */
package location;

import android.os.IBinder;
import android.os.IInterface;

public abstract class LocationListenerStub extends q1.b_2 implements LocationListener2 {

    public static LocationListener2 asInterface(IBinder iBinder) {
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.location.ILocationListener");
        if (queryLocalInterface instanceof LocationListener2) {
            return (LocationListener2) queryLocalInterface;
        }
        return new LocationListenerProxy(iBinder);
    }

    protected LocationListenerStub() {
        super(null);
    }
}
