/*
 * Cordova plugin that starts and stops background message polling in MessagingService and relays
 * poll results to the JavaScript callback registered by startPolling. Polling state is kept in
 * static fields: the callback, the base URL, the current journey id and whether empty results are
 * forwarded. The package-private buildPollingUrl and sendPollingResult lock on the class, and
 * stopPolling clears the callback and flag under the same lock. startPolling keeps its callback
 * open with NO_RESULT so later results can be pushed to it, and stopPolling closes it with OK.
 */
package com.rendara.smartpod.messaging;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MessagingPlugin extends CordovaPlugin {
    /**
     * Prevents a second start of MessagingService; startPolling sets it and only stopPolling in
     * this class clears it.
     */
    protected static boolean isPollingMessages = false;
    private static CallbackContext pollingCallback = null;
    private static String pollingUrl = null;
    /**
     * "0" is appended to the polling URL until setCurrentJourneyId supplies another value.
     */
    private static String currentJourneyId = "0";
    /**
     * Taken from the fourth startPolling argument; when true, sendPollingResult also forwards an
     * empty string.
     */
    private static boolean sendEmptyResults = false;

    synchronized static String buildPollingUrl() {
        // The parameter is joined with "&", so the stored URL should already have a query part: a
        // base of ".../messages?since=5" with journey "42" gives
        // ".../messages?since=5&currentJourneyId=42". If pollingUrl was never set, the string
        // starts with "null".
        return pollingUrl + "&currentJourneyId=" + currentJourneyId;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        try {
            FileLogger.printLog(Log.INFO, "MessagingPlugin", "action: " + action + "; isPollingMessages: " + isPollingMessages);

            switch (action) {
                case "startPolling":
                    // The callback is replaced on every call, even when polling is already
                    // running, so results go to the most recent caller.
                    pollingCallback = callbackContext;
                    // Arguments are positional: URL, auth token, wake-lock flag, send-empty flag,
                    // then short and long intervals in seconds. A missing argument throws and ends
                    // up in the catch below.
                    int i = 0;
                    pollingUrl = args.getString(i++);
                    String authToken = args.getString(i++);
                    boolean acquireWakeLock = args.getBoolean(i++);
                    sendEmptyResults = args.getBoolean(i++);
                    int shortPollingIntervalSeconds = args.getInt(i++);
                    int longPollingIntervalSeconds = args.getInt(i++);

                    // A repeat call updates the URL, callback and sendEmptyResults but does not
                    // restart the service, so a new token, wake-lock flag or interval is not
                    // passed on.
                    if (!isPollingMessages) {
                        isPollingMessages = true;

                        Context ctx = cordova.getActivity().getApplicationContext();

                        Intent svc = new Intent(ctx, MessagingService.class);
                        svc.putExtra("acquireWakeLock", acquireWakeLock);
                        svc.putExtra("authenticationToken", authToken);
                        svc.putExtra("shortPollingIntervalSeconds", shortPollingIntervalSeconds);
                        svc.putExtra("longPollingIntervalSeconds", longPollingIntervalSeconds);
                        cordova.getActivity().startService(svc);
                    } else {
                        FileLogger.printLog(Log.INFO, "MessagingPlugin", "Already polling messages");
                    }

                    // NO_RESULT with keepCallback leaves the JavaScript callback open for results
                    // sent later by sendPollingResult.
                    PluginResult r = new PluginResult(PluginResult.Status.NO_RESULT);
                    r.setKeepCallback(true);
                    callbackContext.sendPluginResult(r);
                    break;
                case "stopPolling":
                    stopPolling();
                    PluginResult stopSuccessResult = new PluginResult(PluginResult.Status.OK);
                    stopSuccessResult.setKeepCallback(false);
                    callbackContext.sendPluginResult(stopSuccessResult);
                    break;
                case "startInstantaneousPollingForMessages":
                    // The callback succeeds as soon as the broadcast is sent, not when a poll
                    // completes.
                    Intent pollMessagingIntent = new Intent("com.rendara.smartpod.action.POLL_MESSAGING");
                    cordova.getActivity().getApplicationContext().sendBroadcast(pollMessagingIntent);
                    callbackContext.success();
                    break;
                case "setPollingUrl":
                    pollingUrl = args.getString(0);
                    PluginResult r_pollingUrl = new PluginResult(PluginResult.Status.OK);
                    r_pollingUrl.setKeepCallback(false);
                    callbackContext.sendPluginResult(r_pollingUrl);
                    break;
                case "setCurrentJourneyId":
                    currentJourneyId = args.getString(0);
                    PluginResult r_currentJourneyId = new PluginResult(PluginResult.Status.OK);
                    r_currentJourneyId.setKeepCallback(false);
                    callbackContext.sendPluginResult(r_currentJourneyId);
                    break;
                // An unknown action does nothing and sends no result, but the method still returns
                // true.
                default:
            }
        } catch (Exception ex) {
            // Any failure in an action, including a bad argument, logs the message and shows a
            // non-cancelable dialog whose button recreates the activity.
            FileLogger.logError(cordova.getActivity(), "MessagingPlugin", "Error occurred in executing action " + ex.getMessage());

            AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity());
            builder.setMessage(cordova.getActivity().getString(R.string.messaging_error_critical_message)).setCancelable(false)
                    .setPositiveButton(cordova.getActivity().getString(R.string.reload_btn)
                            , (dialog, id) -> recreateActivity(dialog, id));

            // The dialog is created and shown on the UI thread, because Cordova runs execute on a
            // background thread.
            cordova.getActivity().runOnUiThread(() -> showDialog(builder));
        }
        return true;
    }

    private void recreateActivity(DialogInterface dialog, int id) {
        cordova.getActivity().recreate();
    }

    private static void showDialog(AlertDialog.Builder builder) {
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Check whether the result is an empty JSON array
     *
     * @param result The string result
     * @return true if the result is "[]", otherwise false
     */
    private static boolean isEmptyJsonArray(String result) {
        return "[]".equals(result);
    }

    /**
     * An empty string is sent only when sendEmptyResults is on, "[]" is never sent, null is
     * ignored, and other text is parsed and sent as a JSONObject or JSONArray. Every send keeps
     * the callback open for the next result.
     */
    synchronized static void sendPollingResult(String result) {
        try {
            if (result != null && result.isEmpty() && pollingCallback != null && sendEmptyResults) {
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result);
                pluginResult.setKeepCallback(true);
                pollingCallback.sendPluginResult(pluginResult);
            } else if (result != null && result.length() > 0) {
                // Only send a non-empty result when there is a callback to send it to
                if (!isEmptyJsonArray(result) && pollingCallback != null) {
                    // A parse failure is logged and the result is dropped, but the callback stays
                    // open. Any value that is neither a JSONObject nor a JSONArray is dropped.
                    Object userResultObject = new JSONTokener(result).nextValue();
                    PluginResult pluginResult;

                    // This checks for the exact class rather than using instanceof, so a subclass
                    // of JSONObject falls through to the array test.
                    if (userResultObject.getClass() == JSONObject.class)
                        pluginResult = new PluginResult(PluginResult.Status.OK, (JSONObject) userResultObject);
                    else if (userResultObject instanceof JSONArray)
                        pluginResult = new PluginResult(PluginResult.Status.OK, (JSONArray) userResultObject);
                    else
                        return;

                    pluginResult.setKeepCallback(true);
                    pollingCallback.sendPluginResult(pluginResult);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("MessagingPlugin", "sendPollingResult(); error: " + e.getMessage());
        }
    }

    private void stopPolling() {
        Context ctx = cordova.getActivity().getApplicationContext();
        Intent svc = new Intent(ctx, MessagingService.class);
        ctx.stopService(svc);

        // Once the callback is cleared, sendPollingResult sends nothing. Resetting the flag lets
        // the next startPolling start the service again.
        synchronized (MessagingPlugin.class) {
            pollingCallback = null;
            isPollingMessages = false;
        }
    }

    @Override
    public void onDestroy() {
        FileLogger.printLog(Log.DEBUG, "MessagingPlugin", "onDestroy()");
        // Destroying the plugin also stops the service and clears the callback, so polling does
        // not continue after the plugin is gone.
        stopPolling();

        super.onDestroy();
    }
}
