package com.rendara.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.rendara.analytics.interfaces.AnalyticsLogger;
import com.rendara.analytics.proto.outerclass.DataUsageOuterClass;
import com.rendara.analytics.proto.outerclass.DeviceDetailsOuterClass;
import com.rendara.analytics.proto.outerclass.DeviceStatsOuterClass;
import com.rendara.analytics.proto.outerclass.InstalledAppsOuterClass;
import com.rendara.analytics.proto.outerclass.NavigationOuterClass;
import com.rendara.analytics.proto.outerclass.PaymentAnalytics;
import com.rendara.analytics.proto.outerclass.PrintingAnalytics;
import com.rendara.analytics.protobuider.DataUsageBuilderHelper;
import com.rendara.analytics.protobuider.DeviceDetailsBuilderHelper;
import com.rendara.analytics.protobuider.DeviceStatsBuilderHelper;
import com.rendara.analytics.protobuider.InstalledAppBuilderHelper;
import com.rendara.analytics.protobuider.NavigationDetailsBuilderHelper;
import com.rendara.analytics.protobuider.PaymentDetailsBuilderHelper;
import com.rendara.analytics.protobuider.PrintingDetailsBuilderHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class encloses methods to build protofiles for Analytics package
 */
public class AppAnalyticsProtoBuilder {

    /**
     * Every build method returns null when a required JSON key is missing, so callers must check
     * the result before use.
     */
    public static final String TAG = "AppAnalyticsProtoBuilder";
    DeviceInfoManager deviceInfoManager;
    private final AnalyticsProvider analyticsProvider;
    private final AnalyticsLogger analyticsLogger;

    public AppAnalyticsProtoBuilder(DeviceInfoManager deviceInfoManager, AnalyticsProvider analyticsProvider, AnalyticsLogger analyticsLogger) {
        this.analyticsProvider = analyticsProvider;
        this.analyticsLogger = analyticsLogger;
        this.deviceInfoManager = deviceInfoManager;
    }

    /**
     * Used to build the data usage information of the device
     *
     * @param payloadData - contains the device, ML app and other app data usage details
     * @param metaData    - contains account and other details of usage App information.
     * @return - packaged Protobuf messages for data usage.
     */
    public DataUsageOuterClass.DataUsage createAndBuildDataUsageInformation(final JSONObject payloadData, final JSONObject metaData) {
        analyticsLogger.log(Log.DEBUG, TAG, "createAndBuildDataUsageInformation()");
        // Stays null unless every step below succeeds.
        DataUsageOuterClass.DataUsage dataUsage = null;
        DataUsageBuilderHelper dataUsageBuilderHelper = new DataUsageBuilderHelper();
        try {
            // All three keys are required: "deviceDataUsage" must be an object and the other two
            // must be arrays, otherwise the method logs and returns null.
            JSONObject deviceUsage = payloadData.getJSONObject("deviceDataUsage");
            JSONArray mlappUsage = payloadData.getJSONArray("mlappDataUsage");
            JSONArray nonmlappUsage = payloadData.getJSONArray("otherappDataUsage");

            DataUsageOuterClass.DataUsage.Builder dataUsageBuilder = dataUsageBuilderHelper.buildDataUsageBuilder(payloadData, metaData);
            DataUsageOuterClass.DataUsage.Payload.Builder dataUsagePayload = dataUsageBuilderHelper.buildDataUsagePayloadBuilder(deviceUsage, mlappUsage, nonmlappUsage);

            dataUsageBuilder.setPayload(dataUsagePayload.build());
            dataUsage = dataUsageBuilder.build();
        } catch (Exception e) {
            // Any exception is caught here, including a NullPointerException from a null
            // payloadData, so this method never throws.
            analyticsLogger.log(Log.ERROR, TAG, "createAndBuildDataUsageInformation(): " + e.getMessage());
        }
        return dataUsage;
    }

