package com.rendara.android.camera;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window set-up for a full-screen capture activity: no title bar and no status bar. It must run
 * in onCreate before setContentView.
 */
public class ActivitySetup {

    public void apply(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
