/*
 * Drives PhoneListener's startMonitoringPhoneState through the Cordova bridge and feeds it
 * PHONE_STATE_CHANGED broadcasts. A ContentProvider registered under the call-log authority
 * supplies the one call row the app reads back when a call ends. Before each test the app is
 * started, the provider is registered, and the callmanagement.enabled flag is put into the
 * package's live metadata. Each test starts monitoring, sends state changes, then advances the
 * main looper's clock so delayed work runs. Finally it checks either the result on the kept
 * callback or how many answer-call broadcasts went out.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import callscreen.CallScreenActivity;

/** Tests PhoneListener startMonitoringPhoneState through the bridge, driven by PHONE_STATE broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class CallsPhoneListenerTest {

    /** The platform call log, holding the one call a test puts in it. */
    public static class CallLogProvider extends ContentProvider {
        /**
         * Static, so it is shared by every test and not reset between them. Each test that ends a
         * call sets it first. Values follow the five columns in order, and null gives an empty
         * cursor.
         */
        static Object[] lastCall;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores projection, selection and sort order, and always offers these five columns,
            // so lookups by column name succeed whatever the caller asked for.
            MatrixCursor cursor = new MatrixCursor(new String[] {CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
                    CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION});
            if (lastCall != null) cursor.addRow(lastCall);
            return cursor;
        }

        /**
         * Type lookups and writes do nothing, since these tests only read the log.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private AppRunner app;
    private Application context;

    @Before
    public void start() {
        // The flag is set after the app starts, but on the mutable package info itself, so any
        // later metadata lookup sees it.
        app = new AppRunner();
        context = RuntimeEnvironment.getApplication();
        // Routes resolver queries for the call-log authority to CallLogProvider.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        // metaData is null when the manifest declares none, and putBoolean would then throw.
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putBoolean("callmanagement.enabled", true);
    }

    /**
     * Only the broadcast is sent here, and TelephonyManager's own call state is left as it is.
     * Idling runs the receivers before the next step.
     */
    private void phoneState(String state) {
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        app.idle();
    }

    @Test
    public void callEndReachesTheKeptCallbackWithItsOutcome() throws Exception {
        // exec does not wait, so the id is kept and awaited once the call has ended.
        String id = app.exec("PhoneListener", "startMonitoringPhoneState", "[true, false, 2, 0]");
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        phoneState("OFFHOOK");
        assertTrue(audio.isSpeakerphoneOn());
        // Set while the call is active, so the row is already in place when IDLE arrives. It is an
        // outgoing entry with duration 0.
        CallLogProvider.lastCall = new Object[] {"Depot", "01632960123", CallLog.Calls.OUTGOING_TYPE, 1700000000000L, 0L};
        phoneState("IDLE");
        assertFalse(audio.isSpeakerphoneOn());
        // Moves the looper clock two seconds so work posted with a delay runs before await polls
        // the bridge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        AppRunner.Result r = app.await(id, 2000);
        // The callback stays open after this result, so later calls can report on the same id.
        assertTrue(r.keepCallback);
        JSONObject call = new JSONObject(r.message);
        assertEquals("AFTER_CALL", call.getString("eventId"));
        assertEquals("OUT", call.getString("callType"));
        // UNANSW is the outcome expected from an outgoing row whose duration is 0.
        assertEquals("UNANSW", call.getString("callAction"));
        assertEquals("01632960123", call.getString("phoneNumber"));
    }

    @Test
    public void autoAnswerAnswersOnlyAStillRingingCall() {
        // Sets the flavour metadata and installs a package under the device-management name. The
        // test then counts the ANSWER_CALL broadcasts the app sends.
        ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        info.metaData.putString("app.flavour", "SmartPODPlus");
        android.content.pm.PackageInfo dm = new android.content.pm.PackageInfo();
        dm.packageName = "com.rendara.devicemanagement";
        shadowOf(context.getPackageManager()).installPackage(dm);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        app.exec("PhoneListener", "startMonitoringPhoneState", "[false, true, 2, 0]");

        // The live call state is set as well as the broadcast, so a check made after the delay
        // still finds the phone ringing.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        phoneState("RINGING");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, answerRequests());

        phoneState("IDLE");
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        phoneState("RINGING");
        // The phone stops ringing before the two-second delay ends, with no IDLE broadcast yet
        // sent. The expected count therefore stays at 1.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE); // the caller gave up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, answerRequests());
        phoneState("IDLE");
    }

    /**
     * Counts every broadcast with the answer-call action since the test began. The list is never
     * cleared, so the second check expects the same total of 1.
     */
    private int answerRequests() {
        int n = 0;
        for (Intent i : shadowOf(context).getBroadcastIntents()) {
            if ("com.rendara.devicemanagement.action.ANSWER_CALL".equals(i.getAction())) n++;
        }
        return n;
    }

    @Test
    public void callEndedFromTheCallScreenIsReportedCancelled() throws Exception {
        String id = app.exec("PhoneListener", "startMonitoringPhoneState", "[false, false, 2, 0]");
        phoneState("RINGING");
        // A static flag on the call screen, set between RINGING and IDLE. The last assertion
        // expects it to be back to false once the call is reported.
        CallScreenActivity.callCancelled = true;
        // A null cached name is expected to come back as UNKNOWN, and a missed-type row as
        // callType IN.
        CallLogProvider.lastCall = new Object[] {null, "01632960999", CallLog.Calls.MISSED_TYPE, 1700000000000L, 0L};
        phoneState("IDLE");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        JSONObject call = new JSONObject(app.await(id, 2000).message);
        assertEquals("IN", call.getString("callType"));
        assertEquals("CANCLD", call.getString("callAction"));
        assertEquals("UNKNOWN", call.getString("contactName"));
        assertFalse(CallScreenActivity.callCancelled);
    }
}
