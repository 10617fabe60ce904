/*
 * Bridges driving-style broadcasts to a single JavaScript listener through Cordova. execute
 * handles startListening, stopListening and ackDrivingStyle. startListening registers a local
 * broadcast receiver, then either goes live at once or first asks DrivingStyleController to clear
 * down stored data and waits for the ON_CLEARED_DOWN_DATA reply. DRIVING_SUMMARY broadcasts are
 * parsed into a DrivingStyleSummary JSON object and sent to the kept callback as onNewData or
 * engineOff events. The static listening, continuousDataEnabled and clearingDownData flags are
 * shared by all instances, while callbackContext and the receiver belong to one instance; stopping
 * resets all of them.
 */
package com.rendara.smartpod;

import app.connection.DrivingStyleController;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.device.PowerHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrivingStylePlugin extends BasePlugin
{
	/**
	 * True if there is already something listening.
	 */
	public static final AtomicBoolean listening = new AtomicBoolean(false);

	/**
	 * True if the listener wants continuous data.
	 * */
	public static final AtomicBoolean continuousDataEnabled = new AtomicBoolean(false);

	/**
	 * True if the plugin is currently waiting on a CLEARED_DOWN_DATA broadcast.
	 */
	private static boolean clearingDownData = false;

	/**
	 * The kept callback of the active startListening call; non-null means a listener is
	 * registered, and every send method does nothing while it is null.
	 */
	private CallbackContext callbackContext = null;
	/**
	 * Holds the requested continuous-data setting until a pending clear-down succeeds, when the
	 * receiver publishes it to continuousDataEnabled.
	 */
	private boolean continuousData = false;

	/**
	 * Created lazily by registerReceiver and nulled on reset, so at most one receiver per plugin
	 * instance is registered at a time.
	 */
	private BroadcastReceiver drivingStyleReceiver = null;

	public DrivingStylePlugin()
	{
		super();
		FileLogger.printLog(Log.DEBUG, "DrivingStylePlugin", "DrivingStylePlugin()");
	}

	private void startListening(final boolean clearDownData, final boolean continuousData)
	{
		FileLogger.printLog(Log.DEBUG, "DrivingStylePlugin",
				"startListening(); clearDownData: " + clearDownData + ", isContinuousDataEnabled: " + continuousData);

		// The receiver is registered before the clear-down request is made, so it is already in
		// place when the ON_CLEARED_DOWN_DATA reply is broadcast.
		registerReceiver();

		this.continuousData = continuousData;

		// With clear-down requested, listening stays false here and is set later by the receiver;
		// otherwise both shared flags take effect immediately.
		if (clearDownData)
		{
			clearingDownData = true;
			DrivingStyleController.requestClearDown(cordova.getActivity());
		} else
		{
			listening.set(true);
			continuousDataEnabled.set(continuousData);
		}
	}

	private void stopListening()
	{
		stopListeningAndReset();
	}

	/**
	 * Returns the shared flags to idle and unregisters the receiver if one exists; a second call
	 * only resets flags because the receiver is nulled after unregistering.
	 */
	private void stopListeningAndReset()
	{
		listening.set(false);

		continuousData = false;
		continuousDataEnabled.set(false);

		clearingDownData = false;

		if (drivingStyleReceiver != null)
		{
			LocalBroadcastManager.getInstance(cordova.getActivity()).unregisterReceiver(drivingStyleReceiver);
			drivingStyleReceiver = null;
		}
	}

	private void sendAckDrivingStyle()
	{
		DrivingStyleController.sendAck(cordova.getActivity());
	}

	private void registerReceiver()
	{

		// Skips registration when a receiver already exists, so the same receiver is never
		// registered twice; LocalBroadcastManager delivers only broadcasts sent within this
		// process.
		if (drivingStyleReceiver == null)
		{
			drivingStyleReceiver = new DrivingStyleReceiver();

			final IntentFilter filter = new IntentFilter();
			filter.addAction("com.rendara.smartpod.bluetooth.drivingstyle.action.DRIVING_SUMMARY");
			filter.addAction("com.rendara.smartpod.bluetooth.drivingstyle.action.ON_CLEARED_DOWN_DATA");

			LocalBroadcastManager.getInstance(cordova.getActivity()).registerReceiver(drivingStyleReceiver, filter);
		}
	}

	/**
	 * Sends ERROR without keepCallback, which ends the JavaScript listener, then drops the stored
	 * callback so a later startListening is accepted.
	 */
	private void sendClearDownFailedEvent()
	{
		FileLogger.printLog(Log.DEBUG, "DrivingStylePlugin", "sendClearedDownDataEvent()");

		if (null != callbackContext)
		{
			final PluginResult res = new PluginResult(PluginResult.Status.ERROR, "failed_to_clear_down_data");
			callbackContext.sendPluginResult(res);

			callbackContext = null;
		}
	}

	/**
	 * Reports a completed clear-down as OK with keepCallback set, so the same listener goes on
	 * receiving later summary events.
	 */
	private void sendClearedDownDataEvent()
	{
		FileLogger.printLog(Log.DEBUG, "DrivingStylePlugin", "sendClearedDownDataEvent()");

		if (null != callbackContext)
		{
			try
			{
				final JSONObject json = new JSONObject();
				json.put("type", "clearedDownData"); //$NON-NLS-1$

				final PluginResult res = new PluginResult(PluginResult.Status.OK, json);
				res.setKeepCallback(true);

				callbackContext.sendPluginResult(res);
			} catch (final JSONException e)
			{
				FileLogger.logErrorWithThrowable(getAppContext(), "DrivingStylePlugin",
						"JSON error while trying to sendClearedDownDataEvent()", e);
			}
		}
	}

	/**
	 * Wakes the device through PowerHelper before sending; the callback is kept, so the listener
	 * stays open after an engineOff event.
	 */
	private void sendEngineOffEvent(final JSONObject drivingStyleSummary)
	{
		FileLogger.printLog(Log.DEBUG, "DrivingStylePlugin", "sendEngineOffEvent()");

		if (null != callbackContext)
		{
			try
			{
				new PowerHelper().wakeUpDevice(cordova.getActivity());

				final JSONObject json = new JSONObject();
				json.put("type", "engineOff"); //$NON-NLS-1$
				json.put("data", drivingStyleSummary); //$NON-NLS-1$

				final PluginResult res = new PluginResult(PluginResult.Status.OK, json);
				res.setKeepCallback(true);

				callbackContext.sendPluginResult(res);
			} catch (final JSONException e)
			{
				FileLogger.logErrorWithThrowable(getAppContext(), "DrivingStylePlugin",
						"JSON error while trying to sendEngineOffEvent()", e);
			}
		}
	}

	/**
	 * Same envelope as the engine-off event but typed onNewData and without waking the device,
	 * e.g. {type: "onNewData", data: {...summary}}.
	 */
	private void sendEngineRunningDataEvent(final JSONObject drivingStyleSummary)
	{
		FileLogger.printLog(Log.DEBUG, "DrivingStylePlugin", "sendEngineRunningDataEvent()");

		if (null != callbackContext)
		{
			try
			{
				final JSONObject json = new JSONObject();
				json.put("type", "onNewData"); //$NON-NLS-1$
				json.put("data", drivingStyleSummary); //$NON-NLS-1$

				final PluginResult res = new PluginResult(PluginResult.Status.OK, json);
				res.setKeepCallback(true);

				callbackContext.sendPluginResult(res);
			} catch (final JSONException e)
			{
				FileLogger.logErrorWithThrowable(getAppContext(), "DrivingStylePlugin",
						"JSON error while trying to sendEngineRunningDataEvent()", e);
			}
		}
	}

	/**
	 * Dispatches on action; any other action returns false, which Cordova reports to JavaScript as
	 * an invalid action.
	 */
	@Override
	public boolean execute(final String action, final JSONArray data, final CallbackContext callbackContext)
			throws JSONException
	{
		FileLogger.printLog(Log.DEBUG, "DrivingStylePlugin", "execute(); action: " + action);

		final String callbackId = callbackContext.getCallbackId();

		if (action.equals("startListening")) //$NON-NLS-1$
		{
			FileLogger.printLog(Log.DEBUG, "DrivingStylePlugin", "callbackId: " + callbackId);

			PluginResult r = null;

			// Only one listener may exist; a second startListening gets an ERROR result while the
			// first stays active and untouched.
			if (this.callbackContext != null)
			{
				FileLogger.logWarning(getAppContext(), "DrivingStylePlugin", "Listener already running.");
				r = new PluginResult(PluginResult.Status.ERROR, "Listener already running.");

			} else
			{
				// data[0] is clearDownData and data[1] the continuous setting; if either is
				// missing getBoolean throws JSONException before any state is changed.
				startListening(data.getBoolean(0), data.getBoolean(1));

				this.callbackContext = callbackContext;

				// NO_RESULT with keepCallback leaves the JavaScript callback open for later events
				// without answering it yet.
				r = new PluginResult(PluginResult.Status.NO_RESULT);
				r.setKeepCallback(true);
			}

			callbackContext.sendPluginResult(r);

			return true;

		} else if (action.equals("stopListening")) //$NON-NLS-1$
		{
			// Only a live listener is torn down; the final NO_RESULT has no keepCallback, so it
			// ends the listener's callback before the reference is dropped.
			if (this.callbackContext != null)
			{
				stopListening();

				final PluginResult res = new PluginResult(PluginResult.Status.NO_RESULT);
				this.callbackContext.sendPluginResult(res);

				this.callbackContext = null;
			}

			// The stop call itself always succeeds, even when nothing was listening.
			callbackContext.success();
			return true;

		} else if (action.equals("ackDrivingStyle")) //$NON-NLS-1$
		{
			// The acknowledgement is forwarded whether or not a listener is active.
			sendAckDrivingStyle();
			callbackContext.success();
			return true;
		}

		return false;
	}

	/**
	 * Unlike the stopListening action, the kept callback is dropped here without sending it a
	 * final result.
	 */
	@Override
	public void onDestroy()
	{
		FileLogger.printLog(Log.DEBUG, "DrivingStylePlugin", "onDestroy()");

		stopListeningAndReset();
		callbackContext = null;
	}

	/**
	 * A JSONObject filled once in the constructor from a positional string array: index 0 is not
	 * read, indexes 1 to 15 are required, 16 holds current speed and 17 a version number.
	 */
	public static class DrivingStyleSummary extends JSONObject
	{
		public DrivingStyleSummary(final String[] drivingStyleData, final boolean isEngineRunningData)
				throws ParseException, JSONException
		{
			// A null array or one with fewer than 16 entries gives a summary of zeros with current
			// speed -1 instead of an exception.
			if (drivingStyleData != null && drivingStyleData.length >= 16)
			{
				// Non-lenient UTC parsing rejects out-of-range fields such as month 13 with
				// ParseException instead of rolling them over, and the UK locale keeps parsing
				// independent of device settings.
				DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.UK);
				dateFormat.setLenient(false);
				dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

				long engineOnTime = dateFormat.parse(drivingStyleData[1]).getTime();
				int distanceInMetres = Integer.parseInt(drivingStyleData[2]);
				float weightedEcoScoreInLitres = Float.parseFloat(drivingStyleData[3]);
				// Multiplies by 1/3.6 to turn km/h into m/s, e.g. 90 becomes 25.0.
				float maxSpeedInMetresPerSecond = Float.parseFloat(drivingStyleData[4]) * 0.2777778f;
				int engineRunTimeInSeconds = Integer.parseInt(drivingStyleData[5]);
				// The off time is derived rather than read: start plus run time in milliseconds,
				// e.g. 3600 seconds adds 3,600,000 ms.
				long engineOffTime = engineOnTime + (engineRunTimeInSeconds * 1000);
				int excessiveIdlingTimeInSeconds = Integer.parseInt(drivingStyleData[6]);
				int ptoTimeInSeconds = Integer.parseInt(drivingStyleData[7]);
				int greenBandTimeInSeconds = Integer.parseInt(drivingStyleData[8]);
				int cruiseControlTimeInSeconds = Integer.parseInt(drivingStyleData[9]);
				int coastingTimeInSeconds = Integer.parseInt(drivingStyleData[10]);
				int throttleAbove95TimeInSeconds = Integer.parseInt(drivingStyleData[11]);
				int harshBrakes = Integer.parseInt(drivingStyleData[12]);
				int harshCorners = Integer.parseInt(drivingStyleData[13]);
				int numSpeedingEvents = Integer.parseInt(drivingStyleData[14]);
				int numOverRevvingEvents = Integer.parseInt(drivingStyleData[15]);
				int versionNumber = -1;

				// -1 marks that no current speed was supplied; it is replaced only for
				// engine-running data that has a 17th field.
				float currentSpeedInMetresPerSecond = -1.0f;

				if (drivingStyleData.length >= 17 && isEngineRunningData)
				{
					currentSpeedInMetresPerSecond = Float.parseFloat(drivingStyleData[16]) * 0.2777778f;

					// Negative readings clamp to 0, e.g. -5 would give about -1.39 m/s and is
					// stored as 0.
					if (currentSpeedInMetresPerSecond < 0)
					{
						currentSpeedInMetresPerSecond = 0;
					}
				}

				// An 18th field is parsed whether the data is engine-running or engine-off.
				if (drivingStyleData.length >= 18)
				{
					versionNumber = Integer.parseInt(drivingStyleData[17]);
				}

				// Values are stored under the key of the populateSummary parameter in the same
				// position, so the argument order decides which key each value gets.
				populateSummary(
						weightedEcoScoreInLitres,
						distanceInMetres,
						engineRunTimeInSeconds,
						greenBandTimeInSeconds,
						cruiseControlTimeInSeconds,
						coastingTimeInSeconds,
						excessiveIdlingTimeInSeconds,
						throttleAbove95TimeInSeconds,
						ptoTimeInSeconds,
						engineOnTime,
						engineOffTime,
						harshBrakes,
						harshCorners,
						numSpeedingEvents,
						numOverRevvingEvents,
						maxSpeedInMetresPerSecond,
						currentSpeedInMetresPerSecond,
						versionNumber);
			} else
			{
				populateSummary(
						0.0f,
						0,
						0,
						0,
						0,
						0,
						0,
						0,
						0,
						0L,
						0L,
						0,
						0,
						0,
						0,
						0.0f,
						-1.0f,
						-1);
			}
		}

		/**
		 * @param totalFuelInLitres                 The total fuel used in litres.
		 * @param distanceInMetres                  The total distance travelled in metres.
		 * @param engineRunTimeInSeconds            The total engine run time in seconds.
		 * @param greenBandTimeInSeconds            The total time spent in the green band in seconds.
		 * @param cruiseControlTimeInSeconds        The total time spent on cruise control in seconds.
		 * @param overrunTimeInSeconds              The total overrun time in seconds.
		 * @param excessiveIdlingTimeInSeconds      The total time spent excessively idling in seconds.
		 * @param throttleOver95TimeInSeconds       The total time spent with the throttle over 95% in seconds.
		 * @param stationaryPtoTimeInSeconds        The total time spent with the pto engaged while the vehicle is stationary in seconds.
		 * @param engineOnTimeInMs                  The timestamp of when the engine turned on in milliseconds.
		 * @param engineOffTimeInMs                 The timestamp of when the engine turned off in milliseconds.
		 * @param numHarshBrakes                    The number of harsh braking events.
		 * @param numHarshCorners                   The number of harsh cornering events.
		 * @param numSpeedingEvents                 The number of speeding events.
		 * @param numOverRevvingEvents              The number of over revving events.
		 * @param maxSpeedInMetresPerSecond         The top speed of the driving session in metres per second.
		 * @param currentSpeedInMetresPerSecond     The current speed in metres per second.
		 * @param coastingTimeInSeconds				The total time spent coasting in seconds
		 * @throws JSONException A JSONException will be thrown if there is an error writing data to the summary JSON Object.
		 */
		private void populateSummary(
				final float totalFuelInLitres,
				final int distanceInMetres,
				final int engineRunTimeInSeconds,
				final int greenBandTimeInSeconds,
				final int cruiseControlTimeInSeconds,
				final int overrunTimeInSeconds,
				final int excessiveIdlingTimeInSeconds,
				final int throttleOver95TimeInSeconds,
				final int stationaryPtoTimeInSeconds,
				final long engineOnTimeInMs,
				final long engineOffTimeInMs,
				final int numHarshBrakes,
				final int numHarshCorners,
				final int numSpeedingEvents,
				final int numOverRevvingEvents,
				final float maxSpeedInMetresPerSecond,
				final float currentSpeedInMetresPerSecond,
				final int coastingTimeInSeconds) throws JSONException
		{
			// These key spellings, e.g. stationaryPTOTimeInSeconds and engineOnTimeInMS, are what
			// JavaScript receives and differ in case from the parameter names.
			put("totalFuelInLitres", totalFuelInLitres);
			put("distanceInMetres", distanceInMetres);
			put("engineRunTimeInSeconds", engineRunTimeInSeconds);
			put("greenBandTimeInSeconds", greenBandTimeInSeconds);
			put("cruiseControlTimeInSeconds", cruiseControlTimeInSeconds);
			put("overrunTimeInSeconds", overrunTimeInSeconds);
			put("excessiveIdlingTimeInSeconds", excessiveIdlingTimeInSeconds);
			put("throttleOver95TimeInSeconds", throttleOver95TimeInSeconds);
			put("stationaryPTOTimeInSeconds", stationaryPtoTimeInSeconds);
			put("engineOnTimeInMS", engineOnTimeInMs);
			put("engineOffTimeInMS", engineOffTimeInMs);
			put("numHarshBrakes", numHarshBrakes);
			put("numHarshCorners", numHarshCorners);
			put("numSpeedingEvents", numSpeedingEvents);
			put("numOverRevvingEvents", numOverRevvingEvents);
			put("maxSpeedInMetresPerSecond", maxSpeedInMetresPerSecond);
			put("currentSpeedInMetresPerSecond", currentSpeedInMetresPerSecond);
			put("coastingTimeInSeconds", coastingTimeInSeconds);
		}
	}

	/**
	 * Handles the two subscribed actions: summaries are only forwarded when a callback is set,
	 * while cleared-down replies complete or abort a pending start.
	 */
	private class DrivingStyleReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			final String action = intent.getAction();

			if ("com.rendara.smartpod.bluetooth.drivingstyle.action.DRIVING_SUMMARY".equals(action))
			{
				// Repeats the 16-entry minimum so a short array is logged here rather than turned
				// into an all-zero summary.
				final String[] drivingStyleData = intent.getStringArrayExtra("driving_style_data");
				if (null != drivingStyleData && drivingStyleData.length >= 16)
				{
					try
					{
						// A missing flag defaults to false, so such a broadcast is sent as an
						// engineOff event and wakes the device.
						final boolean isEngineRunningData = intent.getBooleanExtra("is_engine_running_data", false);

						final DrivingStyleSummary jsonSummary = new DrivingStyleSummary(drivingStyleData, isEngineRunningData);

						if (isEngineRunningData)
						{
							sendEngineRunningDataEvent(jsonSummary);
						} else
						{
							sendEngineOffEvent(jsonSummary);
						}
					} catch (final JSONException e)
					{
						// A bad field of any kind is logged and the broadcast dropped; the
						// listener gets no event for it.
						FileLogger.logErrorWithThrowable(context, "DrivingStylePlugin", "Invalid driving style data. JSONException", e);
					} catch (final ParseException e)
					{
						FileLogger.logErrorWithThrowable(context, "DrivingStylePlugin", "Invalid driving style data. ParseException", e);

					} catch (final NumberFormatException e)
					{
						FileLogger.logErrorWithThrowable(context, "DrivingStylePlugin", "Invalid driving style data. NumberFormatException", e);
					}
				} else
				{
					FileLogger.logError(context, "DrivingStylePlugin", "Invalid driving style data."); //$NON-NLS-1$$
				}
			} else if ("com.rendara.smartpod.bluetooth.drivingstyle.action.ON_CLEARED_DOWN_DATA".equals(action))
			{
				// A missing has_failed extra counts as success.
				final boolean failed = intent.getBooleanExtra("has_failed", false);

				// A reply that arrives when no clear-down was requested only resets the flag
				// below.
				if (clearingDownData)
				{
					// compareAndSet starts the stream only if listening was still false; if it is
					// already true, neither branch runs, so state is left alone and nothing is
					// sent.
					if (!failed && listening.compareAndSet(false, true))
					{
						FileLogger.logInfo(context, "DrivingStylePlugin", "ML30 driving style data has been cleared down, now listening for new summary data.");

						listening.set(true);
						continuousDataEnabled.set(continuousData);

						sendClearedDownDataEvent();
					} else if (!listening.get())
					{
						// Unregisters this receiver from inside its own onReceive and clears the
						// flags before the error result ends and drops the callback.
						stopListeningAndReset();

						if (null != callbackContext)
						{
							FileLogger.logWarning(context, "DrivingStylePlugin", "ML30 driving style data failed to be cleared down.");
							sendClearDownFailedEvent();
						}
					}
				}

				// Cleared after every reply, so further replies are ignored until another
				// clear-down is requested.
				clearingDownData = false;
			} else
			{
				FileLogger.logError(getAppContext(), "DrivingStylePlugin", "onReceive(); Unknown action: " + action);
			}
		}
	}
}
