/*
 * Shows a finished journey on a map screen, using a JourneyDebrief received as a Parcelable intent
 * extra. createRouteLayer builds the route layer from the debrief's coordinates, its first and
 * last site visits, its waypoints and its pending items. onCreate places that layer in a MapView
 * and adds a guidance layer, the route title, and close and zoom buttons. While the screen is
 * resumed, a static speed monitor reports back through onResult and closes the screen once the
 * vehicle moves.
 */
package com.rendara.mapsforge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.smartpod.AppLog;
import com.rendara.smartpod.MovingAtSpeedReceiver;
import com.rendara.smartpod.R;
import com.rendara.smartpod.ResultCallback;
import com.rendara.smartpod.core.journey.JourneyDebrief;
import com.rendara.smartpod.core.journey.SiteVisit;

import java.io.FileNotFoundException;
import java.util.List;

import com.rendara.smartpod.GeoPoint;

/**
 * The journey debrief activity.
 */
public class JourneyDebriefActivity extends BaseMapActivity
  implements View.OnClickListener, ResultCallback {
  private MapView mapView;
  /**
   * Static, so it is shared by every instance of this activity; it is replaced on each resume and
   * released on pause.
   */
  private static MovingAtSpeedReceiver sSpeedMonitor;

  /**
   * Explicit intent for this activity; the config and debrief travel as Parcelable extras under
   * the keys that getMapsConfig and getDebrief read back.
   */
  public static Intent createIntent(
    final Context context, final MapsConfig config, final JourneyDebrief debrief) {
    Intent intent = new Intent(context, JourneyDebriefActivity.class);
    intent.setAction("com.rendara.mapsforge.action.SHOW_JOURNEY_DEBRIEF");
    intent.putExtra("com.rendara.mapsforge.extra.MAPS_CONFIG", config);
    intent.putExtra("com.rendara.mapsforge.extra.JOURNEY_DEBRIEF", debrief);
    return intent;
  }

  /**
   * Returns null if the intent lacks the debrief extra, so the intent is expected to come from
   * createIntent.
   */
  protected JourneyDebrief getDebrief(final Intent intent) {
    return intent.getParcelableExtra("com.rendara.mapsforge.extra.JOURNEY_DEBRIEF");
  }

  private void releaseMonitor() {
    if (sSpeedMonitor != null) {
      sSpeedMonitor.unregister(this);
      sSpeedMonitor = null;
    }
  }

  private void zoomToDefaults() {
    mapView.zoomToDefaults();
  }

  /*
   * Callbacks
   */

  @Override
  protected RouteLayer createRouteLayer() {
    JourneyDebrief debrief = getDebrief(getIntent());

    GeoPoint[] points = toGeoPoints(debrief.getCoordinates());
    RouteLayer routeLayer = new RouteLayer(points, null);

    // start and end of the route come from the first and last site visits
    List<SiteVisit> visits = debrief.getSiteVisits();
    // Needs at least one site visit. With exactly one, get(0) and get(size - 1) pick the same
    // visit, so start and end share one site and name.
    SiteVisit firstVisit = visits.get(0);
    routeLayer.setStartLocation(firstVisit.getSite().getLocation());
    routeLayer.setStartName(firstVisit.getSite().getName());
    SiteVisit lastVisit = visits.get(visits.size() - 1);
    routeLayer.setEndLocation(lastVisit.getSite().getLocation());
    routeLayer.setEndName(lastVisit.getSite().getName());
    routeLayer.setWaypoints(debrief.getJourney().getAllWaypoints());
    // Pending items are fetched with the application context and turned into markers against this
    // same layer.
    routeLayer.addMarkers(toMarkers(debrief.getPendingItems(getApplicationContext()), routeLayer), true);
    routeLayer.setSiteVisits(debrief.getSiteVisits());

    return routeLayer;
  }

  @Override
  public void onClick(final View v) {
    int viewId = v.getId();
    if (viewId == R.id.btn_close) {
      finish();
    } else if (viewId == R.id.btn_zoom_to_defaults) {
      zoomToDefaults();
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.journey_debrief_activity);

    /*
     * Map view.
     */
    MapsConfig mapsConfig = getMapsConfig();
    // Zoom limits come from the config; the defaults give single point 16, minimum 7 and maximum
    // 19.
    mapView = new MapView(this, getRouteLayer(), mapsConfig.singlePointZoomLevel,
      mapsConfig.minZoomLevel, mapsConfig.maxZoomLevel);
    mapView.setClickable(true);
    mapView.setMapFile(MapsConfig.getMapFile());
    // If the theme file is missing, the error is only logged and the map view is left without the
    // theme set here.
    try {
      mapView.setRenderTheme(mapsConfig.getRenderTheme());
    } catch (FileNotFoundException e) {
      AppLog.logException(this, "JourneyDebriefActivity", e);
    }
    RouteLayer layer = getRouteLayer();
    new GuidanceLayer(this, mapView, layer, false).enable();

    /*
     * Layout.
     */
    LinearLayout mapsView = (LinearLayout) findViewById(R.id.maps_view);
    mapsView.addView(mapView);
    TextView routeTitle = (TextView) findViewById(R.id.route_title);
    // The title is taken from the route layer built by createRouteLayer.
    routeTitle.setText(layer.getTitle());

    /*
     * Buttons.
     */
    Button closeButton = (Button) findViewById(R.id.btn_close);
    closeButton.setOnClickListener(this);
    Button zoomToDefaultsButton = (Button) findViewById(R.id.btn_zoom_to_defaults);
    zoomToDefaultsButton.setOnClickListener(this);
  }

  @Override
  public void onResult(boolean moving) {
    // close activity if the vehicle starts moving
    if (moving) {
      AppLog.logInfo(this, "JourneyDebriefActivity", "movingAtSpeedChange(); closing activity due to vehicle moving");
      finish();
    }
  }

  @Override
  protected void onPause() {
    // The monitor is dropped before the activity pauses, so a paused screen is not closed by speed
    // changes.
    releaseMonitor();
    super.onPause();
  }

  @Override
  protected void onResume() {
    // Any monitor left by an earlier resume is unregistered first, and then a new one is
    // registered that reports to this instance.
    releaseMonitor();
    sSpeedMonitor = new MovingAtSpeedReceiver(this, this);
    super.onResume();
  }
}
