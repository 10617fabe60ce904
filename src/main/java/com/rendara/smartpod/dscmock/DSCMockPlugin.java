/*
 * Cordova plugin that feeds a hand-built message into the vehicle data pipeline as if it had come
 * from the device. The sendMessage action turns its JSON array arguments into string fields. It
 * connects a new MtuSystemDataController to a VehicleSysDataListener, switches TrackingService
 * into test mode and passes the fields to the controller. Any other action returns false.
 */
package com.rendara.smartpod.dscmock;

import app.connection.ContextLogger;
import app.connection.VehicleSysDataListener;

import android.content.Context;
import android.util.Log;

import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.TrackingService;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

import dsc.controller.MtuSystemDataController;

public class DSCMockPlugin extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext)
            throws JSONException {
        if ("sendMessage".equalsIgnoreCase(action)) {
            List<String> fieldsList = new ArrayList<>();
            for (int i = 0; i < args.length(); ++i) {
                fieldsList.add(args.getString(i));
            }

            String[] fields = fieldsList.toArray(new String[fieldsList.size()]);

            FileLogger.printLog(Log.INFO, "DSCMockPlugin", "Sending Mock DSC Message.");

            Context ctx = cordova.getActivity().getApplicationContext();

            ContextLogger transport = new ContextLogger(ctx, true);
            MtuSystemDataController mtu = new MtuSystemDataController(transport);

            VehicleSysDataListener listener = new VehicleSysDataListener(ctx);

            // The listener is registered before the fields are delivered, so it is already in
            // place when onFieldsReceived runs.
            mtu.addListener(listener);

            // Test mode is set before the fields go in, so it is already on while they are
            // processed.
            TrackingService.setTestMode(true);

            mtu.onFieldsReceived(fields);

            FileLogger.printLog(Log.INFO, "DSCMockPlugin", "Sent");

            return true;
        }

        return false;
    }
}
