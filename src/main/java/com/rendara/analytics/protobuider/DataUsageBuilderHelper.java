/*
 * Converts JSON data-usage reports into DataUsage protobuf parts. buildDataUsageBuilder assembles
 * the envelope from two JSON objects: schema version, device id, account, event, sender app and
 * type. It uses the package-private account and event helpers for two of those parts.
 * buildDataUsagePayloadBuilder separately turns device totals and two arrays of per-app usage into
 * a Payload. Both public methods return builders rather than built messages, so callers can still
 * change fields before build(). Any missing key or wrongly typed value raises JSONException from
 * org.json and ends the whole conversion.
 */
package com.rendara.analytics.protobuider;

import com.rendara.analytics.proto.outerclass.DataUsageOuterClass;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUsageBuilderHelper {

    /**
     * Reads accountName and guid from the object it is given. buildDataUsageBuilder passes its
     * second argument (temp) here, not the device object.
     */
    DataUsageOuterClass.DataUsage.Account createDataUsageAccountBuilder(JSONObject json) throws JSONException {
        DataUsageOuterClass.DataUsage.Account.Builder accountBuilder = DataUsageOuterClass.DataUsage.Account.newBuilder();
        accountBuilder.setName(json.getString("accountName"));
        accountBuilder.setGuid(json.getString("guid"));
        return accountBuilder.build();
    }

    /**
     * Only deviceSecureId is read from json; every other input field comes from temp. The schema
     * version is always the fixed text "1.0".
     */
    public DataUsageOuterClass.DataUsage.Builder buildDataUsageBuilder(JSONObject json, JSONObject temp) throws JSONException {
        DataUsageOuterClass.DataUsage.Builder dataUsageBuilder = DataUsageOuterClass.DataUsage.newBuilder();
        dataUsageBuilder.setSchemaVersion("1.0");
        dataUsageBuilder.setDeviceId(json.getString("deviceSecureId"));
        dataUsageBuilder.setAccount(createDataUsageAccountBuilder(temp));
        dataUsageBuilder.setEvent(createDataUsageEventBuilder(temp));
        dataUsageBuilder.setSenderAppName(temp.getString("SenderAppName"));
        dataUsageBuilder.setType(temp.getString("type"));
        return dataUsageBuilder;
    }

    DataUsageOuterClass.DataUsage.Event createDataUsageEventBuilder(JSONObject json) throws JSONException {
        DataUsageOuterClass.DataUsage.Event.Builder eventBuilder = DataUsageOuterClass.DataUsage.Event.newBuilder();
        // The timestamp is not taken from the input. It is the epoch milliseconds at build time as
        // decimal text, e.g. "1700000000000".
        eventBuilder.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventBuilder.setName(json.getString("eventName"));
        return eventBuilder.build();
    }

    /**
     * Every element of both arrays must be a JSON object with appName, simUsage, wifiUsage and
     * totalUsage. The usages are read as longs and copied as given, so totalUsage is not checked
     * against sim plus wifi. Empty arrays add no repeated entries but still yield a payload with
     * device totals.
     */
    public DataUsageOuterClass.DataUsage.Payload.Builder buildDataUsagePayloadBuilder(JSONObject json, JSONArray mlAppsArray, JSONArray otherAppsArray) throws JSONException {
        DataUsageOuterClass.DataUsage.Payload.Builder payloadBuilder = DataUsageOuterClass.DataUsage.Payload.newBuilder();

        DataUsageOuterClass.DataUsage.DeviceDataUsage.Builder deviceDataUsageBuilder = DataUsageOuterClass.DataUsage.DeviceDataUsage.newBuilder();
        deviceDataUsageBuilder.setSimUsage(json.getLong("simUsage"));
        deviceDataUsageBuilder.setWifiUsage(json.getLong("wifiUsage"));
        deviceDataUsageBuilder.setTotalUsage(json.getLong("totalUsage"));

        payloadBuilder.setDeviceDataUsage(deviceDataUsageBuilder.build());

        // Input order is kept: element i of mlAppsArray becomes the i-th mlappDataUsage entry, and
        // the same holds for the other-apps loop below.
        for (int i = 0; i < mlAppsArray.length(); i++) {
            DataUsageOuterClass.DataUsage.AppDataUsage.Builder appDataUsageBuilder = DataUsageOuterClass.DataUsage.AppDataUsage.newBuilder();
            appDataUsageBuilder.setAppName(mlAppsArray.getJSONObject(i).getString("appName"));
            appDataUsageBuilder.setSimUsage(mlAppsArray.getJSONObject(i).getLong("simUsage"));
            appDataUsageBuilder.setWifiUsage(mlAppsArray.getJSONObject(i).getLong("wifiUsage"));
            appDataUsageBuilder.setTotalUsage(mlAppsArray.getJSONObject(i).getLong("totalUsage"));

            payloadBuilder.addMlappDataUsage(appDataUsageBuilder.build());
        }

        for (int i = 0; i < otherAppsArray.length(); i++) {
            DataUsageOuterClass.DataUsage.AppDataUsage.Builder appDataUsageBuilder = DataUsageOuterClass.DataUsage.AppDataUsage.newBuilder();
            appDataUsageBuilder.setAppName(otherAppsArray.getJSONObject(i).getString("appName"));
            appDataUsageBuilder.setSimUsage(otherAppsArray.getJSONObject(i).getLong("simUsage"));
            appDataUsageBuilder.setWifiUsage(otherAppsArray.getJSONObject(i).getLong("wifiUsage"));
            appDataUsageBuilder.setTotalUsage(otherAppsArray.getJSONObject(i).getLong("totalUsage"));

            payloadBuilder.addOtherAppDataUsage(appDataUsageBuilder.build());
        }

        payloadBuilder.setSchemaVersion("1.0");
        // Unlike the event timestamp, this is Date.toString() text in the JVM default time zone,
        // not epoch milliseconds.
        payloadBuilder.setTimestamp((new Date()).toString());

        return payloadBuilder;
    }

}
