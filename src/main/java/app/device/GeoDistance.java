package app.device;

import android.location.Location;

/**
 * Compute distance between two points on the planet.
 */
public abstract class GeoDistance {

    private static int legacySdkLevel = android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;

    /**
     * Simple routine to get just the distance, in meters.
     */
    public static float distanceMeters(double startLatitude, double startLongitude, double endLatitude, double endLongitude){
        float[] dist = new float[1];
        computeDistance(startLatitude, startLongitude, endLatitude, endLongitude, dist);
        return dist[0];
    }

    /**
     * Simple routine to get just the distance.
     */
    public static float locationDistance(Location startLoc, Location endLoc) {
        if (startLoc != null && endLoc != null) {
            return distanceMeters(startLoc.getLatitude(),
                    startLoc.getLongitude(),
                    endLoc.getLatitude(),
                    endLoc.getLongitude());
        }
        return 0.0f;
    }

    /**
     * Computes the distance between two points specified by their latitudes and
     * longitudes.
     *
     * @param startLatitude the starting latitude
     * @param startLongitude the starting longitude
     * @param endLatitude the ending latitude
     * @param endLongitude the ending longitude
     * @param results an array of floats to hold the results. The results will
     *          contain, if size >= 1, the distance between the two points of the
     *          coordinates.
     *
     * @throws IllegalArgumentException  if result is null or does not have a
     *       length of at least 1
     */
    public static void computeDistance(double startLatitude, double startLongitude,
                                       double endLatitude, double endLongitude, float[] results) {

        if (results == null || results.length < 1) {
            throw new IllegalArgumentException("results is null or has length < 1");
        }

        // On this SDK level the own implementation is used instead of the platform one.
        if (android.os.Build.VERSION.SDK_INT == legacySdkLevel) {
            vincentyDistance((float) startLatitude, (float) startLongitude,
                    (float) endLatitude, (float) endLongitude,
                    results);
        } else {
            Location.distanceBetween(startLatitude, startLongitude, endLatitude,  endLongitude, results);
        }
    }

    /** earth eqautorial radius in metres */
    private static final float A = 6378137.0f;
    /** earth polar radius in metres */
    private static final float B = 6356752.3142f;

    /** earth flattening, defined as (a-b)/a */
    private static final float F = (A - B) / A;

    private static final float MAXITERS = 20;

    /**
     * Computes the distance and bearings between two points on the surface of
     * the earth. This function uses the Vincenty Inverse formula for ellipsoids.
     *
     * @param lat1 the starting latitude
     * @param lng1 the starting longitude
     * @param lat2 the ending latitude
     * @param lng2 the ending longitude
     * @param results an array of floats to hold the results, allocated by the
     * caller. results[0] is the distance between the two points. results[1] is
     * the bearing from the starting point to the end. results[2] is the final
     * bearing at the end point
     */
    private static void vincentyDistance(
            float lat1, float lng1, float lat2, float lng2,
            float[] results)  {
        final double PI_RAD = Math.PI / 180.0;
        lat1 *= PI_RAD;
        lng1 *= PI_RAD;
        lat2 *= PI_RAD;
        lng2 *= PI_RAD;


        final float eSq = ((A * A) - (B * B)) / (B * B);

        float phi1 = lat1;
        float phi2 = lat2;
        float lam1 = lng1;
        float lam2 = lng2;

        float deltaLam = lam2 - lam1;
        float U1 = (float) Math.atan((1.0 - F) * Math.tan(phi1));
        float U2 = (float) Math.atan((1.0 - F) * Math.tan(phi2));
        float sdLam = 0, cdLam = 0, sAlpha = 0;
        float cosSqAlpha = 0;
        float sinSigma = 0, cosSigma = 0, cos2SM = 0;
        float sigma = 0;
        float s = 0, sdSig = 0;

        float cosU1 = (float) Math.cos(U1);
        float cosU2 = (float) Math.cos(U2);
        float sinU1 = (float) Math.sin(U1);
        float sinU2 = (float) Math.sin(U2);
        float cosUcosU = cosU1 * cosU2;
        float sinUsinU = sinU1 * sinU2;

        float lam = deltaLam;

        // iterate to find delta sigma.
        for (int i = 0; i < MAXITERS; i++) {
            sdLam = (float) Math.sin(lam);
            cdLam = (float) Math.cos(lam);
            float a = (cosU2 * sdLam);
            float b = (cosU1 * sinU2 - sinU1 * cosU2 * cdLam);
            sinSigma = (float) Math.sqrt((a * a + b * b));
            cosSigma = sinUsinU + cosUcosU * cdLam;
            sigma = (float) Math.atan2(sinSigma, cosSigma);
            sAlpha = (sinSigma == 0) ? 0.0f :
                    cosUcosU * sdLam / sinSigma;
            cosSqAlpha = 1 - sAlpha * sAlpha;
            cos2SM = (cosSqAlpha == 0) ? 0.0f :
                    cosSigma - 2 * sinUsinU / cosSqAlpha;

            float uSquared = cosSqAlpha * eSq;
            s = 1 + (uSquared/16384) * (4096 + uSquared * (-768 + uSquared * (320 - 175 * uSquared)));
            float tau = (uSquared/1024) * (256 + uSquared * (-128+ uSquared * (74 - 47 * uSquared)));
            sdSig = tau * sinSigma * (cos2SM + (tau/4) *
                    (cosSigma * (-1 + 2 * cos2SM * cos2SM) -
                            (tau/6) * cos2SM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SM * cos2SM)));
            float c = (F/16) * cosSqAlpha * (4 + F * (4 - 3 * cosSqAlpha));
            float lam0 = lam;
            lam = (deltaLam + (1 - c) * F * sAlpha * (sigma + c * sinSigma * (cos2SM + c * cosSigma * (-1 + 2 * (cos2SM * cos2SM)))));
            float delta = (lam - lam0) / lam;
            if (Math.abs((delta )) < 1.0e-12) {
                break;
            }
        }

        // results are taken from the last iteration, converged or not
        float dist = B * s * (sigma - sdSig);
        results[0] = dist;
        if (results.length > 1) {
            float sa = cosU2 * sdLam;
            float sb = cosU1 * sinU2 - sinU1 * cosU2 * cdLam;
            results[1] = (float) ((float) Math.atan2(sa, sb) * (180 / Math.PI));
            if (results.length > 2) {
                float sc = cosU1 * sdLam;
                float sd = -sinU1 * cosU2 + cosU1 * sinU2 * cdLam;
                results[2] = (float) ((float) Math.atan2(sc, sd) * (180 / Math.PI));
            }
        }
    }
}