    /**
     * Used to build the devices software properties and connected hardware details from the device
     *
     * @param context  - required for retrieve the granted permissions details
     * @param metadata - contains account and event details
     * @return - packaged Protobuf messages for device details information
     */
    @SuppressLint("HardwareIds")
    public DeviceDetailsOuterClass.DeviceDetails createAndBuildDeviceDetailsInfo(final Context context, JSONObject payloadData, final JSONObject metadata) {
        analyticsLogger.log(Log.DEBUG, TAG, "createAndBuildDeviceDetailsInfo()");
        DeviceDetailsBuilderHelper deviceDetailsBuilderHelper = new DeviceDetailsBuilderHelper();
        DeviceDetailsOuterClass.DeviceDetails deviceData = null;
        try {
            // Writes the permissions into the caller's payloadData before the payload is built, so
            // they end up in the message; the key stays on the caller's object even if a later
            // step throws.
            payloadData.put("grantedPermissions", analyticsProvider.getGrantedPermissions(context));
            DeviceDetailsOuterClass.DeviceDetails.Account acc = deviceDetailsBuilderHelper.createDeviceDetailsAccountBuilder(metadata);
            DeviceDetailsOuterClass.DeviceDetails.Event eventBuilder = deviceDetailsBuilderHelper.createDeviceDetailsEventBuilder(metadata);
            DeviceDetailsOuterClass.DeviceDetails.Payload payload = deviceDetailsBuilderHelper.createDeviceDetailsPayloadBuilder(payloadData);

            // "SenderAppName" and "type" are read after the helpers have run, so a missing key
            // discards their work and the method returns null.
            deviceData = DeviceDetailsOuterClass.DeviceDetails.newBuilder()
                    .setSchemaVersion("1.0")
                    .setDeviceId(analyticsProvider.getSecureId())
                    .setAccount(acc)
                    .setSenderAppName(metadata.getString("SenderAppName"))
                    .setType(metadata.getString("type"))
                    .setEvent(eventBuilder)
                    .setPayload(payload)
                    .build();

        } catch (JSONException e) {
            // Only JSONException is caught, so a runtime failure in a helper or in
            // analyticsProvider reaches the caller. Failures here are logged at DEBUG, not ERROR.
            analyticsLogger.log(Log.DEBUG, TAG, "createAndBuildDeviceDetailsInfo: " + e.getMessage());
        }
        return deviceData;
    }

    /**
     * Used to retrieve the selected installed application details from the device
     *
     * @param payloadData - contains the ML and Non ML installed application details
     * @param metaData    - contains the account information of installed application details
     * @return Protobuf messages for installed application details
     */
    public InstalledAppsOuterClass.InstalledApps createAndBuildDeviceInstalledInformation(List<JSONArray> payloadData, final JSONObject metaData) {
        analyticsLogger.log(Log.DEBUG, TAG, "createAndBuildDeviceInstalledInformation()");
        InstalledAppsOuterClass.InstalledApps installedApps = null;
        InstalledAppBuilderHelper helper = new InstalledAppBuilderHelper();
        try {
            InstalledAppsOuterClass.InstalledApps.Account account = helper.createInstalledAppsAccountBuilder(metaData);
            InstalledAppsOuterClass.InstalledApps.Event event = helper.createInstalledAppsEventBuilder(metaData);
            InstalledAppsOuterClass.InstalledApps.Payload appsPayload = helper.createInstalledAppsPayloadBuilder(payloadData);

            installedApps = InstalledAppsOuterClass.InstalledApps.newBuilder()
                    .setSchemaVersion("1.0")
                    .setDeviceId(analyticsProvider.getSecureId())
                    .setAccount(account)
                    .setSenderAppName(metaData.getString("SenderAppName"))
                    .setType(metaData.getString("type"))
                    .setEvent(event)
                    .setPayload(appsPayload)
                    .build();

        } catch (Exception e) {
            // Any exception from the helpers or analyticsProvider ends in a null return.
            analyticsLogger.log(Log.ERROR, TAG, "buildInstalledApps: " + e.getMessage());
        }
        return installedApps;
    }

