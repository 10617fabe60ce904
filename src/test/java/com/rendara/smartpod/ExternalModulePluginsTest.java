/*
 * Tests the plugins that launch another app and pass its activity result back to the page.
 * installLauncherApp registers a package with a MAIN/LAUNCHER activity, which lets the plugins
 * build a launch intent for it. answer takes the latest start-for-result from the shadow activity
 * and delivers a result for it, as the other app finishing would. Each test then awaits the
 * callback id returned by exec and checks both the intent the plugin built and what the page
 * received.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/** The plugins that start another app for a result: the page gets that app's result. */
@RunWith(RobolectricTestRunner.class)
public class ExternalModulePluginsTest {

    private static void installLauncherApp(String packageName) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        // Without an activity that carries a launcher filter, the package has no launch intent.
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Answers the app's latest start for a result as that app would, and returns its intent. */
    private static Intent answer(AppRunner app, int resultCode, Intent data) {
        ShadowActivity activity = shadowOf(app.activity);
        ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
        // Delivers the result through the activity, which passes it on to the plugin that started
        // the request.
        activity.receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    @Test
    public void mobilePaymentsAndPrintingReturnTheModulesResult() {
        AppRunner app = new AppRunner();
        // Before the module is installed, the call fails at once with an error naming the package.
        AppRunner.Result notInstalled = app.call("MobilePayments", "collectPayment", "[\"42\",\"en-GB\"]");
        assertEquals(PluginResult.Status.ERROR.ordinal(), notInstalled.status);
        assertEquals("Failed to create launch intent for package com.rendara.payment.module", notInstalled.message);

        installLauncherApp("com.rendara.payment.module");
        installLauncherApp("com.rendara.printing.module");

        String payment = app.exec("MobilePayments", "collectPayment", "[\"42\",\"en-GB\"]");
        Intent started = answer(app, Activity.RESULT_OK, null);
        assertEquals("com.rendara.payment.module", started.getComponent().getPackageName());
        // The first argument is passed to the module as the DataId extra.
        assertEquals("42", started.getStringExtra("DataId"));
        // The page receives the module's result code as a string: RESULT_OK is "-1".
        assertEquals(String.valueOf(Activity.RESULT_OK), app.await(payment, 5000).message);

        String print = app.exec("MobilePrinting", "printReceipt", "[\"en-GB\",\"de-DE\"]");
        started = answer(app, Activity.RESULT_CANCELED, null);
        // The second argument to printReceipt becomes the receipt culture.
        assertEquals("de-DE", started.getStringExtra("ReceiptCultureName"));
        assertEquals(String.valueOf(Activity.RESULT_CANCELED), app.await(print, 5000).message);

        String select = app.exec("MobilePrinting", "selectPrinter", "[\"en-GB\"]");
        // selectPrinter starts the printing module with PairDevice set, and any OK answer
        // completes the call.
        assertTrue(answer(app, Activity.RESULT_OK, null).getBooleanExtra("PairDevice", false));
        assertEquals(PluginResult.Status.OK.ordinal(), app.await(select, 5000).status);
    }

    @Test
    public void truTacResultReachesThePage() throws Exception {
        AppRunner app = new AppRunner();
        // The ten arguments are packed into one JSON "data" extra. The sixth argument lands in it
        // as vehicleRegistration.
        String id = app.exec("TruTac", "launchTruTac",
                "[\"cust\",\"d1\",\"card\",\"Ann\",\"v1\",\"AB12CDE\",\"T9\",\"test\",\"startTask\",\"tc1\"]");
        // The result's data JSON reports success false, so the page gets ERROR carrying that JSON,
        // and the callback stays open.
        Intent data = new Intent().putExtra("data", "{\"intentType\":\"startTask\",\"success\":false,\"error\":\"cancelled\"}");
        Intent started = answer(app, Activity.RESULT_OK, data);

        assertEquals("uk.co.trutac.app.MainActivity", started.getComponent().getClassName());
        assertEquals("AB12CDE", new JSONObject(started.getStringExtra("data")).getString("vehicleRegistration"));
        AppRunner.Result result = app.await(id, 5000);
        assertEquals(PluginResult.Status.ERROR.ordinal(), result.status);
        assertEquals("cancelled", new JSONObject(result.message).getString("error"));
        assertTrue(result.keepCallback);
    }

    @Test
    public void truTacBackedOutWithoutDataAnswersThePageWithAnError() {
        AppRunner app = new AppRunner();
        String id = app.exec("TruTac", "launchTruTac",
                "[\"cust\",\"d1\",\"card\",\"Ann\",\"v1\",\"AB12CDE\",\"T9\",\"test\",\"startTask\",\"tc1\"]");
        // Cancelling with no data still answers the page, with ERROR.
        answer(app, Activity.RESULT_CANCELED, null);
        AppRunner.Result result = app.await(id, 5000);
        assertNotNull("no result for a cancelled TruTac", result);
        assertEquals(PluginResult.Status.ERROR.ordinal(), result.status);
    }
}
