/*
 * Receiving side of the location callback binder interface. A subclass supplies the three callback
 * methods, and zza decodes each incoming transaction by code, reads the parcelable argument from
 * the Parcel and calls the matching method. asInterface turns a bare IBinder into a
 * LocationCallbackInterface: the local object when the binder has one, and a ClientConnection
 * proxy otherwise.
 */
package location;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public abstract class LocationCallbackStub extends com.google.android.gms.internal.location.zzb implements LocationCallbackInterface {

    public LocationCallbackStub() {
        super("com.google.android.gms.location.ILocationCallback");
    }

    public static LocationCallbackInterface asInterface(IBinder iBinder) {
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.location.ILocationCallback");
        // A local object that implements the interface is returned directly; any other result,
        // including null, is wrapped in a new proxy.
        return queryLocalInterface instanceof LocationCallbackInterface ? (LocationCallbackInterface) queryLocalInterface : new ClientConnection(iBinder);
    }

    // Dispatches incoming binder transactions: 1 = result, 2 = availability, 3 = flush complete
    @Override
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) {
        LocationAvailability locationAvailability;
        switch (code) {
            case 1:
                LocationResult locationResult = (LocationResult) com.google.android.gms.internal.location.zzc.zza(data, LocationResult.CREATOR);
                com.google.android.gms.internal.location.zzc.zzd(data);
                onLocationResult(locationResult);
                return true;
            case 2:
                locationAvailability = (LocationAvailability) com.google.android.gms.internal.location.zzc.zza(data, LocationAvailability.CREATOR);
                com.google.android.gms.internal.location.zzc.zzd(data);
                onLocationAvailability(locationAvailability);
                return true;
            // A flush carries no payload, so nothing is read from the parcel.
            case 3:
                onFlushComplete();
                return true;
            // An unknown code returns false, reporting that the transaction was not handled here.
            default:
                return false;
        }
    }
}
