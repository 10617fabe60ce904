/*
 * Shows and updates a full-screen licensing overlay drawn over other apps, driven entirely by
 * broadcasts. onCreate registers OverlayReceiver and inflates the overlay once, keeping references
 * to its text views, progress bars and close button. The receiver then adds or removes that single
 * view through WindowManager, swaps each spinner for its status text as the region and truck
 * approvals arrive, and applies Gson-parsed Translations to the texts. The close button and
 * HIDE_OVERLAY both remove the same view, and onDestroy unregisters the receiver before removing
 * it.
 */
package com.rendara.smartpod;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import java.util.Objects;

import localization.Translations;

public class FloatingViewService extends Service {

    /**
     * View references filled in onCreate and reused for every showing, so text set from
     * translations persists between showings.
     */
    ProgressBar regionProgressBar;
    ProgressBar truckProgressBar;
    Button closeButton;
    TextView regionStatusText;
    TextView truckStatusText;
    TextView headerText;
    TextView footerText;
    TextView detailText;
    TextView subtitleText;
    TextView valueText;

    private View overlayView;
    private WindowManager windowManager;
    BroadcastReceiver overlayReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only by start requests
        // and broadcasts.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        overlayReceiver = new OverlayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("REGION_LICENSE_APPROVED");
        filter.addAction("TRUCK_LICENSE_APPROVED");
        filter.addAction("SHOW_OVERLAY");
        filter.addAction("HIDE_OVERLAY");
        filter.addAction("SET_TRANSLATIONS");

        // Use RECEIVER_NOT_EXPORTED (4) on Android 13+ (API 33)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(overlayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Older versions use the two-argument form, which takes no export flag.
            this.registerReceiver(overlayReceiver, filter);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because the view is attached to a window later rather than
        // to a layout.
        overlayView = inflater.inflate(R.layout.floating_view_layout, null);

         windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        headerText = overlayView.findViewById(R.id.licensing_heading_header);
        detailText = overlayView.findViewById(R.id.licensing_heading_detail);
        subtitleText = overlayView.findViewById(R.id.licensing_body_subtitle);
        valueText = overlayView.findViewById(R.id.licensing_body_value);
        footerText = overlayView.findViewById(R.id.licensing_body_footer);
        regionProgressBar = overlayView.findViewById(R.id.licensing_body_region_loading_indicator);
        truckProgressBar = overlayView.findViewById(R.id.licensing_body_truck_loading_indicator);
        regionStatusText = overlayView.findViewById(R.id.licensing_body_region_status);
        truckStatusText = overlayView.findViewById(R.id.licensing_body_truck_status);
        closeButton = overlayView.findViewById(R.id.overlay_close_button);

        // Closing only detaches the view; it stays inflated, and a later SHOW_OVERLAY adds it
        // again with its spinners reset.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FileLogger.printLog(Log.DEBUG, "FloatingViewService", "User has closed the overlay");
                removeOverlayView();
            }
        });

    }

    /**
     * Failures, such as removing a view that is not attached, are logged and ignored, so
     * HIDE_OVERLAY while hidden changes nothing.
     */
    private void removeOverlayView(){
        try {
            this.windowManager.removeView(this.overlayView);
        }catch(Exception e){
            Log.e("HideOverlay", "Failed to remove overlay view. Error: " + e.getMessage());
        }
    }

    /**
     * Both rows are reset to loading on every show, so approvals received before the overlay was
     * shown are not reflected.
     */
    private void addOverlayView(){
        try {
            regionProgressBar.setVisibility(View.VISIBLE);
            regionStatusText.setVisibility(View.GONE);

            truckProgressBar.setVisibility(View.VISIBLE);
            truckStatusText.setVisibility(View.GONE);

            // TYPE_APPLICATION_OVERLAY draws above other apps and needs the overlay permission,
            // and FLAG_NOT_FOCUSABLE keeps key input going to the window below; if addView throws,
            // for lack of permission or because the view is already shown, the error is only
            // logged.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );

            params.gravity = Gravity.FILL;
            params.x = 0;
            params.y = 0;

            // The WRAP_CONTENT size is replaced by the display size in pixels, e.g. a 1080 by 2340
            // display gives a 1080 by 2340 window.
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            params.width = outMetrics.widthPixels;
            params.height = outMetrics.heightPixels;
            this.windowManager.addView(this.overlayView, params);
        }catch(Exception e){
            Log.e("ShowOverlay", "Failed to show overlay view. Error: " + e.getMessage());
        }
    }

    /**
     * The setters run in order inside one try, so a null section such as a missing status stops
     * the remaining texts while those already set stay.
     */
    private void parseTranslations(Translations translations){
        try {
            headerText.setText(translations.getHeading().getHeader());
            valueText.setText(translations.getBody().getValue());

            detailText.setText(translations.getHeading().getDetail());
            subtitleText.setText(translations.getBody().getSubtitle());
            footerText.setText(translations.getBody().getFooter());
            regionStatusText.setText(translations.getBody().getStatus().getRegion());
            truckStatusText.setText(translations.getBody().getStatus().getTruck());
        }catch(Exception e){
            Log.e("setTranslations", "Error: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered first, so no broadcast can add the view again after it has
        // been removed.
        this.unregisterReceiver(this.overlayReceiver);
        super.onDestroy();
        try {
            // If the overlay is not attached at destroy time, the failure is only logged.
            if (overlayView != null) windowManager.removeView(overlayView);
        }catch(Exception e){
            Log.e("onDestroy", e.getMessage());
        }
    }

    class OverlayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            FileLogger.printLog(Log.DEBUG, "FloatingViewService", "Broadcast Received: " + intent.getAction());

            // Actions without a case are ignored; receivers registered without a handler run on
            // the main thread, so these view changes happen there.
            switch(intent.getAction()){

                case "REGION_LICENSE_APPROVED":
                    // Approval swaps the spinner for the status text; if the overlay is hidden the
                    // change applies to the detached view and the next show resets it.
                    regionProgressBar.setVisibility(View.GONE);
                    regionStatusText.setVisibility(View.VISIBLE);
                    break;

                case "TRUCK_LICENSE_APPROVED":
                    truckProgressBar.setVisibility(View.GONE);
                    truckStatusText.setVisibility(View.VISIBLE);
                    break;

                case "SHOW_OVERLAY":
                    addOverlayView();
                    break;

                case "HIDE_OVERLAY":
                    removeOverlayView();
                    break;

                case "SET_TRANSLATIONS":
                    try {
                        // A missing translations extra makes new String throw, and requireNonNull
                        // rejects a null parse result such as Gson returns for empty input; both
                        // are logged and the texts left unchanged.
                        String json = new String(intent.getStringExtra("translations"));
                        GsonBuilder jsonMapper = new GsonBuilder();
                        Translations translations = jsonMapper.create().fromJson(json, Translations.class);
                        Objects.requireNonNull(translations);
                        parseTranslations(translations);
                    }catch(Exception e){
                        Log.e("FloatingViewService", "Failed to set translations: " + e.getMessage());
                    }
                    break;

            }

        }
    }
}