    /**
     * Used to retrieve the device statistical information from the device
     *
     * @param payloadData - device statistical information
     * @param metaData    - contains the account and device secure id of the device statistics
     * @return Protobuf messages for device statistical information.
     */
    public DeviceStatsOuterClass.DeviceStats createAndBuildDeviceStatisticsInformation(JSONObject payloadData, final JSONObject metaData) {
        analyticsLogger.log(Log.DEBUG, TAG, "createAndBuildDeviceStatisticsInformation()");
        DeviceStatsOuterClass.DeviceStats deviceStats = null;
        DeviceStatsBuilderHelper helper = new DeviceStatsBuilderHelper();
        try {
            DeviceStatsOuterClass.DeviceStats.Account account = helper.deviceStatisticsAccountBuilder(metaData);
            DeviceStatsOuterClass.DeviceStats.Event event = helper.deviceStatisticsEventBuilder(metaData);
            DeviceStatsOuterClass.DeviceStats.Payload payload = helper.deviceStatisticsPayloadBuilder(payloadData);

            deviceStats = DeviceStatsOuterClass.DeviceStats.newBuilder()
                    .setSchemaVersion("1.0")
                    .setDeviceId(payloadData.getString("deviceSecureId"))
                    .setAccount(account)
                    .setSenderAppName(metaData.getString("SenderAppName"))
                    .setType(metaData.getString("type"))
                    .setEvent(event)
                    .setPayload(payload)
                    .build();

        } catch (JSONException e) {
            // Only JSONException is caught, and it is logged at DEBUG, so a missing key shows up
            // only in debug logs.
            analyticsLogger.log(Log.DEBUG, TAG, "createAndBuildDeviceStatisticsInformation(): Exception " + e.getMessage());
        }
        return deviceStats;
    }

    /**
     * Creates and builds the message packets for navigation details
     *
     * @param metaData    contains the navigation event(Source and Destination) details
     * @param payloadData contains the geofence and accuracy information
     * @return Protobuf messages for navigation details
     */
    public NavigationOuterClass.Navigation createAndBuildNavigationInfo(final JSONObject payloadData, final JSONObject metaData) {
        analyticsLogger.log(Log.DEBUG, TAG, "createAndBuildNavigationInfo()");
        NavigationOuterClass.Navigation navigation = null;
        NavigationDetailsBuilderHelper helper = new NavigationDetailsBuilderHelper();

        try {
            NavigationOuterClass.Navigation.Account account = helper.createNavigationAccountBuilder(metaData);
            NavigationOuterClass.Navigation.Event event = helper.createNavigationEventBuilder(metaData);
            NavigationOuterClass.Navigation.Payload payload = helper.createNavigationPayloadBuilder(payloadData);

            navigation = NavigationOuterClass.Navigation.newBuilder()
                    .setSchemaVersion("1.0")
                    .setDeviceId(analyticsProvider.getSecureId())
                    .setAccount(account)
                    .setSenderAppName(metaData.getString("SenderAppName"))
                    .setType(metaData.getString("type"))
                    .setEvent(event)
                    .setPayload(payload)
                    .build();

        } catch (JSONException e) {
            // Only JSONException is caught; other exceptions from the helpers or analyticsProvider
            // reach the caller.
            analyticsLogger.log(Log.ERROR, TAG, "createAndBuildNavigationInfo: " + e.getMessage());
        }
        return navigation;
    }

