/*
 * Routes the InAppUpdate plugin to the library's FakeAppUpdateManager by shadowing
 * AppUpdateManagerFactory.create so that it returns the static field. The single test walks the
 * manager through three states: no update, an available update that shows the confirmation dialog,
 * and a completed download that leads to the install screen.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The Play Store can't be had: the library's FakeAppUpdateManager answers for it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.google.android.play.core.appupdate",
        shadows = InAppUpdatePluginTest.ShadowAppUpdateManagerFactory.class)
public class InAppUpdatePluginTest {
    /**
     * The shadowed create returns whatever this holds, so the test assigns it before the plugin's
     * first update call.
     */
    static FakeAppUpdateManager playStore;

    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        @Implementation
        protected static AppUpdateManager create(Context context) {
            return playStore;
        }
    }

    @Test
    public void updateStartsAFlexibleUpdateAndInstallsItOnceDownloaded() {
        AppRunner app = new AppRunner();
        // Built on the runner's activity; the factory shadow hands this same instance to the
        // plugin on each create call.
        playStore = new FakeAppUpdateManager(app.activity);

        AppRunner.Result none = app.call("InAppUpdate", "update", "[]");
        assertTrue(none.success);
        assertFalse(playStore.isConfirmationDialogVisible());

        // 42 is passed as the available version code; from here the plugin's update call is
        // expected to raise the confirmation dialog.
        playStore.setUpdateAvailable(42);
        AppRunner.Result available = app.call("InAppUpdate", "update", "[]");
        assertTrue(available.success);
        assertTrue(playStore.isConfirmationDialogVisible());

        playStore.userAcceptsUpdate();
        playStore.downloadStarts();
        playStore.downloadCompletes();
        // After the download completes, the call with a 1000 ms wait is asserted to return null,
        // and the install splash screen is what shows the install began.
        assertNull(app.call("InAppUpdate", "update", "[]", 1000));
        assertTrue(playStore.isInstallSplashScreenVisible());
    }
}
