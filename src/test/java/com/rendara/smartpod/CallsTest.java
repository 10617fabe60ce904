/*
 * Tests call handling from both sides. On one side, CallManagement bridge calls set the in-call
 * screen mode, the whitelist and short-call detection, and dial numbers. On the other, PHONE_STATE
 * broadcasts, sent with TelephonyManager's call state set to match, decide which
 * CallScreenActivity launches are recorded and with which extras. Tests then build activities and
 * services from those recorded intents to check their views. startedIntents drains Robolectric's
 * record, so each read sees only launches since the previous read, and an @After step sends IDLE
 * after every test. The last test drives the floating site view through to a dialled contact.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

import callscreen.CallInfoStore;
import callscreen.CallScreenActivity;
import callscreen.InCallScreenManager;

/** Tests CallManagement through the bridge, and PHONE_STATE broadcasts through PhoneCallReceiver. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    private AppRunner app;
    private Application context;

    @Before
    public void start() {
        app = new AppRunner();
        context = RuntimeEnvironment.getApplication();
        // Drains the launches made while starting the app, so each test's first read sees only its
        // own.
        app.startedIntents();
    }

    @After
    public void endCall() {
        // PhoneCallReceiver keeps the call state in statics: leave it idle for the next test.
        phoneState(TelephonyManager.CALL_STATE_IDLE, "IDLE", null);
    }

    /**
     * The call state is set before the broadcast, so a receiver that queries TelephonyManager sees
     * the same state as the extra. The number extra is added only when given.
     */
    private void phoneState(int callState, String state, String number) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(callState);
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        context.sendBroadcast(intent);
        app.idle();
    }

    /**
     * Returns the last match in startedIntents order, or null. Every other intent recorded since
     * the previous read is discarded too.
     */
    private Intent lastStarted(String className) {
        Intent found = null;
        for (Intent i : app.startedIntents()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(className)) {
                found = i;
            }
        }
        return found;
    }

    @Test
    public void callScreensFollowTheCallState() {
        // call waits for the result, so the mode is stored before any broadcast.
        app.call("CallManagement", "setInCallScreenMode", "[\"enabled\"]");
        phoneState(TelephonyManager.CALL_STATE_RINGING, "RINGING", "07700 900555");
        Intent incoming = lastStarted(CallScreenActivity.class.getName());
        // The screen is built from the recorded intent itself, so its views show exactly what the
        // receiver passed.
        assertEquals(CallScreenActivity.STATE_INCOMING, incoming.getStringExtra(CallScreenActivity.EXTRA_STATE));
        CallScreenActivity screen = Robolectric.buildActivity(CallScreenActivity.class, incoming).setup().get();
        assertEquals("07700 900555", ((TextView) screen.findViewById(R.id.call_screen_number)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.call_screen_answer).getVisibility());

        // OFFHOOK is expected to launch the screen again, now in the in-call state.
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, "OFFHOOK", null);
        assertEquals(CallScreenActivity.STATE_IN_CALL,
                lastStarted(CallScreenActivity.class.getName()).getStringExtra(CallScreenActivity.EXTRA_STATE));

        phoneState(TelephonyManager.CALL_STATE_IDLE, "IDLE", null);
        // No new launch is checked here; IDLE is expected to finish the screen already built from
        // the incoming intent.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void repeatedRingingWithoutTheNumberKeepsTheNumberShown() {
        app.call("CallManagement", "setInCallScreenMode", "[\"enabled\"]");
        // Android 9+ sends RINGING twice: here first with the number, then without it.
        phoneState(TelephonyManager.CALL_STATE_RINGING, "RINGING", "07700 900555");
        phoneState(TelephonyManager.CALL_STATE_RINGING, "RINGING", null);
        // startedIntents() lists the latest launch first: the screen as it is left.
        Intent latest = app.startedIntents().get(0);
        CallScreenActivity screen = Robolectric.buildActivity(CallScreenActivity.class, latest).setup().get();
        assertEquals("07700 900555", ((TextView) screen.findViewById(R.id.call_screen_number)).getText().toString());
    }

    @Test
    public void outgoingCallScreenShowsTheStoredCallerAndEndsTheCall() {
        // Overlay mode is set, and CallInfoStore holds the caller before OFFHOOK with no incoming
        // ring, the way the app sets it up for a call it dials.
        app.call("CallManagement", "setInCallScreenMode", "[\"overlay\"]");
        CallInfoStore.setCallerName("Dave Driver");
        CallInfoStore.setPhoneNumber("07700 900123");
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, "OFFHOOK", null);
        // Advances the clock 200 ms so work posted with a short delay runs before the intents are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent outgoing = lastStarted(CallScreenActivity.class.getName());
        assertEquals("Dave Driver", outgoing.getStringExtra(CallScreenActivity.EXTRA_NAME));
        assertTrue(CallInfoStore.hasPendingCall());

        CallScreenActivity screen = Robolectric.buildActivity(CallScreenActivity.class, outgoing).setup().get();
        // Tapping end should set the static callCancelled, finish the screen and clear the pending
        // call. The flag is reset at the end because it would carry into other tests, and
        // CallsPhoneListenerTest sets and reads it too.
        screen.findViewById(R.id.call_screen_end).performClick();
        assertTrue(CallScreenActivity.callCancelled);
        assertTrue(screen.isFinishing());
        assertFalse(CallInfoStore.hasPendingCall());
        CallScreenActivity.callCancelled = false;
    }

    @Test
    public void callDialsTheNumber() {
        // The number is passed with a space. Only its digits are compared, so formatting added to
        // the tel URI does not matter.
        AppRunner.Result r = app.call("CallManagement", "call", "[\"01632 960123\", \"Depot\"]");
        assertTrue(r.success);
        // With the record drained in setup, get(0) is the latest launch, here the dial intent.
        Intent call = app.startedIntents().get(0);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("01632960123", call.getData().getSchemeSpecificPart().replaceAll("\\D", ""));
    }

    @Test
    public void callDialsTheNumberWhenTheLocaleHasNoCountry() {
        Locale saved = Locale.getDefault();
        try {
            // A language-only locale has an empty country. The saved default is restored in
            // finally so later tests in the same JVM keep their locale.
            Locale.setDefault(new Locale("en"));
            assertTrue(app.call("CallManagement", "call", "[\"01632 960123\", \"Depot\"]").success);
            Intent call = app.startedIntents().get(0);
            assertEquals("01632960123", call.getData().getSchemeSpecificPart().replaceAll("\\D", ""));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void inCallScreenModeIsStoredAndReadBack() {
        assertTrue(app.call("CallManagement", "setInCallScreenMode", "[\"overlay\"]").success);
        // The mode is read back from AppSharedPreferences. An empty mode must then report the
        // in-call screen as disabled.
        assertEquals("overlay", new AppSharedPreferences().getInCallScreenMode(context));
        assertTrue(InCallScreenManager.isCallScreenOverlayEnabled(context));

        assertTrue(app.call("CallManagement", "setInCallScreenMode", "[\"\"]").success);
        assertFalse(InCallScreenManager.isInCallScreenEnabled(context));
    }

    @Test
    public void incomingCallShowsTheWhitelistedDriver() {
        app.call("CallManagement", "setInCallScreenMode", "[\"enabled\"]");
        // The arguments are an enabled flag, a list of names and a list of numbers.
        app.call("CallManagement", "setWhitelist", "[true, [\"Dave Driver\"], [\"07700 900123\"]]");

        // The ringing number is in a different written form from the stored one, with a country
        // prefix and no space. The screen is still expected to carry the whitelisted name, with
        // the number exactly as it rang.
        phoneState(TelephonyManager.CALL_STATE_RINGING, "RINGING", "+447700900123");
        Intent screen = lastStarted(CallScreenActivity.class.getName());
        assertNotNull(screen);
        assertEquals("Dave Driver", screen.getStringExtra(CallScreenActivity.EXTRA_NAME));
        assertEquals("+447700900123", screen.getStringExtra(CallScreenActivity.EXTRA_NUMBER));
    }

    @Test
    public void callerNotOnAnEnabledWhitelistIsUnknown() {
        // Unknown callers are expected to show the platform's unknownName string.
        String unknown = context.getString(android.R.string.unknownName);
        app.call("CallManagement", "setInCallScreenMode", "[\"enabled\"]");
        app.call("CallManagement", "setWhitelist", "[true, [\"Dave Driver\"], [\"07700 900123\"]]");
        phoneState(TelephonyManager.CALL_STATE_RINGING, "RINGING", "07700 900999");
        assertEquals(unknown, lastStarted(CallScreenActivity.class.getName()).getStringExtra(CallScreenActivity.EXTRA_NAME));
        // Ends the first call, so the second ring starts a fresh call under the new list.
        phoneState(TelephonyManager.CALL_STATE_IDLE, "IDLE", null);

        // Switched off, the list no longer names anyone.
        app.call("CallManagement", "setWhitelist", "[false, [\"Dave Driver\"], [\"07700 900123\"]]");
        phoneState(TelephonyManager.CALL_STATE_RINGING, "RINGING", "07700 900123");
        assertEquals(unknown, lastStarted(CallScreenActivity.class.getName()).getStringExtra(CallScreenActivity.EXTRA_NAME));
    }

    /**
     * idleFor advances Robolectric's clock by the given seconds between OFFHOOK and IDLE, which
     * sets the call's measured length.
     */
    private void outgoingCallLasting(int seconds) {
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, "OFFHOOK", null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        phoneState(TelephonyManager.CALL_STATE_IDLE, "IDLE", null);
    }

    @Test
    public void shortOutgoingCallIsReported() {
        ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("app.flavour", "SmartPODPlus");
        // With [true, 5] set, a 20-second call is expected to show no toast and a 4-second call
        // exactly one.
        assertTrue(app.call("CallManagement", "setDetectShortCall", "[true, 5]").success);
        String warning = context.getString(R.string.call_short_call_warning);

        outgoingCallLasting(20);
        assertEquals(0, ShadowToast.shownToastCount());

        outgoingCallLasting(4);
        assertEquals(1, ShadowToast.shownToastCount());
        // The toast uses its own layout, so the text is read from the toastMessage view in it.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toastMessage);
        assertEquals(warning, text.getText().toString());
    }

    @Test
    public void floatingViewContactTapDialsTheContact() throws Exception {
        // The service start is only recorded as an intent, so the service is then built by hand
        // from it and taken through create and startCommand.
        app.call("DeviceUtilities", "startBackgroundFloatingService",
                "[{\"siteName\": \"Depot\", \"siteContact\": [{\"name\": \"Gate\", \"phoneNumber\": \"01632 960555\"}]}]");
        Intent start = lastStarted(BackgroundFloatingView.class.getName());
        BackgroundFloatingView service = Robolectric.buildService(BackgroundFloatingView.class, start)
                .create().startCommand(0, 1).get();
        // floatingView is private, so it is read by reflection.
        java.lang.reflect.Field f = BackgroundFloatingView.class.getDeclaredField("floatingView");
        f.setAccessible(true);
        View floating = (View) f.get(service);

        // A tap on the bubble opens the site panel; then the Contacts tab.
        View root = floating.findViewById(R.id.root_container);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same time and point mean no movement, so the pair counts as a tap on
        // the bubble and not a drag.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        floating.findViewById(R.id.btnContact).performClick();
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // getChildAt(0) would find nothing.
        floating.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        floating.layout(0, 0, 1080, 1920);

        RecyclerView contacts = floating.findViewById(R.id.contactNumber);
        TextView button = contacts.getChildAt(0).findViewById(R.id.itemButton);
        assertEquals("Gate", button.getText().toString());
        button.performClick();

        // The contact tap is expected to start ACTION_CALL with the contact's number, compared by
        // digits only.
        Intent call = app.startedIntents().get(0);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("01632960555", call.getData().getSchemeSpecificPart().replaceAll("\\D", ""));
    }
}
