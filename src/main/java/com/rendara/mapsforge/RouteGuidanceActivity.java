/*
 * Shows a planned route while driving as two maps side by side: an overview map with a guidance
 * layer, and a main map that follows the current GPS position. Each GPS fix goes from
 * onLocationChanged through handleLocation into updateLocation, which updates both layers, rotates
 * and re-centres the maps, and asks the bound TrackingService connection whether the site markers
 * need plotting again. The current speed decides what the user may do: below the configured
 * stopped speed the maps, zoom controls, close button and back key work, and above it the maps
 * snap back to tracking. Location updates run between onResume and onPause, and the service
 * binding runs between onStart and onStop. A local broadcast receiver closes the screen on site
 * arrival and reapplies the render theme on a day/night change.
 */
package com.rendara.mapsforge;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rendara.mapsforge.impl.LocationLayerImpl;
import com.rendara.mapsforge.impl.MainMapViewImpl;
import com.rendara.smartpod.AppLog;
import com.rendara.smartpod.DayNightState;
import com.rendara.smartpod.PendingDebriefStore;
import com.rendara.smartpod.R;
import com.rendara.smartpod.SunsetSunriseHandler;
import com.rendara.smartpod.TrackingService;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import com.rendara.smartpod.GeoPoint;

public class RouteGuidanceActivity extends BaseMapActivity
    implements LocationListener, View.OnClickListener, View.OnTouchListener,
        ActivityCompat.OnRequestPermissionsResultCallback {
  private static final String TAG = "RouteGuidanceActivity";

  /**
   * Static copy of the Intent given to the most recent onCreate. getLaunchIntent returns null
   * until an instance has been created.
   */
  private static Intent currentIntent = null;

  // maximum speed [in m/s] in which it is safe to change the zoom level and move within the map
  private float maxStoppedSpeed;

  private TextView waitingText;

  private Button zoomDefaultsButton;
  private Button closeButton;

  private MainMapView mainMap;

  private OverviewMapView overviewMap;

  private GuidanceLayer guidanceLayer;
  private LocationLayer locationLayer;

  private LocationManager locationManager;

  private ZoomControls zoomControls;

  /**
   * Stays false until the first GPS fix, so the last-known location alone never shows the zoom
   * defaults button or animates its hiding.
   */
  private boolean hasStarted = false;

  // last valid bearing reported by the location provider
  private float mapBearing = 0.0f;

  /**
   * Half the intrinsic width of the current-location drawable in pixels, set in onCreate and used
   * by isWithinRange.
   */
  private int markerRadius;

  LocalReceiver localReceiver = null;

  /**
   * Speed of the latest fix in m/s. Fixes that are not from GPS store 0, so they always count as
   * stopped.
   */
  private float currentSpeed = 0f;

  public static Intent getLaunchIntent() {
    return currentIntent;
  }

  /**
   * Packs the route and stop names into an Intent for this screen. Of these extras, the code here
   * only reads the stopped-speed extra back, in onCreate, under the same key and with 4.0 as the
   * default.
   */
  public static Intent buildRouteIntent(
      MapsConfig mapsConfig,
      double[] routeLatLongs,
      String startName,
      String[] startAddressLines,
      String endName,
      String[] endAddressLines,
      float maxStoppedSpeed) {

    Intent intent = new Intent("com.rendara.mapsforge.action.SHOW_ROUTE_GUIDANCE");
    intent.putExtra("com.rendara.mapsforge.extra.PLANNED_ROUTE", routeLatLongs);
    intent.putExtra("com.rendara.mapsforge.extra.START_NAME", startName);
    intent.putExtra("com.rendara.mapsforge.extra.START_ADDRESS", startAddressLines);
    intent.putExtra("com.rendara.mapsforge.extra.DESTINATION_NAME", endName);
    intent.putExtra("com.rendara.mapsforge.extra.DESTINATION_ADDRESS", endAddressLines);
    intent.putExtra("com.rendara.mapsforge.extra.MAPS_CONFIG", mapsConfig);
    intent.putExtra("maxStoppedSpeedInMetresPerSecond", maxStoppedSpeed);

    return intent;
  }

  /**
   * True when either map has been touched or zoomed since resetMapToTracking last cleared the
   * flags. The name notwithstanding, it does not look at any running animation.
   */
  private boolean isMapAnimating() {
    return overviewMap.hasBeenTouchedSinceStopped() || mainMap.hasBeenTouchedSinceStopped();
  }

  /**
   * Does nothing if the button is already hidden, so repeated calls from every location update do
   * not restart the fade.
   */
  private void hideZoomDefaultsButton(boolean animate) {
    if (zoomDefaultsButton.getVisibility() == View.VISIBLE) {
      if (animate) {
        zoomDefaultsButton.startAnimation(
            AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
      }

      zoomDefaultsButton.setVisibility(View.INVISIBLE);
    }
  }

  private void hideWaitingText(boolean animate) {
    if (waitingText.getVisibility() == View.VISIBLE) {
      if (animate) {
        waitingText.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
      }

      // GONE rather than INVISIBLE, so the text no longer takes space in the layout once the first
      // GPS fix arrives.
      waitingText.setVisibility(View.GONE);
    }
  }

  /**
   * Builds both map views and the layout, and must run before initOverlays, which attaches layers
   * to these maps. It calls setMapsInteractive, so closeButton and zoomDefaultsButton must already
   * be found by onCreate.
   */
  private void initMapViews() {
    MapsConfig mapsConfig = getMapsConfig();
    AppLog.log(Log.DEBUG, TAG, mapsConfig.toString());

    File mapFile = MapsConfig.getMapFile();
    overviewMap = new OverviewMapView(
        this,
        getRouteLayer(),
        mapsConfig.trackingZoomLevel,
        mapsConfig.minZoomLevel,
        mapsConfig.maxZoomLevel,
        mapFile);

    overviewMap.getMapMover().setMoveSpeedFactor(1f);

    overviewMap.setOnTouchListener(this);

    MainMapViewImpl.init(this);

    MainMapViewImpl mainMapImpl = new MainMapViewImpl(
        this,
        getRouteLayer(),
        mapsConfig.trackingZoomLevel,
        mapsConfig.minZoomLevel,
        mapsConfig.maxZoomLevel,
        mapFile);
    mainMap = mainMapImpl;
    mainMapImpl.setMoveSpeedFactor(1);

    mainMap.setOnTouchListener(this);

    applyRenderTheme();

    // At this point zoomControls is still null, which is why setMapsInteractive checks it. The
    // controls created below are visible by default.
    setMapsInteractive(true);

    RelativeLayout mainMapContainer = new RelativeLayout(this);

    LinearLayout mapsViewContainer = new LinearLayout(this);
    LayoutParams layoutParams;

    // Portrait stacks the overview above the main map. Landscape keeps LinearLayout's default
    // horizontal orientation, which puts the overview on the left. Each map gets weight 1, so they
    // share the space equally, with a 2 px margin on each side of the split.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      mapsViewContainer.setOrientation(LinearLayout.VERTICAL);
      layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
      layoutParams.setMargins(0, 0, 0, 2);
      overviewMap.setLayoutParams(layoutParams);

      layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
      layoutParams.setMargins(0, 2, 0, 0);
    } else {
      layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
      layoutParams.setMargins(0, 0, 2, 0);
      overviewMap.setLayoutParams(layoutParams);

      layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
      layoutParams.setMargins(2, 0, 0, 0);
    }

    mainMapContainer.setLayoutParams(layoutParams);
    mainMapContainer.addView(
        mainMap, new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    RelativeLayout.LayoutParams zoomControlLayoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    zoomControls = new ZoomControls(this);

    zoomControlLayoutParams.alignWithParent = true;
    zoomControlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    zoomControlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    mainMapContainer.addView(zoomControls, zoomControlLayoutParams);

    zoomControls.setOnZoomInClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Marking the map as touched means the next slow GPS update shows the zoom defaults
            // button instead of snapping the zoom back.
            mainMap.setHasBeenTouchedSinceStopped(true);
            mainMap.zoomIn();
          }
        });

    zoomControls.setOnZoomOutClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            mainMap.setHasBeenTouchedSinceStopped(true);
            mainMap.zoomOut();
          }
        });

    mapsViewContainer.addView(overviewMap);
    mapsViewContainer.addView(mainMapContainer);

    LinearLayout rootLayout = (LinearLayout) findViewById(R.id.maps_view);
    rootLayout.addView(mapsViewContainer);
  }

  /**
   * Strict comparison. With the default limit of 4.0 m/s, a speed of exactly 4.0 counts as moving.
   */
  private boolean isSpeedBelowLimit() {
    return currentSpeed < maxStoppedSpeed;
  }

  private void initOverlays() {
    guidanceLayer = new GuidanceLayer(this, overviewMap, getRouteLayer(), false);
    locationLayer = new LocationLayerImpl(this, (MainMapViewImpl) mainMap, getRouteLayer(), true);
  }

  /**
   * Needs the layers from initOverlays, because loadLastKnownLocation feeds them through
   * updateLocation. After that call, the main map follows the position if the route layer got a
   * location, and otherwise fits the whole route.
   */
  private void initViews() {
    TextView title = (TextView) findViewById(R.id.route_title);
    title.setText(getRouteTitle());

    closeButton.setOnClickListener(this);
    zoomDefaultsButton.setOnClickListener(this);

    loadLastKnownLocation();

    if (getRouteLayer().hasLocation()) {
      mainMap.followCurrentLocation(0);
    } else {
      mainMap.showWholeRoute();
    }
  }

  /**
   * Converts the compass bearing into the map's rotation: for example, a bearing of 90 gives 270,
   * and a bearing of 0 gives 360.
   */
  private void setMapRotationFromBearing(float bearing) {
    mainMap.setMapRotation(360 - bearing);
  }

  /**
   * Called on every location update. When it is false, both maps stop taking clicks, the zoom
   * controls and close button are hidden, and the zoom defaults button fades out.
   */
  private void setMapsInteractive(boolean isInteractive) {
    overviewMap.setClickable(isInteractive);
    mainMap.setClickable(isInteractive);

    if (zoomControls != null) {
      ZoomControls control = zoomControls;
      control.setVisibility(isInteractive ? View.VISIBLE : View.INVISIBLE);

      control.setIsZoomInEnabled(isInteractive);
      control.setIsZoomOutEnabled(isInteractive);
    }

    closeButton.setClickable(isInteractive);
    closeButton.setVisibility((isInteractive) ? View.VISIBLE : View.INVISIBLE);

    zoomDefaultsButton.setClickable(isInteractive);
    if (!isInteractive) {
      hideZoomDefaultsButton(true);
    }
  }

  /**
   * Seeds the maps from the GPS provider's cached fix, passed as not from GPS so that speed counts
   * as 0 and hasStarted stays false. If location permission is missing, the SecurityException is
   * logged and the null location is ignored by handleLocation.
   */
  private void loadLastKnownLocation() {
    LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    Location lastLocation = null;
    try {
      lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    } catch (SecurityException exception) {
      AppLog.logSecurityException(this, TAG, "prepareDataAndViews()", exception);
    }

    handleLocation(lastLocation, false);
  }

  private void showZoomDefaultsButton(boolean animate) {
    if (zoomDefaultsButton.getVisibility() != View.VISIBLE) {
      if (animate) {
        zoomDefaultsButton.startAnimation(
            AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
      }

      zoomDefaultsButton.setVisibility(View.VISIBLE);
    }
  }

  private void showWaitingText(boolean animate) {
    if (waitingText.getVisibility() != View.VISIBLE) {
      if (animate) {
        waitingText.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
      }

      waitingText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Registers this activity for GPS fixes at most once per 1000 ms, with no minimum distance.
   * Without permission, the SecurityException is logged and no updates arrive.
   */
  private void startLocationUpdates() {
    locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    try {
      locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0f, this);
    } catch (SecurityException exception) {
      AppLog.logSecurityException(this, TAG, "startMonitoringGPS()", exception);
    }
  }

  /**
   * Clearing the field makes a second call, such as onDestroy after onPause, do nothing.
   */
  private void stopLocationUpdates() {
    if (locationManager != null) {
      locationManager.removeUpdates(this);
      locationManager = null;
    }
  }

  /**
   * Holds the binder to TrackingService and the number of pending debriefs last loaded. It decides
   * when the route layer's site markers must be set again.
   */
  private class TrackingConnection implements ServiceConnection {
    private TrackingService.TrackingBinder trackingBinder = null;

    /**
     * Size of the pending-debrief list at its last load. Zero also means "never loaded", which
     * forces a reload.
     */
    private int siteCount = 0;

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
      AppLog.info(getApplicationContext(), TAG, "onServiceConnected()");
      trackingBinder = (TrackingService.TrackingBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
      AppLog.info(getApplicationContext(), TAG, "onServiceDisconnected()");
      trackingBinder = null;
    }

    /**
     * True while the service is connected. It must be checked before d(), which uses the binder
     * without a null check.
     */
    public boolean c() {
      return (trackingBinder != null);
    }

    // Plots the site markers again when the site list has changed; returns whether they are valid
    public boolean d() {

      boolean isLocationValid = false;

      RouteLayer routeLayer = getRouteLayer();

      // Three cases. If no sites are counted yet, reload and return true. If the count is nonzero
      // and the service reports a change, reload and return true. Otherwise, return true only when
      // the overview zoom level is above 14 and the route layer needs a redraw.
      if ((siteCount != 0) && trackingBinder.hasSitesChanged(siteCount)) {
        routeLayer.setSitePoints(getSitePoints(), false);
        isLocationValid = true;
      } else {
        if (siteCount != 0) {

          if (overviewMap.getMapPosition().getZoomLevel() > 14) {
            isLocationValid = routeLayer.needsSiteRedraw();
          } else {
            isLocationValid = false;
          }
        } else {
          routeLayer.setSitePoints(getSitePoints(), false);
          isLocationValid = true;
        }
      }

      return isLocationValid;
    }

    private GeoPoint[] getSitePoints() {
      return BaseMapActivity.toGeoPoints(getSiteList(), getRouteLayer());
    }
    
    /**
     * Has a side effect: updates siteCount to the size of the fetched list. An empty list
     * therefore keeps siteCount at 0, so every later call reloads.
     */
    private List<PendingDebriefStore.PendingDebrief> getSiteList() {
      List<PendingDebriefStore.PendingDebrief> pendingConfirmations =
          trackingBinder.getPendingDebriefs();
      siteCount = pendingConfirmations.size();
      return pendingConfirmations;
    }
  } // class TrackingConnection

  private final TrackingConnection trackingConnection = new TrackingConnection();

  /**
   * Central update for every fix. It stores the bearing, location and speed; updates both layers;
   * chooses between keeping the user's view and snapping back to tracking; and, for GPS fixes
   * only, hides the waiting text, marks the start and refreshes the site markers.
   */
  private void updateLocation(
      GeoPoint currentGeoPoint,
      float accuracy,
      float speed,
      boolean isBearingValid,
      float bearing,
      boolean isGPS) {

    // Fixes without a bearing keep the last valid one, so the map does not spin back to north when
    // the fix has no heading.
    if (isBearingValid) {
      mapBearing = bearing;
    }

    RouteLayer routeLayer = getRouteLayer();

    routeLayer.setCurrentLocation(currentGeoPoint);

    currentSpeed = speed;

    guidanceLayer.setLocation(currentGeoPoint, accuracy, false);

    // The third argument is true when the fix accuracy is larger than the marker's radius in
    // metres at the end marker.
    locationLayer.setLocation(
        currentGeoPoint, accuracy, isWithinRange(accuracy, mainMap.getZoomLevel()));
    boolean isVisible = isSpeedBelowLimit();
    setMapsInteractive(isVisible);
    // The user's view is kept only for a real GPS fix after the first one, while stopped, and
    // after a touch. In every other case, including moving or a last-known fix, the maps reset and
    // the button hides, animated only once started.
    if (isGPS && hasStarted && isVisible && isMapAnimating()) {
      showZoomDefaultsButton(true);
    } else {
      resetMapToTracking(speed);
      hideZoomDefaultsButton(hasStarted);
    }

    if (isGPS) {
      hideWaitingText(true);

      if (!hasStarted) {
        hasStarted = true;
      }

      // Redraws the guidance layer only when the site markers were reloaded or need redrawing.
      // This keeps the redraw cost off most fixes.
      if (trackingConnection.c()) {
        if (trackingConnection.d()) {
          guidanceLayer.redraw();
        }
      } else {
        Log.e(TAG, "mTrackingServiceConnection.isBound() = false");
      }
    }
  }

  /**
   * A null location is ignored. Speed is taken only from GPS fixes and forced to 0 otherwise.
   */
  private void handleLocation(Location location, boolean isGPS) {
    if (location != null) {
      GeoPoint currentGeoPoint = new GeoPoint(location.getLatitude(), location.getLongitude());

      updateLocation(
          currentGeoPoint,
          location.getAccuracy(),
          (isGPS) ? location.getSpeed() : 0,
          location.hasBearing(),
          location.getBearing(),
          isGPS);
    }
  }

  /**
   * Loads one theme file into both maps. A missing file is logged, and whichever map has not yet
   * been set keeps its previous theme.
   */
  public void applyRenderTheme() {
    File renderTheme = getMapsConfig().getRenderTheme();

    try {
      mainMap.setRenderTheme(renderTheme);
      overviewMap.setRenderTheme(renderTheme);
    } catch (FileNotFoundException e) {
      AppLog.logException(this, TAG, e);
    }
  }

  private class LocalReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String intentAction = intent.getAction();

      // Unregisters itself before finish, so the later unregisterLocalReceiver in onDestroy does
      // nothing.
      if ("com.rendara.smartpod.action.ON_TRACKING_SITE_ARIVAL".equals(intentAction)) {
        AppLog.info(context, TAG, "LocalReceiver, closing on auto site arrival.");

        unregisterLocalReceiver();
        finish();
      } else if ("com.rendara.smartpod.action.DAY_NIGHT_CHANGED".equals(intentAction)) {
        AppLog.info(
            context, TAG, "LocalReceiver, day night changed. new state: " + DayNightState.getState());
        applyRenderTheme();
      }
    }
  }

  /**
   * The null check makes registration happen once, however often this is called.
   */
  private void registerLocalReceiver() {
    if (localReceiver == null) {
      localReceiver = new LocalReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.rendara.smartpod.action.ON_TRACKING_SITE_ARIVAL");
      filter.addAction("com.rendara.smartpod.action.DAY_NIGHT_CHANGED");
      LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
    }
  }

  private void unregisterLocalReceiver() {
    if (localReceiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
      localReceiver = null;
    }
  }

  /**
   * Restores the tracking view: rotation from the last valid bearing, the overview reset, the main
   * map following at the given speed with tilt 90, and both touch flags cleared so isMapAnimating
   * returns false.
   */
  private void resetMapToTracking(float speed) {

    setMapRotationFromBearing(mapBearing);
    overviewMap.resetView();

    mainMap.followCurrentLocation(speed);
    mainMap.setTilt(90);

    overviewMap.setHasBeenTouchedSinceStopped(false);
    mainMap.setHasBeenTouchedSinceStopped(false);
  }

  /**
   * Converts the marker radius plus a 5 px margin into metres at the end marker's position for
   * this zoom level, then compares it with the accuracy. For example, if a radius of 24 gives 29
   * px and that equals 20 m, an accuracy of 30 m returns true. It is false when the route has no
   * end marker.
   */
  private boolean isWithinRange(float accuracy, byte zoomLevel) {
    // marker radius in pixels plus a small margin
    double pixelRadius = markerRadius + 5;

    GeoPoint endMarker = getRouteLayer().getEndMarker();

    return endMarker != null
        && MapUtils.pixelsToMetres(pixelRadius, endMarker, zoomLevel) < accuracy;
  }

  /**
   * Back is ignored at or above maxStoppedSpeed. currentSpeed only changes with fixes, so a stale
   * fast fix keeps back blocked until a slower one arrives.
   */
  @Override
  public void onBackPressed() {
    //This is a special use case, where the back press should be triggered based on the speed
    if (!isSpeedBelowLimit()) {
      return;
    }
    super.onBackPressed();
  }

  //
  // Activity Overrides and Interface Implementations
  //

  @Override
  public void onClick(View v) {
    int id = v.getId();

    if (id == R.id.btn_close) {
      finish();
    } else if (id == R.id.btn_zoom_to_defaults) {
      hideZoomDefaultsButton(true);
      // Passes speed 0 to followCurrentLocation instead of currentSpeed.
      resetMapToTracking(0);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    AppLog.info(this, TAG, "onCreate(); has savedInstanceState: " + (savedInstanceState != null));

    // The stopped-speed limit falls back to 4.0 m/s when the launching Intent lacks the extra.
    currentIntent = getIntent();
    maxStoppedSpeed =
        getIntent()
            .getFloatExtra(
            "maxStoppedSpeedInMetresPerSecond",
            4.0f);

    guidanceMode = true;

    setContentView(R.layout.route_guidance_activity);

    waitingText = (TextView) findViewById(R.id.waiting_for_location);
    zoomDefaultsButton = (Button) findViewById(R.id.btn_zoom_to_defaults);
    closeButton = (Button) findViewById(R.id.btn_close);

    // Setup order matters: the views and buttons are found first, then maps, overlays and initial
    // location are set up. Location permission is requested last with request code 1, and onResume
    // starts updates regardless, logging the SecurityException if permission is still missing.
    registerLocalReceiver();

    showWaitingText(true);

    Drawable drawable = getResources().getDrawable(R.drawable.ic_current_location);
    markerRadius = drawable.getIntrinsicWidth() / 2;

    initMapViews();
    initOverlays();
    initViews();
    SunsetSunriseHandler.getInstance(getApplicationContext()).start();
    if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_DENIED) {
      ActivityCompat.requestPermissions(
          this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }
  }

  @Override
  protected void onDestroy() {
    AppLog.info(this, TAG, "onDestroy(); isFinishing: " + isFinishing());
    stopLocationUpdates();
    unregisterLocalReceiver();
    super.onDestroy();
  }

  @Override
  public void onLocationChanged(Location location) {
    handleLocation(location, true);
  }

  @Override
  protected void onPause() {
    super.onPause();
    stopLocationUpdates();
  }

  @Override
  public void onProviderDisabled(String provider) {
    AppLog.info(this, TAG, "onProviderDisabled()");
    showWaitingText(true);
  }

  @Override
  public void onProviderEnabled(String provider) {}

  /**
   * Any denied entry cancels the start. An empty permissions array leaves permissionGranted true,
   * so the last-known location is loaded and updates are started.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    boolean permissionGranted = true;
    for (int i = 0; i < permissions.length; i++) {
      if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
        permissionGranted = false;
        break;
      }
    }
    if (permissionGranted) {
      loadLastKnownLocation();
      startLocationUpdates();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    startLocationUpdates();
  }

  @Override
  protected void onStart() {
    super.onStart();
    final Intent serviceIntent = new Intent(getApplicationContext(), TrackingService.class);
    // BIND_AUTO_CREATE creates the tracking service if it is not already running. Until
    // onServiceConnected runs, updateLocation logs an error instead of refreshing the sites.
    bindService(serviceIntent, trackingConnection, Context.BIND_AUTO_CREATE);
    mainMap.startMapping();
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
    AppLog.log(Log.DEBUG, TAG, "onStatusChanged(): status: " + status);
    // Both unavailable states bring back the waiting text, and the next GPS fix in updateLocation
    // hides it again.
    if (status == LocationProvider.OUT_OF_SERVICE
        || status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
      showWaitingText(true);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    unbindService(trackingConnection);
    if (mainMap != null) {
      mainMap.stopMapping();
    }
  }

  /**
   * Shows the zoom defaults button on press or release of either map when stopped and started. It
   * returns false so the map views still handle the gesture themselves.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if ((v == mainMap || v == overviewMap)
        && (event.getAction() == MotionEvent.ACTION_DOWN
            || event.getAction() == MotionEvent.ACTION_UP)) {
      if (isSpeedBelowLimit() && hasStarted) {
        showZoomDefaultsButton(true);
      }
    }
    return false;
  }
}
