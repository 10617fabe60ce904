/*
 * Turns an implicit broadcast intent into one aimed at a single receiver component. makeExplicit
 * asks PackageManager for matching broadcast receivers and, when any match, copies the intent and
 * sets its component to the first one. Otherwise, or when the context or intent is null, it
 * returns the given intent unchanged.
 */
package device.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public abstract class IntentResolver {

    public static Intent makeExplicit(Context context, Intent intent) {
        Intent explicitIntent = null;

        if (context != null && intent != null) {
            PackageManager pManager = context.getPackageManager();
            List<ResolveInfo> receivers = pManager.queryBroadcastReceivers(intent, 0);
            if (receivers != null && !receivers.isEmpty()) {
                // Add the package name to the intent &
                //set it explicit
                explicitIntent = new Intent(intent);
                // Address the first receiver that was resolved

                ResolveInfo info = receivers.get(0);
                // Working on a copy leaves the caller's intent unchanged; when several receivers
                // match, all but the first are ignored.
                explicitIntent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
            } else {
                // No receiver matched, so the intent stays implicit.
                explicitIntent = intent;
            }
        } else {
            explicitIntent = intent;
        }
        return explicitIntent;
    }
}
