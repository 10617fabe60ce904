/*
 * A Cordova plugin that watches phone-call state and reports it to JavaScript through one callback
 * that is kept open. startMonitoringPhoneState stores the speaker, auto-answer, delay and speed
 * settings, then registers an application-level broadcast receiver. On RINGING the receiver starts
 * a timer and may schedule an auto-answer. On OFFHOOK it measures the wait and turns the
 * speakerphone on. On IDLE it turns the speaker off and, after 2 s, sends a JSON summary of the
 * newest call-log row; two custom broadcasts send plain string results through the same callback.
 */
package com.rendara.smartpod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.util.Log;

import device.util.DeviceManagementIntents;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calls.CallManager;
import callscreen.CallScreenActivity;

public class PhoneListenerPlugin extends BasePlugin {
    /**
     * Static, so every plugin instance shares the values from the latest startMonitoringPhoneState
     * call. setSpeakerPhone and autoAnswer read them when each event happens, not when the
     * receiver is registered.
     */
    private static boolean enableSpeaker = false;
    private static boolean enableAutoAnswer = false;
    /**
     * Seconds. autoAnswer multiplies this by 1000 for postDelayed, so 2 gives a 2000 ms wait.
     */
    private static int autoAnswerDelaySeconds = 2;
    /**
     * Compared against Location.getSpeed, which is in metres per second. A value of 0 or below
     * skips the location check entirely.
     */
    private static int autoAnswerMinSpeed = 5;
    /**
     * The one JS callback kept open with keepCallback. It is null before the first start and after
     * onDestroy, and every scheduled runnable checks it before sending.
     */
    private CallbackContext callbackContext = null;
    /**
     * Wall-clock milliseconds at RINGING, or at an OFFHOOK with no prior ring. 0 means no call is
     * being timed; the IDLE runnable resets it.
     */
    private long callStartTime = 0;
    /**
     * Set at OFFHOOK after a ring, but buildCallDetails overwrites it with now minus callStartTime
     * whenever a start time exists. It is reported in whole seconds as waitDuration.
     */
    private long waitMillis = 0;
    /**
     * Set on RINGING. OFFHOOK uses it with callStartTime to choose between measuring a wait and
     * starting the clock.
     */
    private static boolean ringing = false;
    /**
     * Static last state seen. Repeated broadcasts of the same state are ignored, and starting at
     * IDLE means an initial IDLE broadcast builds no report.
     */
    private static String lastPhoneState = TelephonyManager.EXTRA_STATE_IDLE;
    /**
     * Non-null while registered; addPhoneListener checks it so it never registers a second
     * receiver.
     */
    private BroadcastReceiver phoneStateReceiver = null;

