/*
 * Briefly turns the screen on by acquiring a full wake lock that forces a wakeup, then releases it
 * 500 ms later from a Handler.
 */
package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

public class PowerHelper {

	public PowerManager getPowerManager(Context context) {
		return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	}
	
	public void wakeUpDevice(Context context) {

		String TAG = "PowerUtils";
		Log.v(TAG, "wakeUpDevice()");
		
	    PowerManager.WakeLock wakeLock = getPowerManager(context).newWakeLock(
	    		PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, TAG);
	    
	    wakeLock.acquire();

	    // Handler binds to the calling thread's Looper, so wakeUpDevice must run on a thread that
	    // has one, such as the main thread.
	    Handler handler = new Handler();
	    handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				wakeLock.release();
				Log.v(TAG, "released lock.");
			}
	    	
	    }, 500);

	  }	
}
