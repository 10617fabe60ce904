/*
 * Builds the analytics objects once in the constructor. One AnalyticsProvider is shared by the
 * DeviceInfoManager, the protobuf builder and the request handler, and one DeviceInfoManager is
 * shared by the builder and the handler. Each public method then forwards its arguments unchanged
 * to that handler. The context given on each call travels next to the one held from construction.
 */
package com.rendara.analytics;

import android.content.Context;

import com.rendara.analytics.interfaces.AnalyticsLogger;
import com.rendara.analytics.interfaces.AnalyticsRESTService;

import org.json.JSONObject;

/**
 * The analytics entry point: joins the device data provider, the protobuf builder and the request
 * handler, and passes each send on to the handler.
 */
public class AppAnalytics {

    private final AppAnalyticsRequestHandler requestHandler;

    public AppAnalytics(Context context, AnalyticsLogger analyticsLogger, AnalyticsRESTService analyticsRESTService) {
        AnalyticsProvider analyticsProvider = new AnalyticsProvider(analyticsLogger, context);
        DeviceInfoManager deviceInfoManager = new DeviceInfoManager(context, analyticsLogger, analyticsProvider);
        AppAnalyticsProtoBuilder protoBuilder = new AppAnalyticsProtoBuilder(deviceInfoManager, analyticsProvider, analyticsLogger);
        // Built last, since it needs the builder and the manager created above.
        requestHandler = new AppAnalyticsRequestHandler(analyticsLogger, analyticsRESTService, protoBuilder, deviceInfoManager, analyticsProvider);
    }

    /**
     * The printing and payment sends carry no data-send-check flag, unlike the other sends.
     */
    public void sendPrintingModuleInformation(Context context, JSONObject capturedEventData) {
        requestHandler.sendPrintingModuleInformation(context, capturedEventData);
    }

    /**
     * isDataSendCheckRequired is passed on as it is; the handler decides what it checks.
     */
    public void sendDeviceInformation(Context context, JSONObject capturedEventData, boolean isDataSendCheckRequired) {
        requestHandler.sendDeviceInformation(context, capturedEventData, isDataSendCheckRequired);
    }

    public void sendDeviceStatInformation(Context context, JSONObject capturedEventData, boolean isDataSendCheckRequired) {
        requestHandler.sendDeviceStatInformation(context, capturedEventData, isDataSendCheckRequired);
    }

    public void sendDeviceAppsInformation(Context context, JSONObject capturedEventData, boolean isDataSendCheckRequired) {
        requestHandler.sendDeviceAppsInformation(context, capturedEventData, isDataSendCheckRequired);
    }

    public void sendDataUsageInfo(Context context, JSONObject capturedEventData, boolean isDataSendCheckRequired) {
        requestHandler.sendDataUsageInfo(context, capturedEventData, isDataSendCheckRequired);
    }

    public void sendNavigationInformation(Context context, JSONObject capturedEventData, boolean isDataSendCheckRequired) {
        requestHandler.sendNavigationInformation(context, capturedEventData, isDataSendCheckRequired);
    }

    public void sendPaymentModuleInformation(Context context, JSONObject capturedEventData) {
        requestHandler.sendPaymentModuleInformation(context, capturedEventData);
    }
}
