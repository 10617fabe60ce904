/*
 * Handles Cordova actions for telephony: placing calls, choosing the in-call screen mode, pushing
 * a call whitelist and storing short-call detection settings. execute dispatches on the action
 * name and returns false for unknown ones so Cordova can report them. A call request is normalised
 * with the device locale's country. It then goes either through broadcastCallIntent (the SmartPod
 * Plus flavour below Android 9) or straight to the dialer via startNativeCall. The static instance
 * is set only when Cordova runs pluginInitialize, so getInstance returns null before then and
 * afterwards returns the most recently initialised plugin.
 */
package com.rendara.smartpod;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import com.rendara.smartpod.bluetooth.ConnectionHandlerService;

import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

import callscreen.CallInfoStore;
import callscreen.InCallScreenManager;
import callscreen.WhitelistManager;
import callscreen.WhitelistReceiver;

import intents.CallIntentFactory;

/**
 * Plugin for managing calls.
 */

public class CallManagementPlugin extends BasePlugin {
	public final static String TAG = "CallManagementPlugin";

	/**
	 * The instance Cordova created, so the floating view's contact tap places calls through it.
	 */
	private static CallManagementPlugin instance;

	public static CallManagementPlugin getInstance() {
		return instance;
	}

	@Override
	protected void pluginInitialize() {
		instance = this;
	}

	@Override
	public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
		FileLogger.printLog(Log.INFO, TAG, "action: " + action);

		// Initiate call.
		if ("call".equalsIgnoreCase(action)) {
			// Argument 0 is the number as entered and argument 1 the caller name, which only the
			// broadcast path uses.
			String strDisplayNumber = data.getString(0);
			String callerName = data.getString(1);

			if (strDisplayNumber != null) {
				// formatNumber returns null when it cannot format the number for the locale's
				// country, and in that case the trimmed input is dialled as it stands.
				String formattedNumber = PhoneNumberUtils.formatNumber(strDisplayNumber.trim(),
						Locale.getDefault().getCountry());
				strDisplayNumber = formattedNumber != null ? formattedNumber : strDisplayNumber.trim();

				FileLogger.printLog(Log.INFO, TAG, "call request for: " + strDisplayNumber);

				// Only the SmartPod Plus flavour on API levels below 28 (Android 9) uses the
				// broadcast path; every other combination dials with ACTION_CALL.
				if (AppConfig.isSmartPodPlusFlavour(cordova.getActivity()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
					broadcastCallIntent(strDisplayNumber, callerName);
				} else {
					startNativeCall(strDisplayNumber);
				}
				// Success means the call was handed off, not that it connected.
				callbackContext.success();
			} else {
				Log.e(TAG, "Can't call phone number, phone number is null");
				callbackContext.error("Can't call phone number, phone number is null");
			}

			return true;
		}
        else if ("setInCallScreenMode".equals(action)) {
			String mode = data.getString(0);
			// The returned manager is logged through its toString.
			InCallScreenManager inCallScreenManager = InCallScreenManager.setMode(cordova.getActivity(), mode);

			FileLogger.logInfo(cordova.getActivity(), TAG, "setInCallScreenMode: mode: " +
					inCallScreenManager);
			callbackContext.success();
			return true;
		}

        else if ("setWhitelist".equalsIgnoreCase(action)) {
			FileLogger.printLog(Log.INFO, TAG, "setWhitelist()");

			// The arguments are the enabled flag, the driver array and the number array; both
			// arrays are stored in WhitelistManager before the broadcast informs the receiver.
			boolean setEnabled = data.getBoolean(0);
			JSONArray drivers = data.getJSONArray(1);
			JSONArray numbers = data.getJSONArray(2);

			WhitelistManager.getInstance().setWhitelist(drivers, numbers);

			sendWhitelistBroadcast(numbers, setEnabled);
			callbackContext.success();
			return true;

		} else if ("setDetectShortCall".equalsIgnoreCase(action)) {
			FileLogger.printLog(Log.INFO, TAG, "setDetectShortCall()");

			boolean isEnabled = data.getBoolean(0);
			// The threshold is stored as given, with no range check here.
			int threshold = data.getInt(1);

			AppSharedPreferences prefs = new AppSharedPreferences();
			prefs.setDetectShortCallEnabled(cordova.getActivity(), isEnabled);
			prefs.setDetectShortCallThreshold(cordova.getActivity(), threshold);

			callbackContext.success();
			return true;
		}

		return false;
	}

