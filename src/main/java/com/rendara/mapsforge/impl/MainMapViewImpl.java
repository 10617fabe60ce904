package com.rendara.mapsforge.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.rendara.mapsforge.MainMapView;
import com.rendara.mapsforge.RouteLayer;
import com.rendara.smartpod.R;

import java.io.File;

/**
 * The tracking map, drawn by the MapView stand-in. While mapping is stopped (the screen is not
 * started) it keeps its position and catches up with the vehicle when mapping starts again.
 */
public class MainMapViewImpl extends MainMapView {
  /** Speeds up to this (m/s, about 30 km/h) keep the tracking zoom level; each doubling takes one level off. */
  private static final float SPEED_FOR_FIRST_ZOOM_STEP = 8f;

  private static Drawable locationIcon;

  private boolean mapping = false;
  private boolean following = false;
  private float followSpeed = 0f;

  /** Loads what every tracking map shares: the location icon. */
  public static void init(Context context) {
    if (locationIcon == null) {
      locationIcon = context.getApplicationContext().getDrawable(R.drawable.ic_current_location);
    }
  }

  static Drawable getLocationIcon() {
    return locationIcon;
  }

  public MainMapViewImpl(Context context, RouteLayer routeLayer, byte zoomLevel, byte minZoomLevel,
    byte maxZoomLevel, File mapFile) {
    super(context, routeLayer, zoomLevel, minZoomLevel, maxZoomLevel);
    setMapFile(mapFile);
  }

  public void setMoveSpeedFactor(float factor) {
    getMapMover().setMoveSpeedFactor(factor);
  }

  public boolean isMapping() {
    return mapping;
  }

  @Override
  public void followCurrentLocation(float speed) {
    following = true;
    followSpeed = speed;
    if (mapping) {
      follow();
    }
  }

  private void follow() {
    if (!routeLayer.hasLocation()) {
      return;
    }
    int steps = followSpeed < SPEED_FOR_FIRST_ZOOM_STEP
      ? 0 : 1 + (int) (Math.log(followSpeed / SPEED_FOR_FIRST_ZOOM_STEP) / Math.log(2));
    setZoomLevel(defaultZoomLevel - steps);
    setCenter(routeLayer.getCurrentLocation());
  }

  @Override
  public byte getZoomLevel() {
    return getMapPosition().getZoomLevel();
  }

  @Override
  public void setMapRotation(float degrees) {
    rotateMap(degrees);
  }

  @Override
  public void setTilt(int degrees) {
    setTiltDegrees(degrees);
  }

  @Override
  public void showWholeRoute() {
    following = false;
    zoomToDefaults();
  }

  @Override
  public void startMapping() {
    mapping = true;
    if (following) {
      follow();
    }
  }

  @Override
  public void stopMapping() {
    mapping = false;
  }

  @Override
  public void zoomIn() {
    setZoomLevel(getZoomLevel() + 1);
  }

  @Override
  public void zoomOut() {
    setZoomLevel(getZoomLevel() - 1);
  }
}
