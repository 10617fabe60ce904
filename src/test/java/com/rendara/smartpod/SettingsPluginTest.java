/*
 * Calls the Settings plugin through AppRunner and reads the effects back from the window
 * attributes, the plugin's getSettings answer and the AudioManager. The brightness test sets a
 * level and idles the runner so that the window change runs before the attributes are compared.
 * The volume test sets a floor with handleMinVolume, then sends VOLUME_CHANGED_ACTION broadcasts
 * to check that a stream below the floor is raised and one above it is left alone.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.WindowManager;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsPluginTest {

    @Test
    public void brightnessIsStoredReadBackAndMirroredOnTheWindow() throws Exception {
        AppRunner app = new AppRunner();
        assertEquals(PluginResult.Status.OK.ordinal(), app.call("Settings", "setScreenBrightness", "[128]").status);
        // Idles the runner so the window change the plugin made is applied before the attributes
        // are read.
        app.idle();

        JSONObject s = new JSONObject(app.call("Settings", "getSettings", "[]").message);
        assertEquals(128, s.getInt("screenBrightness"));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, s.getInt("screenBrightnessMode"));
        // Window brightness is the 0–255 value scaled to 0–1: 128/255 is about 0.502.
        assertEquals(128 / 255f, app.activity.getWindow().getAttributes().screenBrightness, 0.001f);

        app.call("Settings", "setScreenBrightnessMode", "[" + Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC + "]");
        app.idle();
        // Automatic mode must clear the window's override and leave BRIGHTNESS_OVERRIDE_NONE,
        // which is -1.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
                app.activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void badArgumentGivesCordovasJsonError() {
        AppRunner app = new AppRunner();
        // A string where an int is read makes Cordova answer with its JSON_EXCEPTION status.
        AppRunner.Result r = app.call("Settings", "setScreenBrightness", "[\"x\"]");
        assertFalse(r.success);
        assertEquals(PluginResult.Status.JSON_EXCEPTION.ordinal(), r.status);
    }

    @Test
    public void volumeFloorRaisesLowStreamsAndIsReappliedOnVolumeChange() throws Exception {
        AppRunner app = new AppRunner();
        Context ctx = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Starts the music stream at 0 so that the floor has something to raise.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

        app.call("Settings", "handleMinVolume", "[50, false]");
        // The floor is 50 percent of the stream's maximum, truncated: a maximum of 15 gives (int)
        // 7.5 = 7.
        int floor = (int) (0.5 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        assertEquals(floor, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        Thread.sleep(200); // the receiver is registered on Cordova's thread pool
        // Drops the stream below the floor and announces the change; the plugin's receiver must
        // raise it back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        ctx.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        app.idle();
        assertEquals(floor, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // a higher level is never lowered
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, floor + 1, 0);
        ctx.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        app.idle();
        assertEquals(floor + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
