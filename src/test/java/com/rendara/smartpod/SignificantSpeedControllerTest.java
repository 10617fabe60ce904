/*
 * Feeds a SignificantSpeedController a series of fixes and collects the movingAtSpeed extra of
 * each MOVING_AT_SPEED_CHANGE local broadcast. The main looper is idled after every fix so that
 * each broadcast is delivered before the next fix. A fix that leaves the state unchanged sends no
 * event, so the seven fixes yield five events.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The speed threshold: moving above it, stopped at or below it, unknown on an inaccurate fix. */
@RunWith(RobolectricTestRunner.class)
public class SignificantSpeedControllerTest {

    @Test
    public void stateChangesAreBroadcastOnTheLocalBus() {
        Context context = RuntimeEnvironment.getApplication();
        List<Boolean> moving = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                moving.add(intent.getBooleanExtra("movingAtSpeed", false));
            }
        }, new IntentFilter("com.rendara.smartpod.action.MOVING_AT_SPEED_CHANGE"));
        // 50 is the accuracy limit and 4f the speed threshold that the fixes below probe.
        SignificantSpeedController controller = new SignificantSpeedController(context, false, false, 50, 4f, 60);

        // Each pair is {accuracy, speed}, passed to fix as its third and fourth arguments.
        float[][] fixes = {{10, 4f}, {10, 4f}, {10, 4.1f}, {10, 20f}, {80, 20f}, {10, 20f}, {10, 0f}};
        for (float[] f : fixes) {
            controller.onLocationChanged(TrackingServicePluginTest.fix(0, 0, f[0], f[1]));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // stopped (4 is not above 4), moving, unknown (80 m is worse than 50 m), moving, stopped
        assertEquals(Arrays.asList(false, true, false, true, false), moving);
        // SpeedState is read through a static method, so its state is not tied to this controller;
        // reset is called once the checks are done.
        assertTrue(SignificantSpeedController.SpeedState.isStopped());
        controller.reset();
    }
}
