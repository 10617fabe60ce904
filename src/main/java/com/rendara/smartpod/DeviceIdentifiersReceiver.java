/*
 * Receives a broadcast carrying imei and serialNumber extras and writes them as JSON to
 * identifiers.json in a folder on external storage, replacing any earlier file. Only extras that
 * are present become IMEI or SERIAL keys, so a broadcast with neither writes {}.
 */
package com.rendara.smartpod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdentifiersReceiver extends BroadcastReceiver {
    private static final String TAG = "DeviceIdentifiersReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String imei = intent.getStringExtra("imei");
        String serialNumber = intent.getStringExtra("serialNumber");

        JSONObject identifiers = new JSONObject();

        try {
            if (imei != null) {
                identifiers.put("IMEI", imei);
            }
            if (serialNumber != null) {
                identifiers.put("SERIAL", serialNumber);
            }

            File file = new File(Environment.getExternalStorageDirectory(), "com.rendara.zebraidentifiersgenerator/");
            final boolean folderExisted = file.exists();
            // The result of mkdir is not checked; if the folder still does not exist, opening the
            // writer throws IOException, which is logged in the catch block.
            if (!folderExisted) {
                file.mkdir();
            }
            file = new File(file, "identifiers.json");
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.write(identifiers.toString());
            writer.close();
            final String message = "Device identifiers saved to /sdcard/com.rendara.zebraidentifiersgenerator/identifiers.json";
            FileLogger.logError(context, TAG, message);
        } catch (JSONException | IOException e) {
            FileLogger.logError(context, TAG, "Failed to save device identifiers, error" + e.getMessage());
        }
    }
}
