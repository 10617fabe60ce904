/*
 * Builds a route from a compliance value and a distance. Legs are collected in the order they are
 * added, and stops are passed on to a trip that the constructor creates empty.
 */
package com.rendara.dcm6.copilot.ManagedRouteObjects;

import java.util.ArrayList;
import java.util.List;

public class ManagedRoute {
    private final int compliance;
    private final double oorDistance;
    private final RouteTrip trip;
    private final List<RouteLeg> legs;

    public ManagedRoute(int compliance, double oorDistance) {
        this.compliance = compliance;
        this.oorDistance = oorDistance;
        this.trip = new RouteTrip();
        this.legs = new ArrayList<>();
    }

    public void addLeg(RouteLeg leg) {
        this.legs.add(leg);
    }

    public void addStop(RouteStop stop) {
        trip.addStop(stop);
    }
}
