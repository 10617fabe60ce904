package com.rendara.mapsforge;

import android.content.Context;

import com.rendara.smartpod.GeoPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The small map beside the tracking map: the whole route with the vehicle on it.
 */
public class OverviewMapView extends MapView {

  public OverviewMapView(Context context, RouteLayer routeLayer, byte zoomLevel, byte minZoomLevel,
    byte maxZoomLevel, File mapFile) {
    super(context, routeLayer, zoomLevel, minZoomLevel, maxZoomLevel);
    setMapFile(mapFile);
  }

  /** Back to the whole route together with the current location. */
  public void resetView() {
    List<GeoPoint> points = new ArrayList<>();
    for (GeoPoint point : routeLayer.getRoute()) {
      points.add(point);
    }
    if (routeLayer.hasLocation()) {
      points.add(routeLayer.getCurrentLocation());
    }
    fitTo(points);
  }
}
