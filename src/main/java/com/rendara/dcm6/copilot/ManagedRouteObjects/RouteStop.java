/*
 * Pairs a stop's location, built from latitude and longitude, with a flag that marks whether the
 * stop is a waypoint.
 */
package com.rendara.dcm6.copilot.ManagedRouteObjects;

public class RouteStop {
    private final RouteStopLocation location;
    private final boolean waypoint;

    public RouteStop(double lat, double lon, boolean waypoint) {
        this.location = new RouteStopLocation(lat, lon);
        this.waypoint = waypoint;
    }
}
