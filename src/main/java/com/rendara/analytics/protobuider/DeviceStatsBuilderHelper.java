/*
 * Converts device-statistics JSON into DeviceStats protobuf Payload, Event and Account messages,
 * each built independently by its own method. Numeric fields are read as longs and text fields as
 * strings. A missing key throws JSONException.
 */
package com.rendara.analytics.protobuider;

import com.rendara.analytics.proto.outerclass.DeviceStatsOuterClass;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStatsBuilderHelper {
    public DeviceStatsOuterClass.DeviceStats.Payload deviceStatisticsPayloadBuilder(JSONObject jsonObject) throws JSONException {
        DeviceStatsOuterClass.DeviceStats.Payload.Builder payloadBuilder = DeviceStatsOuterClass.DeviceStats.Payload.newBuilder();

        payloadBuilder.setSchemaVersion("1.0");
        payloadBuilder.setAvailableRAM(jsonObject.getLong("availableRAM"));
        // The key is spelled availableSTORAGE with an uppercase suffix, and org.json lookups are
        // case-sensitive, so a differently cased key is not found and throws.
        payloadBuilder.setAvailableStorage(jsonObject.getLong("availableSTORAGE"));
        payloadBuilder.setOS(jsonObject.getString("OS"));
        // batteryLevel is kept as a string and not parsed into a number.
        payloadBuilder.setBatteryLevel(jsonObject.getString("batteryLevel"));

        return payloadBuilder.build();
    }

    public DeviceStatsOuterClass.DeviceStats.Event deviceStatisticsEventBuilder(JSONObject jsonObject) throws JSONException {
        DeviceStatsOuterClass.DeviceStats.Event.Builder eventBuilder = DeviceStatsOuterClass.DeviceStats.Event.newBuilder();
        // Epoch milliseconds at build time, as text.
        eventBuilder.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventBuilder.setName(jsonObject.getString("eventName"));

        return eventBuilder.build();
    }

    public DeviceStatsOuterClass.DeviceStats.Account deviceStatisticsAccountBuilder(JSONObject jsonObject) throws JSONException {
        DeviceStatsOuterClass.DeviceStats.Account.Builder accountBuilder = DeviceStatsOuterClass.DeviceStats.Account.newBuilder();
        accountBuilder.setName(jsonObject.getString("accountName"));
        accountBuilder.setGuid(jsonObject.getString("guid"));

        return accountBuilder.build();
    }
}
