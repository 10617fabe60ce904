/*
 * Bridges JavaScript actions to the tracking service: execute reads positional arguments from the
 * JSON array and dispatches each action name to TrackingServiceController, the location helpers or
 * the journey actuals manager. The two site lookup actions store one long-lived callback, register
 * a local broadcast receiver and then report a start event. Arrival and departure broadcasts later
 * reach that callback through sendTrackingEvent. Stopping, through either stopLookingForSiteEvents
 * or stopTracking, clears the callback and unregisters the receiver, and onDestroy does the same
 * on teardown. Any exception in execute is logged and becomes a non-cancellable dialog whose
 * button recreates the activity.
 */
package com.rendara.smartpod;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.device.PowerHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import com.rendara.smartpod.core.journey.Geofence;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Site arrival and departure events from the tracking service are forwarded to one JavaScript
 * callback. `lock` guards both `lookupCallback` and `trackingReceiver`; it is reentrant, so the
 * nested locking from `stopLookingForSiteEvents` into `sendTrackingEvent` does not deadlock.
 */
public class TrackingServicePlugin extends BasePlugin {

	/**
	 * Holds the callback from the first start-lookup call. Because keepCallback is set, every
	 * later site event reaches this callback. It is null while no lookup is active.
	 */
	private CallbackContext lookupCallback = null;
	/**
	 * Non-null exactly while the receiver is registered with the local broadcast manager, which
	 * lets register and unregister skip duplicate work.
	 */
	private BroadcastReceiver trackingReceiver = null;
	private final Object lock = new Object();

	private void registerTrackingReceiver() {
		synchronized (lock) {
			// Checking and creating under the lock means two racing start calls register only one
			// receiver; a call made while a receiver is registered does nothing.
			if (trackingReceiver == null) {
				trackingReceiver = new TrackingEventsReceiver();

				IntentFilter filter = new IntentFilter();
				// These action strings must match the ones TrackingEventsReceiver compares
				// against, or broadcasts are filtered out or ignored.
				filter.addAction("com.rendara.smartpod.action.ON_TRACKING_SITE_ARIVAL");
				filter.addAction("com.rendara.smartpod.action.ON_TRACKING_SITE_DEPARTURE");

				registerBroadcastReceiver(trackingReceiver, filter);
			}
		}
	}

	/**
	 * Serves as the positive button listener of the fatal error dialog. Recreating the activity
	 * rebuilds it from scratch, and the dialog and id arguments go unused.
	 */
	private void onRestartConfirmed(DialogInterface dialog, int id) {
        Activity activity = this.cordova.getActivity();
		activity.recreate();
	}

	/**
	 * Kept separate so execute can post creation of the dialog to the UI thread through
	 * runOnUiThread.
	 */
	private static void showDialog(AlertDialog.Builder builder) {
		builder.create().show();
	}

	/**
	 * Only the first caller becomes lookupCallback. A later caller gets a NO_RESULT reply, and all
	 * events still go to the first callback. For example, two arrival starts in a row leave the
	 * first callback receiving both startedLookingForSiteArrival events.
	 */
	private void startSiteArrivalLookup(SiteLocation destinationLocation, boolean screenOff, CallbackContext callbackContext) throws JSONException {
		FileLogger.logInfo(getAppContext(), "TrackingServicePlugin", "onStartLookingForSiteArrival");

		boolean hasCallback;
		synchronized (lock) {
			// The check and the assignment share one synchronized block, so two concurrent starts
			// cannot both claim the callback.
			hasCallback = (lookupCallback != null);

			if (!hasCallback)
				lookupCallback = callbackContext;
		}

		if (hasCallback) {
			PluginResult keepResult = new PluginResult(PluginResult.Status.NO_RESULT);
			callbackContext.sendPluginResult(keepResult);
		}

		// Registration happens before the controller is told to watch, so a broadcast sent soon
		// after notifyArrival already finds the receiver in place.
		registerTrackingReceiver();

		TrackingServiceController.notifyArrival(getActivity(), destinationLocation, screenOff);

		// The start event goes to lookupCallback, which may be an earlier caller's callback rather
		// than callbackContext.
		sendTrackingEvent("startedLookingForSiteArrival");
	}

