/*
 * Holds one JSONObject and reads arrays, objects and strings from it, or from a JSONObject or
 * JSONArray passed in, logging each lookup at debug level through the injected Logger. No getter
 * throws JSONException: each one catches it, logs it at error level and returns a fallback. The
 * fallback is null for arrays and objects, and an empty string for strings.
 */
package app.format;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

public class JsonReader {
    Logger logger;
    private JSONObject json;
    private final static String TAG = "b";

    public JsonReader(JSONObject json, Logger logger) {
        this.json = json;
        this.logger = logger;
    }

    public JSONArray getJsonArray(String key) {
        logger.log(Log.DEBUG, TAG, "getJSONArray(); for JSON key: " + key);
        JSONArray array = null;
        try {
            // A missing key and a value that is not an array both end in the catch below.
            array = json.getJSONArray(key);
        } catch (JSONException e) {
            logger.log(Log.ERROR, TAG, "Invalid key provided : " + e.getMessage());
        }

        return array;
    }

    public JSONArray getJsonArray(String key, JSONObject obj) {
        // obj must not be null: its toString runs in this log line before the try, so a null obj
        // throws a NullPointerException that is not caught.
        logger.log(Log.DEBUG, TAG, "getJSONArray(); for JSON key: " + key + "for JSONObject: " + obj.toString());
        JSONArray array = null;
        try {
            array = obj.getJSONArray(key);
        } catch (JSONException e) {
            logger.log(Log.ERROR, TAG, "Invalid key provided : " + e.getMessage());
        }

        return array;
    }


    public JSONObject getJsonObject(String key) {
        logger.log(Log.DEBUG, TAG, "getJSONObject(); key: " + key);
        JSONObject jsonChild = null;

        try {
            jsonChild = json.getJSONObject(key);
        } catch (JSONException e) {
            logger.log(Log.ERROR, TAG, "Invalid key provided : " + e.getMessage());
        }

        return jsonChild;
    }

    public JSONObject getJsonObject(JSONArray jsonArray, int key) {
        // jsonArray must not be null for the same reason; its toString is called before the try.
        logger.log(Log.DEBUG, TAG, "getJSONObject(); for JSON key: " + key + "for JSON Array: " + jsonArray.toString());
        JSONObject jsonChild = null;
        try {
            // An out-of-range index also raises JSONException, so index 5 on a three-element array
            // returns null.
            jsonChild = jsonArray.getJSONObject(key);
        } catch (JSONException e) {
            logger.log(Log.ERROR, TAG, "Invalid key provided : " + e.getMessage());
        }
        return jsonChild;
    }


    public String getString(String key) {
        logger.log(Log.DEBUG, TAG, "getJSONString(); for JSON key: " + key);
        // Starting from "" means a missing key gives the same result as a key stored with an empty
        // value.
        String string = "";
        try {
            string = json.getString(key);
        } catch (JSONException e) {
            logger.log(Log.ERROR, TAG, "Invalid key provided : " + e.getMessage());
        }
        return string;
    }

    public String getString(String key, JSONObject obj) {
        logger.log(Log.DEBUG, TAG, "getJSONString(); JSON key: " + key + "for JSON " + obj.toString());
        String string = "";
        try {
            string = obj.getString(key);
        } catch (JSONException e) {
            logger.log(Log.ERROR, TAG, "Invalid key provided : " + e.getMessage());
        }
        return string;
    }
}
