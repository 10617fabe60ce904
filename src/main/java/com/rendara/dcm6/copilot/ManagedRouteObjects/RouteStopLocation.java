/*
 * Wraps a latitude and longitude in a coordinates object that keeps them as formatted text.
 */
package com.rendara.dcm6.copilot.ManagedRouteObjects;

public class RouteStopLocation {
    private final RouteStopLocationCoords coords;

    public RouteStopLocation(double lat, double lon) {
        coords = new RouteStopLocationCoords(lat, lon);
    }

}
