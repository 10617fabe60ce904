/*
 * Checks toast display under Robolectric. ToastHelper.showToast either shows a platform toast
 * built from the app's layout or, once another package has a receiver for the CUSTOM_TOAST action,
 * broadcasts the message and mode to it. The service test resolves CUSTOM_TOAST to
 * ToastIntentService. It then runs the service's worker step, followed by the main-looper tasks it
 * posts one at a time, to watch the overlay appear and go. The last test checks that the manifest
 * lists DebugReceiver for Bluetooth state changes.
 */
package com.rendara.android.toasts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendara.android.debug.DebugReceiver;
import com.rendara.smartpod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** ToastHelper's two ways of showing a toast, the CUSTOM_TOAST service, and DebugReceiver's manifest entry. */
@RunWith(RobolectricTestRunner.class)
public class ToastsTest {

    @Test
    public void showToastUsesTheModeLayoutOrBroadcastsToACustomToastApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No CUSTOM_TOAST receiver exists yet, so the toast is shown in-process, and idling the
        // main looper lets the posted toast appear.
        ToastHelper.showToast(app, "Bay 3", 2, 1);
        shadowOf(Looper.getMainLooper()).idle();
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("Bay 3", ((TextView) view.findViewById(R.id.toastMessage)).getText().toString());

        ComponentName other = new ComponentName("com.example.toasts", "com.example.toasts.Receiver");
        // Once another package answers CUSTOM_TOAST, showToast broadcasts the message instead of
        // showing a toast itself.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(other);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(other, new IntentFilter("com.rendara.android.toasts.action.CUSTOM_TOAST"));
        ToastHelper.showToast(app, "Bay 4", 1, 0);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is the one this showToast call sent. The third argument comes back as
        // the mode extra, here 1.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("Bay 4", broadcast.getStringExtra("message"));
        assertEquals(1, broadcast.getIntExtra("mode", -1));
    }

    private static List<View> views(WindowManager wm) {
        // The shadow window manager records views added as overlays, so an empty list means the
        // overlay was removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    @Test
    public void customToastIntentShowsAndRemovesAnOverlay() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.rendara.android.toasts.action.CUSTOM_TOAST").putExtra("message", "Hello");
        // setPackage limits resolution to this app, so the match has to come from its own
        // manifest.
        assertEquals(ToastIntentService.class.getName(),
                app.getPackageManager().resolveService(intent.setPackage(app.getPackageName()), 0).serviceInfo.name);
        ToastHelper.pendingToastCount = 2; // another toast waiting: this one stays up 250 ms only
        ToastIntentService service = Robolectric.buildService(ToastIntentService.class, intent).create().get();
        WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // Drains what create() posted, so the next tasks run are the ones onHandleIntent posts.
        shadowOf(Looper.getMainLooper()).idle();
        service.onHandleIntent(intent); // the worker's part: it posts the overlay's show and hide
        // The first posted task adds the overlay view holding the message.
        shadowOf(Looper.getMainLooper()).runOneTask();
        TextView shown = views(wm).get(0).findViewById(R.id.toastMessage);
        assertEquals("Hello", shown.getText().toString());
        // The second task removes the overlay, and the pending count drops from 2 to 1.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(views(wm).isEmpty());
        assertEquals(1, ToastHelper.pendingToastCount);
    }

    @Test
    public void debugReceiverIsRegisteredForBluetoothStateChanges() {
        Application app = RuntimeEnvironment.getApplication();
        // get(0) expects this app's own receiver to be the first match for the Bluetooth state
        // action.
        assertEquals(DebugReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(
                new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).setPackage(app.getPackageName()), 0).get(0).activityInfo.name);
    }
}
