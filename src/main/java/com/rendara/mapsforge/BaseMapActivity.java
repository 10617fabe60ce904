package com.rendara.mapsforge;

import android.app.Activity;
import android.content.Intent;

import com.rendara.smartpod.GeoPoint;
import com.rendara.smartpod.PendingDebriefStore;
import com.rendara.smartpod.core.journey.Site;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the offline map screens: reads the route and maps configuration from the intent extras
 * that createIntent/buildRouteIntent write.
 */
public abstract class BaseMapActivity extends Activity {
  /** Set by a screen that follows the vehicle along the route. */
  protected boolean guidanceMode = false;

  private MapsConfig mapsConfig;
  private RouteLayer routeLayer;

  /** Interleaved latitude and longitude pairs; a trailing odd value is ignored. */
  public static GeoPoint[] toGeoPoints(double[] latLongs) {
    if (latLongs == null) {
      return new GeoPoint[0];
    }
    GeoPoint[] points = new GeoPoint[latLongs.length / 2];
    for (int i = 0; i < points.length; i++) {
      points[i] = new GeoPoint(latLongs[2 * i], latLongs[2 * i + 1]);
    }
    return points;
  }

  /** The sites' points, leaving out the route's destination, which has its own marker. */
  public static GeoPoint[] toGeoPoints(List<PendingDebriefStore.PendingDebrief> debriefs, RouteLayer routeLayer) {
    List<GeoPoint> points = new ArrayList<>();
    for (PendingDebriefStore.PendingDebrief debrief : debriefs) {
      GeoPoint point = debrief.getSite().getLocation();
      if (!point.equals(routeLayer.getEndMarker())) {
        points.add(point);
      }
    }
    return points.toArray(new GeoPoint[0]);
  }

  /** One pending marker per site waiting for its debrief, named after the site. */
  public List<RouteLayer.Marker> toMarkers(List<PendingDebriefStore.PendingDebrief> debriefs, RouteLayer routeLayer) {
    List<RouteLayer.Marker> markers = new ArrayList<>();
    for (PendingDebriefStore.PendingDebrief debrief : debriefs) {
      Site site = debrief.getSite();
      if (!site.getLocation().equals(routeLayer.getEndMarker())) {
        markers.add(new RouteLayer.Marker(site.getLocation(), site.getName(), true));
      }
    }
    return markers;
  }

  /** The extra's configuration, or the default zoom levels when none was given. */
  protected MapsConfig getMapsConfig() {
    if (mapsConfig == null) {
      mapsConfig = getIntent().getParcelableExtra("com.rendara.mapsforge.extra.MAPS_CONFIG");
      if (mapsConfig == null) {
        mapsConfig = new MapsConfig();
      }
    }
    return mapsConfig;
  }

  protected RouteLayer getRouteLayer() {
    if (routeLayer == null) {
      routeLayer = createRouteLayer();
    }
    return routeLayer;
  }

  /** The planned route with its start and destination names and addresses. */
  protected RouteLayer createRouteLayer() {
    Intent intent = getIntent();
    RouteLayer layer = new RouteLayer(
      toGeoPoints(intent.getDoubleArrayExtra("com.rendara.mapsforge.extra.PLANNED_ROUTE")), null);
    layer.setStartName(intent.getStringExtra("com.rendara.mapsforge.extra.START_NAME"));
    layer.setStartAddress(intent.getStringArrayExtra("com.rendara.mapsforge.extra.START_ADDRESS"));
    layer.setEndName(intent.getStringExtra("com.rendara.mapsforge.extra.DESTINATION_NAME"));
    layer.setEndAddress(intent.getStringArrayExtra("com.rendara.mapsforge.extra.DESTINATION_ADDRESS"));
    return layer;
  }

  protected String getRouteTitle() {
    return getRouteLayer().getTitle();
  }
}
