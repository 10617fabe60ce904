/*
 * Builds InstalledApps protobuf messages from JSON: Account and Event from single objects, and a
 * Payload from a list of two arrays of app objects. The payload keeps ML apps apart from other
 * apps; both share the App message type. Only ML apps carry a lastUsed value, while other apps
 * carry just name and version. Missing keys throw JSONException.
 */
package com.rendara.analytics.protobuider;

import com.rendara.analytics.proto.outerclass.InstalledAppsOuterClass;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstalledAppBuilderHelper {

    public InstalledAppsOuterClass.InstalledApps.Account createInstalledAppsAccountBuilder(JSONObject json) throws JSONException {
        InstalledAppsOuterClass.InstalledApps.Account.Builder accountBuilder = InstalledAppsOuterClass.InstalledApps.Account.newBuilder();
        accountBuilder.setName(json.getString("accountName"));
        accountBuilder.setGuid(json.getString("guid"));

        return accountBuilder.build();
    }

    public InstalledAppsOuterClass.InstalledApps.Event createInstalledAppsEventBuilder(JSONObject json) throws JSONException {
        InstalledAppsOuterClass.InstalledApps.Event.Builder eventBuilder = InstalledAppsOuterClass.InstalledApps.Event.newBuilder();
        // Epoch milliseconds at build time, as text.
        eventBuilder.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventBuilder.setName(json.getString("eventName"));

        return eventBuilder.build();
    }

    /**
     * arrayOfJsonArrays must hold at least two arrays: index 0 holds ML apps and index 1 other
     * apps. A shorter list throws IndexOutOfBoundsException, and entries after index 1 are
     * ignored. Apps are added in array order.
     */
    public InstalledAppsOuterClass.InstalledApps.Payload createInstalledAppsPayloadBuilder(List<JSONArray> arrayOfJsonArrays) throws JSONException {
          InstalledAppsOuterClass.InstalledApps.Payload.Builder payloadBuilder = InstalledAppsOuterClass.InstalledApps.Payload.newBuilder();

         payloadBuilder.setSchemaVersion("1.0");

         JSONArray mlAppsJsonArr = arrayOfJsonArrays.get(0);
         JSONArray otherAppsJsonArr = arrayOfJsonArrays.get(1);

         for (int i = 0; i < mlAppsJsonArr.length(); i++) {
             payloadBuilder.addMlApps(createMlAppBuilder(mlAppsJsonArr.getJSONObject(i)));
         }

        for (int i = 0; i < otherAppsJsonArr.length(); i++) {
            payloadBuilder.addOtherApps(createOtherAppBuilder(otherAppsJsonArr.getJSONObject(i)));
        }

        return payloadBuilder.build();
    }

    /**
     * Reads appName, appVersion and lastUsed; lastUsed is copied as a string without parsing.
     */
    InstalledAppsOuterClass.InstalledApps.Payload.App createMlAppBuilder(JSONObject json) throws JSONException {
        InstalledAppsOuterClass.InstalledApps.Payload.App.Builder builder = InstalledAppsOuterClass.InstalledApps.Payload.App.newBuilder();
        builder.setAppName(json.getString("appName"));
        builder.setAppVersion(json.getString("appVersion"));
        builder.setLastUsed(json.getString("lastUsed"));
        return builder.build();
    }

    /**
     * Never sets lastUsed, so for other apps that field keeps its protobuf default.
     */
    InstalledAppsOuterClass.InstalledApps.Payload.App createOtherAppBuilder(JSONObject json) throws JSONException {
        InstalledAppsOuterClass.InstalledApps.Payload.App.Builder builder = InstalledAppsOuterClass.InstalledApps.Payload.App.newBuilder();
        builder.setAppName(json.getString("appName"));
        builder.setAppVersion(json.getString("appVersion"));
        return builder.build();
    }
}
