/*
 * Launches an external activity with a JSON payload built from ten string arguments and relays its
 * answer to JavaScript. execute stores the caller's callback in a static field before dispatching.
 * launchTruTacApp switches the tracked app view and starts the activity for a result.
 * onActivityResult switches the view back and turns the returned data string into a plugin result
 * with the callback kept open. relaunchTruTac sends a separate synthetic result through the same
 * stored callback, so whichever caller ran execute last receives all later results.
 */
package com.rendara.smartpod;

import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TruTacPlugin extends CordovaPlugin {

  /**
   * Set at the start of every execute, whatever the action; the result paths answer whichever
   * callback was stored last.
   */
  private static CallbackContext pendingCallback;
  private static TruTacPlugin instance = null;

  /**
   * Lazily creates one shared instance on first call, under the class lock so that concurrent
   * callers get the same object.
   */
  public static synchronized TruTacPlugin getInstance() {
    if (TruTacPlugin.instance == null) {
      TruTacPlugin.instance = new TruTacPlugin();
    }
    return TruTacPlugin.instance;
  }

  /**
   * Parses the returned string and sets relaunchingApp to false. viewTask results are always OK.
   * Other intent types are OK or ERROR according to the success flag; for example, intentType
   * startTask with success false becomes ERROR. A missing intentType, or a missing success flag
   * for types other than viewTask, throws JSONException.
   */
  private static PluginResult parseResult(String result) throws JSONException {
    JSONObject parsedResult = new JSONObject(result);
    parsedResult.put("relaunchingApp", false);

    String intentType = parsedResult.getString("intentType");
    if (intentType.equals("viewTask")) {
      return new PluginResult(PluginResult.Status.OK, parsedResult);
    }

    boolean isSuccess = parsedResult.getBoolean("success");
    if (isSuccess) {
      return new PluginResult(PluginResult.Status.OK, parsedResult);
    }

    return new PluginResult(PluginResult.Status.ERROR, parsedResult);
  }

  private synchronized void launchTruTacApp(
    String customerGuid,
    String driverId,
    String driverCardNumber,
    String driverDisplayName,
    String vehicleId,
    String vehicleRegistration,
    String taskNumber,
    String environment,
    String intentType,
    String truChecksTaskId
  ) {

    // The view is switched before the activity starts and is set back to MainView in
    // onActivityResult.
    AppView.setCurrentView(AppView.TruTacView);
    JSONObject payload = new JSONObject();

    try {
      payload.put("customerGuid", customerGuid);
      payload.put("driverId", driverId);
      payload.put("driverCardNumber", driverCardNumber);
      payload.put("driverDisplayName", driverDisplayName);
      payload.put("vehicleId", vehicleId);
      payload.put("vehicleRegistration", vehicleRegistration);
      payload.put("taskNumber", taskNumber);
      payload.put("environment", environment);
      payload.put("intentType", intentType);
      payload.put("truChecksTaskId", truChecksTaskId);

      final Intent intent = new Intent();
      // Targets an explicit component in another package with a SEND action and a JSON type. The
      // payload travels as one string extra named data, and the reply is read from an extra of the
      // same name.
      intent.setClassName("uk.co.trutac.truchecks985199", "uk.co.trutac.app.MainActivity");
      intent.setAction(Intent.ACTION_SEND);
      intent.putExtra("data", payload.toString());
      intent.setType("application/json");

      // Passing this plugin as the result handler routes the outcome to onActivityResult.
      cordova.startActivityForResult(this, intent, 0x3E9);
    }
    catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public boolean execute(String action, JSONArray data, CallbackContext callbackContext) {
    try {
      pendingCallback = callbackContext;

      if (action.equals("launchTruTac")) {
        // Arguments 0 to 9 are read as strings in payload order. Any other action returns true
        // without doing anything.
        String customerGuid = data.getString(0);
        String driverId = data.getString(1);
        String driverCardNumber = data.getString(2);
        String driverDisplayName = data.getString(3);
        String vehicleId =  data.getString(4);
        String vehicleRegistration =  data.getString(5);
        String taskNumber =  data.getString(6);
        String environment =  data.getString(7);
        String intentType = data.getString(8);
        String truChecksTaskId = data.getString(9);

        launchTruTacApp(
          customerGuid,
          driverId,
          driverCardNumber,
          driverDisplayName,
          vehicleId,
          vehicleRegistration,
          taskNumber,
          environment,
          intentType,
          truChecksTaskId
        );

        return true;
      }

    return true;
    }
    catch (JSONException e) {
      FileLogger.logThrowable(this.cordova.getActivity(), "TruTacPlugin", e);
      // A bad or missing argument answers the caller with JSON_EXCEPTION instead of launching.
      callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
      return true;
    }
  }

  /**
   * Sends relaunchingApp true and intentType startTask as an OK result without keepCallback, so
   * the callback closes afterwards. Nothing is sent if no callback was stored.
   */
  public void relaunchTruTac() {
    FileLogger.logInfo(SmartPODApplication.getAppContext(), "TruTacPlugin", "relaunchTruTac()");

    JSONObject payload = new JSONObject();

    try {
      payload.put("relaunchingApp", true);
      payload.put("intentType", "startTask");

      if (pendingCallback != null) {
        pendingCallback.sendPluginResult(new PluginResult(PluginResult.Status.OK, payload));
      }
    }
    catch (JSONException e) {
      FileLogger.logThrowable(this.cordova.getActivity(), "TruTacPlugin", e);
      pendingCallback.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    FileLogger.logInfo(SmartPODApplication.getAppContext(), "TruTacPlugin", "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);

    // A null intent, which Android delivers when the activity finishes without setting result
    // data, is reported as an ERROR with the callback kept open.
    if (intent == null) {
      AppView.setCurrentView(AppView.MainView);
      PluginResult cancelled = new PluginResult(PluginResult.Status.ERROR, "No result was returned");
      cancelled.setKeepCallback(true);
      pendingCallback.sendPluginResult(cancelled);
      return;
    }

    String data = intent.getStringExtra("data");

    try {
      AppView.setCurrentView(AppView.MainView);
      PluginResult result = parseResult(data);
      // Keeping the callback lets the same JavaScript callback receive results from later launches
      // and relaunch notices.
      result.setKeepCallback(true);

      pendingCallback.sendPluginResult(result);
    }
    catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }
}