    /**
     * Used to create and build payment related information
     *
     * @param metaData    - consists of account related to the current screen event and event data such as current date and time
     * @param payloadData - consists of Payment related information
     * @return PaymentDetail - built message used to form the required file
     */
    public PaymentAnalytics.PaymentDetails createAndBuildPaymentInformation(final JSONObject metaData, final JSONObject payloadData) {
        // Argument order is metaData then payloadData, the reverse of the data usage and
        // navigation builders; both are JSONObject, so swapping them still compiles.
        analyticsLogger.log(Log.DEBUG, TAG, "createAndBuildPaymentInformation()");

        PaymentAnalytics.PaymentDetails paymentDetails = null;
        PaymentDetailsBuilderHelper paymentDetailsBuilderHelper = new PaymentDetailsBuilderHelper();

        try {
            PaymentAnalytics.PaymentDetails.Account account = paymentDetailsBuilderHelper.createPaymentDetailsAccountBuilder(metaData);
            PaymentAnalytics.PaymentDetails.Event event = paymentDetailsBuilderHelper.createPaymentDetailsEventBuilder(metaData);
            PaymentAnalytics.PaymentDetails.Payload payload = paymentDetailsBuilderHelper.createPaymentDetailsPayloadBuilder(payloadData);

            // The schema version is taken from the caller's payload here, where the other messages
            // fix it at "1.0", so a missing "schemaVersion" key gives null. A missing "subType" is
            // sent as an empty string instead.
            paymentDetails = PaymentAnalytics.PaymentDetails.newBuilder()
                    .setSchemaVersion(payloadData.getString("schemaVersion"))
                    .setDeviceId(analyticsProvider.getSecureId())
                    .setAccount(account)
                    .setSenderAppName(metaData.getString("SenderAppName"))
                    .setType(metaData.getString("type"))
                    .setSubType(metaData.optString("subType", ""))
                    .setEvent(event)
                    .setPayload(payload)
                    .build();

        } catch (JSONException e) {
            // Only JSONException is caught; other exceptions from the helpers or analyticsProvider
            // reach the caller.
            analyticsLogger.log(Log.ERROR, TAG, "createAndBuildPaymentInformation()" + e.getMessage());
        }
        return paymentDetails;
    }

    /**
     * Used to form Printing details message packet
     *
     * @param payloadData - consists of printing flow information
     * @param metaData    - consists of account and event information
     * @return PrintingDetails - required message packets for printing flow
     */
    public PrintingAnalytics.PrintingDetails createAndBuildPrintingInformation(final JSONObject metaData, final JSONObject payloadData) {
        // Argument order is metaData then payloadData, as in the payment builder. Any exception,
        // not only JSONException, ends in a null return.
        analyticsLogger.log(Log.DEBUG, TAG, "createAndBuildPrintingInformation()");

        PrintingAnalytics.PrintingDetails printingDetails = null;
        PrintingDetailsBuilderHelper helper = new PrintingDetailsBuilderHelper();
        try {
            // The account part is built without metaData, unlike every other message type.
            PrintingAnalytics.PrintingDetails.Account account = helper.printingAccountBuilder();
            PrintingAnalytics.PrintingDetails.Event event = helper.printingEventBuilder(metaData);
            PrintingAnalytics.PrintingDetails.Payload payload = helper.printingPayloadBuilder(payloadData);
            printingDetails = PrintingAnalytics.PrintingDetails.newBuilder()
                    .setSchemaVersion("1.0")
                    .setDeviceId(analyticsProvider.getSecureId())
                    .setAccount(account)
                    .setSenderAppName(metaData.getString("SenderAppName"))
                    .setType(metaData.getString("type"))
                    .setSubType(metaData.optString("subType", ""))
                    .setEvent(event)
                    .setPayload(payload)
                    .build();

        } catch (Exception e) {
            analyticsLogger.log(Log.ERROR, TAG, "createAndBuildPrintingInformation(): " + e.getMessage());
        }

        return printingDetails;
    }

    /**
     * Used to retrieve the data usage information from the device
     *
     * @param metaData - contains account and other details of usage App information.
     * @return - packaged Protobuf messages for data usage.
     */
    public DataUsageOuterClass.DataUsage getDataUsageInformation(final JSONObject metaData) {
        analyticsLogger.log(Log.DEBUG, TAG, "getDataUsageInformation()");
        DataUsageOuterClass.DataUsage dataUsage = null;
        try {
            JSONObject payloadData = deviceInfoManager.getDeviceDataUsageInformation();
            // createAndBuildDataUsageInformation sets no device id of its own and passes the whole
            // payloadData to buildDataUsageBuilder, so this is the only place the secure id enters
            // that message's input.
            payloadData.put("deviceSecureId", analyticsProvider.getSecureId());
            dataUsage = createAndBuildDataUsageInformation(payloadData, metaData);
        } catch (Exception e) {
            // This also catches a failure from getDeviceDataUsageInformation or from put, such as
            // a null payload, so the caller gets null rather than an exception.
            analyticsLogger.log(Log.DEBUG, TAG, "getDataUsageInformation(): Exception " + e.getMessage());
        }
        return dataUsage;
    }


