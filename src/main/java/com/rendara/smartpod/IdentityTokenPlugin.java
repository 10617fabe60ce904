/*
 * Bridges two Cordova actions to IdentityTokenManager. "initIdentityToken" builds the manager from
 * five positional string arguments. "getIdentityServerToken" then asks that manager for a token
 * and passes the result JSON to the callback. The second action depends on the first having run on
 * this plugin instance, because tokenManager is set nowhere else. Without it the call throws, the
 * exception is caught, and it is reported through callbackContext.error.
 */
package com.rendara.smartpod;

import android.content.Context;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

public class IdentityTokenPlugin extends CordovaPlugin {

    /**
     * Null until "initIdentityToken" has run on this instance.
     */
    IdentityTokenManager tokenManager;

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) {
        FileLogger.logInfo(this.cordova.getContext(),"action: ", action);
        Context context = cordova.getActivity().getApplicationContext();

        try {
            if (action.equals("initIdentityToken")) {
                String tokenUrl = args.getString(0);
                String clientId = args.getString(1);
                String clientSecret = args.getString(2);
                String headerKeyName = args.getString(3);
                String apiKey = args.getString(4);
                this.tokenManager = IdentityTokenManager.init(context, tokenUrl, clientId, clientSecret, headerKeyName, apiKey);
                // Returns without answering the callback.
                return true;
            }

            if (action.equals("getIdentityServerToken")) {
                try
                {
                    String arg0 = args.getString(0);
                    // The arguments are the scope name followed by the useCachedToken flag.
                    boolean arg1 = args.getBoolean(1);

                    JSONObject res = tokenManager.getIdentityServerAccessToken(arg0, arg1);

                    // Reports success even when the result carries error true, so the JavaScript
                    // side has to check that flag.
                    callbackContext.success(res);
                }
                catch(Exception e)
                {
                    FileLogger.logError(cordova.getActivity(), "IdentityTokenPlugin getIdentityServerToken: ", e.getMessage());
                    callbackContext.error(e.getMessage());
                }
                return true;
            }

            // Argument errors during initIdentityToken land in the outer catch below, which only
            // logs them and returns false without answering the callback.
            callbackContext.error("Unsupported action");
            return false;
        }
        catch (Exception e) {
            FileLogger.logError(this.cordova.getContext(), "IdentityTokenPlugin", e.getMessage());
        }
        return false;
    }
}
