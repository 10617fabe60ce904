/*
 * Cordova plugin that the web layer calls by action name through execute. Most actions answer at
 * once. The camera, document-scanner and log-folder actions instead keep the JavaScript callback
 * open, store it in a per-feature field and start an activity whose answer returns through
 * onActivityResult under a matching request code. Other actions read device, locale, audio and
 * display state, change screen orientation, write logs, store UI-mode preferences and forward
 * settings as broadcast intents. initialize must run before execute so that appContext and the
 * static instance are set, and the MovingAtSpeedReceiver made on the first execute reports back
 * through onResult.
 */
package com.rendara.smartpod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rendara.android.camera.CameraActivity;
import com.rendara.android.camera.MLDocumentScanner;
import com.rendara.android.toasts.ToastHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import intents.CallIntentFactory;
import device.util.DeviceManagementIntents;
import app.util.FileUtils;
import app.device.SettingsApplier;

/**
 * Implements ResultCallback so that MovingAtSpeedReceiver can hand its moving-at-speed state to
 * onResult.
 */
public class DeviceUtilitiesPlugin extends BasePlugin implements ResultCallback {
	
	/**
	 * Callback of the pending takePhoto call. It is kept open with keepCallback until
	 * onActivityResult answers request code 195543262, and is set back to null once a final result
	 * is sent.
	 */
	private CallbackContext photoCallbackContext;
	/**
	 * Callback of the pending log-folder request, answered in onActivityResult under request code
	 * 132.
	 */
	private CallbackContext logsCallbackContext;
	/**
	 * Callback of the pending document scan, answered in onActivityResult under request code 1001.
	 */
	private CallbackContext scanCallbackContext;
	/**
	 * Null until the first execute call creates it.
	 */
	private MovingAtSpeedReceiver pluginHelper = null;
	private final String logTag = "DeviceUtilitiesPlugin";
	/**
	 * Last state received in onResult. While it is true, toasts flagged as alert toasts are not
	 * shown.
	 */
	private boolean mainActivityState = false;
	/**
	 * Set in initialize. warmRestartMainActivity reaches the activity through it.
	 */
	public static DeviceUtilitiesPlugin instance;

	/**
	 * Application context set in initialize. getGoogleMapsApiKeyAndSecret reads the package
	 * manager through it, so it must not be used before initialize.
	 */
	protected Context appContext;
	/**
	 * Overwritten at the start of every execute call, whatever the action.
	 */
	protected CallbackContext lastCallbackContext;