	/**
	 * Mirrors startSiteArrivalLookup, except that it asks the controller to watch for departure
	 * and reports startedLookingForSiteDeparture.
	 */
	private void startSiteDepartureLookup(SiteLocation departureLocation, boolean screenOff, CallbackContext callbackContext) throws JSONException {
		FileLogger.logInfo(getAppContext(), "TrackingServicePlugin", "onStartLookingForSiteDeparture");

		boolean hasCallback;
		synchronized (lock) {
			hasCallback = (lookupCallback != null);

			if (!hasCallback)
				lookupCallback = callbackContext;
		}

		if (hasCallback) {
			PluginResult keepResult = new PluginResult(PluginResult.Status.NO_RESULT);
			callbackContext.sendPluginResult(keepResult);
		}

		registerTrackingReceiver();

		TrackingServiceController.notifyDeparture(getActivity(), departureLocation, screenOff);

		sendTrackingEvent("startedLookingForSiteDeparture");
	}

	/**
	 * Shuts tracking down first, then sends stoppedLookingForSiteEvents while lookupCallback is
	 * still set. sendTrackingEvent passes keepCallback false for that event, so the long-lived
	 * callback is closed. The caller's own callbackContext gets success whether or not a lookup
	 * was active.
	 */
	private void stopLookingForSiteEvents(CallbackContext callbackContext) throws JSONException {
		TrackingServiceController.shutdownTracking(getActivity());

		synchronized (lock) {
			if (lookupCallback != null) {
				// Must run before the field is nulled, because sendTrackingEvent reads
				// lookupCallback and would only log an error once it is null.
				sendTrackingEvent("stoppedLookingForSiteEvents");
				lookupCallback = null;
			}
		}

		// Unregistering happens after the callback is cleared, so a broadcast that arrives in
		// between finds no callback and is only logged.
		unregisterTrackingReceiver();

		callbackContext.success();
	}

