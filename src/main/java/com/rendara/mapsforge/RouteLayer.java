package com.rendara.mapsforge;

import com.rendara.smartpod.GeoPoint;
import com.rendara.smartpod.core.journey.SiteVisit;

import java.util.ArrayList;
import java.util.List;

/**
 * What the offline map screens show: the planned route, its start and end, the journey's
 * waypoints, the sites (visited, pending and tracked) and the vehicle's current location. The map
 * views and their layers draw from it.
 */
public class RouteLayer {

  /**
   * A named point on the map, such as a site waiting for its debrief.
   */
  public static class Marker {
    public final GeoPoint point;
    public final String name;
    public final boolean pending;

    public Marker(GeoPoint point, String name, boolean pending) {
      this.point = point;
      this.name = name;
      this.pending = pending;
    }
  }

  private final GeoPoint[] route;
  private final String title;
  private GeoPoint startLocation;
  private GeoPoint endLocation;
  private String startName;
  private String endName;
  private String[] startAddress;
  private String[] endAddress;
  private GeoPoint[] waypoints = new GeoPoint[0];
  private final List<Marker> markers = new ArrayList<>();
  private final List<GeoPoint> visitedSites = new ArrayList<>();
  private GeoPoint[] sitePoints = new GeoPoint[0];
  private boolean sitesDrawn = true;
  private GeoPoint currentLocation;

  /**
   * A null title is made from the start and end names. The route's first and last points are the
   * start and end until set otherwise.
   */
  public RouteLayer(GeoPoint[] route, String title) {
    this.route = route;
    this.title = title;
    if (route.length > 0) {
      startLocation = route[0];
      endLocation = route[route.length - 1];
    }
  }

  public GeoPoint[] getRoute() {
    return route;
  }

  public String getTitle() {
    if (title != null) {
      return title;
    }
    if (startName == null) {
      return endName == null ? "" : endName;
    }
    return endName == null ? startName : startName + " - " + endName;
  }

  public void setStartLocation(GeoPoint startLocation) {
    this.startLocation = startLocation;
  }

  public void setEndLocation(GeoPoint endLocation) {
    this.endLocation = endLocation;
  }

  public GeoPoint getStartLocation() {
    return startLocation;
  }

  /** The destination's point, or null for an empty route. */
  public GeoPoint getEndMarker() {
    return endLocation;
  }

  public void setStartName(String startName) {
    this.startName = startName;
  }

  public void setEndName(String endName) {
    this.endName = endName;
  }

  public String getStartName() {
    return startName;
  }

  public String getEndName() {
    return endName;
  }

  public void setStartAddress(String[] startAddress) {
    this.startAddress = startAddress;
  }

  public void setEndAddress(String[] endAddress) {
    this.endAddress = endAddress;
  }

  public String[] getStartAddress() {
    return startAddress;
  }

  public String[] getEndAddress() {
    return endAddress;
  }

  /** Interleaved latitude and longitude pairs. */
  public void setWaypoints(double[] latLongs) {
    waypoints = BaseMapActivity.toGeoPoints(latLongs);
  }

  public GeoPoint[] getWaypoints() {
    return waypoints;
  }

  /** Adds the markers; with replace, the ones added before are dropped first. */
  public void addMarkers(List<Marker> newMarkers, boolean replace) {
    if (replace) {
      markers.clear();
    }
    markers.addAll(newMarkers);
  }

  public List<Marker> getMarkers() {
    return markers;
  }

  public void setSiteVisits(List<SiteVisit> visits) {
    visitedSites.clear();
    for (SiteVisit visit : visits) {
      visitedSites.add(visit.getSite().getLocation());
    }
  }

  public List<GeoPoint> getVisitedSites() {
    return visitedSites;
  }

  /**
   * The tracked sites; drawn says whether the map already shows them (false: it needs a redraw,
   * see needsSiteRedraw).
   */
  public void setSitePoints(GeoPoint[] sitePoints, boolean drawn) {
    this.sitePoints = sitePoints;
    this.sitesDrawn = drawn;
  }

  public GeoPoint[] getSitePoints() {
    return sitePoints;
  }

  public boolean needsSiteRedraw() {
    return !sitesDrawn;
  }

  /** Called by a layer once it has drawn the site points. */
  void onSitesDrawn() {
    sitesDrawn = true;
  }

  public void setCurrentLocation(GeoPoint currentLocation) {
    this.currentLocation = currentLocation;
  }

  public GeoPoint getCurrentLocation() {
    return currentLocation;
  }

  public boolean hasLocation() {
    return currentLocation != null;
  }
}
