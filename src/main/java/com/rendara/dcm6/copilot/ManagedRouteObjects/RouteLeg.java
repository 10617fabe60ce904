/*
 * Stores a leg's path as one flat integer list of longitude-then-latitude pairs. Each value is
 * multiplied by one million and truncated toward zero, so 1.2345678 becomes 1234567.
 */
package com.rendara.dcm6.copilot.ManagedRouteObjects;

import java.util.ArrayList;
import java.util.List;

public class RouteLeg {
    private final List<Integer> coords;

    public RouteLeg() {
        coords = new ArrayList<>();
    }

    public void addCoords(double lat, double lon) {
        coords.add((int) (lon * 1000000.0));
        coords.add((int) (lat * 1000000.0));
    }
}
