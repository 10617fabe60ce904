/*
 * Forwards vehicle dimensions from the web layer to hazard-warning receivers on the device.
 * execute hands the sendEvent action to handleSendEvent and everything else to the superclass.
 * handleSendEvent checks the event type, reads height and width in metres and weight in kilograms,
 * and converts them to centimetres and tonnes. buildVehicleDimensionIntent packs those values with
 * the tractor, trailer and driver ids. broadcastToReceivers then sends that intent separately to
 * each receiver the package manager finds for its action.
 */
package com.rendara.smartpod;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DHWPlugin extends BasePlugin {
    /**
     * For example, 4.0 metres gives 400.0 centimetres.
     */
    private double convertMetresToCentimetres(double metres) {
        return metres * 100;
    }

    /**
     * For example, 44000 kg gives 44.0 tonnes.
     */
    private double convertKgToTonnes(double kg) {
        return kg / 1000;
    }

    private Intent buildVehicleDimensionIntent(double maxHeight, double maxWidth, double maxWeight,
                                               String tractorId, String trailerId, String driverId) {
        Intent intent = new Intent("com.rendara.driverhazardwarnings.service.VEHICLE_DIMENSION");
        intent.putExtra("max_height_cm", maxHeight);
        intent.putExtra("max_width_cm", maxWidth);
        intent.putExtra("max_weight_tonnes", maxWeight);
        intent.putExtra("tractor_id", tractorId);
        intent.putExtra("trailer_id", trailerId);
        intent.putExtra("driver_id", driverId);
        FileLogger.logInfo(getAppContext(), "DHWEvent", "The broadcast has been prepared.");
        return intent;
    }

    /**
     * Each matching receiver is addressed by its package and class name, so each one gets its own
     * explicit broadcast. The same Intent object is reused, and its component is overwritten on
     * each pass. If no receiver matches, nothing is sent and nothing is logged.
     */
    private void broadcastToReceivers(Intent intent ) {
        List<ResolveInfo> broadcastReceivers = getAppContext().getPackageManager()
                .queryBroadcastReceivers(intent, 0);
        for (ResolveInfo broadcastReceiver : broadcastReceivers) {
            ActivityInfo activityInfo = broadcastReceiver.activityInfo;
            ComponentName componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
            intent.setComponent(componentName);
            sendBroadcast(intent);
            FileLogger.logInfo(getAppContext(), "DHWEvent", "Broadcast successfully sent!");
        }
    }

    private void handleSendEvent(JSONArray data, CallbackContext cbContext) {
        FileLogger.logInfo(getAppContext(), "DHWEvent", "sendEvent()");

        // An empty argument array is rejected before any parsing; the expected arguments are the
        // event type followed by a dimension object.
        if(data.length() > 0) {
            FileLogger.logInfo(getAppContext(), "DHWEvent", "Successfully received parameters");
            try {
                String eventType = data.getString(0);
                JSONObject dimensionObject = data.getJSONObject(1);
                // height, width and weight are required: a missing or non-numeric value throws
                // JSONException and ends in the error callback. The three ids use optString, so a
                // missing id becomes an empty string.
                double height = convertMetresToCentimetres(dimensionObject.getDouble("height"));
                double width = convertMetresToCentimetres(dimensionObject.getDouble("width"));
                double weight = convertKgToTonnes(dimensionObject.getDouble("weight"));
                String tractorId = dimensionObject.optString("tractorId");
                String trailerId = dimensionObject.optString("trailerId");
                String driverId = dimensionObject.optString("driverId");
                FileLogger.logInfo(getAppContext(), "DHWEvent", "Successfully gathered details from JSON Object");
                FileLogger.logInfo(getAppContext(), "DHWEvent", "height: " + height +
                        "width: " + width + "weight: " +
                        weight + "TractorID: " +
                        tractorId + "trailerId: " +
                        trailerId + "DriverID: " +
                        driverId);

                // Only the DHWVehicleSuccessMessage event type is forwarded, and success is
                // reported even when no receiver was found.
                if(AppEvent.DHWVehicleSuccessMessage.getType().equals(eventType)) {
                        FileLogger.logInfo(getAppContext(), "DHWEvent", "Event Type Matched DHW");
                        Intent broadcastIntent = buildVehicleDimensionIntent(height, width, weight, tractorId, trailerId, driverId);
                        broadcastToReceivers(broadcastIntent);
                        cbContext.success();
                }
                else {
                    FileLogger.logInfo(getAppContext(), "DHWEvent", "Failed to gather AppEvent");
                    cbContext.error("Event type not found");
                }
            } catch (JSONException jsonException) {
                FileLogger.logException(getAppContext(), "DHWEvent", jsonException);
                cbContext.error(jsonException.getMessage());
            }
        } else {
            FileLogger.logInfo(getAppContext(), "DHWEvent", "No event type passed in");
            cbContext.error("No event type passed in");
        }
    }

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
         if("sendEvent".equals(action)) {
             handleSendEvent(data, callbackContext);
             return true;
        }
        else
            return super.execute(action, data, callbackContext);
    }
}
