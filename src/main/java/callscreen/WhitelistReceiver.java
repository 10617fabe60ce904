package callscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import intents.CallIntentFactory;

/**
 * Takes the whitelist broadcast of CallManagementPlugin and switches the whitelist on or off.
 */
public class WhitelistReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (CallIntentFactory.ACTION_WHITELIST.equals(intent.getAction())) {
            WhitelistManager.getInstance().setEnabled(
                    intent.getBooleanExtra(CallIntentFactory.EXTRA_WHITELIST_ENABLED, false));
        }
    }
}
