/*
 * Exposes map features to Cordova JavaScript through execute, which dispatches on the action
 * string. The actions open MapsActivity with parsed MapData, report whether Play services is
 * usable, return provider metadata, or sign a URL. Each handled action reports through the
 * callback and returns true, while any other action returns false.
 */
package com.rendara.android.maps;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.rendara.smartpod.BasePlugin;
import com.rendara.smartpod.FileLogger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsPlugin extends BasePlugin {

    // Signs the URL with HMAC-SHA1 using a URL-safe base64 key and returns
    // the signature as URL-safe base64.
    private String signUrl(String url, String urlKey) {
        // Turns the URL-safe alphabet back into standard base64 so Base64.DEFAULT can decode the
        // key; for example "ab-_" becomes "ab+/".
        urlKey = urlKey.replace('-','+').replace('_','/');

        byte[] key = Base64.decode(urlKey, Base64.DEFAULT);
        SecretKeySpec sha1Key = new SecretKeySpec(key, "HmacSHA1");

        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA1");
            mac.init(sha1Key);
        } catch (NoSuchAlgorithmException e) {
            Log.e("MapsPlugin", "Failed to generate getStaticMapsApiSignature - NoSuchAlgorithmException");
            // Either failure is logged and returns null, which execute then sends as the success
            // value.
            return null;
        } catch (InvalidKeyException e) {
            Log.e("MapsPlugin", "Failed to generate getStaticMapsApiSignature - InvalidKeyException");
            return null;
        }

        byte[] sigBytes = mac.doFinal(url.getBytes());
        String signature = Base64.encodeToString(sigBytes, Base64.NO_WRAP);
        // NO_WRAP keeps the signature on one line, and mapping + and / to - and _ reverses the
        // step applied to the key.
        signature = signature.replace('+', '-').replace('/', '_');
        return signature;
    }

    private boolean isGooglePlayServicesAvailable() {
        // A result code of zero means Play services is installed and usable.
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(getAppContext()) == 0;
    }


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        FileLogger.printLog(Log.INFO, "MapsPlugin", "action: " + action);
        if(action.equals("showMap")) {
            // args[0] must be a JSON object in the MapData layout. A parse failure throws
            // JSONException out of execute before any activity starts.
            MapData mapData = MapData.fromJson(args.getJSONObject(0));
            getActivity().startActivity(MapsActivity.createIntent(mapData));
            callbackContext.success();
            return true;
        } else if(action.equals("isGooglePlayServicesAvailable")) {
            boolean isAvailable = isGooglePlayServicesAvailable();
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, isAvailable));
            return true;
        } else if(action.equals("getMapsMeta")) {
            JSONObject data = new JSONObject();
            data.put("providerName", "Google Maps (Android)");

            // The version stays 0 when the Play services package is not installed, and it is sent
            // as a string either way.
            int version = 0;
            try {
                PackageManager pm = getAppContext().getPackageManager();
                PackageInfo info = pm.getPackageInfo("com.google.android.gms", 0);
                version = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {}
            data.put("version", Integer.toString(version));
            callbackContext.success(data);
            return true;
        } else if(action.equals("getStaticMapsApiSignature")) {
            // The URL comes from args[0] and the URL-safe base64 key from args[1].
            String url = args.getString(0);
            String apiKey = args.getString(1);
            String signedUrl = signUrl(url, apiKey);
            callbackContext.success(signedUrl);
            return true;
        } else {
            return false;
        }
    }
}
