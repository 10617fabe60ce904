/*
 * Thin wrappers over Settings.System for rotation, brightness and screen timeout, each going
 * through the context's ContentResolver. Getters supply a default when a key is missing. Setters
 * return the boolean from putInt, which tells whether the write succeeded.
 */
package app.device;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * System Setttings Utils.
 */
public abstract class SystemSettings {

    /**
     * Stores 1 or 0, matching how isAutoRotate reads the key back.
     */
    public static boolean setAutoRotate(Context context, boolean autoRotate)
    {
        return android.provider.Settings.System.putInt(
                context.getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION,
                autoRotate ? 1 : 0);
    }
    
    public static int getBrightness(Context context)
    {
        // Returns -1 when the brightness key is absent.
        return android.provider.Settings.System.getInt(context.getContentResolver(),
        		android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);
    }
    
    public static int getBrightnessMode(Context context)
    {
        // A missing mode is reported as manual, so isAutoBrightness then answers false.
        return android.provider.Settings.System.getInt(context.getContentResolver(),
        		android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 
        		android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Uses the throwing getInt variant; on a missing key it logs a warning and returns 120000 ms,
     * two minutes.
     */
    public static int getScreenOffTimeout(Context context)
    {
    	try{
	        return android.provider.Settings.System.getInt(context.getContentResolver(),
	        		android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
    	} catch(Settings.SettingNotFoundException ex){
    		Log.w("SystemSettings", "Failed to get screen off timeout because of ", ex);
    	}
    	
    	return 120000;
    }

    public static boolean isAutoRotate(Context context)
    {
        // Any positive stored value counts as enabled; a missing key reads as 0, so false.
        return android.provider.Settings.System.getInt(
                context.getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) > 0;
    }

    public static boolean isAutoBrightness(Context context)
    {
        return getBrightnessMode(context) == 
        		android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }
    
    public static boolean setBrightness(Context context, int brightness)
    {
        return android.provider.Settings.System.putInt(context.getContentResolver(),
        		android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
    }
    
    /**
     * m is stored as given; isAutoBrightness compares it against the automatic constant.
     */
    public static boolean setBrightnessMode(Context context, int m)
    {
        return android.provider.Settings.System.putInt(context.getContentResolver(),
        		android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, m);
    }
    
    /**
     * The value is in milliseconds, the same unit getScreenOffTimeout returns and SettingsApplier
     * passes.
     */
    public static boolean setScreenOffTimeout(Context context, int millis)
    {
        return android.provider.Settings.System.putInt(context.getContentResolver(),
        		android.provider.Settings.System.SCREEN_OFF_TIMEOUT, millis);
    }    
}