	private void registerBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(receiver, filter);
	}

	/**
	 * Repeated calls do nothing once the field is null; stopTracking, stopLookingForSiteEvents and
	 * onDestroy all call it.
	 */
	private void unregisterTrackingReceiver() {
		synchronized (lock) {
			if (trackingReceiver != null) {
				unregisterBroadcastReceiver(trackingReceiver);
				trackingReceiver = null;
			}
		}
	}

	/**
	 * Copies the callback under the lock and sends outside it, so a concurrent stop that nulls the
	 * field does not affect an event already picked up. Every event except
	 * stoppedLookingForSiteEvents keeps the callback open. With no callback, the event is only
	 * written to the log.
	 */
	private void sendTrackingEvent(String eventType) throws JSONException {
        boolean hasCallbackContext;
        CallbackContext callbackContext;
        synchronized (lock) {
            callbackContext = lookupCallback;
            hasCallbackContext = (lookupCallback != null);
        }

        if (hasCallbackContext)
            sendResult(callbackContext, eventType, !eventType.equals("stoppedLookingForSiteEvents"));
        else FileLogger.logError(getAppContext(), "TrackingServicePlugin", "sendTrackingEvent(); eventType: " + eventType + "; not sent back to JS as no callback context" );
    }

	/**
	 * Wraps eventType in an OK result with a single type field. For example, siteArrival with
	 * keepCallback true delivers {"type":"siteArrival"} to JavaScript, and the callback stays
	 * registered.
	 */
	private void sendResult(CallbackContext callbackContext, String eventType, boolean keepCallback) throws JSONException {
		if(callbackContext != null) {
			JSONObject returnObject = new JSONObject();
			returnObject.put("type", eventType);

			PluginResult result = new PluginResult(PluginResult.Status.OK, returnObject);
			result.setKeepCallback(keepCallback);
			callbackContext.sendPluginResult(result);
		} else FileLogger.logError(getAppContext(), "TrackingServicePlugin", "sendTrackingEvent(); eventType: " + eventType + "; not sent back to JS as no callback context" );
	}

	private void unregisterBroadcastReceiver(BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(getAppContext()).unregisterReceiver(receiver);
	}

	/**
	 * Reads arguments by position, so JavaScript must send them in exactly the indexed order. A
	 * missing or mistyped entry throws JSONException, which the catch turns into the fatal error
	 * dialog. Returns false only for an unknown action, and true otherwise, including after an
	 * error.
	 */
	@Override
	public boolean execute(String action, JSONArray data, CallbackContext callbackContext) {
		try {
			FileLogger.logInfo(getAppContext(), "TrackingServicePlugin", "action: " + action);

			Context appContext = getAppContext();

			// Indices 0 to 21 fill the arguments. The controller takes brakingIntensity (index 15)
			// right after loggingFrequency, not in array order.
			if (action.equals("startTrackingForOnJourney")) {
				String url = data.getString(0);
				String username = data.getString(1);
				int loggingFrequency = data.getInt(2);
				int taskId = data.getInt(3);
				int trackingMode = data.getInt(4);
				String loginName = data.getString(5);
				String deviceId = data.getString(6);
				int vehicleId = data.getInt(7);
				int trackerId = data.getInt(8);
				int excessRPMLimit = data.getInt(9);
				int excessRPMPeriod = data.getInt(10);
				boolean brakingEnabled = data.getBoolean(11);
				boolean harshAccelerationEnabled = data.getBoolean(12);
				boolean harshCorneringEnabled = data.getBoolean(13);
				boolean accidentMonitoringEnabled = data.getBoolean(14);
				int brakingIntensity = data.getInt(15);
				// JSON numbers are read as double and narrowed to float for the controller.
				float impactForce = (float) data.getDouble(16);
				boolean vibrationEnabled = data.getBoolean(17);
				boolean ignitionDetectionEnabled = data.getBoolean(18);
				boolean ignitionOffRequired = data.getBoolean(19);
				int ignitionOffPeriodMins = data.getInt(20);
				int ignitionOffDistanceInMetres = data.getInt(21);

				TrackingServiceController.startTrackingWithGpsCheck(
						getActivity(),
						appContext,
						url,
						username,
						loggingFrequency,
						brakingIntensity,
						taskId,
						trackingMode,
						loginName,
						deviceId,
						vehicleId,
						trackerId,
						excessRPMLimit,
						excessRPMPeriod,
						brakingEnabled,
						harshAccelerationEnabled,
						harshCorneringEnabled,
						accidentMonitoringEnabled,
						impactForce,
						vibrationEnabled,
						ignitionDetectionEnabled,
						ignitionOffRequired,
						ignitionOffPeriodMins,
						ignitionOffDistanceInMetres
				);
				// Success is reported as the string startedForOnJourney as soon as the controller
				// call returns.
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "startedForOnJourney"));

			} else if (action.equals("startTrackingForOnShift")) {
				// Uses a separate 19-entry layout, indices 0 to 18, that differs from the journey
				// action's.
				String serviceApiUrl = data.getString(0);
				String username = data.getString(1);
				int trackingMode = data.getInt(2);

				boolean brakingEnabled = data.getBoolean(3);
				boolean harshAccelerationEnabled = data.getBoolean(4);
				boolean harshCorneringEnabled = data.getBoolean(5);
				int brakingIntensity = data.getInt(6);
				float impactForce = (float) data.getDouble(7);
				boolean vibrationEnabled = data.getBoolean(8);

				int loggingFrequencyMs = data.getInt(9);
				int trackingTimeoutMs = data.getInt(10);
				String displayKey = data.getString(11);
				int siteRecentlyStoppedDelaySeconds = data.getInt(12);
				int siteRecentlyStoppedDistanceMetres = data.getInt(13);
				int appId = data.getInt(14);
				boolean silentMode = data.getBoolean(15);
				boolean sendTimerCommand = data.getBoolean(16);
				int excessRPMLimit = data.getInt(17);
				int excessRPMPeriod = data.getInt(18);

				TrackingServiceController.startTracking(
						getActivity(),
						serviceApiUrl,
						username,
						trackingMode,
						brakingEnabled,
						harshAccelerationEnabled,
						harshCorneringEnabled,
						brakingIntensity,
						impactForce,
						vibrationEnabled,
						loggingFrequencyMs,
						trackingTimeoutMs,
						displayKey,
						siteRecentlyStoppedDelaySeconds,
						siteRecentlyStoppedDistanceMetres,
						appId,
						silentMode,
						sendTimerCommand,
						excessRPMLimit,
						excessRPMPeriod
				);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "startedForOnShift"));

			} else if (action.equals("stopTracking")) {
				// Index 0 is a boolean forwarded to stopTrackingService. Any pending lookup
				// callback is taken and cleared under the lock, then answered with a final stopped
				// result that closes it, without stoppedLookingForSiteEvents ever being sent.
				TrackingServiceController.stopTrackingService(appContext, data.getBoolean(0));
				CallbackContext cb = null;

				synchronized (lock) {
					if (lookupCallback != null) {
						cb = lookupCallback;
						lookupCallback = null;
					}
				}

				if (cb != null)
					cb.sendPluginResult(new PluginResult(PluginResult.Status.OK, "stopped"));

				unregisterTrackingReceiver();
				// The stopTracking caller also gets its own stopped result.
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "stopped"));

			} else if (action.equals("startLookingForSiteArrival")) {
				// Index 0 is a JSON array of geofences wrapped into one SiteLocation; index 1 is
				// the screenOff flag forwarded to the controller.
				List<Geofence> geofences = Geofence.listFromJson(data.getJSONArray(0));
				SiteLocation destinationSite = new SiteLocation(geofences);
				boolean screenOff = data.getBoolean(1);

				startSiteArrivalLookup(destinationSite, screenOff, callbackContext);

			} else if (action.equals("startLookingForSiteDeparture")) {
				List<Geofence> geofences = Geofence.listFromJson(data.getJSONArray(0));
				SiteLocation departureSite = new SiteLocation(geofences);
				boolean screenOff = data.getBoolean(1);

				startSiteDepartureLookup(departureSite, screenOff, callbackContext);

			} else if (action.equals("stopLookingForSiteEvents")) {
				stopLookingForSiteEvents(callbackContext);

			} else if (action.equals("sendManualSiteArrivalEvent")) {
				// Index 0 goes to setTrackingMode, and success is returned without waiting for any
				// outcome.
				int arrivalId = data.getInt(0);
				TrackingServiceController.setTrackingMode(getActivity(), arrivalId);
				callbackContext.success();

			} else if (action.equals("getActualDistanceInMetres")) {
				// The distance field is filled from getStoredSpeed, and lastUpdated from
				// getStoredTime.
				float distance = TrackingServiceController.getStoredSpeed(this.getAppContext());
				long time = TrackingServiceController.getStoredTime(this.getAppContext());

				JSONObject returnObject = new JSONObject();
				returnObject.put("distance", distance);
				returnObject.put("lastUpdated", time);

				callbackContext.success(returnObject);

			} else if (action.equals("getCurrentLocation")) {
				// A cached fix older than 60000 ms (one minute) triggers a fresh request; a
				// younger fix is returned as is.
				final int updateStaleLocationMS = 60000;
				LocationUtils locationUtils = new LocationUtils(this.getAppContext());
				Location location = locationUtils.getLastLocation();
				if (location != null) {

					JSONObject responseObj = new JSONObject();
					responseObj.put("latitude", location.getLatitude());
					responseObj.put("longitude", location.getLongitude());

					// calculate how old is the cashed location in MS and add this also to the response obj
					long ageInMS = System.currentTimeMillis() - location.getTime();
					// Clamped at zero so a fix timestamped ahead of the device clock reports no
					// negative age; a fix 200 ms in the future reports 0.
					responseObj.put("ageInMS", ageInMS >= 0 ? ageInMS : 0);

					if (location.hasAccuracy()) {
						responseObj.put("accuracy", location.getAccuracy());
					}

					// if location is old get a fresh one
					if (ageInMS > updateStaleLocationMS) {
						// The callback is answered later from this listener, after execute has
						// already returned true.
						locationUtils.getCurrentLocation(new OnLocationReceivedListener() {
							@Override
							public void onLocationReceived(Location location) {
								try {
									if (location != null) {
										long ageInMS = System.currentTimeMillis() - location.getTime();
										FileLogger.logInfo(getAppContext(), "TrackingServicePlugin", "getCurrentLocation; System.currentTimeMillis: " + System.currentTimeMillis());
										FileLogger.logInfo(getAppContext(), "TrackingServicePlugin", "getCurrentLocation; location.getTime: " + location.getTime());
										FileLogger.logInfo(getAppContext(), "TrackingServicePlugin", "getCurrentLocation: onLocationReceived: ageInMS: " + ageInMS);

										JSONObject responseObj = new JSONObject();
										responseObj.put("latitude", location.getLatitude());
										responseObj.put("longitude", location.getLongitude());
										responseObj.put("ageInMS", ageInMS >= 0 ? ageInMS : 0);
										if (location.hasAccuracy())
											responseObj.put("accuracy", location.getAccuracy());
										callbackContext.success(responseObj);
									} else {
										FileLogger.logInfo(getAppContext(), "onLocationReceived", "Location is picked from getLastKnownLocation");
										// When the fresh request yields null, the object built
										// earlier from the cached fix is sent instead, with its
										// stale age.
										callbackContext.success(responseObj);
									}
								} catch (Exception e) {
									// A failure while building the fresh response goes to the
									// JavaScript error callback here, not to the fatal dialog in
									// execute.
									FileLogger.logInfo(getAppContext(), "onLocationReceived: ", "Error retrieving location: " + e.getMessage());
									callbackContext.error("Error retrieving location: " + e.getMessage());
								}
							}
						});
					} else {
						callbackContext.success(responseObj);
					}
				} else {
					FileLogger.logInfo(getAppContext(), "onLocationReceived", "Location is null");
					// Having no cached fix at all is an error for the caller, and no fresh request
					// is made.
					callbackContext.error("No location found.");
				}

			} else if (action.equals("onSiteArrival")) {
				int openCheck = data.getInt(0);
				// Index 0 is forwarded as openCheck to the journey actuals manager singleton.
				TrackingJourneyActualsManager.getInstance(appContext).onSiteArrival(appContext, openCheck);
				callbackContext.success();
				return true;

			} else if (action.equals("sendSmartPODJourneyCompleteEvent")) {
				// This action only asks the controller to request location updates, then reports
				// success.
				TrackingServiceController.requestLocationUpdates(getActivity());
				callbackContext.success();

			} else if (action.equals("getDistanceFromSite")) {
				// The four doubles at indices 0 to 3 go to calculateDistance in array order, and
				// the result is returned as the distance field.
				float distanceFromSite = TrackingServiceController.calculateDistance(
						appContext,
						data.getDouble(0),
						data.getDouble(1),
						data.getDouble(2),
						data.getDouble(3)
				);

				JSONObject returnObject = new JSONObject();
				returnObject.put("distance", distanceFromSite);
				callbackContext.success(returnObject);

			} else {
				return false;
			}

			return true;
		} catch (Exception e) {
			// Any exception from any branch ends up here and is logged. The dialog builder is made
			// on the calling thread but shown on the UI thread, and its only button recreates the
			// activity.
			FileLogger.logError(cordova.getActivity(), "TrackingServicePlugin", "Error occurred in executing action " + e.getMessage());

			AlertDialog.Builder builder = new AlertDialog.Builder(this.cordova.getActivity());
            builder.setMessage(this.cordova.getActivity().getString(R.string.message_show_fatal_error))
					.setCancelable(false)
					.setPositiveButton(this.cordova.getActivity().getString(R.string.restart), this::onRestartConfirmed);

			this.cordova.getActivity().runOnUiThread(() -> showDialog(builder));
			return true;
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver and drops the callback reference without sending it a result.
		super.onDestroy();
		unregisterTrackingReceiver();

		synchronized (lock) {
			if (lookupCallback != null)
				lookupCallback = null;
		}
	}

    /**
     * Single-method listener passed to LocationUtils.getCurrentLocation. The location it receives
     * may be null, which the anonymous listener in execute handles.
     */
    public interface OnLocationReceivedListener {
        void onLocationReceived(Location location);
    }

    /**
     * An inner class, so it can call sendTrackingEvent on the owning plugin. It is registered only
     * through registerTrackingReceiver, with a filter for these two actions.
     */
    private class TrackingEventsReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            FileLogger.logInfo(getAppContext(), "TrackingServicePlugin", "TrackingEventsBroadcastReceiver; action: " + action);

            if(action.equals("com.rendara.smartpod.action.ON_TRACKING_SITE_ARIVAL")) {
				try {
					// Arrival wakes the device before the event is sent; departure does not.
					new PowerHelper().wakeUpDevice(getAppContext());

					sendTrackingEvent("siteArrival");
				} catch (JSONException e) {
					// A JSON failure is only printed, and that event never reaches JavaScript.
					e.printStackTrace();
				}
			} else if (action.equals("com.rendara.smartpod.action.ON_TRACKING_SITE_DEPARTURE")) {
				try {
					sendTrackingEvent("siteDeparture");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
        }
    }
}
