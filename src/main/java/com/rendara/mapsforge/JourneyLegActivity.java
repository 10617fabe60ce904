/*
 * Map screen for one planned journey leg. createIntent packs the waypoints, the start and
 * destination names and addresses, and the maps config into an action-only intent. onCreate builds
 * a MapView over the route layer supplied by BaseMapActivity, sets the title from getRouteTitle
 * and wires the close and zoom buttons. While the screen is resumed, a static speed monitor closes
 * it once the vehicle is reported moving.
 */
package com.rendara.mapsforge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.smartpod.AppLog;
import com.rendara.smartpod.MovingAtSpeedReceiver;
import com.rendara.smartpod.R;
import com.rendara.smartpod.ResultCallback;

import java.io.FileNotFoundException;

/**
 * The journey leg activity.
 */
public class JourneyLegActivity extends BaseMapActivity
  implements View.OnClickListener, ResultCallback {
  private MapView mapView;
  /**
   * Static, so it is shared by every instance of this activity; it is released on pause and
   * replaced on resume.
   */
  private static MovingAtSpeedReceiver sSpeedMonitor;

  /**
   * The intent has an action but no component, so Android resolves it through intent filters; the
   * addresses are string arrays and the waypoints a flat double array.
   */
  public static Intent createIntent(
    MapsConfig mapsConfig, double[] waypoints, String srcName, String[] srcAddress, String destinationName, String dstAddress[]) {
    Intent intent = new Intent("com.rendara.mapsforge.action.SHOW_JOURNEY_LEG");
    intent.putExtra("com.rendara.mapsforge.extra.PLANNED_ROUTE", waypoints);
    intent.putExtra("com.rendara.mapsforge.extra.START_NAME", srcName);
    intent.putExtra("com.rendara.mapsforge.extra.START_ADDRESS", srcAddress);
    intent.putExtra("com.rendara.mapsforge.extra.DESTINATION_NAME", destinationName);
    intent.putExtra("com.rendara.mapsforge.extra.DESTINATION_ADDRESS", dstAddress);
    intent.putExtra("com.rendara.mapsforge.extra.MAPS_CONFIG", mapsConfig);
    return intent;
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
  public void onClick(View v) {
    int viewId = v.getId();
    if (viewId == R.id.btn_close) {
      finish();
    } else if (viewId == R.id.btn_zoom_to_defaults) {
      zoomToDefaults();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppLog.logWithPriority(Log.INFO, "JourneyLegActivity", "onCreate()");
    setContentView(R.layout.journey_leg_activity);

    /*
     * Map view.
     */
    MapsConfig mapsConfig = getMapsConfig();
    // The layer comes from BaseMapActivity, and its zoom limits come from the passed config.
    RouteLayer layer = getRouteLayer();
    mapView = new MapView(this, layer, mapsConfig.singlePointZoomLevel,
      mapsConfig.minZoomLevel, mapsConfig.maxZoomLevel);
    mapView.setClickable(true);
    mapView.setMapFile(MapsConfig.getMapFile());
    // A missing render theme is logged, and the screen still opens.
    try {
      mapView.setRenderTheme(mapsConfig.getRenderTheme());
    } catch (FileNotFoundException e) {
      AppLog.logException(this, "JourneyLegActivity", e);
    }
    new GuidanceLayer(this, mapView, getRouteLayer(), false);

    /*
     * Layout.
     */
    LinearLayout mapsView = (LinearLayout) findViewById(R.id.maps_view);
    mapsView.addView(mapView);
    TextView routeTitle = (TextView) findViewById(R.id.route_title);
    // The title comes from BaseMapActivity, not from the layer as in the debrief screen.
    routeTitle.setText(getRouteTitle());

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
      AppLog.logInfo(this, "JourneyLegActivity", "movingAtSpeedChange(); closing activity due to vehicle moving");
      finish();
    }
  }

  @Override
  protected void onPause() {
    // Releasing the monitor before pausing stops a background screen from being finished by a
    // speed change.
    releaseMonitor();
    super.onPause();
  }

  @Override
  protected void onResume() {
    // Unregisters any monitor left by an earlier resume before registering one bound to this
    // instance.
    releaseMonitor();
    sSpeedMonitor = new MovingAtSpeedReceiver(this, this);
    super.onResume();
  }
}
