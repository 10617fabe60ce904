package app.variant;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import app.device.SystemSettings;
import com.rendara.smartpod.AppConfig;
import com.rendara.smartpod.DayNightState;
import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.AppSharedPreferences;
import com.rendara.smartpod.SunsetSunriseHandler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * manages the screen brightness dependent on if it is day or night.
 *
 */
public class GpsBrightnessManager
{

    // ---------------------------------------------------------------------------------------------
    // CONSTANTS
    // ---------------------------------------------------------------------------------------------
    private static final String TAG = "GPSScreenBrightnessManager";

    // ---------------------------------------------------------------------------------------------

    private static GpsBrightnessManager instance = null;

    private final Context context;
    private Activity activity = null;
    private boolean gpsBrightnessEnabled = false;
    /**
     * The levels are -1 whenever the feature is disabled. See setSettings.
     */
    private int dimBrightnessLevel = 0;
    private int brightBrightnessLevel = 0;
    /**
     * The state seen at the previous check. A difference from the current state counts as a
     * day/night transition.
     */
    private DayNightState lastDayNightState = DayNightState.Unknown;
    private DayNightReceiver dayNightReceiver;
    private final Object lock = new Object();


    /**
     * get singleton instance.
     *
     * @param aContext : a context
     * @return the shared GpsBrightnessManager
     */
    public static synchronized GpsBrightnessManager getInstance(Context aContext) {

        // The first caller's context is kept. Contexts passed on later calls are ignored.
        if (GpsBrightnessManager.instance == null)
            GpsBrightnessManager.instance = new GpsBrightnessManager(aContext);

        return GpsBrightnessManager.instance;
    }

    /**
     * Constructor
     *
     * @param context : the Context
     */
    public GpsBrightnessManager(Context context) {
        this.context = context;
    }


    /**
     * called by the activity when it is ready to be used for brightness change
     *
     * @param activity : the Activity used for the brightness change
     */
    public void start(Activity activity) {

        // Does nothing outside the SmartPOD Plus flavour, so the receiver is never registered
        // there.
        if (!AppConfig.isSmartPodPlusFlavour(context))
            return;

        synchronized (lock) {

            // Registers only once, so repeated start calls do not add a second receiver.
            registerDayNightReceiver();

            this.activity = activity;

            // get the current DayNight state
            lastDayNightState = new AppSharedPreferences().getDayNightState(activity);

            // Not forced, so the level changes only if the stored state differs from the current
            // one.
            if (isGpsDeviceBrightnessEnabled())
                checkBrightnessLevel(false);
        }
    }

    /**
     * stop the implementation. Called when the activity has been stopped.
     */
    public void stop() {

        if (!AppConfig.isSmartPodPlusFlavour(context))
            return;

        // Saves the current state before the activity is cleared, so the next start can read it
        // back.
        AppSharedPreferences sunEventNotifier = new AppSharedPreferences();
        sunEventNotifier.setDayNightState(activity, DayNightState.getState());

        synchronized (lock) {
            unregisterDayNightReceiver();
            activity = null;
        }
    }


