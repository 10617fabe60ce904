/*
 * Draws the vehicle's location icon, an optional accuracy circle and, when asked, the tracked site
 * points, as an overlay added to the tracking map on construction. Each fix passes through
 * setLocation, which stores it and invalidates the map, and the actual drawing happens later in
 * the map's onDraw. The icon comes from a static shared by MainMapViewImpl, which the constructor
 * loads through init.
 */
package com.rendara.mapsforge.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.rendara.mapsforge.LocationLayer;
import com.rendara.mapsforge.MapView;
import com.rendara.mapsforge.RouteLayer;
import com.rendara.smartpod.GeoPoint;

/**
 * The vehicle on the tracking map: the location icon, the accuracy circle when it reaches beyond
 * the destination's marker and, when asked, the tracked sites.
 */
public class LocationLayerImpl implements LocationLayer, MapView.Overlay {
  private final MainMapViewImpl mapView;
  private final RouteLayer routeLayer;
  private final boolean showSites;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private GeoPoint location;
  private float accuracy;
  /**
   * Set by the caller, not computed here. It only decides whether the accuracy circle is drawn.
   */
  private boolean withinRange;

  public LocationLayerImpl(Context context, MainMapViewImpl mapView, RouteLayer routeLayer, boolean showSites) {
    this.mapView = mapView;
    this.routeLayer = routeLayer;
    this.showSites = showSites;
    // Must run before the first draw, since draw uses the icon without checking it.
    MainMapViewImpl.init(context);
    mapView.addOverlay(this);
  }

  @Override
  public void setLocation(GeoPoint location, float accuracy, boolean withinRange) {
    this.location = location;
    this.accuracy = accuracy;
    this.withinRange = withinRange;
    mapView.invalidate();
  }

  public GeoPoint getLocation() {
    return location;
  }

  public boolean isWithinRange() {
    return withinRange;
  }

  @Override
  public void draw(Canvas canvas, MapView map) {
    if (showSites) {
      // No style is set on this paint, so a new Paint's default fill applies.
      paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
      for (GeoPoint site : routeLayer.getSitePoints()) {
        PointF s = map.toPixels(site);
        canvas.drawCircle(s.x, s.y, 7f, paint);
      }
    }
    // The sites above are still drawn without a fix.
    if (location == null) {
      return;
    }
    PointF p = map.toPixels(location);
    if (withinRange) {
      paint.setColor(Color.argb(0x40, 0x0D, 0x47, 0xA1));
      canvas.drawCircle(p.x, p.y, map.metresToPixels(accuracy, location), paint);
    }
    Drawable icon = MainMapViewImpl.getLocationIcon();
    // The intrinsic width sets both sides, so the icon fills a square centred on the fix. A 49 px
    // width gives half = 24 and a 48 px box.
    int half = icon.getIntrinsicWidth() / 2;
    icon.setBounds((int) p.x - half, (int) p.y - half, (int) p.x + half, (int) p.y + half);
    icon.draw(canvas);
  }
}
