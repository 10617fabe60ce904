/*
 * Hosts the Cordova web app and wraps it in native behaviour. It places a loading overlay and a
 * progress overlay over the web content. While a speed receiver reports movement, it blocks
 * touches and most non-down key events. It also forwards deep links, keyboard height changes and
 * permission results to registered handlers. onCreate picks the theme and the HTML entry page,
 * starts the floating view service and installs insets, back-key and keyboard listeners; onResume
 * and onPause register and release the speed receiver and start or stop brightness control and the
 * scanner service. setContentView must run before the overlay methods are used, since it creates
 * the views they touch.
 */
package com.rendara.smartpod;

import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.rendara.mlbarcodescanner.BarcodeScannerService;
import com.rendara.smartpod.bluetooth.ConnectionHandlerService;
import com.rendara.smartpod.messaging.MessagingService;

import device.util.ApplicationMetadata;
import app.variant.GpsBrightnessManager;
import monitoring.BatteryMonitoringService;
import debug.DebugMenu;
import androidx.core.splashscreen.SplashScreen;
import permissions.PermissionResultListener;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity implements ResultCallback {


    /**
     * Built once in onCreate and reused to stop the scanner service in onPause and onDestroy.
     */
    private Intent scannerIntent;

    /**
     * Created in onResume with this activity as its ResultCallback, and unregistered in onPause
     * and before each re-creation.
     */
    private MovingAtSpeedReceiver pendingHelper=null;

    /**
     * While true, dispatchTouchEvent drops every touch and dispatchKeyEvent drops most non-down
     * key events.
     */
    private boolean inputBlocked=false;

    /**
     * Set in setContentView along with both overlays; all three stay null until it runs.
     */
    private FrameLayout rootLayout=null;

    private View loadingOverlay=null;
    private View progressOverlay=null;


    /**
     * Main-looper handler created in onCreate; the overlay runnables and the delayed REST-queue
     * stop are posted here, so removeCallbacks can cancel them.
     */
    private Handler mainHandler=null;

    /**
     * Holds a deep link that arrived before any handler was set; setDeepLinkHandler delivers it
     * and clears it.
     */
    private Uri pendingUri=null;

    private UriCallback deepLinkHandler;
    /**
     * Shared with onRequestPermissionsResult; every access goes through lock so that a
     * registration cannot change the list while results are being dispatched.
     */
    private final ArrayList<PermissionResultListener> listeners = new ArrayList();
    private final Object lock = new Object();
    private final int delayMs = 21000;

    /**
     * When DeviceUtilities.enabled is false the requested state is ignored and blocking is forced
     * off, which hides the loading overlay.
     */
    private void setInputBlocked(boolean blocked){

        if(!DeviceUtilities.enabled)
            inputBlocked=false;
        else
            inputBlocked=blocked;

        if(inputBlocked){
            if(loadingOverlay!=null){
                loadingOverlay.setVisibility(View.VISIBLE);
                // Also hides the soft keyboard, using rootLayout's window token; rootLayout exists
                // once loadingOverlay does, since setContentView creates both.
                InputMethodManager imm=(InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootLayout.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);


            }  }
        else{
            if(loadingOverlay!=null)
                loadingOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(boolean blocked){
        setInputBlocked(blocked);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        if(inputBlocked)
            return true;
        return super.dispatchTouchEvent(ev);
    }



    /**
     * pendingUri is cleared first, so any new intent, even one that is not a deep link, drops an
     * undelivered earlier link.
     */
    private void handleIntent(Intent intent){
        pendingUri = null; // Clear previous
        String action = intent.getAction();
        Uri data = intent.getData();
        // Check if this was a deep link (custom scheme with data)
        if (action != null && action.equals(Intent.ACTION_VIEW) && data != null && "rendara".equals(data.getScheme())) {
            if(deepLinkHandler!=null)
                deepLinkHandler.onUriReceived(data);
            else
                pendingUri=data;
        }
    }

    /**
     * The lambda passes mainView as view. Sides take the larger of the status-bar and
     * navigation-bar insets, the top takes the status bar and the bottom the navigation bar; for
     * example, status left 0 and navigation left 48 give a left padding of 48.
     */
    private static WindowInsetsCompat applyWindowInsets(View view, View view2, WindowInsetsCompat windowInsetsCompat) {
        Insets primaryInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets secondaryInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars());
        view.setPadding(Math.max(primaryInsets.left, secondaryInsets.left), primaryInsets.top, Math.max(primaryInsets.right, secondaryInsets.right), secondaryInsets.bottom);

        // Returned unconsumed, so child views still receive the same insets.
        return windowInsetsCompat;
    }

    private void callJs(String event,int height){
        // Locale.ROOT keeps the number in ASCII digits on any device locale, giving for example
        // javascript:onKeyboardShown(840).
        String js=String.format(Locale.ROOT,"javascript:%s(%d)",event,height);
        appView.loadUrl(js);
    }

    private void releasePendingHelper(){
        if(pendingHelper!=null){
            pendingHelper.unregister(this);
            pendingHelper=null;
        }
    }

    /**
     * Listeners stay registered until removed and are called in the order they were added.
     */
    public void addListener(PermissionResultListener listener) {
        synchronized (this.lock) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(PermissionResultListener listener) {
        synchronized (this.lock) {
            this.listeners.remove(listener);
        }
    }

    public void setDeepLinkHandler(UriCallback callback){
        this.deepLinkHandler = callback;

        // Flushes a link that was stored while no handler was set, once, and then clears it.
        if (callback != null && pendingUri != null) {
            callback.onUriReceived(pendingUri);
            pendingUri = null;
        }
    }

    public void stopRestQueueService(){
        // Relies on the static running flag instead of asking the system, and resets the flag
        // after stopService.
        if (RestQueueService.running) {
            Intent intent = new Intent(getApplicationContext(), RestQueueService.class);
            this.stopService(intent);
            RestQueueService.running = false;
        }
    }
    private Runnable stopServiceTask ;

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        FileLogger.logInfo(this.getApplicationContext(), "MainActivity", "onConfigurationChanged(); newConfig: " + configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the Cordova views are built with it; the
        // splash screen is installed only on API 31 and higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SplashScreen.installSplashScreen(MainActivity.this);
            setTheme(R.style.Theme_App_New);
        } else {
            setTheme(R.style.App);
        }

        super.onCreate(savedInstanceState);

        scannerIntent = new Intent(this, BarcodeScannerService.class);

        final View mainView = findViewById(android.R.id.content);
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(mainView,
                (view, windowInsets) -> applyWindowInsets(mainView, view, windowInsets));

        mainHandler=new Handler(getMainLooper());

        FileLogger.logInfo(this.getApplicationContext(), "MainActivity", "onCreate(); savedInstanceState: " + savedInstanceState + ", getIntent(): " + getIntent());

        // Ionic UI switch
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("IONIC_MODE", Context.MODE_PRIVATE);
        boolean isIonicMode = preferences.getBoolean("ionicmode", false);
        boolean isUISwitched = getApplicationContext().getSharedPreferences("IS_UI_SWITCHED", Context.MODE_PRIVATE).getBoolean("isUiSwitched", false);

        // The web entry page is index.html only when both preferences are true; otherwise
        // index.html in launchUrl becomes index_ionic.html, and a URL already on index_ionic.html
        // is left unchanged.
        if(isUISwitched && isIonicMode){
            launchUrl = launchUrl.replace("index_ionic.html", "index.html");
        }else{
            launchUrl = launchUrl.replace("index.html", "index_ionic.html");

        }

        this.loadUrl(launchUrl);
        AppView.setCurrentView(AppView.MainView);

        appView.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Handles only the back key; other keys return false and go on to the web view.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    int flags = event.getFlags();
                    boolean isLongPress =(flags & KeyEvent.FLAG_LONG_PRESS) > 0;

                    // A long press opens the debug menu, but only in a debuggable build.
                    if(isLongPress && ApplicationMetadata.isDebuggable(MainActivity.this)){
                        new DebugMenu().show(MainActivity.this);
                        return true;
                    }

                    // While blocked, the back key's up event is consumed, so the web view does not
                    // act on it.
                    if(inputBlocked && event.getAction()==KeyEvent.ACTION_UP){
                        return true;
                    }

                    return false;
                }
                return false;
            }
        });


        // A failure to start the floating view service is only logged, and startup continues.
        try{
            Intent intent = new Intent(this, FloatingViewService.class);
            getApplicationContext().startService(intent);

        }catch (Exception ex){
            Log.e("MainACtivity","Failed to start FloatingViewService. Error: "+ex.getMessage());
        }

        // Handles a deep link in the launch intent; links that arrive while the activity is
        // running come through onNewIntent.
        handleIntent(getIntent());


        // Requests the dialer role on API 29 and higher under request code 2, which
        // onActivityResult consumes without further action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = (RoleManager) getSystemService(Context.ROLE_SERVICE);
            startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER), 2);
        }

        // Posted from onStop and removed in onResume and onDestroy; it stops RestQueueService only
        // if it runs before then.
        stopServiceTask=new Runnable() {
            @Override
            public void run() {
                stopRestQueueService();
            }
        };


        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    private int lastKeyboardHeight = 0;
                    private final double KEYBOARD_THRESHOLD_RATIO = 0.15;
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        mainView.getWindowVisibleDisplayFrame(r);
                        int rootViewHeight  = mainView.getRootView().getHeight();
                        // The height hidden below the visible frame is taken as the keyboard
                        // height.
                        int heightDiff = rootViewHeight - r.bottom;

                        // A keyboard is assumed when more than 15% of the root height is hidden:
                        // with a root of 2000 px and r.bottom of 1200, heightDiff is 800, above
                        // 300, so onKeyboardShown(800) is sent if the previous height was 0 or
                        // smaller.
                        boolean keyboardShown = heightDiff > rootViewHeight * KEYBOARD_THRESHOLD_RATIO;
                        if (keyboardShown && (lastKeyboardHeight == 0 || lastKeyboardHeight < heightDiff)) {
                            sendKeyboardEvent(MainActivity.this,"onKeyboardShown", heightDiff);
                        } else if (!keyboardShown && lastKeyboardHeight > heightDiff) {
                            sendKeyboardEvent(MainActivity.this,"onKeyboardHidden", 0);
                        }

                        // Updated on every layout, so repeated layouts at the same height send no
                        // further events.
                        lastKeyboardHeight = heightDiff;
                    }
                }
        );
    }

    private static void sendKeyboardEvent(MainActivity mainActivity, String event, int height) {
        mainActivity.callJs(event, height);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    private String overlayMessage = "";

    /**
     * Reads overlayMessage when it runs, so the text shown is the one set by the latest
     * showOverlay before the runnable executes.
     */
    private final Runnable showProgressTask = new Runnable() {
        @Override
        public void run() {
            progressOverlay.setVisibility(View.VISIBLE);
            TextView message = progressOverlay.findViewById(R.id.progressMessage);
            message.setText(overlayMessage);
        }
    };

    private final Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            progressOverlay.setVisibility(View.GONE);
        }
    };

    /**
     * Changes only the colour and text of the loading overlay, not its visibility.
     */
    public void showColoredOverlay(String color,String message) {
        mainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // color is placed as the alpha byte over black; for example "80" gives
                        // #80000000, half-transparent black.
                        int overlayColor= Color.parseColor("#"+color+"000000");
                        loadingOverlay.setBackgroundColor(overlayColor);
                        TextView msg=loadingOverlay.findViewById(R.id.spinnerMessage);
                        msg.setText(message);
                    }
                }
        );
    }

    /**
     * The background is changed on the calling thread, while showing and hiding are posted to the
     * main handler.
     */
    public void showOverlay(String message, int hideAfterMs, boolean grayscaleMode) {
        int overlayColor;
        if (grayscaleMode) {
            overlayColor = Color.parseColor("#44000000");
            progressOverlay.setBackgroundColor(overlayColor);
        } else {
            progressOverlay.setBackgroundResource(R.drawable.progress_overlay);
        }
        overlayMessage = (message == null) ? "" : message;
        // Removing a pending hide first stops an earlier call's auto-hide from closing this newer
        // overlay early.
        mainHandler.removeCallbacks(hideProgressTask);
        mainHandler.post(showProgressTask);
        // With 0 or less the overlay stays until hideOverlay; with 3000 it hides 3 s later unless
        // another showOverlay removes that hide first.
        if (hideAfterMs > 0) {
            mainHandler.postDelayed(hideProgressTask, hideAfterMs);
        }
    }

    public void hideOverlay() {
        // The scheduled hide is removed first so it does not run again after this immediate one.
        mainHandler.removeCallbacks(hideProgressTask);
        mainHandler.post(hideProgressTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FileLogger.logInfo(this, "MainActivity", "onDestroy(); isFinishing(): " + isFinishing());

        // Background services are stopped only when the activity is really finishing; if
        // isFinishing() is false they keep running.
        if (isFinishing()) {
            stopService(new Intent(getApplicationContext(), ConnectionHandlerService.class));
            stopService(new Intent(getApplicationContext(), TrackingService.class));
            stopService(new Intent(getApplicationContext(), MessagingService.class));
            stopService(new Intent(getApplicationContext(), RestQueueService.class));
            stopService(new Intent(getApplicationContext(), BatteryMonitoringService.class));
            stopService(new Intent(getApplicationContext(), FloatingViewService.class));
            SunsetSunriseHandler.getInstance(getApplicationContext()).stop();
        }

        // Applies to API levels above 34, matching where onStop schedules the task.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            mainHandler.removeCallbacks(stopServiceTask);
        }

        // The scanner service is stopped on every destroy, whether finishing or not.
        stopService(scannerIntent);
    }

    @Override
    protected void onPause() {
        FileLogger.logInfo(this.getApplicationContext(), "MainActivity", "onPause()");
        // Work started in onResume is undone here, so none of it stays active while the activity
        // is paused.
        GpsBrightnessManager.getInstance(this).stop();
        releasePendingHelper();
        stopService(scannerIntent);
        super.onPause();
    }

    @Override
    protected void onStop() {
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
           // 21 000 000 ms is 350 minutes, after which the REST queue service is stopped unless
           // onResume or onDestroy removes the task first.
           mainHandler.postDelayed(stopServiceTask, 21000000L);
        }
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FileLogger.logInfo(this, "MainActivity", "onNewIntent(); intent: " + intent);
        // A deep link delivered to the running activity goes through the same path as the launch
        // intent.
        AppView.checkLauncherIntent(this, intent);

        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == R.id.menuitem_sendlogviaemail) {
            // In that flavour the item is consumed without sending any logs.
            if (AppConfig.isSmartPodPlusFlavour(this)) return true;
            FileLogger.logInfo(this, "MainActivity", "onOptionsItemSelected(); Clicked on sendLogViaEmail: " +
                    "DeviceId:" + DeviceUtilities.getDeviceId(this) + "; " +
                    "Device Model:" + DeviceUtilities.getDeviceDescription() + "; " +
                    "Application version:" + DeviceUtilities.getAppVersionCode(this) + " - " + DeviceUtilities.getAppVersionName(this));
            DeviceUtilities.logWithTags(this, new String[]{"helpdesk@example.com"}, "Phone Log", "Logs for phone - " + DeviceUtilities.getDeviceId(this) + " " + DeviceUtilities.getDeviceDescription(), getString(R.string.broadcast_write_emaillog));
            return true;
        }

        if (id == R.id.menuitem_help) {
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Item 0 is shown only when the app is not the Plus app and no user is logged in.
        boolean isVisible = AppConfig.isSmartPodPlusApp(this) || LoginState.isLoggedIn() ? false : true;
        // Uses fixed positions, so menu_main must have at least two items in that order.
        menu.getItem(0).setEnabled(isVisible);


        menu.getItem(0).setVisible(isVisible);

        // Item 1 is always disabled and hidden.
        menu.getItem(1).setEnabled(false);
        menu.getItem(1).setVisible(false);

        // Returning false stops the menu from being displayed at all, so the menu appears only
        // when item 0 is visible.
        return isVisible;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Holding lock while iterating means addListener and removeListener from other threads
        // wait until every listener has been called.
        synchronized (this.lock) {
            for (int index = 0; index < this.listeners.size(); index++) {
                this.listeners.get(index).onPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FileLogger.logInfo(this.getApplicationContext(), "MainActivity", "onResume()");
        // Coming back to the foreground cancels the pending REST-queue stop that onStop posted.
        mainHandler.removeCallbacks(stopServiceTask);
        GpsBrightnessManager.getInstance(this).start(this);

        releasePendingHelper();
        // releasePendingHelper has just cleared the field, so a new receiver is created on every
        // resume.
        if(pendingHelper==null)
            pendingHelper=new MovingAtSpeedReceiver(this,this);
        // Sets the blocked state from the current speed state straight away instead of waiting for
        // the receiver to report.
        setInputBlocked(SignificantSpeedController.SpeedState.isMoving());

        AppView.navigateToStartView(this);
        stopService(new Intent(this,BackgroundFloatingView.class));

    }

    @Override
    public void setContentView(View view){

        // Wraps the content view that the superclass supplies, so both overlays sit above the web
        // view in one FrameLayout.
        rootLayout=new FrameLayout(this);
        rootLayout.addView(view);

        LayoutInflater inflater=getLayoutInflater();
        loadingOverlay=inflater.inflate(R.layout.loading_spinner,null);
        rootLayout.addView(loadingOverlay);

        progressOverlay=getLayoutInflater().inflate(R.layout.progress_overlay,null);
        // Consuming every touch here keeps the web view beneath from reacting while the progress
        // overlay is visible.
        progressOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // Consume event, do nothing
            }
        });
        // Added last, so the progress overlay is drawn above the loading overlay.
        rootLayout.addView(progressOverlay);
        super.setContentView(rootLayout);
    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // Every down event passes, so blocking only affects up and other non-down events.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }


        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
            return super.dispatchKeyEvent(event);
        }

        // Keys 3 and 4 always pass, even while input is blocked.
        if(keyCode == KeyEvent.KEYCODE_4 || keyCode == KeyEvent.KEYCODE_3) {
            return super.dispatchKeyEvent(event);
        }


        // Key 5 broadcasts ACTION_DT5_SCANNER on release and still passes the event on, even while
        // blocked.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_5) {
            Intent intent = new Intent("ACTION_DT5_SCANNER");
            sendBroadcast(intent);
            return super.dispatchKeyEvent(event);
        }

        // What remains here is a non-down event for any other key, which is dropped while blocked.
        if(inputBlocked){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Codes 2, 617 and 618 are consumed without reaching super, so Cordova plugins
            // never see them. Code 1, the plugins' Bluetooth enable request, goes on to super.
            switch (requestCode) {
                case 2:
                    return;
                // Hides the progress overlay when that request returns.
                case 616:
                    hideOverlay();
                    return;
                case 617:
                    return;
                case 618:
                    return;
                // Resets the PDF viewer controller and does not pass the result to super.
                case 619:
                    PdfViewerController.getInstance().reset();
                    return;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
            }
        } catch (Exception e) {
            // An exception from a handler or from super is logged and not rethrown.
            String TAG = "MainActivity";
            Log.e(TAG, "onActivityResult Request Code:" + requestCode + " Error: " + e.getMessage());
        }
    }

}