    /**
     * set the settings for this implementation
     *
     * @param isGPSDeviceBrightnessEnabled : enble the implementation
     * @param dimBrightnessLevel           : the level for when it is night
     * @param brightBrightnessLevel        : the level when it is day
     */
    public void setSettings(boolean isGPSDeviceBrightnessEnabled, int dimBrightnessLevel, int brightBrightnessLevel) {

        synchronized (lock) {

            // Either level at 0 or below disables the feature, as does any flavour other than
            // SmartPOD Plus.
            this.gpsBrightnessEnabled = isGPSDeviceBrightnessEnabled
                    && dimBrightnessLevel > 0
                    && brightBrightnessLevel > 0
                    && AppConfig.isSmartPodPlusFlavour(context);
            this.dimBrightnessLevel = gpsBrightnessEnabled ? dimBrightnessLevel : -1;
            this.brightBrightnessLevel = gpsBrightnessEnabled ? brightBrightnessLevel : -1;

            FileLogger.logInfo(context, TAG, "setSettings(); isGPSDeviceBrightnessEnabled = " + gpsBrightnessEnabled
                    + ", dimBrightnessLevel = " + this.dimBrightnessLevel
                    + ", brightBrightnessLevel = " + this.brightBrightnessLevel);

            if (gpsBrightnessEnabled) {
                checkBrightnessLevel(false);
                SunsetSunriseHandler.getInstance(context).start();

            } else {
                // Set to the default, as set by the OS
                Handler handler = new Handler(context.getMainLooper());
                // Window attributes must be changed on the main thread, so the reset is posted to
                // the main looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setWindowBrightness(-1.0F);
                    }
                });
            }

        }
    }

    /**
     * compares the day/night state with the device screen brightness level
     * and applies any changes.
     *
     * @param force : apply the level for the current state even if day/night has not changed
     */
    private void checkBrightnessLevel(boolean force) {

        // check not unknown
        if (DayNightState.isUnknown()) {
            // Returns without recording the state, so the next known state is still compared
            // against the old one.
            FileLogger.logInfo(context, TAG, "checkBrightnessLevel(); No change - DayNightState is Unknown");
            return;

        } else if (SystemSettings.isAutoBrightness(context)) {
            // Nothing changes in auto mode, but the state is still recorded below. A transition
            // that happens during auto mode is therefore used up and will not dim or brighten
            // later.
            FileLogger.logInfo(context, TAG, "checkBrightnessLevel(); No change - Automatic Brightness Mode");

        } else {
            int currentBrightnessLevel = SystemSettings.getBrightness(context);
            FileLogger.logInfo(context, TAG, "checkBrightnessLevel(); currentBrightnessLevel: " + currentBrightnessLevel
                    + ", lastDayNightState: " + lastDayNightState
                    + ", DayNightState: " + DayNightState.getState());

            // Defaults to the current level, so nothing is written unless the check is forced or
            // the state really changed. A change away from Unknown does not count as a change.
            int newBrightnessLevel = currentBrightnessLevel;

            // If forced or day/night has changed to new brightness use it.
            if (force
                    || (lastDayNightState != DayNightState.Unknown
                    && lastDayNightState != DayNightState.getState())) {

                // At night the level can only go down. With dim 40 and current 200 the result is
                // 40; with current 30 it stays 30.
                if (DayNightState.isNight()) {
                    newBrightnessLevel = dimBrightnessLevel;
                    if (newBrightnessLevel >= currentBrightnessLevel)
                        newBrightnessLevel = currentBrightnessLevel;
                } else {
                    // By day the level can only go up. With bright 180 and current 220 it stays
                    // 220; with current 100 the result is 180.
                    newBrightnessLevel = brightBrightnessLevel;
                    if (newBrightnessLevel <= currentBrightnessLevel)
                        newBrightnessLevel = currentBrightnessLevel;
                }

            }

            if (newBrightnessLevel != currentBrightnessLevel)
                changeBrightnessLevel(newBrightnessLevel);
            else {
                FileLogger.logInfo(context, TAG, "checkBrightnessLevel(); No change required");
            }
        }
        // Recorded after every check that gets past the Unknown test.
        lastDayNightState = DayNightState.getState();
    }


    /**
     * change the screen brightness to the supplied level.
     *
     * @param brightnessLevel : the new brightness level (0 - 255)
     */
    private void changeBrightnessLevel(final int brightnessLevel) {

        // Without an attached activity nothing changes, not even the system setting, because that
        // write happens inside the posted task.
        synchronized (lock) {
            if (activity != null) {
                FileLogger.logInfo(context, TAG, "changeBrightnessLevel(); changing brightness to : " + brightnessLevel);

                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Set the brightness
                        setScreenBrightness(brightnessLevel);

                        // Revert the window override to the system setting after a short delay
                        Handler handler = new Handler(context.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setWindowBrightness(-1.0F);
                            }
                        }, 500L);
                    }
                });

            } else {
                FileLogger.logInfo(context, TAG, "changeBrightnessLevel(); Called when no activity");
            }
        }
    }


    private boolean isGpsDeviceBrightnessEnabled() {
        synchronized (lock) {
            return this.gpsBrightnessEnabled;
        }
    }

    /**
     * Writes the system setting, then mirrors it on the window so the change shows at once. If the
     * setting write fails, the failure is logged and the window is still updated.
     */
    private void setScreenBrightness(int brightness) {

        //only update when not in auto mode
        if (!SystemSettings.isAutoBrightness(context)) {
            try {
                SystemSettings.setBrightness(context, brightness);

            } catch (Exception ex) {
                Log.w("GPSScreenBrightnessManager", "setScreenBrightness()", ex);
            }

            // Maps the 0 to 255 range onto a window fraction, for example 255 gives 1.0 and 40
            // gives about 0.157.
            setWindowBrightness(brightness / 255.0F);

        } else {
            setWindowBrightness(-1.0F);
        }

    }

    /**
     * Any negative value clears the window override. Nothing happens while no activity is
     * attached.
     */
    private void setWindowBrightness(float brightness) {
        synchronized (lock) {
            if (activity != null) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                if (brightness < 0) {
                    // Revert to the default
                    lp.screenBrightness = -1.0f;

                } else {
                    lp.screenBrightness = brightness;
                }
                activity.getWindow().setAttributes(lp);
            }
        }
    }


    private void registerDayNightReceiver() {

        // Guarded by the null check, so only one receiver is ever registered at a time.
        if (dayNightReceiver == null) {
            dayNightReceiver = new DayNightReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.rendara.smartpod.action.DAY_NIGHT_CHANGED");
            LocalBroadcastManager.getInstance(context).registerReceiver(dayNightReceiver, intentFilter);

        }
    }


    private void unregisterDayNightReceiver() {
        if (dayNightReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(dayNightReceiver);
            // Cleared so that a later start registers a fresh receiver.
            dayNightReceiver = null;

        }
    }

    /**
     * Day night broadcast receiver.
     */
    private class DayNightReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals("com.rendara.smartpod.action.DAY_NIGHT_CHANGED")) {
                // Forced, so every broadcast reapplies the level for the current state even when
                // lastDayNightState already matches it. The nested locking works because Java
                // monitors are reentrant.
                synchronized (lock) {
                    if (isGpsDeviceBrightnessEnabled())
                        checkBrightnessLevel(true);
                }
            } else {
                FileLogger.logError(context, TAG, "LocalBroadcastReceiver Unknown action: " + action);
            }

        }
    }

}
