/*
 * Supplies the device location in two ways. getLastLocation is a synchronous lookup that tries the
 * GPS provider, then the network provider, then a stored preference. getCurrentLocation is an
 * asynchronous one-shot fix from the fused location client, reported to a listener. It asks for a
 * high-accuracy fix first and falls back to a balanced-power request when that fails or yields
 * null, racing both against a 10-second timeout on the main looper. One CancellationTokenSource is
 * shared along the chain, and each success or failure callback cancels it before reporting, which
 * is how the timeout knows to stay silent.
 */
package com.rendara.smartpod;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.CancellationTokenSource;

public class LocationUtils {
    /**
     * This is 60 000 ms exposed to callers; the timeout inside getCurrentLocation is a separate,
     * fixed 10 000 ms.
     */
    public final int locationTimeoutMs = 1000 * 60; // 1 minute
    private final Context context;

    public LocationUtils(Context appContext) {
        // Keeps the application context rather than the one passed in, so an instance never holds
        // on to an activity.
        this.context = appContext.getApplicationContext();
    }

    public LocationManager getLocationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns the newest cached fix without starting a request, or null when no source has one.
     */
    public Location getLastLocation() {
        LocationManager lm = getLocationManager();
        Location lastKnown = null;
        if (lm != null) {
            try {
                lastKnown = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (lastKnown == null) {
                    lastKnown = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            } catch (SecurityException ignored) {
            }

            // Also reached after a SecurityException, because that leaves lastKnown null.
            if (lastKnown == null) {
                lastKnown = new AppSharedPreferences().getLastKnownLocation(context);
            }
        }
        // Null whenever no LocationManager is available, because the preference fallback sits
        // inside the lm != null block.
        return lastKnown;
    }

    /**
     * Returns at once; the listener later receives a Location, or null on timeout, failure or
     * missing permission.
     */
    public void getCurrentLocation(TrackingServicePlugin.OnLocationReceivedListener listener) {
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);

        CancellationTokenSource cts = new CancellationTokenSource();

        FileLogger.logInfo(context, "LocationUtils", "getCurrentLocation");
        try {
            // The same token goes to every request in the chain, so a single cancel() stops
            // whichever request is still pending.
            client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cts.getToken())
                    .addOnSuccessListener(loc -> onHighAccuracyLocation(listener, client, cts, loc))
                    .addOnFailureListener(e -> this.retryHighAccuracy(client, cts, listener, e));

            // Posted on the main looper, so a request still pending is cancelled 10 000 ms later
            // from any calling thread.
            new Handler(Looper.getMainLooper()).postDelayed(() -> this.cancelLocationRequest(cts, listener), 10000L);
        } catch (SecurityException e) {
            // The SecurityException is thrown before the timeout is posted, so null is reported
            // here and nothing fires later.
            FileLogger.logInfo(context, "getCurrentLocation-SecurityException: ", e.getMessage());
            listener.onLocationReceived(null);
        }
    }

    private void cancelLocationRequest(CancellationTokenSource cts, TrackingServicePlugin.OnLocationReceivedListener listener) {
        // A delivered result has already cancelled the token, so a set flag means the chain
        // finished and the timeout must not report null.
        if (cts.getToken().isCancellationRequested()) {
            return;
        }
        FileLogger.logInfo(context, "Cancelling location retrieval", "");
        cts.cancel();
        listener.onLocationReceived(null);
    }

    /**
     * Runs when the high-accuracy task fails; e is carried along only so that onRetryFailed can
     * log it.
     */
    private void retryHighAccuracy(FusedLocationProviderClient client, CancellationTokenSource cts, TrackingServicePlugin.OnLocationReceivedListener listener, Exception e) {
        client.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, cts.getToken())
                .addOnSuccessListener(loc -> { cts.cancel(); returnLocation(listener, loc); })
                .addOnFailureListener(e2 -> { cts.cancel(); this.onRetryFailed(e, listener, e2); });
    }

    private static void returnLocation(TrackingServicePlugin.OnLocationReceivedListener listener, Location loc) {
        listener.onLocationReceived(loc);
    }

    /**
     * Logs the message of the first, high-accuracy failure rather than the retry's, then reports
     * null.
     */
    private void onRetryFailed(Exception original, TrackingServicePlugin.OnLocationReceivedListener listener, Exception retry) {
        FileLogger.logInfo(context,
                "getCurrentLocation-Retry after failure of PRIORITY_HIGH_ACCURACY: ",
                "Error retrieving location: " + original.getMessage());
        listener.onLocationReceived(null);
    }

    /**
     * A successful task can still yield a null Location, so null counts as a miss and is followed
     * by a balanced-power request under the same token.
     */
    private void onHighAccuracyLocation(TrackingServicePlugin.OnLocationReceivedListener listener,
                                        FusedLocationProviderClient client,
                                        CancellationTokenSource cts,
                                        Location loc) {
        if (loc != null) {
            cts.cancel();
            listener.onLocationReceived(loc);
        } else {
            FileLogger.logInfo(context, "getCurrentLocation-PRIORITY_HIGH_ACCURACY: ", "Location is null");
            client.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, cts.getToken())
                    .addOnSuccessListener(bal -> { cts.cancel(); deliverLocation(listener, bal); })
                    .addOnFailureListener(e -> { cts.cancel(); this.onBalancedLocationFailed(listener, e); });
        }
    }

    private static void deliverLocation(TrackingServicePlugin.OnLocationReceivedListener listener, Location bal) {
        listener.onLocationReceived(bal);
    }

    /**
     * Reached only when the balanced request that followed a null high-accuracy fix fails.
     */
    private void onBalancedLocationFailed(TrackingServicePlugin.OnLocationReceivedListener listener, Exception e) {
        FileLogger.logInfo(context,
                "getCurrentLocation-PRIORITY_BALANCED_POWER_ACCURACY: ",
                "Error retrieving location: " + e.getMessage());
        listener.onLocationReceived(null);
    }
}