    public PhoneListenerPlugin() {
        FileLogger.printLog(Log.INFO, "PhoneListenerPlugin", "PhoneListenerPlugin()");
    }

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext)
        throws JSONException {
        FileLogger.printLog(Log.DEBUG, "PhoneListenerPlugin", "execute(); action: " + action);

        final String callbackId = callbackContext.getCallbackId();
        // Arguments are positional: speaker flag, auto-answer flag, delay in seconds, minimum
        // speed. A missing or mistyped argument throws JSONException after the earlier ones have
        // already been stored.
        if (action.equals("startMonitoringPhoneState")) {
            FileLogger.printLog(Log.INFO, "PhoneListenerPlugin", "callbackId: " + callbackId);
            enableSpeaker = args.getBoolean(0);
            enableAutoAnswer = args.getBoolean(1);
            autoAnswerDelaySeconds = args.getInt(2);
            autoAnswerMinSpeed = args.getInt(3);
            // Only the first start registers the receiver. A later start closes the previous JS
            // callback with NO_RESULT, which is not kept open, and reuses the existing receiver
            // with the new settings.
            if (this.callbackContext == null) {
                addPhoneListener();
            } else {
                this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT));
            }
            this.callbackContext = callbackContext;

            // NO_RESULT with keepCallback holds the callback open, so later OK results from the
            // receiver reach the same JS handler.
            PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
            pluginResult.setKeepCallback(true);
            callbackContext.sendPluginResult(pluginResult);
            return true;
        }

        // Returning false makes Cordova report an invalid action to JS.
        return false;
    }

    @Override
    public void onDestroy() {
        FileLogger.printLog(Log.DEBUG, "PhoneListenerPlugin", "onDestroy()");

        // Clearing the callback makes any runnable still pending on a Handler skip sending its
        // result.
        unregisterPhoneListener();
        callbackContext = null;
    }

    /**
     * Called from the IDLE runnable 2 s after a call ends, to read and classify the newest CallLog
     * row. Every exception is caught and logged, so the caller always receives an object holding
     * whatever fields were put before the failure.
     */
    private JSONObject buildCallDetails(final Context context) {
        JSONObject jsonObject = new JSONObject();
        try {

            // Example: ringing at 10 000 ms and building at 25 000 ms gives waitMillis 15 000 and
            // a waitDuration of 15.
            if (callStartTime > 0) {
                waitMillis = System.currentTimeMillis() - callStartTime;
            }

            // EVENT_ID
            jsonObject.put("eventId", "AFTER_CALL");

            String[] projection = null;
            String selection = null;
            String[] selectionArgs = null;

            // Get the most recent call
            String sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER + " LIMIT 1";

            // A null projection returns all columns, and try-with-resources closes the cursor. An
            // empty log or a null cursor leaves only eventId in the object.
            try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, sortOrder)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndex returns -1 for an absent column, so each field is optional
                    // and keeps its default.
                    int nameColumnIndex = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
                    int numberColumnIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER);
                    int typeColumnIndex = cursor.getColumnIndex(CallLog.Calls.TYPE);
                    int timeColumnIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
                    int durationColumnIndex = cursor.getColumnIndex(CallLog.Calls.DURATION);

                    String contactName = (nameColumnIndex != -1) ? cursor.getString(nameColumnIndex) : null;
                    // phoneNumber is written only when its column exists; the UNKNOWN default is
                    // never put into the JSON.
                    String phoneNumber = "UNKNOWN";
                    String callType = "UNKNOWN";
                    String callAction = "";
                    long callTimestamp = 0;
                    long callDuration = 0;

                    jsonObject.put("contactName", ((contactName == null) ? "UNKNOWN" : contactName));
                    if (numberColumnIndex != -1) {
                        phoneNumber = cursor.getString(numberColumnIndex);
                        jsonObject.put("phoneNumber", phoneNumber);
                    }
                    if (durationColumnIndex != -1) {
                        callDuration = cursor.getLong(durationColumnIndex);
                    }
                    jsonObject.put("duration", callDuration);
                    if (typeColumnIndex != -1) {
                        int callTypeCode = cursor.getInt(typeColumnIndex);
                        // Type codes other than these three leave callType as UNKNOWN. MISSED
                        // becomes IN with the action MISSD, which the chain below can still
                        // replace.
                        switch (callTypeCode) {
                            case CallLog.Calls.INCOMING_TYPE:
                                callType = "IN";
                                break;
                            case CallLog.Calls.OUTGOING_TYPE:
                                callType = "OUT";
                                break;
                            case CallLog.Calls.MISSED_TYPE:
                                callAction = "MISSD";
                                jsonObject.put("waitDuration", waitMillis / 1000);
                                callType = "IN";
                                break;
                        }

                        // Branches are tested in order against CallScreenActivity.callCancelled
                        // and duration. Any duration above 0 gives ANSWD&CANCLD or ANSWD&DISCN,
                        // depending on the flag. OUT with duration 0 and not cancelled gives
                        // UNANSW with waitDuration. An IN missed call that was not cancelled
                        // matches no branch and keeps MISSD.
                        if (callType.equals("IN") && CallScreenActivity.callCancelled && callDuration == 0) {
                            jsonObject.put("waitDuration", waitMillis / 1000);
                            callAction = "CANCLD";
                        } else if (CallScreenActivity.callCancelled && callDuration > 0) {
                            callAction = "ANSWD&CANCLD";
                        } else if (!CallScreenActivity.callCancelled && callDuration > 0) {
                            callAction = "ANSWD&DISCN";
                        } else if (callType.equals("OUT") && CallScreenActivity.callCancelled && callDuration == 0) {
                            callAction = "CANCLD";
                            jsonObject.put("waitDuration", waitMillis / 1000);
                        } else if (callType.equals("OUT") && !CallScreenActivity.callCancelled && callDuration == 0) {
                            callAction = "UNANSW";
                            jsonObject.put("waitDuration", waitMillis / 1000);
                        }
                        jsonObject.put("callType", callType);
                        jsonObject.put("callAction", callAction);

                        // Resetting the flag stops it from affecting the next call. This happens
                        // only when the type column exists.
                        CallScreenActivity.callCancelled = false;
                    }
                    if (timeColumnIndex != -1) {
                        callTimestamp = cursor.getLong(timeColumnIndex);
                        jsonObject.put("callTimeStamp", callTimestamp);
                    }
                }
            } catch (JSONException ex) {
                FileLogger.printLog(Log.INFO, "PhoneListenerPlugin", "Error creating JSON for call details: " + ex.getMessage());
            } catch (Exception ex) {
                FileLogger.printLog(Log.WARN, "PhoneListenerPlugin", "Unexpected error while building call details: " + ex.getMessage());
            }
        } catch (JSONException ex) {
            FileLogger.printLog(Log.INFO, "PhoneListenerPlugin", "Error creating JSON for call details: " + ex.getMessage());
        }

        return jsonObject;
    }

    /**
     * Both the OFFHOOK enable and the IDLE disable are gated on call management and enableSpeaker.
     * If enableSpeaker is false by IDLE, a speaker turned on earlier stays as it is.
     */
    private void setSpeakerPhone(final Context context, final boolean enable) {
        if (!AppConfig.isCallManagementEnabled(context)) {
            FileLogger.printLog(Log.INFO, "PhoneListenerPlugin",
                "enableSpeakerPhone() - app is not locked down or not a version of SmartPOD that supports call management, not enabling speaker phone");
        } else if (!enableSpeaker) {
            FileLogger.printLog(Log.INFO, "PhoneListenerPlugin", "enableSpeakerPhone() - enableSpeaker is false, not enabling speaker phone");
        } else {
            FileLogger.printLog(Log.INFO, "PhoneListenerPlugin", (enable ? "Enable" : "Disable") + " the Speakerphone");
            CallManager.getInstance().setSpeakerphone(context, enable);
        }
    }

    private void addPhoneListener() {
        FileLogger.printLog(Log.DEBUG, "PhoneListenerPlugin", "addPhoneListener()");

        // Phone-state changes plus two custom actions, one for a blocked incoming call and one for
        // a call-log update.
        final IntentFilter listenerIntentFilter = new IntentFilter();
        listenerIntentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED); // TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK & TelephonyManager.EXTRA_STATE_IDLE
        listenerIntentFilter.addAction("com.rendara.dcm6.action.ON_BLOCKED_INCOMING_CALL");
        listenerIntentFilter.addAction("com.rendara.dcm6.action.CALL_LOG_UPDATED");

        if (phoneStateReceiver == null) {
            FileLogger.printLog(Log.INFO, "PhoneListenerPlugin", "registering BroadcastReceiver");
            phoneStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent call) {
                    String action = call.getAction();
                    FileLogger.logInfo(getAppContext(), "PhoneListenerPlugin", "receiver action: " + action);
                    if (action != null && TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                        // A broadcast without EXTRA_STATE yields null. Null is never stored, so it
                        // passes the duplicate check each time and only logs NONE.
                        final String phoneState = call.hasExtra(TelephonyManager.EXTRA_STATE) ? call.getStringExtra(TelephonyManager.EXTRA_STATE) : null;
                        FileLogger.logInfo(getAppContext(), "PhoneListenerPlugin", "phoneState: " + phoneState);
                        if (phoneState == null || !phoneState.equals(lastPhoneState)) {

                            if (phoneState == null) {
                                FileLogger.printLog(Log.INFO, "PhoneListenerPlugin", "NONE");
                            } else {
                                // These literals equal the TelephonyManager EXTRA_STATE_RINGING,
                                // EXTRA_STATE_OFFHOOK and EXTRA_STATE_IDLE values.
                                switch (phoneState) {
                                    case "RINGING":
                                        FileLogger.printLog(Log.INFO, "PhoneListenerPlugin", "RINGING");
                                        callStartTime = System.currentTimeMillis();
                                        ringing = true;
                                        autoAnswer(context);
                                        break;

                                    case "OFFHOOK":
                                        FileLogger.printLog(Log.INFO, "PhoneListenerPlugin", "OFFHOOK");
                                        // After a ring, this marks the pickup of an incoming call,
                                        // so the wait is measured. Otherwise it is an outgoing
                                        // call, and the clock starts here.
                                        if (callStartTime > 0 && ringing) {
                                            waitMillis = System.currentTimeMillis() - callStartTime;
                                        } else {
                                            callStartTime = System.currentTimeMillis();
                                        }
                                        setSpeakerPhone(context, true);
                                        break;

                                    case "IDLE":
                                        FileLogger.printLog(Log.INFO, "PhoneListenerPlugin", "IDLE");
                                        setSpeakerPhone(context, false);
                                        // Add delay
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                JSONObject jsonObject = buildCallDetails(context);
                                                callStartTime = 0;
                                                waitMillis = 0;
                                                if (callbackContext != null) {
                                                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, jsonObject);
                                                    pluginResult.setKeepCallback(true);
                                                    callbackContext.sendPluginResult(pluginResult);
                                                }
                                            }
                                        }, 2000);
                                        break;

                                    default:
                                        FileLogger.printLog(Log.INFO, "PhoneListenerPlugin", "NONE");
                                        break;
                                }
                            }

                            if (phoneState != null) {
                                lastPhoneState = phoneState;
                            }
                        }
                    } else if (action != null && action.equals("com.rendara.dcm6.action.ON_BLOCKED_INCOMING_CALL")) {
                        if (callbackContext != null) {
                            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "AUTO_REJECTED_INCOMING_CALL");
                            pluginResult.setKeepCallback(true);
                            callbackContext.sendPluginResult(pluginResult);
                        }
                    } else if (action.equals("com.rendara.dcm6.action.CALL_LOG_UPDATED")) {
                        FileLogger.printLog(Log.INFO, "PhoneListenerPlugin", "ACTION_CALL_LOG_UPDATED");
                        afterPhoneEvent();
                    }
                }
            };

            // From Android 13, a receiver registered at runtime must declare whether it is
            // exported. RECEIVER_NOT_EXPORTED limits delivery to system broadcasts and this app's
            // own.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Registering on the Application keeps the receiver alive beyond the activity
                // until onDestroy unregisters it.
                cordova.getActivity().getApplication().registerReceiver(phoneStateReceiver, listenerIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                cordova.getActivity().getApplication().registerReceiver(phoneStateReceiver, listenerIntentFilter);
            }
        } else {
            Log.e("PhoneListenerPlugin", "BroadcastReceiver already registered");
        }
    }

    /**
     * The reference is cleared only on success. After a failure it stays set, and
     * addPhoneListener will not register again.
     */
    private void unregisterPhoneListener() {
        if (phoneStateReceiver != null) {
            try {
                // Uses the application context, the same object the receiver was registered on.
                cordova.getActivity().getApplicationContext().unregisterReceiver(phoneStateReceiver);
                phoneStateReceiver = null;
            } catch (Exception e) {
                Log.e("PhoneListenerPlugin", "Error unregistering phone listener receiver: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Posts a 2 s delayed send of the string AFTER_CALL with no call details. Whether it sends
     * depends on the callback at the moment it runs, not when it was scheduled.
     */
    private void afterPhoneEvent() {
        FileLogger.logInfo(getAppContext(), "PhoneListenerPlugin",
            "afterPhoneEvent(); Delaying callback response by 2000ms while call logs get updated.");
        // Add delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callbackContext != null) {
                    FileLogger.logInfo(getAppContext(), "PhoneListenerPlugin", "afterPhoneEvent(); sending After call event to JS.");
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "AFTER_CALL");
                    pluginResult.setKeepCallback(true);
                    callbackContext.sendPluginResult(pluginResult);
                } else {
                    FileLogger.logInfo(getAppContext(), "PhoneListenerPlugin",
                        "afterPhoneEvent(); Couldn't send After call event to JS as no callback context.");
                }
            }
        }, 2000);

    }

    /**
     * Called on RINGING. The config and flag are checked now; speed and ringing state are checked
     * only after autoAnswerDelaySeconds.
     */
    protected void autoAnswer(final Context context) {
        if (!AppConfig.isCallManagementEnabled(context)) {
            FileLogger.printLog(Log.INFO, "PhoneListenerPlugin",
                "autoAnswer() - app locked down or not a version of SmartPOD that supports call management, not auto answering phone");
        } else if (!enableAutoAnswer) {
            FileLogger.printLog(Log.INFO, "PhoneListenerPlugin", "autoAnswer() - enableAutoAnswer is false, not auto answering phone");
        } else {
            // Add delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Uses the last cached GPS fix. A missing fix, a fix without speed, or a
                    // SecurityException (which leaves location null) each count as not moving.
                    // Example: with a minimum of 5, a fix speed of 4.2 stops the answer.
                    if (autoAnswerMinSpeed > 0) {
                        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                        Location location = null;
                        try {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        } catch (SecurityException ex) {
                            Log.w("PhoneListenerPlugin", "autoAnswer()", ex);
                        }
                        if (location == null || !location.hasSpeed() || location.getSpeed() < autoAnswerMinSpeed) {
                            FileLogger.printLog(Log.INFO, "PhoneListenerPlugin",
                                "autoAnswer() - cannot detect the phone is moving, not auto answering phone");
                            return;
                        }
                    }

                    // Checked again after the delay, so a call that was answered, rejected or
                    // ended in the meantime is not picked up.
                    if (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_RINGING) {
                        FileLogger.printLog(Log.INFO, "PhoneListenerPlugin",
                            "autoAnswer() - phone nolonger ringing, not auto answering phone");
                    } else {
                        FileLogger.logInfo(getAppContext(), "PhoneListenerPlugin", "Automatically answering the call.");
                        // When both AppConfig checks pass, answering is handed off through a
                        // device-management broadcast; otherwise CallManager answers directly.
                        if (AppConfig.isSmartPodPlusApp(context) && AppConfig.isDeviceManagementInstalled(context)) {
                            context.sendBroadcast(DeviceManagementIntents.answerCallIntent(context));
                        } else {
                            CallManager.getInstance().answerCall(context);
                        }
                    }
                }
            }, autoAnswerDelaySeconds * 1000);
        }
    }
}
