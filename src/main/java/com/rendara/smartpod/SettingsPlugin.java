/*
 * Exposes screen brightness and a minimum-volume floor to the Cordova web layer. execute sends
 * each action name to a handler. The brightness handlers run on Cordova's thread pool, write the
 * system setting through SystemSettings and, on success, copy the result into the activity window
 * through updateUI on the UI thread. handleMinVolume raises the music and notification streams to
 * a percentage floor at once. It registers a VolumeChangeReceiver a single time, which reapplies
 * the floor on each volume-change broadcast using a percent kept in a static field, and onDestroy
 * unregisters it.
 */
package com.rendara.smartpod;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import app.device.SystemSettings;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsPlugin extends BasePlugin
{

	/**
	 * Receiver created in the background by handleMinVolume; receiverRegistered stops a second one
	 * being registered and is cleared only by unregisterVolumeReceiver.
	 */
	private VolumeChangeReceiver receiver;
	private boolean receiverRegistered = false;

	/**
	 * Static so the nested receiver and the static volume helpers share one manager; both
	 * handleMinVolume and the receiver constructor reassign it.
	 */
	public static AudioManager audioManager;

	private void getSettings(final CallbackContext callbackContext)
	{
		// The read runs off the calling thread, and the callback is answered from the pool thread
		// with either the JSON pair or an error.
		cordova.getThreadPool().execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("screenBrightnessMode", SystemSettings.getBrightnessMode(getAppContext()));
					jsonObject.put("screenBrightness", SystemSettings.getBrightness(getAppContext()));

					callbackContext.success(jsonObject);
				}
				catch (Exception ex)
				{
					FileLogger.logErrorWithThrowable(getAppContext(), "SettingsPlugin", "Failed screenBrightness mode: ", ex);
					callbackContext.error("Failed to get screenBrightness mode");
				}
			}
		});
	}

	@Override
	public boolean execute(String action, CordovaArgs args, final CallbackContext callbackContext) throws JSONException
	{
		// Action names match case-insensitively; a missing or non-integer first argument makes
		// args.getInt throw JSONException out of execute.
		if ("getSettings".equalsIgnoreCase(action))
		{
			getSettings(callbackContext);
			return true;
		}
		else if ("setScreenBrightnessMode".equalsIgnoreCase(action))
		{
			int mode = args.getInt(0);
			setScreenBrightnessMode(callbackContext, mode);
			return true;
		}
		else if ("setScreenBrightness".equalsIgnoreCase(action))
		{
			int brightness = args.getInt(0);
			setScreenBrightness(callbackContext, brightness);
			return true;
		}
		else if ("handleMinVolume".equalsIgnoreCase(action))
		{
			int minVolumePercent = args.getInt(0);
			boolean reset = args.getBoolean(1);
			handleMinVolume(minVolumePercent, reset, callbackContext);
			return true;
		}
		else
		{
			FileLogger.logError(getAppContext(), "SettingsPlugin", "Unknown action: " + action);
			// Returning false tells Cordova the action was not handled.
			return false;
		}
	}

	private void setScreenBrightnessMode(final CallbackContext callbackContext, final int mode)
	{
		cordova.getThreadPool().execute(new Runnable()
		{
			@Override
			public void run()
			{
				// Starts false so that an exception before the write completes falls through to
				// the error reply in finally, which answers the callback exactly once.
				boolean success = false;
				try
				{
					success = SystemSettings.setBrightnessMode(getAppContext(), mode);
					FileLogger.logInfo(getAppContext(), "SettingsPlugin", "setScreenBrightnessMode(); mode=" + mode);
					// Re-reads the stored brightness so the window override matches the new mode;
					// switching to manual applies the saved level to the window at once.
					if (success) updateUI(mode, SystemSettings.getBrightness(getAppContext()));
				}
				catch (Exception ex)
				{
					FileLogger.logErrorWithThrowable(getAppContext(), "SettingsPlugin", "Failed to set screen brightness mode: ", ex);
				}
				finally
				{
					if (success)
					{
						callbackContext.success();
					}
					else
					{
						callbackContext.error("Failed to set screen brightness mode");
					}
				}
			}
		});
	}

	private void setScreenBrightness(final CallbackContext callbackContext, final int screenBrightness)
	{
		cordova.getThreadPool().execute(new Runnable()
		{
			@Override
			public void run()
			{
				boolean success = false;
				try
				{
					success = SystemSettings.setBrightness(getAppContext(), screenBrightness);
					FileLogger.logInfo(getAppContext(), "SettingsPlugin", "setScreenBrightness(); screenBrightness=" + screenBrightness);
					// Passes the current mode: in automatic mode updateUI clears the override, so
					// the new value only shows in the window when the mode is manual.
					if (success) updateUI(SystemSettings.getBrightnessMode(getAppContext()), screenBrightness);
				}
				catch (Exception ex)
				{
					FileLogger.logWarningWithThrowable(getAppContext(), "SettingsPlugin", "setScreenBrightness()", ex);
				}
				finally
				{
					if (success)
					{
						callbackContext.success();
					}
					else
					{
						callbackContext.error("Failed to set screen brightness");
					}
				}
			}
		});
	}

	/**
	 * Runs on the calling thread and answers success right away, before the background
	 * registration below has run.
	 */
	private void handleMinVolume(int minVolumePercent, boolean reset, CallbackContext callbackContext)
	{
		audioManager = (AudioManager) getAppContext().getSystemService(Context.AUDIO_SERVICE);

		if (reset)
		{
			// Stores a zero floor rather than unregistering; the receiver stays active, but
			// volumeForPercent then yields 0, so no stream is raised.
			VolumeChangeReceiver.setVolumeLevel(0);
		}
	  else
		{
			IntentFilter filter = new IntentFilter();
			// Applies the floor once now; the receiver only acts on later volume changes.
			setMinVolumeForDevices(audioManager, minVolumePercent);

			if (!receiverRegistered)
			{
				// Set before posting the task so that a second call arriving before the task runs
				// takes the else branch instead of registering another receiver.
				receiverRegistered = true;
				cordova.getThreadPool().execute(new Runnable()
				{
					@Override
					public void run()
					{
						receiver = new VolumeChangeReceiver(getAppContext());
						VolumeChangeReceiver.setVolumeLevel(minVolumePercent);
						filter.addAction("android.media.VOLUME_CHANGED_ACTION");
						registerReceiver(receiver, filter);
						receiverRegistered = true;
					}
				});
			}
		  else
			{
				// Already listening: only the shared percent changes, and the receiver uses it on
				// the next broadcast.
				VolumeChangeReceiver.setVolumeLevel(minVolumePercent);
			}
		}

		callbackContext.success();
	}

	/**
	 * Reapplies the minimum-volume floor each time the system reports a volume change, so lowering
	 * a stream below the floor snaps it back up.
	 */
	private static class VolumeChangeReceiver extends BroadcastReceiver
	{
		private final Context context;
		/**
		 * Holds a percentage, not a stream index; it is static, so setVolumeLevel changes what the
		 * receiver applies without needing a reference to it.
		 */
		private static int streamVolume;

		public VolumeChangeReceiver(Context context)
		{
			this.context = context;
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		}

		public static void setVolumeLevel(int percent)
		{
			streamVolume = percent;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION"))
			{
				// If the raise itself causes another broadcast, the next pass finds the volume at
				// the floor and changes nothing, so this does not keep looping.
				SettingsPlugin.setMinVolumeForDevices(audioManager, streamVolume);
			}
		}
	}

	/**
	 * Scales a percentage to the stream's index range and truncates: 50 percent of a maximum of 7
	 * gives 3.5, returned as 3.
	 */
	public static int volumeForPercent(AudioManager audioManager, int percent, int streamType) {
		int max = audioManager.getStreamMaxVolume(streamType);
		return (int)(percent/100.0*max);
	}

	/**
	 * Only raises, never lowers: each stream is set to its floor when below it and left alone
	 * otherwise. For example, percent 30 with a music maximum of 15 gives a floor of 4, so a
	 * current index of 2 becomes 4 while 6 stays. Flags 0 shows no volume panel, and a failure on
	 * one stream does not stop the other.
	 */
	public static void setMinVolumeForDevices(AudioManager audioManager, int percent)
	{
		int current_volume_STREAM_NOTIFICATION = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		int current_volume_STREAM_MUSIC = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		int minVolume_STREAM_NOTIFICATION = volumeForPercent(audioManager, percent, AudioManager.STREAM_NOTIFICATION);
		int minVolume_STREAM_MUSIC = volumeForPercent(audioManager, percent, AudioManager.STREAM_MUSIC);

		if (current_volume_STREAM_MUSIC < minVolume_STREAM_MUSIC)
		{
			try
			{
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, minVolume_STREAM_MUSIC, 0);
			}
			catch (Exception ex)
			{
				Log.e("SettingsPlugin", "setMinVolumeForDevices(); STREAM_MUSIC: " + ex);
			}
		}

		if (current_volume_STREAM_NOTIFICATION < minVolume_STREAM_NOTIFICATION)
		{
			try
			{
				audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, minVolume_STREAM_NOTIFICATION, 0);
			}
			catch (Exception ex)
			{
				Log.e("SettingsPlugin", "setMinVolumeForDevices(); STREAM_NOTIFICATION: " + ex);
			}
		}
	}

	private void updateUI(final int screenBrightnessMode, final int screenBrightness)
	{
		FileLogger.logInfo(getAppContext(), "SettingsPlugin", "updateUI(); screenBrightnessMode=" + screenBrightnessMode + ", screenBrightness=" + screenBrightness);
		final Activity activity = getActivity();
		// Window attributes must be changed on the UI thread, so the update is posted there from
		// the pool thread.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
				if (screenBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
				{
					// Clears the per-window override so the system's automatic brightness applies
					// again.
					layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
				}
				else
				{
					// Maps the 0 to 255 setting range onto the window's 0.0 to 1.0 scale; 128
					// gives about 0.502.
					layoutParams.screenBrightness = screenBrightness / 255f;
				}
				activity.getWindow().setAttributes(layoutParams);
			}
		});
	}

	private void unregisterVolumeReceiver()
	{
		// Does nothing unless a receiver was both flagged and created; afterwards handleMinVolume
		// can register a fresh one.
		if (receiverRegistered && receiver != null)
		{
			unregisterReceiver(receiver);
			receiver = null;
			receiverRegistered = false;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unregisters after the base cleanup so the receiver stops adjusting the volume once the
		// plugin is destroyed.
		unregisterVolumeReceiver();
	}
}
