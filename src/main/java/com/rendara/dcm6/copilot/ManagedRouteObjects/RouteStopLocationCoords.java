/*
 * Stores a latitude and longitude as text with exactly six decimal places, using one pattern
 * shared by all instances.
 */
package com.rendara.dcm6.copilot.ManagedRouteObjects;

import java.text.DecimalFormat;

public class RouteStopLocationCoords {
    /**
     * The "#" sets no minimum for integer digits, so 0.5 formats as ".500000". The decimal
     * separator follows the default locale.
     */
    private static final DecimalFormat decimFormat = new DecimalFormat("#.000000");
    private final String lat;
    private final String lon;

    public RouteStopLocationCoords(double lat, double lon) {
        this.lat = decimFormat.format(lat);
        this.lon = decimFormat.format(lon);
    }

}
