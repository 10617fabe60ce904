package app.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * The {@code AutoFocusHandler} class implements the {@link Camera.AutoFocusCallback}
 * interface and is responsible for handling auto-focus events.
 * It manages the communication between the camera's auto-focus process and the
 * corresponding {@link Handler} that processes the auto-focus results.
 *
 * <p>Each registered handler receives a single delayed message carrying the
 * auto-focus result and is then released.
 */
final class AutoFocusHandler implements Camera.AutoFocusCallback {
    private static final String TAG = "a";
    private int messageWhat;
    private Handler handler;

    /**
     * One-shot target. It must be set again before each auto-focus for that result to be posted.
     */
    void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.messageWhat = message;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (this.handler != null) {
            Message message = this.handler.obtainMessage(this.messageWhat, Boolean.valueOf(success));
            // The message arrives 1.5 seconds later with the result as a Boolean in obj.
            this.handler.sendMessageDelayed(message, 1500L);
            // Cleared so a repeated callback posts no second message.
            this.handler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }

    }
}