	/**
	 * Turns the number array into a String[] for the whitelist intent. When disabled, an empty
	 * array is sent whatever numbers holds: ["111","222"] with setEnabled true gives
	 * {"111","222"}, and with false gives {}. If reading an element fails, the loop stops and the
	 * remaining slots stay null.
	 */
	private void sendWhitelistBroadcast(JSONArray numbers, boolean setEnabled) {
		String[] whitelist;
		if(setEnabled) {
			whitelist = new String[numbers.length()];
			try {
				for (int i = 0; i < numbers.length(); i++) {
					whitelist[i] = numbers.getString(i);
				}
			} catch (JSONException e) {
				Log.e(TAG, "JSONException: " + e.getMessage());
			}
		} else {
			whitelist = new String[]{};
		}
		Intent whitelistIntent = CallIntentFactory.createWhitelistIntent(getAppContext(), whitelist, setEnabled);
		// The explicit class limits delivery to WhitelistReceiver's component.
		whitelistIntent.setClass(getAppContext(), WhitelistReceiver.class);
		cordova.getActivity().sendBroadcast(whitelistIntent);
	}

	/**
	 * Starts a call using either the custom call screen or the native call screen.
	 */
	public void broadcastCallIntent(String driverNumber, String callerDriverId) {
		// Screen-lock builds dial through ConnectionHandlerService and then show the custom call
		// screen unconditionally. Other builds broadcast a call intent and show the custom screen
		// only as an overlay when that is enabled.
		if (AppConfig.isScreenLockApp(cordova.getActivity())) {
			FileLogger.printLog(Log.DEBUG, TAG, "broadcastCallIntent(); Call using custom call screen.");

			// first set up the call.
            ConnectionHandlerService
					.dialNumber(
							cordova.getActivity(), driverNumber
                    );

			// The caller details go into CallInfoStore before the call screen starts, so that
			// screen can read them; callerDriverId is stored as the caller name.
			CallInfoStore.setCallerName(callerDriverId);
			CallInfoStore.setPhoneNumber(driverNumber);

			// Send Intent to view call screen.
			Intent callScreenIntent = CallIntentFactory
					.createCallScreenIntent(callerDriverId, driverNumber);
			cordova.getActivity().startActivity(callScreenIntent);
		} else {
			FileLogger.printLog(Log.DEBUG,  TAG, "broadcastCallIntent(); Call using native call screen.");
			Intent intent = CallIntentFactory.createCallIntent(getAppContext(),
					driverNumber);
			cordova.getActivity().sendBroadcast(intent);

			if (InCallScreenManager.isCallScreenOverlayEnabled(cordova.getActivity())) {
				CallInfoStore.setCallerName(callerDriverId);
				CallInfoStore.setPhoneNumber(driverNumber);
				Intent callScreenIntent = CallIntentFactory
						.createCallScreenIntent(callerDriverId, driverNumber);
				cordova.getActivity().startActivity(callScreenIntent);
			}
		}
	}

	/**
	 * Starts a phone call
	 *
	 * @param phoneNumber the phone number to call
	 */
    public void startNativeCall(String phoneNumber) {

        // ACTION_CALL dials without user confirmation and needs the CALL_PHONE permission; without
        // it startActivity throws a SecurityException.
        Uri phoneNum = Uri.parse("tel:" + phoneNumber);
        Intent callIntent = new Intent(Intent.ACTION_CALL, phoneNum);

        cordova.getActivity().startActivity(callIntent);
    }
}
