/*
 * Relays deep links received by the activity to a single long-lived JavaScript callback.
 * startListening stores the callback and registers this plugin as the activity's deep link
 * handler. Each URI then arrives in onUriReceived, and buildDeepLinkResult turns its query
 * parameters into a JSON result that is sent with the callback kept open. onDestroy clears both
 * the handler and the callback.
 */
package com.rendara.smartpod;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkPlugin extends BasePlugin implements UriCallback {

    private CallbackContext listenerCallback = null;

    /**
     * Returns null, which drops the link, when name or URL is missing or empty. ml30 is added only
     * when non-empty, and isFixedInCab only as true: fixedInCab=TRUE adds it, while yes, false or
     * a missing value leaves the key out.
     */
    private PluginResult buildDeepLinkResult(String name, String url, String ml30, String fixedInCab) {

        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
            return null;
        } else {
            JSONObject linkObj = new JSONObject();
            try {
                linkObj.put("name", name);
                linkObj.put("URL", url);

                if (!TextUtils.isEmpty(ml30)) {
                    linkObj.put("ml30", ml30);
                }

                boolean fixed = Boolean.parseBoolean(fixedInCab);
                if(fixed) {
                    linkObj.put("isFixedInCab", true);
                }

            } catch (JSONException e) {
                FileLogger.logError(getAppContext(), "DeepLinkPlugin",
                        "SendDeepLinkPluginResult(); Deep Link JSON object couldn't be made.");
                return null;
            }

            return new PluginResult(PluginResult.Status.OK, linkObj);
        }
    }

    private void startListening(CallbackContext callbackContext) {
        PluginResult pluginResult;

        // Only one listener may exist: a second call gets an error, and the first callback stays
        // registered.
        if(listenerCallback != null) {
            FileLogger.logWarning(getAppContext(), "DeepLinkPlugin",
                    "Listener already running.");
            pluginResult = new PluginResult(PluginResult.Status.ERROR, "Listener already running.");
        } else {
            listenerCallback = callbackContext;

            registerListener();

            // NO_RESULT with keepCallback leaves the JavaScript callback open so later links can
            // be delivered through it.
            pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
            pluginResult.setKeepCallback(true);
        }

        callbackContext.sendPluginResult(pluginResult);
    }

    private void registerListener() {
        FileLogger.printLog(Log.DEBUG, "DeepLinkPlugin", "startListening();");

        getActivity().setDeepLinkHandler(this);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        FileLogger.printLog(Log.DEBUG, "DeepLinkPlugin", "execute(); action: "
                + action);

        if (action.equals("startListeningForDeepLink")) {
            startListening(callbackContext);
            return true;
        }

        return false;
    }

    @Override
    public void onUriReceived(Uri uri) {

        String name = uri.getQueryParameter("name");
        String url = uri.getQueryParameter("URL");
        String ml30 = uri.getQueryParameter("ml30");
        String isFixedInCab = uri.getQueryParameter("fixedInCab");

        PluginResult pluginResult = buildDeepLinkResult(name, url, ml30, isFixedInCab);

        // Links that arrive before startListening or after onDestroy are discarded.
        if(pluginResult != null && listenerCallback != null) {
            pluginResult.setKeepCallback(true);
            listenerCallback.sendPluginResult(pluginResult);
        }
    }

    @Override
    public void onDestroy() {
        FileLogger.printLog(Log.DEBUG, "DeepLinkPlugin", "onDestroy()");

        // Clearing the handler and the callback lets a later startListening register again.
        getActivity().setDeepLinkHandler(null);

        listenerCallback = null;

        super.onDestroy();
    }
}