    /**
     * Used to build the devices software properties and connected hardware details from the device
     *
     * @param context  - required for retrieve the granted permissions details
     * @param metadata - contains account and event details
     * @return - packaged Protobuf messages for device details information
     */
    public DeviceDetailsOuterClass.DeviceDetails getDeviceInformation(final Context context, final JSONObject metadata) {
        analyticsLogger.log(Log.DEBUG, TAG, "getDeviceInformation()");
        // Anything thrown by getDeviceDetailsInfo reaches the caller. A null result fails at the
        // put in createAndBuildDeviceDetailsInfo with a NullPointerException, which that method
        // does not catch.
        return createAndBuildDeviceDetailsInfo(context, deviceInfoManager.getDeviceDetailsInfo(), metadata);
    }


    /**
     * Used to retrieve the selected installed application details from the device
     *
     * @param metaData - contains the account information of installed application details
     * @return Protobuf messages for installed application details
     */
    public InstalledAppsOuterClass.InstalledApps getDeviceInstalledAppsInformation(final JSONObject metaData) {
        analyticsLogger.log(Log.DEBUG, TAG, "getDeviceInstalledAppsInformation()");
        // Anything thrown by getInstalledAppsInfo reaches the caller; failures while building are
        // caught inside and give null.
        return createAndBuildDeviceInstalledInformation(deviceInfoManager.getInstalledAppsInfo(), metaData);
    }


    /**
     * Used to retrieve the device statistical information from the device
     *
     * @param metaData - contains the account and device secure id of the device statistics
     * @return Protobuf messages for device statistical information.
     */
    public DeviceStatsOuterClass.DeviceStats getDeviceStatisticsInformation(final JSONObject metaData) {
        analyticsLogger.log(Log.DEBUG, TAG, "getDeviceStatistics_Information()");
        // Anything thrown by getDeviceStatsInfo reaches the caller uncaught.
        return createAndBuildDeviceStatisticsInformation(deviceInfoManager.getDeviceStatsInfo(), metaData);
    }

    /**
     * Creates and builds the message packets for navigation details
     *
     * @param metaData    contains the navigation event(Source and Destination) details
     * @param payloadData contains the geofence and accuracy information
     * @return Protobuf messages for navigation details
     */
    public NavigationOuterClass.Navigation getNavigationInformation(final JSONObject payloadData, final JSONObject metaData) {
        analyticsLogger.log(Log.DEBUG, TAG, "getNavigation_Information()");

        // Argument order is payloadData then metaData, the reverse of the payment and printing
        // methods.
        return createAndBuildNavigationInfo(payloadData, metaData);
    }


    /**
     * Used to build the payment details message
     *
     * @param metaData    - consists of account and event information
     * @param payloadData - consists of Payment related information
     * @return PaymentDetail - built message used to form the required file
     */
    public PaymentAnalytics.PaymentDetails getPaymentInformation(final JSONObject metaData, final JSONObject payloadData) {
        analyticsLogger.log(Log.DEBUG, TAG, "getPaymentInformation()");

        return createAndBuildPaymentInformation(metaData, payloadData);
    }

    /**
     * Used to build the printing details message
     *
     * @param metaData    - consists of account and event information
     * @param payloadData - consists of printing flow information
     * @return PrintingDetails - built message used to form the required file
     */
    public PrintingAnalytics.PrintingDetails getPrintingInformation(final JSONObject metaData, final JSONObject payloadData) {
        analyticsLogger.log(Log.DEBUG, TAG, "getPrintingInformation()");
        return createAndBuildPrintingInformation(metaData, payloadData);
    }
}
