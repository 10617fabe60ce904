/*
 * Maps Cordova action names to intent launches and reports each outcome through the callback.
 * execute returns true for every recognised action, even when the launch later fails, because
 * failures go through callbackContext.error instead of the return value. Unknown actions return
 * false, which Cordova treats as an unsupported action. Map screens are built by the screens' own
 * intent factories from the JSON arguments, and the maps app is started with an optional URL.
 */
package com.rendara.smartpod;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.rendara.mapsforge.JourneyDebriefActivity;
import com.rendara.mapsforge.JourneyLegActivity;
import com.rendara.mapsforge.MapsConfig;
import com.rendara.mapsforge.RouteGuidanceActivity;
import com.rendara.smartpod.core.journey.JourneyDebrief;
import com.rendara.smartpod.core.journey.Waypoints;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cordova bridge for navigation actions. showSatNav, showJourneyLeg and showJourneyDebrief open the
 * offline map screens, showGoogleMaps opens Google Maps, and shutDownSatNav reports success.
 */
public class SatNavPlugin extends BasePlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        FileLogger.printLog(Log.INFO, "SatNavPlugin", "action: " + action);

        if (action.equals("showSatNav") || action.equals("showJourneyLeg") || action.equals("showJourneyDebrief")) {
            openMapScreen(action, args, callbackContext);
            return true;
        } else if (action.equals("shutDownSatNav")) {
            callbackContext.success();
            return true;
        } else if (action.equals("showGoogleMaps")) {
            openGoogleMaps(args, callbackContext);
            return true;
        }
        return false;
    }

    /**
     * The arguments follow the screen's intent builder: the MapsConfig, then the route (Waypoints)
     * with the start and destination names and address lines (and, for showSatNav, the maximum
     * stopped speed), or the JourneyDebrief.
     */
    private void openMapScreen(String action, JSONArray args, CallbackContext callbackContext) {
        try {
            // Any missing or mistyped argument throws here or below, and the catch turns it into
            // an error callback carrying the exception message.
            MapsConfig config = MapsConfig.fromJson(args.getJSONObject(0));
            Intent intent;
            if (action.equals("showJourneyDebrief")) {
                intent = JourneyDebriefActivity.createIntent(getActivity(), config, JourneyDebrief.fromJson(args.getJSONObject(1)));
            } else {
                double[] route = Waypoints.fromJson(args.getJSONObject(1)).getCoordinates();
                String[] startAddress = toStrings(args.getJSONArray(3));
                String[] endAddress = toStrings(args.getJSONArray(5));
                // The maximum stopped speed arrives as a JSON double and is narrowed to float for
                // the route intent.
                intent = action.equals("showSatNav")
                        ? RouteGuidanceActivity.buildRouteIntent(config, route, args.getString(2), startAddress,
                                args.getString(4), endAddress, (float) args.getDouble(6))
                        : JourneyLegActivity.createIntent(config, route, args.getString(2), startAddress,
                                args.getString(4), endAddress);
            }
            // The screens are not exported: the app's own package resolves the action-only intents.
            intent.setPackage(getActivity().getPackageName());
            getActivity().startActivity(intent);
            callbackContext.success();
        } catch (Exception e) {
            callbackContext.error(e.getMessage());
        }
    }

    /**
     * Copies elements in order. An empty array yields an empty String[].
     */
    private static String[] toStrings(JSONArray array) throws JSONException {
        String[] strings = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            strings[i] = array.getString(i);
        }
        return strings;
    }

    private void openGoogleMaps(JSONArray args, CallbackContext callbackContext) {
        String url = "";
        try {
            // A missing or unreadable first argument is not fatal: url stays empty, a warning goes
            // to logcat, and the maps app is opened without data.
            url = args.getString(0);
        } catch (JSONException e) {
            FileLogger.printLog(Log.WARN, "SatNavPlugin", "onShowGoogleMaps: " + e.getMessage());
        }
        try {
            Intent intent;
            if (url.isEmpty()) {
                intent = new Intent(Intent.ACTION_VIEW);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            // Setting the package means only that app may handle the intent. If it is not
            // installed, startActivity throws ActivityNotFoundException, which is reported through
            // the error callback.
            intent.setPackage("com.google.android.apps.maps");
            getActivity().startActivity(intent);
            callbackContext.success();
        } catch (Exception e) {
            callbackContext.error(e.getMessage());
        }
    }

}
