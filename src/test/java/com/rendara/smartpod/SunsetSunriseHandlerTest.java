package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import app.variant.GpsBrightnessManager;

/**
 * Day and night on a SmartPOD Plus device: the page switches auto-dim on (Lockdown setAutoDimSettings),
 * SunsetSunriseHandler works out sunrise and sunset for the last location and broadcasts
 * DAY_NIGHT_CHANGED, and GpsBrightnessManager applies the bright or dim level.
 */
@RunWith(RobolectricTestRunner.class)
public class SunsetSunriseHandlerTest {

    /** A fix on the equator where the sun stands at noon (hoursFromNoon 0) or midnight (12) right now. */
    private static Location equatorFix(int hoursFromNoon) {
        double utcHours = (System.currentTimeMillis() % 86_400_000L) / 3_600_000.0;
        double longitude = (12 - utcHours + hoursFromNoon) * 15;
        longitude = ((longitude + 540) % 360) - 180;
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(0);
        l.setLongitude(longitude);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /** Both singletons keep the first caller's context, and the state is process-wide: start as a new process does. */
    @Before
    public void setUp() throws Exception {
        for (Class<?> singleton : new Class<?>[] {GpsBrightnessManager.class, SunsetSunriseHandler.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        DayNightState.setState(DayNightState.Unknown);
    }

    @Test
    public void brightnessFollowsDayAndNightAtTheLastLocation() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("app.flavour", "SmartPODPlus");
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(equatorFix(0));
        AppRunner app = new AppRunner();

        app.call("Lockdown", "setAutoDimSettings", "[true,200,40]");
        app.idle();
        assertEquals(DayNightState.Day, DayNightState.getState());
        assertEquals(200, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        // by the time of the next check (an hour before sunset) the last fix is on the night side
        shadowOf(lm).simulateLocation(equatorFix(12));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(6));
        assertEquals(DayNightState.Night, DayNightState.getState());
        assertEquals(40, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        app.call("Lockdown", "setAutoDimSettings", "[false,200,40]");
        SunsetSunriseHandler.getInstance(context).stop();
    }
}
