/*
 * Keeps stops in the order they are added. ManagedRoute passes its stops here.
 */
package com.rendara.dcm6.copilot.ManagedRouteObjects;

import java.util.ArrayList;
import java.util.List;

public class RouteTrip {
    private final List<RouteStop> stops;

    public RouteTrip() {
        stops = new ArrayList<>();
    }

    public void addStop(RouteStop stop) {
        stops.add(stop);
    }
}
