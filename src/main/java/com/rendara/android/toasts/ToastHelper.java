/*
 * Shows a message as a centred toast, either by broadcasting a custom-toast intent when any
 * broadcast receiver is registered for that action, or locally through a Toast with an inflated
 * view. The resource and plain-text entry points both end in showToast, which picks the path on
 * each call. createToastView picks a layout by mode and fills its message text; ToastIntentService
 * also uses it. startToastService increments the shared pendingToastCount before starting
 * ToastIntentService, which decrements it after hiding each toast and reads it to decide how long
 * to show one.
 */
package com.rendara.android.toasts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.rendara.smartpod.R;
import intents.CallIntentFactory;

public abstract class ToastHelper {
    private static final String TAG = "a";

    public static int pendingToastCount = 0;

    /**
     * Mode 2 and mode 1 each inflate their own layout; any other value, for example 7, falls
     * through to the default layout, the same as mode 0.
     */
    public static View createToastView(Context context, int toastMode, String displayMessage) {
        View toastView;
        switch (toastMode) {
            case 2:
                toastView = View.inflate(context, R.layout.toast_mode_two, null);
                break;
            case 1:
                toastView = View.inflate(context, R.layout.toast_mode_one, null);
                break;
            case 0:
            default:
                // Mode 0 shares this branch, so only modes other than 0 are logged as unknown.
                if (toastMode != 0) {
                    Log.e(TAG, "getToastView(); Unknown view mode: " + toastMode + ", defaulting to default view mode.");
                }

                toastView = View.inflate(context, R.layout.toast_default, null);
                break;
        }
        // Every layout above must contain a TextView with id R.id.toastMessage.
        TextView toastText = (TextView) toastView.findViewById(R.id.toastMessage);
        toastText.setText(displayMessage);
        return toastView;
    }
    static void startToastService(Context context, Intent intent) {
        // The count goes up before the service starts, so the service already sees this toast as
        // queued when it decides how long the current one stays up.
        pendingToastCount++;
        // setClass sends the intent to ToastIntentService whatever its action; the service drops
        // intents that lack the custom-toast action or a message extra.
        intent.setClass(context, ToastIntentService.class);
        context.startService(intent);
    }
    private static boolean hasCustomToastReceiver(Context context) {
        Intent intent = new Intent("com.rendara.android.toasts.action.CUSTOM_TOAST");
        List<ResolveInfo> activityList = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        // A match from any package, this app included, makes showToast broadcast instead of
        // showing the toast itself.
        return activityList.size() > 0;
    }
    private static void sendToastBroadcast(Context context, String message, int toastMode, int length) {
        context.sendBroadcast(CallIntentFactory.createBroadcastIntent(context,message, toastMode, length));
    }
    private static void showLocalToast(Context context, String message, int toastMode, int length) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // On this path, length goes straight to Toast.setDuration.
        toast.setDuration(length);
        toast.setView(createToastView(context, toastMode, message));
        toast.show();

    }
    public static void showToastRes(Context context, int messageId, int length) {
        showToastResAt(context, messageId, 0, length);
    }
    public static void showToastResAt(Context context, int messageId, int toastMode, int length) {
        Resources resources = context.getResources();
        String message = resources.getString(messageId);
        showToast(context, message, toastMode, length);
    }
    public static void showToastText(Context context, String message, int length) {
        showToast(context, message, 0, length);
    }

    public static void showToast(Context context, String message, int toastMode, int length) {
        if (hasCustomToastReceiver(context)) {
            sendToastBroadcast(context, message, toastMode, length);
        } else {
            showLocalToast(context, message, toastMode, length);
        }
    }
}
