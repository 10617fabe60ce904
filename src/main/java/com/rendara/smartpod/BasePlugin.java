/*
 * Gives Cordova plugin subclasses helpers that all go through the application context of the
 * Cordova activity. They cover system and in-app broadcasts, receiver registration with the export
 * flag chosen by Android version, and conversion of JSON arguments into a Bundle for Intents.
 */
package com.rendara.smartpod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Base of the app's Cordova plugins: the application context, the hosting MainActivity, and
 * broadcasts on the application context (global ones exported, local ones through the app's one
 * LocalBroadcastManager).
 */
public abstract class BasePlugin extends CordovaPlugin {

    protected Context getAppContext() {
        return cordova.getActivity().getApplicationContext();
    }

    protected MainActivity getActivity() {
        // The cast throws ClassCastException if the hosting activity is not a MainActivity.
        return (MainActivity) cordova.getActivity();
    }

    protected void sendBroadcast(Intent intent) {
        getAppContext().sendBroadcast(intent);
    }

    protected void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(getAppContext()).sendBroadcast(intent);
    }

    protected void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_EXPORTED exists only from Android 13, so older versions use the form without
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getAppContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getAppContext().registerReceiver(receiver, filter);
        }
    }

    protected void registerReceiverForAndroidVersionUpsideDownAndAbove(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Passes the caller's flags straight through, with no version check.
        getAppContext().registerReceiver(receiver, filter, flags);
    }

    protected void unregisterReceiver(BroadcastReceiver receiver) {
        // Unregistering a receiver that is not registered on the application context throws
        // IllegalArgumentException.
        getAppContext().unregisterReceiver(receiver);
    }

    /** Copies the JSON's values into a Bundle, keeping booleans, ints, longs and doubles typed. */
    protected Bundle convertToBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof JSONObject) {
                // Nested objects recurse into a child Bundle; a JSONException at any depth reaches
                // the caller.
                bundle.putBundle(key, convertToBundle((JSONObject) value));
            } else if (value instanceof JSONArray) {
                // Arrays are stored as their JSON text, so [1,2] becomes the string "[1,2]".
                bundle.putString(key, value.toString());
            } else if (value != JSONObject.NULL) {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }
}
