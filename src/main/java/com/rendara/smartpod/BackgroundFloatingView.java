/*
 * Runs a started service that puts a draggable overlay window on the right edge of the screen. The
 * overlay shows a collapsed badge, and a short tap expands it into a panel of site details. Site
 * data arrives as a JSON string in the start intent's "data" extra and is kept in jsonData. Each
 * expand parses it again to fill the header text, a notes list and a contacts list whose rows call
 * makeCall. Dragging moves the window by editing its WindowManager layout params, and after a
 * configuration change a CountDownTimer slides it back toward the right edge.
 */
package com.rendara.smartpod;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain started Service whose overlay lives from onCreate to onDestroy; the service itself is
 * the click listener for every button wired in setupClickListeners.
 */
public class BackgroundFloatingView extends Service implements View.OnClickListener {

    public static final String TAG = "BackgroundFloatingView";

    /**
     * Root of the overlay window. It holds both the collapsed and expanded layouts, which are
     * switched by visibility rather than swapped out, so one window serves both states.
     */
    private View floatingView;
    private View collapsedView;
    private View expandedView;

    /**
     * Set once in onCreate; every position change goes through updateViewLayout on this manager.
     */
    private WindowManager windowManager;
    /**
     * Refreshed by updateScreenSize in onCreate and on each configuration change; its width and
     * height bound the window in onConfigurationChanged.
     */
    private final Point screenSize = new Point();

    /**
     * Raw screen coordinates of the finger and the window's layout offsets, captured at
     * ACTION_DOWN; MOVE and UP measure the gesture against them, so a gesture seen without its
     * DOWN would use the previous gesture's values.
     */
    private int touchStartX;
    private int touchStartY;
    private int startLayoutX;
    private int startLayoutY;

    /**
     * Latest site JSON from onStartCommand, read by showSiteDetails and both list builders on each
     * expand.
     */
    private String jsonData = "";

    /**
     * Holds the most recently started slide animation so onDestroy can cancel it before the window
     * is removed; a tick after removal would call updateViewLayout on a detached view.
     */
    private CountDownTimer snapTimer;

    /**
     * Order matters: windowManager must exist before updateScreenSize and inflateFloatingView, and
     * the window must be inflated before the click and touch listeners look up its child views.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        updateScreenSize();

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        inflateFloatingView(layoutInflater);
        setupClickListeners();
        setupTouchListener();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start command that carries data replaces the site JSON. It is parsed again on every
        // expand, so the panel shows the latest data sent.
        if (intent != null && intent.getStringExtra("data") != null) {
            jsonData = intent.getStringExtra("data");
        }

        // The base class result is returned unchanged, so restart behaviour is the platform
        // default for a started service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel first so no pending slide tick updates the window after it is gone.
        if (snapTimer != null) {
            snapTimer.cancel();
        }
        if (floatingView != null) {
            // Removing the view takes the overlay off screen; the null check covers a service
            // destroyed before inflation set floatingView.
            windowManager.removeView(floatingView);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only through start
        // intents.
        return null;
    }

    private void inflateFloatingView(LayoutInflater layoutInflater) {
        floatingView = layoutInflater.inflate(R.layout.layout_floating_widget, null);

        // TYPE_APPLICATION_OVERLAY draws over other apps, which needs the overlay permission on
        // the device. FLAG_NOT_FOCUSABLE lets key input keep going to the window underneath while
        // the overlay still receives touches.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // With TOP | END gravity, x is the distance in pixels from the right edge and y the
        // distance from the top. So x 0 and y 100 start the badge flush right, 100 px down. The
        // drag and slide code depends on this reading of x.
        params.gravity = Gravity.TOP | Gravity.END;
        params.x = 0;
        params.y = 100;

        windowManager.addView(floatingView, params);

        // Both halves are looked up once here; other methods switch states by toggling their
        // visibility.
        collapsedView = floatingView.findViewById(R.id.layoutCollapsed);
        expandedView = floatingView.findViewById(R.id.layoutExpanded);
    }

    /**
     * Converts a 25 dp margin to pixels and rounds up. Example: density 2.75 gives 68.75, which
     * ceil makes 69.
     */
    private int getMarginPx() {
        Context context = getApplicationContext();
        return (int) Math.ceil(25 * context.getResources().getDisplayMetrics().density);
    }

