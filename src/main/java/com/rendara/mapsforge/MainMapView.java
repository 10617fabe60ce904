package com.rendara.mapsforge;

import android.content.Context;

/**
 * The tracking map of route guidance: it follows the vehicle, turned to its heading.
 */
public abstract class MainMapView extends MapView {

  protected MainMapView(Context context, RouteLayer routeLayer, byte zoomLevel, byte minZoomLevel,
    byte maxZoomLevel) {
    super(context, routeLayer, zoomLevel, minZoomLevel, maxZoomLevel);
  }

  /** Centres the current location at a zoom level for the speed (m/s). */
  public abstract void followCurrentLocation(float speed);

  public abstract byte getZoomLevel();

  public abstract void setMapRotation(float degrees);

  public abstract void setTilt(int degrees);

  public abstract void showWholeRoute();

  public abstract void startMapping();

  public abstract void stopMapping();

  public abstract void zoomIn();

  public abstract void zoomOut();
}
