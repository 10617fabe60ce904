/*
 * Maps a device-details JSON object onto DeviceDetails protobuf parts. The Payload holds hardware
 * identifiers, storage, RAM and granted permissions, while Event and Account are built separately.
 * Each method builds and returns a finished message on its own, so callers may use them in any
 * order. Absent keys raise JSONException.
 */
package com.rendara.analytics.protobuider;

import com.rendara.analytics.proto.outerclass.DeviceDetailsOuterClass;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailsBuilderHelper {

    public DeviceDetailsOuterClass.DeviceDetails.Payload createDeviceDetailsPayloadBuilder(JSONObject json) throws JSONException {
        DeviceDetailsOuterClass.DeviceDetails.Payload.Builder payloadBuilder = DeviceDetailsOuterClass.DeviceDetails.Payload.newBuilder();

        payloadBuilder.setSchemaVersion("1.0");

        // deviceIMEI is required: a missing key throws, while an empty string is passed through.
        String deviceIMEI = json.getString("deviceIMEI");
        if (deviceIMEI.isEmpty()) {
            deviceIMEI = "";
        }

        payloadBuilder.setDeviceIMEI(deviceIMEI);
        payloadBuilder.setDeviceSecureID(json.getString("deviceSecureId"));
        payloadBuilder.setDeviceMake(json.getString("DeviceMake"));
        payloadBuilder.setDeviceModel(json.getString("DeviceModel"));
        // Storage and RAM are read as longs and stored unchanged; no unit conversion happens here.
        payloadBuilder.setTotalStorage(json.getLong("TotalStorage"));
        payloadBuilder.setTotalRAM(json.getLong("TotalRAM"));

        // Permissions are copied only when the stored value is a java.util.List. Each String
        // element is added in order and non-String elements are skipped. Any other value type
        // leaves grantedPermissions empty without an error, but a missing key still throws.
        Object obj = json.get("grantedPermissions");

        if (obj instanceof List<?>) {
            for (Object object : (List<?>) obj) {
                if (object instanceof String) {
                    payloadBuilder.addGrantedPermissions((String) object);
                }
            }
        }

        return payloadBuilder.build();
    }

    public DeviceDetailsOuterClass.DeviceDetails.Event createDeviceDetailsEventBuilder(JSONObject json) throws JSONException {
        DeviceDetailsOuterClass.DeviceDetails.Event.Builder eventBuilder = DeviceDetailsOuterClass.DeviceDetails.Event.newBuilder();
        // Epoch milliseconds at build time, as text, not taken from the input.
        eventBuilder.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventBuilder.setName(json.getString("eventName"));
        return eventBuilder.build();
    }

    public DeviceDetailsOuterClass.DeviceDetails.Account createDeviceDetailsAccountBuilder(JSONObject json) throws JSONException {
        DeviceDetailsOuterClass.DeviceDetails.Account.Builder accountBuilder = DeviceDetailsOuterClass.DeviceDetails.Account.newBuilder();
        accountBuilder.setName(json.getString("accountName"));
        accountBuilder.setGuid(json.getString("guid"));
        return accountBuilder.build();
    }
}
