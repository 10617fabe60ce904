/*
 * Draws the route's sites and the vehicle's position as an overlay on a MapView, reading the site
 * lists from the shared RouteLayer on every draw. The layer registers itself with the map when it
 * is built. Each setter invalidates the map, so the next draw shows the change. The enabled flag
 * only decides whether the names of pending sites are drawn. drawSites is static and takes its
 * paint and name flag as arguments, and each pass marks the route layer's site points as drawn.
 */
package com.rendara.mapsforge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.rendara.smartpod.GeoPoint;

/**
 * The sites along the route (visited, waiting for their debrief, tracked) and the vehicle's
 * location on a map. Enabled, it also names the sites waiting for their debrief.
 */
public class GuidanceLayer implements MapView.Overlay {
  private final MapView mapView;
  private final RouteLayer routeLayer;
  private boolean enabled;
  private GeoPoint location;
  private float accuracy;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public GuidanceLayer(Context context, MapView mapView, RouteLayer routeLayer, boolean enabled) {
    this.mapView = mapView;
    this.routeLayer = routeLayer;
    this.enabled = enabled;
    // Text size is 14 scaled by screen density, so at a density of 2 the names are 28 px.
    paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
    mapView.addOverlay(this);
  }

  public void enable() {
    enabled = true;
    mapView.invalidate();
  }

  public boolean isEnabled() {
    return enabled;
  }

  /** centre: the map moves to the location. */
  public void setLocation(GeoPoint location, float accuracy, boolean centre) {
    this.location = location;
    this.accuracy = accuracy;
    if (centre) {
      // setCenter is protected in MapView but reachable here because both classes share a package.
      mapView.setCenter(location);
    }
    mapView.invalidate();
  }

  public GeoPoint getLocation() {
    return location;
  }

  public void redraw() {
    mapView.invalidate();
  }

  @Override
  public void draw(Canvas canvas, MapView map) {
    drawSites(canvas, map, routeLayer, paint, enabled);
    // Without a fix, only the sites are drawn.
    if (location != null) {
      PointF p = map.toPixels(location);
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(Color.argb(0x40, 0x0D, 0x47, 0xA1));
      // The radius converts the accuracy in metres at the location's latitude and the current
      // zoom, so the circle grows as the map zooms in. The 0x40 alpha lets the sites drawn earlier
      // show through.
      canvas.drawCircle(p.x, p.y, map.metresToPixels(accuracy, location), paint);
      paint.setColor(Color.rgb(0x0D, 0x47, 0xA1));
      // Drawn last, at a fixed 8 px, so the dot sits above any site at the same spot.
      canvas.drawCircle(p.x, p.y, 8f, paint);
    }
  }

  /** Visited sites grey, sites waiting for their debrief orange (named when asked), tracked sites blue. */
  static void drawSites(Canvas canvas, MapView map, RouteLayer routeLayer, Paint paint, boolean names) {
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.rgb(0x75, 0x75, 0x75));
    for (GeoPoint site : routeLayer.getVisitedSites()) {
      PointF p = map.toPixels(site);
      canvas.drawCircle(p.x, p.y, 7f, paint);
    }
    for (RouteLayer.Marker marker : routeLayer.getMarkers()) {
      PointF p = map.toPixels(marker.point);
      paint.setColor(marker.pending ? Color.rgb(0xEF, 0x6C, 0x00) : Color.rgb(0x75, 0x75, 0x75));
      // Squares 16 px across, centred on the point. Non-pending markers share the visited grey.
      canvas.drawRect(p.x - 8f, p.y - 8f, p.x + 8f, p.y + 8f, paint);
      if (names && marker.name != null) {
        paint.setColor(Color.BLACK);
        // Placed 10 px right of centre, just past the square's 8 px half-width, with its baseline
        // at the point.
        canvas.drawText(marker.name, p.x + 10f, p.y, paint);
      }
    }
    // Tracked sites come last among the sites, so they cover visited or marker shapes at the same
    // point.
    paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    for (GeoPoint site : routeLayer.getSitePoints()) {
      PointF p = map.toPixels(site);
      canvas.drawCircle(p.x, p.y, 7f, paint);
    }
    // Clears needsSiteRedraw after each pass, so site points set with drawn false count as shown
    // once this has run.
    routeLayer.onSitesDrawn();
  }
}
