/*
 * Shows custom toasts as overlay windows from an IntentService worker thread. onHandleIntent
 * accepts only intents that have the custom-toast action and a message extra. handleToast builds
 * the view with ToastHelper.createToastView and posts addView to the handler made in onCreate, so
 * window changes run on that thread. It then sleeps on the worker for the display time, posts
 * removeView and pauses 250 ms. Intents are handled one at a time, so toasts appear in order, and
 * ToastHelper.pendingToastCount cuts the display time to 250 ms while more toasts wait.
 */
package com.rendara.android.toasts;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class ToastIntentService extends IntentService {
    private static final String TAG = ToastIntentService.class.getSimpleName();

    /**
     * Set in onCreate, which runs before any intent is handled, so handleToast can post to it.
     */
    Handler handler;

    public ToastIntentService() {
        super(TAG);
    }

    static String getTag() {
        return TAG;
    }

    /**
     * TYPE_APPLICATION_OVERLAY needs the overlay permission, and FLAG_NOT_FOCUSABLE leaves key
     * input with the windows behind.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT// make tranclucent
        );
        return params;
    }

    /**
     * Rejects a null intent as well as a wrong action or a missing message.
     */
    private boolean isCustomToastIntent(Intent intent) {
        return intent != null &&
                "com.rendara.android.toasts.action.CUSTOM_TOAST".equals(intent.getAction()) &&
                intent.hasExtra("message");
    }

    void handleToast(Intent intent) {
        Log.d(TAG, "onHandleToast()");
        String displayMessage = intent.getStringExtra("message");
        int toastMode = intent.getIntExtra("mode", 0);
        // An absent or zero length extra gives 3000 ms, and any non-zero value, such as 1, gives
        // 5000 ms.
        int toastLength = 3000;
        if (intent.getIntExtra("length", 0) != 0) {
            toastLength = 5000;
        }

        final View toastView = ToastHelper.createToastView(this, toastMode, displayMessage);
        final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onHandleToast(); Showing toast");
                WindowManager.LayoutParams params = createLayoutParams();
                params.gravity = Gravity.CENTER;
                params.windowAnimations = android.R.style.Animation_Toast;
                windowManager.addView(toastView, params);
            }
        });

        try {
            // The count includes this toast, so with three queued the first two show for 250 ms
            // each and the last for its full length.
            if (ToastHelper.pendingToastCount > 1) {
                Thread.sleep(250);
            } else {
                Thread.sleep(toastLength);
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "onHandleToast(); Interrupted while showing toast.", e);
        } finally {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onHandleToast(); Hiding toast");
                    // The count drops on the handler's thread only when the toast is hidden.
                    ToastHelper.pendingToastCount--;
                    windowManager.removeView(toastView);
                }
            });

            try {
                // Leaves 250 ms after the removal is posted before the next intent is handled.
                Thread.sleep(250);
            } catch (InterruptedException e) {
                Log.e(TAG, "onHandleToast(); Interrupted on after toast delay.", e);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (isCustomToastIntent(intent)) {
            handleToast(intent);
        }
    }
}