	/**
	 * Opens the system folder picker on the primary storage volume and waits for the answer in
	 * onActivityResult under request code 132. Below Android Q the intent is built but never
	 * started; execute only calls this on Tiramisu or later.
	 */
	private void requestLogFolderAccess() {

		// choose the folder
		StorageManager sm = (StorageManager) cordova.getContext().getSystemService(Context.STORAGE_SERVICE);
		StorageVolume volume = sm.getPrimaryStorageVolume();
		Intent intent30 = volume.createOpenDocumentTreeIntent();
		String startDir = "Documents";

		// The picker's initial URI is rewritten so that it opens at Documents: "/root/" becomes
		// "/document/", and "%3A" (an encoded colon) plus "Documents" is appended to the end.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {  // set Documents as starting point
			Uri uri3 = intent30.getParcelableExtra("android.provider.extra.INITIAL_URI");
			String scheme = uri3.toString();
			scheme = scheme.replace("/root/", "/document/");
			scheme += "%3A" + startDir;
			uri3 = Uri.parse(scheme);
			intent30.putExtra("android.provider.extra.INITIAL_URI", uri3);
			// Started through cordova with this plugin as the result receiver, so the chosen
			// folder arrives in this class's onActivityResult.
			cordova.startActivityForResult(this, intent30, 132);
		}
	}

	/**
	 * @param context	Android application context object
	 * @return			A PluginResult containing device info
	 */
	private PluginResult buildDeviceInformation (Context context) {

		// All fields go into one object. A JSONException from any put makes the whole call answer
		// JSON_EXCEPTION instead of sending a partial object.
		JSONObject deviceInfoJSONObject = new JSONObject();

		try {

			// The build date comes from a fixed epoch-milliseconds constant, not from the running
			// device. It is formatted as abbreviated month and four-digit year in the default
			// locale and time zone.
			String buildDateInString = new SimpleDateFormat("MMM/yyyy").format(new Date(Long.parseLong("1766559764600")));

			Log.i(logTag, "This .apk was built on " + buildDateInString);

			// deviceID and deviceIMEI below both come from getDeviceId, so they always carry the
			// same value.
			deviceInfoJSONObject.put("deviceID", DeviceUtilities.getDeviceId(context));
			deviceInfoJSONObject.put("modelAndVersion", DeviceUtilities.getDeviceDescription());
			deviceInfoJSONObject.put("fingerprint", DeviceUtilities.getBuildFingerprint());
			deviceInfoJSONObject.put("applicationVersionCode", DeviceUtilities.getAppVersionCode(context));
			deviceInfoJSONObject.put("applicationVersionName", DeviceUtilities.getAppVersionName(context));
			deviceInfoJSONObject.put("applicationName", DeviceUtilities.getAppIdentifier(context));
			deviceInfoJSONObject.put("phoneNumber", DeviceUtilities.getPhoneNumber(context));
			deviceInfoJSONObject.put("deviceIMEI", DeviceUtilities.getDeviceId(context));
			deviceInfoJSONObject.put("deviceSerialNumber", DeviceUtilities.getSerialNumber(context));
			deviceInfoJSONObject.put("buildDate", buildDateInString);
			deviceInfoJSONObject.put("deviceSecureID", DeviceUtilities.getSecureId(context));
			deviceInfoJSONObject.put("copilotAmsConfigs", DeviceUtilities.getCopilotAmsConfigs(context));
			deviceInfoJSONObject.put("deviceModel", DeviceUtilities.getModel());
			deviceInfoJSONObject.put("deviceManufacturer", DeviceUtilities.getManufacturer());

			return new PluginResult(PluginResult.Status.OK, deviceInfoJSONObject);
		}

		catch (JSONException e) {
			FileLogger.logError(cordova.getActivity(), logTag, "getDeviceInformation(); Device information JSON object couldn't be made. Device information not returned.");
			return new PluginResult(PluginResult.Status.JSON_EXCEPTION);
		}
	}

	/**
	 * Takes the first entry of the configuration's locale list, which is the user's top language
	 * preference. getLocales needs API 24 or later.
	 */
	private static Locale getPrimaryLocale(Configuration config) {
		return config.getLocales().get(0);
	}

	/**
	 * Returns true if a security issue (emulator, root, Frida or Magisk) is found
	 */
	private boolean checkDeviceSecurity(){
		// getBoolean throws JSONException when one of the four keys is missing. That case is only
		// logged, and the method then returns false, the same as when all four flags are false.
		try {
			JSONObject secResult = SecurityUtils.getSecurityStatus(cordova.getActivity());
			if (secResult.getBoolean("isEmulator") ||  secResult.getBoolean("isRooted") || secResult.getBoolean("isFridaDetected") || secResult.getBoolean("isMagiskDetected")){
				FileLogger.logInfo(getAppContext(), logTag, "isDeviceRooted() called: securityStatus returned true. Reason: "+secResult);
				return true;
			}
		} catch (JSONException e){
			FileLogger.logError(getAppContext(), logTag, "JSONException in isDeviceRooted.");
		}
		return false;
	}

	/**
	 * Shows a toast on the UI thread
	 */
	private void showToastOnUiThread(final String message, final int gravity, final int duration) {
		// Toasts must be shown on the main thread, while execute may run on another thread, so the
		// call is posted to the activity's UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only a duration of 0 maps to LENGTH_SHORT. Every other value, such as 1, 5 or
				// -1, gives LENGTH_LONG.
				ToastHelper.showToast(getAppContext(), message, gravity, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * Checks the phone is SMS capable and sends an SMS with the IMEI and hash to the number in args
	 * @param context: getting from execute method in DeviceUtilities plugin
	 * @param args: phone number and hash key
	 * @param callbackContext: getting from execute method in DeviceUtilities plugin
	 */
	private void sendSmsToVirtualNumber(Context context, JSONArray args, CallbackContext callbackContext) {
		// If isSmsCapable throws, the failure is logged and the device is treated as unable to
		// send SMS.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		boolean isPhoneCapable = false;
		try {
			isPhoneCapable = telephonyManager.isSmsCapable();
		} catch (Exception e) {
			FileLogger.logErrorWithThrowable(context,"DeviceUtilitiesPlugin", "onSendSMSToVirtualNumber()",e);
		}
		if (isPhoneCapable) {
			try {
				// The message body is JSON with two keys: Imei, holding the device ID, and Hash,
				// computed by HmacSigner from the device ID and the key in args[1].
				JSONObject smsJSONObject = new JSONObject()
						.put("Imei", DeviceUtilities.getDeviceId(context))
						.put("Hash", HmacSigner.hmacSha256Base64Key(DeviceUtilities.getDeviceId(context), args.getString(1)));
				String smsMessage = smsJSONObject.toString();
				SmsManager smsManager = SmsManager.getDefault();
				// args[0] must pass isGlobalPhoneNumber. Otherwise the call fails without sending
				// anything.
				if (PhoneNumberUtils.isGlobalPhoneNumber(args.getString(0))) {
					// No sent or delivery intents are passed, so success only means the text was
					// handed to SmsManager.
					smsManager.sendTextMessage(args.getString(0), null, smsMessage, null, null);
				}else{
					callbackContext.error("phone number from config is invalid");
					return;
				}

				callbackContext.success();
			} catch (Exception e){
				callbackContext.error("failed to send SMS");
			}
		} else {
			callbackContext.error("device unable to send sms");
		}

	}

	/**
	 * Passes the JSON to the service as a string extra named "data". success is sent right after
	 * startService returns, not when the service has done anything.
	 */
	private void startBackgroundFloatingService(JSONObject data, CallbackContext callbackContext){
		Intent serviceIntent = new Intent(cordova.getActivity(), BackgroundFloatingView.class);
		serviceIntent.putExtra("data", data.toString());
		cordova.getActivity().startService(serviceIntent);
		callbackContext.success();
	}

	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {

		lastCallbackContext = callbackContext;
		PluginResult pluginResult = null;
		final AppCompatActivity activity = cordova.getActivity();
		final Context context = activity;

		/** Setting the handler for the response of the Moving At Speed state */
		if (pluginHelper == null) {
			// Created once, on the first execute, with this plugin as its callback, so state
			// changes reach onResult.
			pluginHelper = new MovingAtSpeedReceiver(activity, this);

		}

		if (action.equals("getDeviceInformation")) {
			pluginResult = buildDeviceInformation(context);
		}
		else if (action.equals("sendSMSToVirtualNumber")) {
			sendSmsToVirtualNumber(context, args, callbackContext);
			return true;
		}
		else if (action.equals("getApplicationVersion")){
			// args[0] is the package name whose version code is returned as an int.
			String packageName = args.getString(0);
			int applicationVersion = DeviceUtilities.getPackageVersionCode(activity.getApplicationContext(), packageName);
			pluginResult = new PluginResult(Status.OK, applicationVersion);
		}
		else if (action.equals("getDeviceTimezoneId")) {
			TimeZone timeZone = TimeZone.getDefault();
			if (timeZone != null) {
				callbackContext.success(timeZone.getID());
			} else {
				FileLogger.logError(getAppContext(), logTag, "getDeviceTimezone: Unable to get the device timezone.");
				callbackContext.error("Unable to get the device timezone");
			}

			return true;
		}
		else if (action.equals("writeToLog")) {

			// The tag here comes from args[0] and hides the class's logTag field inside this
			// branch.
			final String 	logTag			= args.getString(0);
			final String 	logMessage		= args.getString(1);
			final int 		priorityValue	= args.getInt(2);

			// 1 logs a warning, 2 logs an error, and 0 or any other value, for example 7, logs at
			// info level.
			switch (priorityValue) {

			case 1:
				FileLogger.logWarning(activity, logTag, logMessage);
				break;
			case 2:
				FileLogger.logError(activity, logTag, logMessage);
				break;
			case 0:
			default:
				FileLogger.logInfo(activity, logTag, logMessage);
				break;
			}

			// NO_RESULT without keepCallback ends the call without passing a value back.
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT));
			return true;
		}
		else if (action.equals("keepScreenEnabledOnShift")) {
			// true takes the shift wake lock and false releases it. The reply is the same either
			// way.
			if (args.getBoolean(0) == true) {
				DeviceUtilities.acquireOnShiftWakeLock(activity.getApplicationContext());
			}
			else {
				DeviceUtilities.releaseOnShiftWakeLock();
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT));
			return true;
		}
		else if (action.equals("showEmergencyCallAlert")) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT));
			return true;
		}
		else if(action.equals("setSystemSettings")){
			JSONObject jsonConfig = args.getJSONObject(0);

			// optString yields an empty string when the key is missing. Matching is
			// case-sensitive, and any other value leaves the current orientation unchanged. "Any"
			// hands rotation to the user's setting.
			String orientationLock = jsonConfig.optString("orientation");
			if ("Landscape".equals(orientationLock)) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if ("Portrait".equals(orientationLock)) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if ("Any".equals(orientationLock)) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			}

			// The whole config, the orientation key included, is converted to a Bundle.
			Bundle bundle = convertToBundle(jsonConfig);
			// Only the plus variant applies settings. It broadcasts them only when the
			// device-management app is installed, but applySettings runs in both cases. Its
			// failures are logged, and the caller still gets NO_RESULT.
			if (AppConfig.isSmartPodPlusApp(getAppContext())) {
				if (AppConfig.isDeviceManagementInstalled(getAppContext())){
					activity.sendBroadcast(DeviceManagementIntents.setSystemSettingsIntent(bundle));
				}
				try {
					SettingsApplier.applySettings(getAppContext(), bundle);
				} catch (Exception e){
					FileLogger.logErrorWithThrowable(getAppContext(),logTag, "execute()",e);
				}
			}

			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT));
			return true;
		}
		else if (action.equals("sendLogViaEmail")) {

			// The open NO_RESULT result keeps the JavaScript callback alive while the thread pool
			// works. The final OK or ERROR sent from the worker then closes it.
			PluginResult keepCallbackPluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
			keepCallbackPluginResult.setKeepCallback(true);
			callbackContext.sendPluginResult(keepCallbackPluginResult);

			cordova.getThreadPool().execute(new Runnable() {
				public void run() {

					final PluginResult errorPluginResult = new PluginResult(PluginResult.Status.ERROR);
					final PluginResult okPluginResult = new PluginResult(PluginResult.Status.OK);

					try {

						// The arguments are read on the worker thread. A missing index throws and
						// becomes the ERROR result.
						final String testerEmail = args.getString(0);
						final String vehicleRegistration = args.getString(1);
						final String workOrder = args.getString(2);
						final String userMessage = args.getString(3);

						DeviceUtilities.logWithTagsCsv(context, testerEmail, vehicleRegistration, workOrder, userMessage);

						callbackContext.sendPluginResult(okPluginResult);
					} catch (Exception ex) {

						callbackContext.sendPluginResult(errorPluginResult);
					}
				}

			});
			return true;
		}
		else if (action.equals("sendLogViaWebService")) {

			PluginResult keepCallbackPluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
			keepCallbackPluginResult.setKeepCallback(true);
			callbackContext.sendPluginResult(keepCallbackPluginResult);

			cordova.getThreadPool().execute(new Runnable() {
				public void run() {

					try {

						final String requestUrl = args.getString(0);
						final String vehicleRegistration = args.getString(1);

						// buildMessage returns null on success. Otherwise its text is sent as the
						// error message.
						String errorMessage = DeviceUtilities.buildMessage(context, requestUrl, vehicleRegistration);

						final PluginResult pluginResult = errorMessage == null ?
								new PluginResult(PluginResult.Status.OK) :
								new PluginResult(PluginResult.Status.ERROR, errorMessage);

						callbackContext.sendPluginResult(pluginResult);
					} catch (Exception ex) {
						final PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR,ex.getMessage());
						callbackContext.sendPluginResult(pluginResult);
					}
				}

			});
			return true;
		}
		else if (action.equals("clearLogs")) {
			// Logs are reset by calling startLogging, and the reply is the fixed string "cleared".
			DeviceUtilities.startLogging(activity);
			pluginResult = new PluginResult(Status.OK, "cleared");
		}
		else if (action.equalsIgnoreCase("copyLogsToSDCard")) {
			// There are three paths. The plus variant stops logging at once. Android 13 and later
			// first asks for a folder and stops logging only after the folder is chosen. Older
			// versions stop logging at once.
			if (AppConfig.isSmartPodPlusApp(getAppContext())){
				DeviceUtilities.stopLogging(getAppContext());
				pluginResult = new PluginResult(Status.OK, "Copied");
			}
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) {
				// cleanup after last use...
				if (logsCallbackContext != null) {
					// A still-open earlier request is closed with a final NO_RESULT before it is
					// replaced, so at most one folder request waits at a time.
					PluginResult callbackResult = new PluginResult(PluginResult.Status.NO_RESULT);
					callbackResult.setKeepCallback(false);
					logsCallbackContext.sendPluginResult(callbackResult);
					logsCallbackContext = null;
				}

				logsCallbackContext = callbackContext;

				// keep the callback open until the folder has been chosen
				PluginResult callbackResult = new PluginResult(PluginResult.Status.NO_RESULT);
				callbackResult.setKeepCallback(true);
				logsCallbackContext.sendPluginResult(callbackResult);

				// execute
				requestLogFolderAccess();
				return true;
			}
			else {
				DeviceUtilities.stopLogging(getAppContext());
				pluginResult = new PluginResult(Status.OK, "Copied");
			}
		}
		else if (action.equals("lockToLandscape")) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			pluginResult = new PluginResult(Status.OK, "");
		}
		else if (action.equals("lockToPortrait")) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			pluginResult = new PluginResult(Status.OK, "");
		}
		else if (action.equals("lockToCurrentOrientation")) {
			int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			String orientationString = "";
			Display display = activity.getWindowManager().getDefaultDisplay();
			// A display at least as wide as it is tall counts as landscape. For example, 1280x800
			// and 800x800 lock to landscape and 800x1280 locks to portrait. The reply names the
			// orientation that was chosen.
			if (display.getWidth() >= display.getHeight()) {
				orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
				orientationString = "landscape";
			} else {
				orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
				orientationString = "portrait";
			}
			activity.setRequestedOrientation(orientation);
			pluginResult = new PluginResult(Status.OK, orientationString);
		}
		else if (action.equals("switchToSensorOrientation")) {
			// UNSPECIFIED hands orientation back to the system and sensor.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			pluginResult = new PluginResult(Status.OK, "");
		}
		else if (action.equals("takePhoto")) {

			// cleanup after last use...
			if (photoCallbackContext != null) {
				// Closes any earlier photo request that is still open before the new one takes its
				// place.
				PluginResult callbackResult = new PluginResult(PluginResult.Status.NO_RESULT);
				callbackResult.setKeepCallback(false);
				photoCallbackContext.sendPluginResult(callbackResult);
				photoCallbackContext = null;
			}

			photoCallbackContext = callbackContext;

			// get arguments
			int photoQuality = args.getInt(0);
			// Quality, width and height are passed unchanged to CameraActivity as intent extras.
			int	photoWidth	= args.getInt(1);
			int	photoHeight	= args.getInt(2);

			// keep the callback open until the photo has been taken
			PluginResult callbackResult = new PluginResult(PluginResult.Status.NO_RESULT);
			callbackResult.setKeepCallback(true);
			photoCallbackContext.sendPluginResult(callbackResult);

			// execute
			Intent intent = new Intent(getAppContext(), CameraActivity.class);
			intent.putExtra("quality", photoQuality);
			intent.putExtra("width", photoWidth);
			intent.putExtra("height", photoHeight);

			// This request code must match the photo branch of onActivityResult.
			cordova.startActivityForResult(this, intent, 195543262);

			return true;
		}
		else if (action.equals("checkAPNSettings")) {
			// The APN check is only broadcast. The OK reply does not wait for any outcome.
			activity.sendBroadcast(CallIntentFactory.buildCheckApnSettingsIntent());
			pluginResult = new PluginResult(Status.OK, "");
		}
		else if (action.equals("getImageFromSignatureStrokes")) {
			// Get the signature strokes and the width and height of the Image to be created
			JSONArray signatureStrokes = args.getJSONArray(0);
			int imageWidth = args.getInt(1);
			int imageHeight = args.getInt(2);

			// The signature is rendered by DeviceUtilities and returned as a Base64 string.
			pluginResult = new PluginResult(Status.OK, DeviceUtilities.renderTraceToBase64(
					signatureStrokes, imageWidth, imageHeight));
		}
		else if (action.equals("setDriverInteractionOnMovingAtSpeedSettings")) {
			boolean enabled = args.getBoolean(0);
			int alphaPercentage = args.getInt(1);
			// The percentage becomes an alpha byte through integer division and is then written as
			// two hex digits. For example, 50 gives 12750/100 = 127, which is "7f"; 5 gives 12,
			// which is "c" and is padded to "0c"; 100 gives "ff".
			alphaPercentage = alphaPercentage * 255/100;
			String alpha = Integer.toHexString(alphaPercentage);
			alpha = alpha.length() == 1 ? "0" + alpha : alpha;
			final String hexStyleColor = args.getString(2);
			// Sets a static flag on DeviceUtilities, so the setting is shared across the process.
			DeviceUtilities.enabled = enabled;
			((MainActivity)cordova.getActivity()).showColoredOverlay(alpha, hexStyleColor);
			pluginResult = new PluginResult(Status.OK, "");
		}
		// region Toast
		else if (action.equals("showToast")) {
			final String message = args.getString(0);
			final int position = args.getInt(1);
			final int duration = args.getInt(2);
			boolean isAlertAppToast = false;
			// The fourth argument is optional and defaults to false.
			if (args.length() > 3) {
				isAlertAppToast = args.getBoolean(3);
			}

			// Ordinary toasts are always shown. Alert toasts are shown only while
			// mainActivityState is false.
			if (!isAlertAppToast) {
				showToastOnUiThread(message, position, duration);
			} else if (isAlertAppToast && !mainActivityState) {
				showToastOnUiThread(message, position, duration);
			}
			pluginResult = new PluginResult(Status.OK, "");
		}
		// endregion
		// region Progress Dialog
		else if (action.equals("showLoadingMessage")) {
			final String message = args.getString(0);
			final int timeoutMS = args.getInt(1);
			final boolean cancelable = args.getBoolean(2);
			// The overlay, its timeout and whether it can be cancelled are handled by the
			// activity. The reply is sent right away.
			getActivity().showOverlay(message, timeoutMS, cancelable);
			callbackContext.success();
			return true;
		}
		else if (action.equals("hideLoadingMessage")) {
			getActivity().hideOverlay();
			callbackContext.success();
			return true;
		}
		// endregion
		else if (action.equals("ping")) {
			// Answers with a final NO_RESULT and no value.
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT));
			return true;
		}
		else if (action.equals("getLocale")) {
			Locale locale = getPrimaryLocale(getAppContext().getResources().getConfiguration());
			FileLogger.logInfo(getAppContext(), logTag, "locale: " + locale);
			String deviceLocale = locale.getLanguage();
			// An empty language code is reported as an error.
			if (deviceLocale.isEmpty()) {
				FileLogger.logError(getAppContext(), logTag, "getLocale: Unable to get Locale. " + locale);
				callbackContext.error("Unable to get locale");
			} else {
				String deviceCountry = locale.getCountry();
				// The language and country are joined with a hyphen, for example "en" and "GB"
				// give "en-GB". With no country, only "en" is returned.
				callbackContext.success(!deviceCountry.isEmpty() ? deviceLocale + "-" + deviceCountry : deviceLocale);
			}

			return true;
		}
		else if (action.equals("getMediaVolume")) {
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Returns an integer percentage. For example, volume 7 of a maximum 15 gives 700/15 =
			// 46.
			currentVolume = (currentVolume * 100/maxVolume);
			callbackContext.sendPluginResult(new PluginResult(Status.OK, currentVolume));
			return true;
		}
		else if (action.equals("setMediaVolume")) {
			int volume = args.getInt(0);
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Converts the percentage to a stream step, and the cast truncates. For example, 50
			// with a maximum of 15 gives 7.5, so 7. Flags 0 change the volume without showing the
			// system volume UI.
			int newVolume = (int) (max * (volume/100f));
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,newVolume,0);
			callbackContext.success();
			return true;
		}
		else if (action.equals("getSystemUpTimeInMS")) {
			// uptimeMillis counts time since boot but leaves out deep sleep.
			callbackContext.sendPluginResult(new PluginResult(Status.OK, SystemClock.uptimeMillis()));
			return true;
		}
		else if (action.equals("getDisplayMetrics")) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			// Reports width and height in pixels of the default display, plus its density scale
			// factor.
			cordova.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("width", displayMetrics.widthPixels);
			jsonObject.put("height", displayMetrics.heightPixels);
			jsonObject.put("density", displayMetrics.density);

			callbackContext.sendPluginResult(new PluginResult(Status.OK, jsonObject));
			return true;
		}
		else if (action.equals("getDeviceRotation")) {
			// Any configuration that is not landscape, including an undefined one, is reported as
			// "portrait".
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				callbackContext.success("landscape");
			} else {
				callbackContext.success("portrait");
			}

			return true;
		}
		else if (action.equals("getCurrencySymbol")) {
			String currencyISOCode = args.getString(0);
			try {
				// Currency.getInstance throws for a code it does not know. The symbol returned
				// depends on the default locale.
				Currency currency = Currency.getInstance(currencyISOCode);
				callbackContext.success(currency.getSymbol());
			} catch (Exception e) {
				FileLogger.logWarning(cordova.getActivity(), logTag, "Unknown currency code: " + currencyISOCode);
				// An unknown code still succeeds, with an empty string.
				callbackContext.success("");
			}

			return true;
		}
		else if (action.equals("setLogFileCount")) {
			int fileCount = args.getInt(0);
			// Counts of zero or less are ignored, but success is still sent.
			if (fileCount > 0) {
				FileLogger.setLogFileCount(fileCount);
			}

			callbackContext.success();
			return true;
		}
		else if (action.equals("enableDebugLogsInADB")) {
			boolean enable = args.getBoolean(0);
			FileLogger.setVerboseLogging(enable);
			FileLogger.printLog(Log.DEBUG, "DeviceUtility", "Debug logs are enabled");
			callbackContext.success();
			return true;
		}
		else if (action.equals("setWiFiSettings")) {
			// Returns false, which Cordova treats as an invalid action, unless this is the plus
			// variant with device management installed. It also returns false for empty args.
			if (!AppConfig.isSmartPodPlusApp(getAppContext()) || !AppConfig.isDeviceManagementInstalled(getAppContext())){
				return false;
			} else if (args != null && args.length() > 0) {
				JSONObject jsonConfig = args.getJSONObject(0);
				try {
					String passwordKey = jsonConfig.getString("passwordKey");
					// The username is "DT-" followed by the device ID.
					String username = "DT-" + DeviceUtilities.getDeviceId(getAppContext());
					String password = "";

					// The password is the first 32 characters of the HMAC Base64 digest of the
					// username keyed with passwordKey. An empty key leaves the password empty.
					if (passwordKey != null && !passwordKey.isEmpty()) {
						String hmacSHADigest = HmacSigner.hmacSha256Base64Key(username, passwordKey);
						password = hmacSHADigest.substring(0,32);
					}

					jsonConfig.put("username", username);
					jsonConfig.put("password", password);

					// Only the password length is logged, never its value.
					FileLogger.printLog(Log.INFO, logTag, "Password generated, length " + Integer.toString(password.length()));
					sendBroadcast(DeviceManagementIntents.setWifiSettingsIntent(convertToBundle(jsonConfig)));
				} catch (Exception exception) {
					// Failures here, such as a missing passwordKey, are only logged. The caller
					// still receives NO_RESULT.
					Log.e(logTag, "Failed to set WiFi settings because of:", exception);
				}

				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT));
				return true;
			}
			return false;
		}
		else if(action.equals("switchUI")) {
			// Both flags are written asynchronously with apply, then the activity is recreated.
			// This branch sends no plugin result.
			boolean ionicValue = args.getBoolean(0);
			SharedPreferences sharedPref = cordova.getContext().getSharedPreferences(
					"IONIC_MODE", Context.MODE_PRIVATE);
			sharedPref.edit().putBoolean("ionicmode", ionicValue).apply();
			boolean switchValue = args.getBoolean(1);
			SharedPreferences switchPref = cordova.getContext().getSharedPreferences(
					"IS_UI_SWITCHED", Context.MODE_PRIVATE);
			switchPref.edit().putBoolean("isUiSwitched", switchValue).apply();
			warmRestartMainActivity();
			return true;
		}
		else if(action.equals("getIonicMode")) {
			SharedPreferences ionicSharedPref = cordova.getContext().getSharedPreferences("IONIC_MODE", Context.MODE_PRIVATE);
			// Defaults to false when the preference has never been written.
			boolean isIonicMode = ionicSharedPref.getBoolean("ionicmode", false);
			callbackContext.sendPluginResult(new PluginResult(Status.OK, isIonicMode));
			pluginResult = new PluginResult(Status.OK, "");
		}
		else if(action.equals("warmRestartApp")) {
			try {
				// The restart is only posted to the UI thread here. Failures inside it are logged
				// there and do not reach this catch.
				warmRestartMainActivity();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			pluginResult = new PluginResult(Status.OK, "");
		}
		else if(action.equals("getGoogleMapsApiKeyAndSecret")) {
			JSONObject apiKeyObject = new JSONObject();
			try {
				// Reads the two entries from the manifest meta-data. If the package has no
				// meta-data bundle, nothing is sent to the callback.
				ApplicationInfo ai = appContext.getPackageManager()
						.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
				Bundle bundle = ai.metaData;
				if (bundle != null) {
					String apiKey = bundle.getString("com.google.android.geo.API_KEY");
					String secret = ai.metaData.getString("com.google.android.geo.SECRET_KEY");
					apiKeyObject.put("API_KEY", apiKey);
					apiKeyObject.put("API_SECRET", secret);

					callbackContext.sendPluginResult(new PluginResult(Status.OK, apiKeyObject));
				}
			} catch (Exception e) {
				// Any lookup failure is rethrown unchecked instead of being sent to the callback.
				throw new RuntimeException(e);
			}
			return true;
		}
		else if (action.equals("isDeviceRooted")) {
			// Success means at least one security issue was found. The error means none was found.
			if (checkDeviceSecurity()) callbackContext.success();
			else callbackContext.error("Device is not rooted");
			pluginResult = new PluginResult(Status.OK, "");
		}
		else if (action.equals("startBackgroundFloatingService")) {
			JSONObject data = args.getJSONObject(0);
			startBackgroundFloatingService(data, callbackContext);
			return true;
		}
		else if (action.equals("isPlayServicesPackageInstalled")) {
			MLDocumentScanner mlDocumentScanner = new MLDocumentScanner();
			if(mlDocumentScanner.isPlayServicesPackageInstalled(activity)){
				callbackContext.success();
			} else {
				FileLogger.logInfo(getAppContext(), logTag, "Play Services not installed");
				callbackContext.error("Play Services not installed");
			}
			return true;
		}
		else if (action.equals("startDocumentScanner")) {
			// cleanup after last use...
			if (scanCallbackContext != null) {
				// Closes any earlier scan callback that is still open before replacing it.
				PluginResult callbackResult = new PluginResult(PluginResult.Status.NO_RESULT);
				callbackResult.setKeepCallback(false);
				scanCallbackContext.sendPluginResult(callbackResult);
			}

			scanCallbackContext = callbackContext;

			// keep the callback open until the scan has finished
			PluginResult callbackResult = new PluginResult(PluginResult.Status.NO_RESULT);
			callbackResult.setKeepCallback(true);
			scanCallbackContext.sendPluginResult(callbackResult);

			Intent intent = new Intent(getAppContext(), MLDocumentScanner.class);
			// This request code must match the scan branch of onActivityResult.
			cordova.startActivityForResult(this, intent, 1001);

			return true;
		}
		else {
			return false;
		}

		// Shared send for every branch that set pluginResult instead of answering itself.
		callbackContext.sendPluginResult(pluginResult);
		return true;
	}

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		// The static instance and appContext are set before super.initialize.
		instance = this;
		appContext = cordova.getActivity().getApplicationContext();
		super.initialize(cordova, webView);
	}

	/**
	 * Receive the MAS state
	 * @param isMovingAtSpeed The MAS state
	 */
	@Override
	public void onResult(boolean isMovingAtSpeed) {
		// The latest state is stored and then forwarded to MainActivity on every call, whether or
		// not it changed.
		if (isMovingAtSpeed != mainActivityState) {
			mainActivityState = isMovingAtSpeed;
		}
		((MainActivity)cordova.getActivity()).onResult(mainActivityState);
	}

	protected void warmRestartMainActivity() {
		// recreate must run on the UI thread. Its failures are logged at info level and are not
		// rethrown.
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					FileLogger.logInfo(getAppContext(), logTag, "Warm restarting main activity: ");
					instance.cordova.getActivity().recreate();
				} catch (Exception e) {
					FileLogger.logInfo(getAppContext(), logTag, "Unable to warm restart main activity: " + e.getMessage());
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {

		// Photo result. Only RESULT_OK and RESULT_CANCELED answer the pending callback.
		if (requestCode == 195543262) {

			// With no pending callback, the result is only logged and dropped.
			if (photoCallbackContext == null) {
				FileLogger.logInfo(cordova.getActivity(), logTag, "onActivityResult(); callbackContext = " + photoCallbackContext);
			}
			else {
				FileLogger.logInfo(cordova.getActivity(), logTag, "onActivityResult(); resultCode = " + resultCode);

				if (resultCode == Activity.RESULT_OK) {

					byte[] photoData;

					// get the photo data from the temporary file
					try {
						// The returned URI's path is treated as a local file, which is read in
						// full and then deleted.
						Uri photoUri = result.getData();
						FileLogger.logInfo(cordova.getActivity(), logTag, "onActivityResult(); photoUri = " + photoUri);
						File file = new File(photoUri.getPath());
						// The buffer is sized to the file length and filled by a single read call.
						photoData = new byte[(int)file.length()];
						BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
						bis.read(photoData, 0, photoData.length);
						bis.close();
						file.delete();
					}
					catch (Exception e) {
						FileLogger.logError(cordova.getActivity(), logTag, "onActivityResult(); photoData could not be read from file");
						// Any failure while reading ends the call with ERROR and clears the
						// pending callback.
						photoCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "photoData could not be read from file"));
						photoCallbackContext = null;
						return;
					}

					// build output json
					JSONObject jsonDataTypeObject = new JSONObject();
					// Base64.DEFAULT inserts line breaks into the encoded output.
					String base64PhotoData = Base64.encodeToString(photoData, Base64.DEFAULT);

					try {
						jsonDataTypeObject.put("photoData", base64PhotoData);
					}
					catch (JSONException e) {
						FileLogger.logError(cordova.getActivity(), logTag, "onActivityResult(); photoData could not be put into jsonObject");
						photoCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
						photoCallbackContext = null;
						return;
					}

					PluginResult callbackResult = new PluginResult(PluginResult.Status.OK, jsonDataTypeObject);
					callbackResult.setKeepCallback(false);
					photoCallbackContext.sendPluginResult(callbackResult);
					photoCallbackContext = null;

				} else if (resultCode == Activity.RESULT_CANCELED) {
					PluginResult dataResult = new PluginResult(PluginResult.Status.ERROR, "Camera cancelled.");
					photoCallbackContext.sendPluginResult(dataResult);
					photoCallbackContext = null;
				}
			}
		}

		if (requestCode == 132) {

			// the picker may return no intent when it is cancelled
			Uri uri2 = result != null ? result.getData() : null;
			// path is null when the picker returned no URI.
			String path = uri2 != null ? uri2.getPath() : null;

			if (logsCallbackContext == null) {
				FileLogger.logInfo(cordova.getActivity(), logTag, "onActivityResult(); callbackContext = " + logsCallbackContext);
			}
			else {
				FileLogger.logInfo(cordova.getActivity(), logTag, "onActivityResult(); resultCode = " + resultCode);

				if (resultCode == Activity.RESULT_OK) {

					// keep access to the chosen folder and remember it
					try {

						// The persistable read and write grant keeps access to the folder after
						// the app restarts. The folder's path is then stored under
						// "filestorageuri".
						cordova.getContext().getContentResolver().takePersistableUriPermission(result.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						SharedPreferences sharedPref = cordova.getContext().getSharedPreferences(
								"smartpodFileUtility", Context.MODE_PRIVATE);

						sharedPref.edit().putString("filestorageuri", path).apply();
					}
					catch (Exception e) {
						FileLogger.logError(cordova.getActivity(), logTag, "onActivityResult(); logs could not be copied");
						logsCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "logs could not be copied"));
						logsCallbackContext = null;
						return;
					}

					// build output json
					JSONObject jsonDataTypeObject = new JSONObject();
					// The reply carries the path as Base64 of its bytes in the default charset.
					String commandResultData = Base64.encodeToString(path.getBytes(), Base64.DEFAULT);

					try {
						jsonDataTypeObject.put("filestorageuri", commandResultData);
					}
					catch (JSONException e) {
						FileLogger.logError(cordova.getActivity(), logTag, "onActivityResult(); logs could not be copied");
						logsCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
						logsCallbackContext = null;
						return;
					}

					PluginResult callbackResult = new PluginResult(PluginResult.Status.OK, jsonDataTypeObject);
					callbackResult.setKeepCallback(false);
					logsCallbackContext.sendPluginResult(callbackResult);
					logsCallbackContext = null;
					// Logging is stopped only after the folder reply has been sent.
					DeviceUtilities.stopLogging(getAppContext());
				} else if (resultCode == Activity.RESULT_CANCELED) {
					PluginResult dataResult = new PluginResult(PluginResult.Status.ERROR, "Camera cancelled.");
					logsCallbackContext.sendPluginResult(dataResult);
					logsCallbackContext = null;
				}
			}
		}

		// Scan result from MLDocumentScanner.
		if (requestCode == 1001) {
			if (scanCallbackContext == null) {
				FileLogger.logInfo(cordova.getActivity(), logTag, "onActivityResult(); mlScanDocumentCallbackContext is null");
			} else {
				if (resultCode == Activity.RESULT_OK) {
					byte[] photoData = null;
					try {
						// If the result has no imageUri extra, this branch sends nothing and the
						// callback stays pending.
						if (result.hasExtra("imageUri")) {
							Uri imageUri = Uri.parse(result.getStringExtra("imageUri"));

							FileLogger.logInfo(cordova.getActivity(), logTag,
									"onActivityResult(); photoUri = " + imageUri);
							if (imageUri.getPath() == null) {
								FileLogger.logInfo(cordova.getActivity(), logTag,
										"onActivityResult(); Path to photoUri is null");
								scanCallbackContext.error("Path to photoURI is null");
							} else {
								File file = new File(imageUri.getPath());
								// The scanned file is read fully into memory, then deleted with
								// deleteQuietly.
								photoData = new byte[(int)file.length()];
								BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
								bis.read(photoData, 0, photoData.length);
								bis.close();
								FileUtils.deleteQuietly(Paths.get(file.getAbsolutePath()));
							}
							JSONObject jsonDataTypeObject = new JSONObject();
							// Base64.DEFAULT inserts line breaks, as in the photo branch.
							jsonDataTypeObject.put("photoData", Base64.encodeToString(photoData, Base64.DEFAULT));
							PluginResult callbackResult = new PluginResult(PluginResult.Status.OK, jsonDataTypeObject);
							callbackResult.setKeepCallback(false);
							scanCallbackContext.sendPluginResult(callbackResult);
							scanCallbackContext = null;
						}
					} catch (Exception e) {
						// Any failure in reading, encoding or building the JSON ends the call with
						// JSON_EXCEPTION and clears the pending callback.
						FileLogger.logError(cordova.getActivity(), logTag, "onActivityResult(): mlScanDocumentCallbackContext: " +
								e.getMessage());
						scanCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
						scanCallbackContext = null;
					}
				} else if (resultCode == Activity.RESULT_CANCELED) {
					FileLogger.logInfo(cordova.getActivity(), logTag, "onActivityResult(); RESULT_CANCELED");
					PluginResult dataResult = new PluginResult(PluginResult.Status.ERROR,
							"Camera cancelled.");
					scanCallbackContext.sendPluginResult(dataResult);
					scanCallbackContext = null;
				} else {
					// Other result codes send an error but leave scanCallbackContext set until the
					// next startDocumentScanner replaces it.
					FileLogger.logInfo(cordova.getActivity(), logTag, "onActivityResult(); Scan cancelled or failed");
					scanCallbackContext.error("Scan cancelled or failed.");
				}
			}
		}

	}
}
