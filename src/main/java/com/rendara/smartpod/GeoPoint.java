/*
 * An immutable coordinate stored as integer microdegrees after the inputs pass through
 * CoordinateClamp. Equality and hashing use both integer fields, and ordering sorts by longitude
 * first and then by latitude.
 */
package com.rendara.smartpod;

import java.io.Serializable;

public class GeoPoint implements Comparable, Serializable {
    public final int latitudeE6;
    public final int longitudeE6;
    private transient int hash;

    public GeoPoint(double latitude, double longitude) {
        // Scaling by 1e6 and then casting truncates toward zero: 1.5 becomes 1500000 and 1.0000005
        // becomes 1000000. The getters divide back, so any precision finer than a microdegree is
        // lost.
        this.latitudeE6 = (int)(CoordinateClamp.clampLatitude(latitude) * 1.0E6D);
        this.longitudeE6 = (int)(CoordinateClamp.clampLongitude(longitude) * 1.0E6D);
        this.hash = this.computeHash();
    }

    private int computeHash() {
        // Overflow wraps silently in int arithmetic. For example, latitudeE6 1500000 and
        // longitudeE6 2250000 give 1500217 * 31 + 2250000 = 48756727.
        return (217 + this.latitudeE6) * 31 + this.longitudeE6;
    }

    @Override
    public int compareTo(Object other) {
        // The cast throws ClassCastException for an argument that is not a GeoPoint.
        return this.compareCoordinates((GeoPoint)other);
    }

    /**
     * Compares longitudeE6 first and falls back to latitudeE6 only on a tie, so it returns 0
     * exactly when equals would return true.
     */
    public int compareCoordinates(GeoPoint other) {
        if(this.longitudeE6 > other.longitudeE6) {
            return 1;
        } else if(this.longitudeE6 < other.longitudeE6) {
            return -1;
        } else if(this.latitudeE6 > other.latitudeE6) {
            return 1;
        } else {
            return this.latitudeE6 < other.latitudeE6?-1:0;
        }
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof GeoPoint)) {
            return false;
        } else {
            GeoPoint point = (GeoPoint)other;
            if(this.latitudeE6 != point.latitudeE6) {
                return false;
            } else {
                return this.longitudeE6 == point.longitudeE6;
            }
        }
    }

    public double getLatitude() {
        return (double)this.latitudeE6 / 1.0E6D;
    }

    public double getLongitude() {
        return (double)this.longitudeE6 / 1.0E6D;
    }

    @Override
    public int hashCode() {
        // The cached hash is transient, so it is lost on deserialization.
        if (this.hash == 0) {
            this.hash = this.computeHash();
        }
        return this.hash;
    }

    @Override
    public String toString() {
        return "GeoPoint [latitudeE6=" + this.latitudeE6 + ", longitudeE6=" + this.longitudeE6 + "]";
    }
}
