package com.rendara.smartpod;

import android.content.Intent;

import com.rendara.dcm6.copilot.CoPilotFacade;

import java.util.Set;

import callscreen.CallInfoStore;
import intents.CallIntentFactory;

/**
 * Screens the app can return to. The current view and the launcher flag are static, so every
 * activity in the process shares them.
 */
public enum AppView
{
    MainView(1),
    CoPilotView(2),
    RouteGuidanceView(3),
    UpgradeAppView (4),
    TruTacView (5);


    private final int value;

    private static boolean launchedFromLauncher = false;
    private static AppView currentView = MainView;

    //region Constructors
    AppView(int value)
    {
        this.value = value;
    }
    //endregion

    public static void setLaunchedFromLauncher(Boolean launchedFromLauncher) {
        AppView.launchedFromLauncher = launchedFromLauncher;
    }

    public static boolean isLaunchedFromLauncher() {
        return launchedFromLauncher;
    }

    public static AppView getCurrentView() {
        return currentView;
    }

    //region Public Methods

    /**
     * When the app was launched from the launcher, opens the call screen if needed, otherwise returns to the
     * current CoPilot, upgrade or TruTac view, and clears the launcher flag.
     * In every other case the current view is set to the main view.
     */
    public static void navigateToStartView(MainActivity mainActivity)
    {
        // A launcher start restores the previous screen, but a pending call always takes
        // precedence over the saved view.
        if (AppView.isLaunchedFromLauncher()) {
            if(CallInfoStore.hasPendingCall()){
                mainActivity.startActivity(CallIntentFactory.createCallIntent());
            }
            else if (AppView.getCurrentView() == AppView.CoPilotView)
            {

                CoPilotFacade.getInstance().showCoPilot(mainActivity);
            }
            else if (AppView.getCurrentView() == AppView.UpgradeAppView)
            {
                Intent currentToUpgradeAppView = CallIntentFactory.createUpgradeAppIntent();
                mainActivity.startActivity(currentToUpgradeAppView);
            }
            else if (AppView.getCurrentView() == AppView.TruTacView){
                TruTacPlugin.getInstance().relaunchTruTac();
            }
            else
                {
                AppView.setCurrentView(AppView.MainView); // show main activity
                }
            // Cleared after any launcher start, so the next start not flagged by
            // checkLauncherIntent falls back to the main view.
            AppView.setLaunchedFromLauncher(false);

        } else {
            AppView.setCurrentView(AppView.MainView); // show main activity
        }
    }


    public static void checkLauncherIntent(MainActivity mainActivity, Intent intent){
        String action = intent.getAction();
        Set<String> categories = intent.getCategories();

        // getCategories can return null when the intent has no categories. The flag is only ever
        // set here, never cleared.
        if (Intent.ACTION_MAIN.equals(action) && categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
            AppView.setLaunchedFromLauncher(true);
        }
    }

    public static void setCurrentView(AppView view)
    {
        AppView.currentView = view;
    }


}