    private void updateScreenSize() {
        // Display.getSize may exclude system decorations and changes with rotation, which is why
        // onConfigurationChanged calls this again before checking bounds.
        Display display = windowManager.getDefaultDisplay();
        display.getSize(screenSize);
    }

    /**
     * Callback handed to ActionButtonAdapter for contact rows. The number is trimmed and formatted
     * for the country of the first configured locale. If PhoneNumberUtils cannot format it, the
     * trimmed raw number is used instead.
     */
    private void makeCall(String displayName, String callNumber) {
        String callTo;
        if (callNumber != null && !callNumber.isEmpty()) {
            // Only the first locale's country code is used as the formatting region; example: a
            // United Kingdom locale gives GB.
            String countryISO = this.getResources().getConfiguration().getLocales().get(0).getCountry();
            callTo = PhoneNumberUtils.formatNumber(callNumber.trim(), countryISO);
            // formatNumber returns null when it cannot format the input, so fall back to the
            // trimmed number rather than dial null.
            if (callTo == null) {
                callTo = callNumber.trim();
            }

            FileLogger.printLog(Log.INFO, TAG, "call request for: " + callTo);

            Context context = getApplicationContext();
            // SmartPod Plus builds running below Android P hand the call to CallManagementPlugin
            // as a broadcast. Every other case starts ACTION_CALL, which places the call directly.
            if (AppConfig.isSmartPodPlusFlavour(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                CallManagementPlugin plugin = CallManagementPlugin.getInstance();
                plugin.broadcastCallIntent(callTo, displayName);
            } else {
                Uri dial = Uri.parse("tel:" + callTo);

                Intent callIntent = new Intent(Intent.ACTION_CALL, dial);
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(callIntent);
            }
        } else {
            FileLogger.logError(getApplicationContext(), TAG, "handleCalling(): Can't call phone number, phone number is null.");
        }
        // Runs whether or not a call was placed, so the panel collapses after every contact tap,
        // even one with a blank number.
        collapsedView.setVisibility(View.VISIBLE);
        expandedView.setVisibility(View.GONE);
    }

    private void setupClickListeners() {
        // The service is the only listener; onClick tells the buttons apart by view id.
        floatingView.findViewById(R.id.btnClosePopup).setOnClickListener(this);
        floatingView.findViewById(R.id.btnMinimize).setOnClickListener(this);
        floatingView.findViewById(R.id.btnOpenApp).setOnClickListener(this);

        floatingView.findViewById(R.id.btnNotes).setOnClickListener(this);
        floatingView.findViewById(R.id.btnContact).setOnClickListener(this);
        floatingView.findViewById(R.id.btnInstructions).setOnClickListener(this);
    }

    private void setupTouchListener() {
        // The long-press and timing state lives in this anonymous listener, while the drag anchors
        // are service fields.
        floatingView.findViewById(R.id.root_container).setOnTouchListener(new View.OnTouchListener() {
            // Created on the thread that runs setupTouchListener, so the long-press runnable posts
            // to that thread's looper.
            final Handler handler = new Handler();
            long touchDownTime = 0;
            long touchUpTime = 0;
            boolean longPressed = false;
            final Runnable handlerRunnable = () -> markLongPress();

            private void markLongPress() {
                this.longPressed = true;
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Get the current layout parameters of the floating view
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) floatingView.getLayoutParams();

                // Get the current raw X and Y coordinates of the touch event
                int eventX = (int) event.getRawX();
                int eventY = (int) event.getRawY();

                // Handle the different touch event actions
                switch (event.getAction()) {
                    // When the user touches the view
                    case MotionEvent.ACTION_DOWN:
                        touchDownTime = System.currentTimeMillis();
                        // After 600 ms without an UP the runnable sets longPressed; UP clears the
                        // flag and removes the runnable.
                        handler.postDelayed(handlerRunnable, 600);

                        touchStartX = eventX;
                        touchStartY = eventY;

                        startLayoutX = layoutParams.x;
                        startLayoutY = layoutParams.y;
                        // Returning true claims the gesture; without it the view would not receive
                        // the MOVE and UP events that follow.
                        return true;

                    // When the user releases the touch
                    case MotionEvent.ACTION_UP:
                        this.longPressed = false;
                        handler.removeCallbacks(handlerRunnable);

                        // A tap needs a move under 5 px on both axes and a hold under 300 ms.
                        // Example: DOWN at (100, 200) and UP at (103, 198) 150 ms later give dx 3
                        // and dy -2, which opens the site details. The same release after 400 ms
                        // does nothing.
                        int dx = eventX - touchStartX;
                        int dy = eventY - touchStartY;

                        // If the movement is small and the touch was short, treat it as a tap
                        if (Math.abs(dx) < 5 && Math.abs(dy) < 5) {
                            touchUpTime = System.currentTimeMillis();
                            if ((touchUpTime - touchDownTime) < 300) {
                                // showSiteDetails acts only while the badge is collapsed, so a tap
                                // on the open panel does not rebuild it.
                                showSiteDetails();
                            }
                        }
                        // Leaves the switch to the updateViewLayout after it, with the params
                        // unchanged.
                        break;

                    // When the user drags the view
                    case MotionEvent.ACTION_MOVE:
                        // Calculate the change in X and Y positions
                        int deltaX = eventX - touchStartX;
                        // In the assignments below, x is subtracted because with END gravity it
                        // grows leftward. Dragging 50 px right from x 120 gives deltaX 50 and x
                        // 70, which is nearer the right edge. y grows downward, so deltaY is
                        // added.
                        int deltaY = eventY - touchStartY;

                        // Update the X and Y positions of the view based on the drag
                        layoutParams.x = startLayoutX - deltaX;
                        layoutParams.y = startLayoutY + deltaY;

                        // Update the layout with the new position
                        windowManager.updateViewLayout(floatingView, layoutParams);
                        return true;

                    default:
                        // Any other action, including ACTION_CANCEL, is logged and not consumed.
                        FileLogger.logError(getApplicationContext(), TAG, "implementTouchListenerToFloatingWidgetView(): Unknown motion event action, action id: " + event.getAction());
                        return false;
                }

                // Update the layout with the new position
                windowManager.updateViewLayout(floatingView, layoutParams);
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Close stops the service, and onDestroy then removes the overlay window.
        if (view.getId() == R.id.btnClosePopup) {
            stopSelf();
        } else if (view.getId() == R.id.btnMinimize) {
            // Returns to the badge without touching the data, so the next tap parses jsonData
            // again.
            collapsedView.setVisibility(View.VISIBLE);
            expandedView.setVisibility(View.GONE);
        } else if (view.getId() == R.id.btnOpenApp) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Needed to work properly from a service which is not an activity.
            startActivity(intent);
            // The overlay is torn down once the app's main screen has been started.
            stopSelf();
        } else if (view.getId() == R.id.btnNotes) {
            // Each tab button marks itself light grey, resets the other two to white and shows
            // only its own content layout. All three branches follow the same pattern as the Notes
            // default set in showSiteDetails.
            view.setBackgroundColor(Color.LTGRAY);
            floatingView.findViewById(R.id.btnContact).setBackgroundColor(Color.WHITE);
            floatingView.findViewById(R.id.btnInstructions).setBackgroundColor(Color.WHITE);
            floatingView.findViewById(R.id.layoutNotes).setVisibility(View.VISIBLE);
            floatingView.findViewById(R.id.layoutContactNumber).setVisibility(View.GONE);
            floatingView.findViewById(R.id.layoutInstructions).setVisibility(View.GONE);
        } else if (view.getId() == R.id.btnContact) {
            view.setBackgroundColor(Color.LTGRAY);
            floatingView.findViewById(R.id.btnNotes).setBackgroundColor(Color.WHITE);
            floatingView.findViewById(R.id.btnInstructions).setBackgroundColor(Color.WHITE);
            floatingView.findViewById(R.id.layoutContactNumber).setVisibility(View.VISIBLE);
            floatingView.findViewById(R.id.layoutNotes).setVisibility(View.GONE);
            floatingView.findViewById(R.id.layoutInstructions).setVisibility(View.GONE);
        } else if (view.getId() == R.id.btnInstructions) {
            view.setBackgroundColor(Color.LTGRAY);
            floatingView.findViewById(R.id.btnNotes).setBackgroundColor(Color.WHITE);
            floatingView.findViewById(R.id.btnContact).setBackgroundColor(Color.WHITE);
            floatingView.findViewById(R.id.layoutInstructions).setVisibility(View.VISIBLE);
            floatingView.findViewById(R.id.layoutNotes).setVisibility(View.GONE);
            floatingView.findViewById(R.id.layoutContactNumber).setVisibility(View.GONE);
        } else {
            FileLogger.logError(getApplicationContext(), TAG, "onClick(): Unknown view clicked, view id: " + view.getId());
        }
    }

    private boolean isCollapsedViewVisible() {
        // Reads the same layout held in collapsedView, found by id. A visible badge means the
        // panel is closed, and a missing floatingView also counts as collapsed.
        if (floatingView == null) return true;
        return floatingView
                .findViewById(R.id.layoutCollapsed)
                .getVisibility() == View.VISIBLE;
    }

    private void slideInFromLeft(int startVelocity) {
        // A 500 ms run with a tick every 5 ms gives about 100 ticks; diff counts the ticks
        // elapsed, from 0 toward 100.
        snapTimer = new CountDownTimer(500, 5) {
            final WindowManager.LayoutParams layoutParams =
                    (WindowManager.LayoutParams) floatingView.getLayoutParams();

            @Override
            public void onTick(long l) {
                long diff = (500 - l) / 5;
                // x is set to minus startVelocity squared times the ticks elapsed, and onFinish
                // then sets it back to 0. Example: startVelocity 2 after 10 ticks gives x -40.
                layoutParams.x = -(int) (startVelocity * startVelocity * diff);
                windowManager.updateViewLayout(floatingView, layoutParams);
            }

            @Override
            public void onFinish() {
                layoutParams.x = 0;
                windowManager.updateViewLayout(floatingView, layoutParams);
            }
        }.start();
    }

    private void slideToRightEdge(int startVelocity) {
        snapTimer = new CountDownTimer(500, 5) {
            final WindowManager.LayoutParams layoutParams =
                    (WindowManager.LayoutParams) floatingView.getLayoutParams();
            // The start offset is captured once when the timer is built, so the slide runs from
            // where the window sat at that moment.
            final int startX = layoutParams.x;

            @Override
            public void onTick(long l) {
                // Worked example: startX 400 with 250 ms left gives diff 50 and x 400 - 400 * 50 /
                // 100 = 200. With 5 ms left, diff is 99 and x is 4.
                long diff = (500 - l) / 5;
                // With gravity END the right edge is x 0. x shrinks from its start value as the
                // ticks pass, until onFinish sets 0.
                layoutParams.x = (int) (startX - startX * diff / 100);
                windowManager.updateViewLayout(floatingView, layoutParams);
            }

            @Override
            public void onFinish() {
                // Ticks need not land on the final step, so onFinish pins x to exactly 0.
                layoutParams.x = 0;
                windowManager.updateViewLayout(floatingView, layoutParams);
            }
        }.start();
    }

    private void showSiteDetails() {
        // Expands only from the collapsed state. It resets the tabs to Notes, rebuilds both lists,
        // fills the header fields and then shows the expanded layout.
        if (isCollapsedViewVisible()) {
            final AppCompatTextView siteName = floatingView.findViewById(R.id.siteName);
            final AppCompatTextView siteWindowTime = floatingView.findViewById(R.id.siteWindowTime);
            final AppCompatTextView sitePta = floatingView.findViewById(R.id.sitePta);
            final AppCompatTextView siteEta = floatingView.findViewById(R.id.siteEta);
            final AppCompatTextView siteAddress1 = floatingView.findViewById(R.id.siteAddress1);
            final AppCompatTextView siteAddress2 = floatingView.findViewById(R.id.siteAddress2);
            final AppCompatTextView siteCity = floatingView.findViewById(R.id.siteCity);
            final AppCompatTextView sitePostCode = floatingView.findViewById(R.id.sitePostCode);

            floatingView.findViewById(R.id.btnNotes).setBackgroundColor(Color.LTGRAY);
            floatingView.findViewById(R.id.btnContact).setBackgroundColor(Color.WHITE);
            floatingView.findViewById(R.id.btnInstructions).setBackgroundColor(Color.WHITE);
            floatingView.findViewById(R.id.layoutNotes).setVisibility(View.VISIBLE);
            floatingView.findViewById(R.id.layoutContactNumber).setVisibility(View.GONE);
            floatingView.findViewById(R.id.layoutInstructions).setVisibility(View.GONE);

            // Each builder parses jsonData on its own, so a parse failure in one does not stop the
            // others, and the panel below still expands.
            setupSiteNotesListView();
            setupSiteContactsListView();
            try {
                // If jsonData is not a JSON object this throws, and the header views keep whatever
                // text and visibility they had before.
                JSONObject jsonSite = new JSONObject(jsonData);
                // optString gives an empty string for a missing key, which setTextOrHide hides, so
                // absent fields take no space.
                setTextOrHide(siteName, jsonSite.optString("siteName"));
                setTextOrHide(siteWindowTime, jsonSite.optString("siteTimeWindow"));
                setTextOrHide(sitePta, jsonSite.optString("sitePTA"));
                setTextOrHide(siteEta, jsonSite.optString("siteETA"));
                setTextOrHide(siteAddress1, jsonSite.optString("siteAddress1"));
                setTextOrHide(siteAddress2, jsonSite.optString("siteAddress2"));
                setTextOrHide(siteCity, jsonSite.optString("siteCity"));
                setTextOrHide(sitePostCode, jsonSite.optString("sitePostCode"));
            } catch (JSONException e) {
                FileLogger.logError(getApplicationContext(), TAG, "onFloatingWidgetClick(): Failed to get JSON data." + e.getMessage());
            }

            // Swapping visibility last means the panel appears already filled.
            collapsedView.setVisibility(View.GONE);
            expandedView.setVisibility(View.VISIBLE);
        }
    }

    private void snapToEdge(int startVelocity) {
        // Values up to half the screen width choose slideInFromLeft, and larger ones choose
        // slideToRightEdge. Example: width 1080 puts the split at 540, so a call with 1080 takes
        // the right-edge slide.
        if (startVelocity <= screenSize.x / 2) {
            slideInFromLeft(startVelocity);
        } else {
            slideToRightEdge(startVelocity);
        }

    }

    private void setTextOrHide(AppCompatTextView textView, String stringValue) {
        // Whitespace-only text counts as empty and hides the view. Otherwise the text is set
        // untrimmed and the view is made visible again, undoing any earlier hide.
        if (stringValue == null || stringValue.trim().isEmpty())
            textView.setVisibility(View.GONE);
        else {
            textView.setText(stringValue);
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void setupSiteNotesListView() {
        // Called on every expand, so a new layout manager and adapter replace the old ones each
        // time.
        RecyclerView recyclerView = floatingView.findViewById(R.id.siteNotes);
        TextView sitenotesempty = (TextView) floatingView.findViewById(R.id.site_listview_empty_siteNotes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<String> dataSet = new ArrayList<>();

        try {
            JSONObject obj = new JSONObject(jsonData);
            // optJSONArray gives null when the key is missing or is not an array, which leaves the
            // list empty.
            JSONArray siteNotesArray = obj.optJSONArray("siteNote");
            if (siteNotesArray != null) {
                for (int i = 0; i < siteNotesArray.length(); i++) {
                    // getJSONObject throws on an element that is not an object, which ends the
                    // loop in the catch below; notes gathered before it are still shown. Blank
                    // notes are skipped.
                    String text = siteNotesArray.getJSONObject(i).optString("notes");
                    if (!text.trim().isEmpty()) {
                        dataSet.add(text);
                    }
                }
            }
        } catch (JSONException e) {
            FileLogger.logError(getApplicationContext(), TAG, "setupSiteNotesListView(): Failed to parse siteNote JSON." + e.getMessage());
        }

        if (dataSet.isEmpty()) {
            sitenotesempty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            sitenotesempty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            TextListAdapter adapter = new TextListAdapter(dataSet);
            // The divider is added only once; without this check each expand would stack another
            // divider on the same RecyclerView.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            }
            recyclerView.setAdapter(adapter);
        }
    }

    private void setupSiteContactsListView() {
        RecyclerView recyclerView = floatingView.findViewById(R.id.contactNumber);
        TextView siteContactsEmpty = (TextView) floatingView.findViewById(R.id.site_listview_empty_siteContacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<SiteContact> dataSet = new ArrayList<>();

        try {
            JSONObject obj = new JSONObject(jsonData);
            JSONArray siteContactsArray = obj.optJSONArray("siteContact");
            if (siteContactsArray != null) {
                for (int i = 0; i < siteContactsArray.length(); i++) {
                    // optJSONObject returns null for elements that are not objects, so those are
                    // skipped rather than ending the loop as in the notes list.
                    JSONObject siteContactJSON = siteContactsArray.optJSONObject(i);
                    if (siteContactJSON != null) {
                        String contactName = siteContactJSON.optString("name");
                        String contactNumber = siteContactJSON.optString("phoneNumber");

                        // A contact is kept when either its name or its number is non-blank, so a
                        // row may have a name but no number; makeCall logs an error instead of
                        // calling when the number is empty.
                        if (!contactName.trim().isEmpty() || !contactNumber.trim().isEmpty()) {
                            dataSet.add(new SiteContact(contactName, contactNumber));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            FileLogger.logError(getApplicationContext(), TAG, "setupSiteContactsListView(): Failed to parse siteContact JSON." + e.getMessage());
        }

        if (dataSet.isEmpty()) {
            siteContactsEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            siteContactsEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // makeCall is passed as the row callback, so a contact tap reaches the call logic in
            // this service.
            ActionButtonAdapter adapter = new ActionButtonAdapter(this, dataSet, this::makeCall);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Refresh the screen size first, since the checks below compare against the new
        // orientation's bounds.
        updateScreenSize();
        WindowManager.LayoutParams currentLayoutParams = (WindowManager.LayoutParams) floatingView.getLayoutParams();

        // Make sure the view stays within the bounds of the screen.
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, the window is pulled up if its bottom plus the margin would pass the
            // screen height. Example: screen height 1080, view 300 px, margin 69 and y 800 give
            // 1169 > 1080, so y becomes 1080 - 369 = 711.
            if (currentLayoutParams.y + (floatingView.getHeight() + getMarginPx()) > screenSize.y) {
                currentLayoutParams.y = screenSize.y - (floatingView.getHeight() + getMarginPx());
                windowManager.updateViewLayout(floatingView, currentLayoutParams);
            }
            // A window away from the right edge but still within the width is slid back to x 0;
            // passing the full width to snapToEdge selects the right-edge slide.
            if (currentLayoutParams.x != 0 && currentLayoutParams.x < screenSize.x) {
                snapToEdge(screenSize.x);
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait only corrects an x beyond the new width; y is not clamped here.
            if (currentLayoutParams.x > screenSize.x) {
                snapToEdge(screenSize.x);
            }
        }
    }
}
