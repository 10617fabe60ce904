package com.rendara.mapsforge;

import com.rendara.smartpod.GeoPoint;

/**
 * Web Mercator sums for the offline maps (256 px tiles, as mapsforge draws them).
 */
public final class MapUtils {
  static final int TILE_SIZE = 256;
  private static final double EARTH_CIRCUMFERENCE = 40075016.686;

  private MapUtils() {
  }

  /** Metres on the ground per pixel at this latitude and zoom level. */
  static double groundResolution(double latitude, byte zoomLevel) {
    return Math.cos(Math.toRadians(latitude)) * EARTH_CIRCUMFERENCE / ((long) TILE_SIZE << zoomLevel);
  }

  /** The ground distance, in metres, that pixels spans at the point's latitude and the zoom level. */
  public static double pixelsToMetres(double pixels, GeoPoint point, byte zoomLevel) {
    return pixels * groundResolution(point.getLatitude(), zoomLevel);
  }

  /** Longitude as a fraction of the world's width (0 at 180 W, 1 at 180 E). */
  static double toX(double longitude) {
    return (longitude + 180) / 360;
  }

  /** Latitude as a Mercator fraction of the world's height (0 at the top). */
  static double toY(double latitude) {
    double sin = Math.sin(Math.toRadians(latitude));
    return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
  }

  static double toLongitude(double x) {
    return x * 360 - 180;
  }

  static double toLatitude(double y) {
    return 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
  }
}
