/*
 * Exercises AppAnalytics through the AppRunner bridge and also directly with a sender that records
 * what would go out. Bridge tests count the URLs the plugin logs from processMessage() under its
 * tag and poll for them, because that logging can follow the call rather than finish inside it.
 * Direct tests build AppAnalytics with a no-op second argument and a third that stores each URL
 * and byte array, then parse the bytes back into protobuf messages. setUp clears the database
 * helper's singleton and fixes the secure Android ID, so snapshot comparisons start empty and the
 * device ID is known.
 */
package com.rendara.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.provider.Settings;

import com.rendara.analytics.proto.outerclass.DeviceStatsOuterClass.DeviceStats;
import com.rendara.analytics.proto.outerclass.InstalledAppsOuterClass.InstalledApps;
import com.rendara.analytics.proto.outerclass.PaymentAnalytics.PaymentDetails;
import com.rendara.analytics.proto.outerclass.PrintingAnalytics.PrintingDetails;
import com.rendara.smartpod.AppRunner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppAnalyticsPluginTest {

    /**
     * Fields shared by every request; the url is the base that "/api/MobileStats/<message>" is
     * appended to, as the URL assertions show.
     */
    private static final String META = "\"url\":\"http://127.0.0.1:8099\",\"eventName\":\"Login\",\"accountName\":\"Acme\",\"guid\":\"g-1\"";
    /**
     * One journey with one site whose reprintClicked of 2 is checked after the bytes are parsed
     * back.
     */
    private static final String PRINTING = "{" + META + ",\"printingData\":{\"detailsByJourney\":[{\"journeyID\":\"J1\",\"userID\":\"U1\","
            + "\"sitePrintingData\":[{\"siteID\":\"S1\",\"printingModuleCalledTimestamp\":1700000000000,\"reprintClicked\":2}]}]}}";
    /**
     * schemaVersion is a JSON string, and paymentByCash true is read back from the parsed
     * PaymentDetails.
     */
    private static final String PAYMENT = "{" + META + ",\"paymentData\":{\"schemaVersion\":\"2\",\"detailsByJourney\":[{\"journeyID\":\"J2\",\"userID\":\"U2\","
            + "\"sitePaymentData\":[{\"siteID\":\"S2\",\"paymentModuleCalledTimestamp\":7,\"paymentTypes\":{\"paymentByCash\":true,\"paymentByCheque\":false}}]}]}}";

    private Context context;
    /**
     * urls and sent grow together, so index i of each belongs to the i-th send.
     */
    private final List<String> urls = new ArrayList<>();
    private final List<byte[]> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the snapshot store is a process-wide singleton: start each test from an empty one
        java.lang.reflect.Field instance = com.rendara.analytics.db.AppAnalyticsDBHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The null target is allowed because sInstance is static; the next use of the helper then
        // makes a new instance.
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        // The value every message is expected to carry as its device ID.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "secure-42");
    }

    private AppAnalytics capturing() {
        // The second callback is ignored; the third records the URL and bytes of each send in call
        // order.
        return new AppAnalytics(context, (p, t, m) -> { }, (url, bytes) -> {
            urls.add(url);
            sent.add(bytes);
        });
    }

    /** The URLs the plugin handed to processMessage, as it logs them. */
    private List<String> processed(AppRunner app) {
        // The runner is polled before the logs are read, so each count follows a fresh poll.
        app.poll();
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppAnalyticsPlugin")) {
            // The URL is taken as the text between the first '[' and the first ']' of each
            // processMessage() log line.
            if (item.msg.startsWith("processMessage()")) out.add(item.msg.substring(item.msg.indexOf('[') + 1, item.msg.indexOf(']')));
        }
        return out;
    }

    private void callAndWait(AppRunner app, String action, String payload, int expectedProcessed) throws Exception {
        // Arguments travel as a JSON array, so the single payload object is wrapped in brackets;
        // the call itself must answer "OK".
        assertEquals("OK", app.call("AppAnalytics", action, "[" + payload + "]").message);
        // Waits at most 100 × 50 ms = 5 s for the processed count to reach the expected value; on
        // timeout it returns quietly and the later assertions fail instead.
        for (int i = 0; i < 100 && processed(app).size() < expectedProcessed; i++) Thread.sleep(50);
    }

    @Test
    public void deviceSnapshotsAreSentOnceAndNotAgainWhileUnchanged() throws Exception {
        AppRunner app = new AppRunner();
        String[] actions = {"deviceInformation", "deviceStatistics", "deviceAppsInformation", "deviceDataUsage"};
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < actions.length; i++) {
                // In the first round the count must rise by one per action (1, 2, 3, 4); in the
                // second it must already be 4, so those calls do not wait and any extra sends are
                // caught by the final count.
                callAndWait(app, actions[i], "{" + META + "}", round == 0 ? i + 1 : actions.length);
            }
        }
        Thread.sleep(1000); // a second send, if any, would have arrived by now
        List<String> urls = processed(app);
        // The URL list is the failure message; exactly 4 means the repeated round sent nothing.
        assertEquals(urls.toString(), 4, urls.size());
        assertTrue(urls.contains("http://127.0.0.1:8099/api/MobileStats/DeviceStats"));
        assertTrue(urls.contains("http://127.0.0.1:8099/api/MobileStats/DataUsage"));
    }

    @Test
    public void moduleMessagesAreAlwaysSent() throws Exception {
        AppRunner app = new AppRunner();
        callAndWait(app, "printingAnalytics", PRINTING, 1);
        // The identical printing message is expected to be processed again, giving a count of 2,
        // unlike the device snapshots.
        callAndWait(app, "printingAnalytics", PRINTING, 2);
        callAndWait(app, "paymentModuleInformation", PAYMENT, 3);
        callAndWait(app, "navigationInformation", "{" + META + ",\"copilotLicensedBy\":\"fleet\"}", 4);
        assertEquals(4, processed(app).size());
    }

    @Test
    public void messagesParseBackToTheGivenValues() throws Exception {
        AppAnalytics analytics = capturing();
        analytics.sendPrintingModuleInformation(context, new JSONObject(PRINTING));
        analytics.sendPaymentModuleInformation(context, new JSONObject(PAYMENT));
        analytics.sendDeviceStatInformation(context, new JSONObject("{" + META + "}"), false);

        // The indices follow the order of the three send calls above.
        PrintingDetails printing = PrintingDetails.parseFrom(sent.get(0));
        assertEquals("http://127.0.0.1:8099/api/MobileStats/" + "PrintingDetails", urls.get(0));
        assertEquals(2, printing.getPayload().getDetailsByJourney(0).getSitePrintingData(0).getReprintClicked());
        assertEquals("secure-42", printing.getDeviceId());
        assertEquals("Login", printing.getEvent().getName());

        PaymentDetails payment = PaymentDetails.parseFrom(sent.get(1));
        assertEquals("2", payment.getSchemaVersion());
        assertTrue(payment.getPayload().getDetailsByJourney(0).getSitePaymentData(0).getPaymentTypes().getPaymentByCash());

        DeviceStats stats = DeviceStats.parseFrom(sent.get(2));
        assertEquals("Acme", stats.getAccount().getName());
        assertTrue(stats.getPayload().getOS().startsWith("Android"));
        // The protobuf text form is checked as well, so the field must print under the name OS.
        assertTrue(stats.toString().contains("OS: \"Android"));
    }

    @Test
    public void companyAppsCarryTheirLastUseInTheFirstList() throws Exception {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long used = System.currentTimeMillis() - 60_000;
        // Robolectric's usage stats shadow gets a resume event and a usage record for this app's
        // own package, both one minute ago, with the record's window just around that time.
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(context.getPackageName()).setTimeStamp(used)
                .setEventType(android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED).build());
        UsageStats stats = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(context.getPackageName()).setLastTimeUsed(used).setFirstTimeStamp(used - 1).setLastTimeStamp(used + 1).build();
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, stats);

        capturing().sendDeviceAppsInformation(context, new JSONObject("{" + META + "}"), false);

        InstalledApps apps = InstalledApps.parseFrom(sent.get(0));
        // The app's own package is expected as the first entry of the MlApps list.
        InstalledApps.Payload.App own = apps.getPayload().getMlApps(0);
        // lastUsed carries the millisecond timestamp as a decimal string.
        assertEquals(String.valueOf(used), own.getLastUsed());
    }

    @Test
    public void malformedPayloadSendsNothing() throws Exception {
        AppAnalytics analytics = capturing();
        // A printing message without printingData, then device statistics with none of the META
        // fields; neither may reach the sender.
        analytics.sendPrintingModuleInformation(context, new JSONObject("{" + META + "}"));
        analytics.sendDeviceStatInformation(context, new JSONObject("{\"eventName\":\"Login\"}"), true);
        assertTrue(sent.isEmpty());
    }

    @Test
    public void dataUsageTotalIsComparedWithTheStoredTotal() throws Exception {
        AppAnalytics analytics = capturing();
        analytics.sendDataUsageInfo(context, new JSONObject("{" + META + "}"), true);
        // The second call finds the same total already stored and sends nothing, leaving one send.
        analytics.sendDataUsageInfo(context, new JSONObject("{" + META + "}"), true);
        assertEquals(1, sent.size());
    }
}
