/*
 * Holds shared location API entry points as static constants that are built once when the class
 * loads. createLocationClient wraps the given Context in a new client object on each call.
 */
package location;

import android.content.Context;

public abstract class LocationServices {

    public static final c1.a_2 clientApi = q1.e_2.l;
    public static final FusedLocationApi fusedApi = new q1.c_2();
    public static final GeofencingApi geofencingApi = new q1.i_2();
    public static final SettingsApi settingsApi = new q1.j_2();

    public static LocationServiceFactory createLocationClient(Context context) {
        return new q1.e_2(context);
    }
}
