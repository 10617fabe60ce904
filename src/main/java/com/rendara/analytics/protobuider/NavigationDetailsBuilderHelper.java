/*
 * Builds Navigation protobuf Payload, Account and Event messages from JSON objects, one method per
 * message, each returning a finished message. The payload holds app, map and license details plus
 * two boolean flags. A missing key or an unreadable flag value raises JSONException.
 */
package com.rendara.analytics.protobuider;

import com.rendara.analytics.proto.outerclass.NavigationOuterClass;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationDetailsBuilderHelper {

    public NavigationOuterClass.Navigation.Payload createNavigationPayloadBuilder(JSONObject jsonObject) throws JSONException {
        NavigationOuterClass.Navigation.Payload.Builder payloadBuilder = NavigationOuterClass.Navigation.Payload.newBuilder();

        payloadBuilder.setSchemaVersion("1.0");
        payloadBuilder.setLicenseInfo(jsonObject.getString("licenseInfo"));
        payloadBuilder.setAppName(jsonObject.getString("appName"));
        payloadBuilder.setAppVersion(jsonObject.getString("appVersion"));
        payloadBuilder.setMapVersion(jsonObject.getString("mapVersion"));
        // org.json getBoolean accepts a JSON boolean or the strings "true"/"false" in any case.
        // Any other value throws.
        payloadBuilder.setIsLicensed(jsonObject.getBoolean("isLicensed"));
        payloadBuilder.setMapRegion(jsonObject.getString("mapRegion"));
        payloadBuilder.setIsActiveTraffic(jsonObject.getBoolean("isActiveTraffic"));

        return payloadBuilder.build();
    }

    public NavigationOuterClass.Navigation.Account createNavigationAccountBuilder(JSONObject jsonObject) throws JSONException {
        NavigationOuterClass.Navigation.Account.Builder accountBuilder = NavigationOuterClass.Navigation.Account.newBuilder();

        accountBuilder.setName(jsonObject.getString("accountName"));
        accountBuilder.setGuid(jsonObject.getString("guid"));

        return accountBuilder.build();
    }

    public NavigationOuterClass.Navigation.Event createNavigationEventBuilder(JSONObject jsonObject) throws JSONException {
        NavigationOuterClass.Navigation.Event.Builder eventBuilder = NavigationOuterClass.Navigation.Event.newBuilder();

        // Epoch milliseconds at build time, as text.
        eventBuilder.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventBuilder.setName(jsonObject.getString("eventName"));

        return eventBuilder.build();
    }
}
