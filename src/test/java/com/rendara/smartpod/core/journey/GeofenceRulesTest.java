/*
 * Checks radial, polygon and corridor geofences parsed by Geofence.listFromJson against positions
 * given as metre offsets from a fixed origin. Offsets are turned into latitude and longitude with
 * constant metres-per-degree figures, which is accurate enough at these distances. Each shape is
 * probed with containsLocation, with isDefinitelyInside and with isPossiblyInside; the last two
 * widen or narrow the test by the reported accuracy. The last test shows which JSON entries are
 * dropped while parsing.
 */
package com.rendara.smartpod.core.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The geofence rules the site arrival and departure events rest on, built from the page's JSON. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceRulesTest {
    /**
     * Origin of every test position and geofence point.
     */
    private static final double LAT = 51.5, LON = -0.1;
    // metres per degree near LAT
    private static final double M_LAT = 111_250, M_LON = 69_400;

    /**
     * Builds a GPS fix offset north and east of the origin by the given metres, e.g. 80 m north
     * adds 80 / 111250 of a degree of latitude.
     */
    private static Location at(double northM, double eastM, float accuracy) {
        Location l = new Location("gps");
        l.setLatitude(LAT + northM / M_LAT);
        l.setLongitude(LON + eastM / M_LON);
        // Accuracy 0 leaves the fix without any accuracy; the tests show that such a fix is never
        // definitely inside but always possibly inside.
        if (accuracy > 0) l.setAccuracy(accuracy);
        return l;
    }

    /**
     * Same conversion as at, written as the JSON point object the geofence parser reads.
     */
    private static String point(double northM, double eastM) {
        return "{\"latitude\":" + (LAT + northM / M_LAT) + ",\"longitude\":" + (LON + eastM / M_LON) + "}";
    }

    /**
     * Wraps one geofence in an array and returns null when the parser drops it, so a rejected
     * entry reads as null.
     */
    private static Geofence parse(String json) throws Exception {
        List<?> list = Geofence.listFromJson(new JSONArray("[" + json + "]"));
        return list.isEmpty() ? null : (Geofence) list.get(0);
    }

    @Test
    public void radialCountsDistanceFromCentreWithAccuracy() throws Exception {
        Geofence g = parse("{\"shape\":\"RADIAL\",\"radiusInMetres\":100,\"points\":[" + point(0, 0) + "]}");
        assertTrue(g instanceof RadialGeofence);
        // Plain containment uses the distance from the centre only: 80 m is within the 100 m
        // radius and 120 m is not.
        assertTrue(g.containsLocation(at(80, 0, 0)));
        assertFalse(g.containsLocation(at(120, 0, 0)));
        // 80 m + 15 m accuracy fits; 90 m + 15 m does not
        assertTrue(g.isDefinitelyInside(at(80, 0, 15)));
        assertFalse(g.isDefinitelyInside(at(90, 0, 15)));
        // The centre itself fails because this fix carries no accuracy.
        assertFalse(g.isDefinitelyInside(at(0, 0, 0)));
        // 110 m away at 15 m accuracy may still be inside; 130 m may not
        assertTrue(g.isPossiblyInside(at(110, 0, 15)));
        assertFalse(g.isPossiblyInside(at(130, 0, 15)));
        // A fix with no accuracy is possibly inside even 500 m out.
        assertTrue(g.isPossiblyInside(at(500, 0, 0)));
    }

    @Test
    public void polygonUsesRayCastingAndEdgeDistance() throws Exception {
        // 200 m square, south-west corner at the origin
        Geofence g = parse("{\"shape\":\"POLYGON\",\"points\":[" + point(0, 0) + "," + point(0, 200) + ","
                + point(200, 200) + "," + point(200, 0) + "]}");
        assertTrue(g instanceof PolygonGeofence);
        // The centre of the square is inside, while points 60 m east of it and 30 m south of it
        // are outside.
        assertTrue(g.containsLocation(at(100, 100, 0)));
        assertFalse(g.containsLocation(at(100, 260, 0)));
        assertFalse(g.containsLocation(at(-30, 100, 0)));
        // inside, but the accuracy circle crosses the edge 20 m away
        assertTrue(g.isDefinitelyInside(at(100, 180, 10)));
        assertFalse(g.isDefinitelyInside(at(100, 180, 30)));
        // outside by 20 m: possible only when the accuracy reaches the edge
        assertTrue(g.isPossiblyInside(at(100, 220, 30)));
        assertFalse(g.isPossiblyInside(at(100, 220, 10)));
    }

    @Test
    public void corridorIsItsWidthEitherSideOfThePath() throws Exception {
        // 1 km path running east, 50 m either side
        Geofence g = parse("{\"shape\":\"CORRIDOR\",\"radiusInMetres\":50,\"points\":[" + point(0, 0) + ","
                + point(0, 500) + "," + point(0, 1000) + "]}");
        assertTrue(g instanceof CorridorGeofence);
        // Points 40 m either side of the path are within the 50 m width; 70 m to the side and 80 m
        // past the last point are not.
        assertTrue(g.containsLocation(at(40, 700, 0)));
        assertTrue(g.containsLocation(at(-40, 300, 0)));
        assertFalse(g.containsLocation(at(70, 700, 0)));
        assertFalse(g.containsLocation(at(0, 1080, 0)));
        // accuracy narrows the certain corridor (50 - 20 = 30) and widens the possible one (70)
        assertTrue(g.isDefinitelyInside(at(20, 500, 20)));
        assertFalse(g.isDefinitelyInside(at(40, 500, 20)));
        // An accuracy of 60 m is wider than the corridor, so even a point on the path isn't
        // certain.
        assertFalse(g.isDefinitelyInside(at(0, 500, 60)));
        // Distance minus accuracy must fit: 65 - 20 = 45 fits, and 80 - 20 = 60 doesn't.
        assertTrue(g.isPossiblyInside(at(65, 500, 20)));
        assertFalse(g.isPossiblyInside(at(80, 500, 20)));
    }

    @Test
    public void unknownShapesAndEmptyPointListsAreDropped() throws Exception {
        // An unknown shape name, a polygon with no points and a radial shape with two points are
        // each dropped.
        assertNull(parse("{\"shape\":\"SQUARE\",\"points\":[" + point(0, 0) + "]}"));
        assertNull(parse("{\"shape\":\"POLYGON\",\"points\":[]}"));
        assertNull(parse("{\"shape\":\"RADIAL\",\"radiusInMetres\":10,\"points\":[" + point(0, 0) + "," + point(1, 1) + "]}"));
        // Of three entries only the pointless corridor is dropped, leaving the radial and the
        // triangle.
        assertEquals(2, Geofence.listFromJson(new JSONArray("[{\"shape\":\"CORRIDOR\",\"radiusInMetres\":5,\"points\":[]},"
                + "{\"shape\":\"RADIAL\",\"radiusInMetres\":5,\"points\":[" + point(0, 0) + "]},"
                + "{\"shape\":\"POLYGON\",\"points\":[" + point(0, 0) + "," + point(0, 9) + "," + point(9, 0) + "]}]")).size());
    }
}
