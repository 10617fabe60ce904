/*
 * Drives the screen from intents: onCreate and onNewIntent both hand the intent to showCall, which
 * fills the name and number and picks the button layout. The end button and the call-idle
 * broadcast both clear CallInfoStore and close the screen. Only the end button also sets
 * callCancelled and asks CallManager to end the call. The idle receiver lives from onCreate to
 * onDestroy.
 */
package callscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.R;

import calls.CallManager;
import intents.CallIntentFactory;

/**
 * The custom call screen: shows the caller's name and number and lets the call be answered
 * (incoming) or ended. It closes when the phone goes idle.
 */
public class CallScreenActivity extends Activity {
    public static final String TAG = "CallScreenActivity";

    public static final String EXTRA_STATE = "callState";
    public static final String EXTRA_NAME = "callerName";
    public static final String EXTRA_NUMBER = "phoneNumber";

    public static final String STATE_INCOMING = "incoming";
    public static final String STATE_OUTGOING = "outgoing";
    public static final String STATE_IN_CALL = "inCall";

    /**
     * Set when the user ends the call from this screen; PhoneListenerPlugin reads and clears it
     * when it reports the call.
     */
    public static boolean callCancelled = false;

    /**
     * Clearing the store here also drops a pending call placed from the app, so the next call
     * starts with no caller kept.
     */
    private final BroadcastReceiver callIdleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FileLogger.printLog(Log.DEBUG, TAG, "call idle");
            CallInfoStore.clear();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_screen);

        findViewById(R.id.call_screen_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallManager.getInstance().answerCall(CallScreenActivity.this);
                // The button is hidden even if answerCall failed, since a missing permission only
                // logs a warning there.
                showState(STATE_IN_CALL);
            }
        });
        findViewById(R.id.call_screen_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileLogger.printLog(Log.INFO, TAG, "call ended by the user");
                // Set before endCall, so it is already true by the time the call ends.
                callCancelled = true;
                CallManager.getInstance().endCall(CallScreenActivity.this);
                CallInfoStore.clear();
                finish();
            }
        });

        IntentFilter filter = new IntentFilter(CallIntentFactory.ACTION_CALL_IDLE);
        // Android 13 and later need an export flag; not exported keeps the idle broadcast to this
        // app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(callIdleReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(callIdleReceiver, filter);
        }
        // The launching intent is shown only after the receiver is registered.
        showCall(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After this, getIntent returns the newest intent rather than the one that first launched
        // the screen.
        setIntent(intent);
        showCall(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(callIdleReceiver);
        super.onDestroy();
    }

    /** A caller missing from the intent leaves the one already shown. */
    private void showCall(Intent intent) {
        String name = intent.getStringExtra(EXTRA_NAME);
        String number = intent.getStringExtra(EXTRA_NUMBER);
        if (name != null) {
            ((TextView) findViewById(R.id.call_screen_name)).setText(name);
        }
        if (number != null) {
            ((TextView) findViewById(R.id.call_screen_number)).setText(number);
        }
        String state = intent.getStringExtra(EXTRA_STATE);
        // With no state extra, the screen counts as outgoing and the answer button is hidden.
        showState(state != null ? state : STATE_OUTGOING);
    }

    private void showState(String state) {
        // Example: "incoming" gives VISIBLE; "outgoing", "inCall" or any other value gives GONE.
        findViewById(R.id.call_screen_answer).setVisibility(STATE_INCOMING.equals(state) ? View.VISIBLE : View.GONE);
    }
}
