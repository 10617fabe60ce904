/*
 * Drives an external navigation app from this app through the native AlkMsg SDK, as a lazily
 * created singleton obtained from getInstance. The constructor reads the installed app's version
 * and loads the native library; startMessaging registers onConnectionEvent, and each connected
 * event requests version info, whose handler onVersionInfo picks a licensing path from the version
 * and the isAMSActivated flag. From version 9.6 the handlers chain region activation, optional
 * map-region locking and truck activation before the queue runs and listeners get status 1; any
 * other reported status shuts the app down. Route, destination, screen and license requests are
 * queued as command objects, run from the queue head and removed in completedCommandEvent. Static
 * helpers detect which known package is installed, build the launch intent and find the newest log
 * file.
 */
package com.rendara.dcm6.copilot;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseIntArray;

import com.alk.sdk.AlkMsg;
import com.rendara.smartpod.AppSharedPreferences;
import com.rendara.smartpod.AppView;
import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.FileManager;
import com.rendara.smartpod.MainActivity;
import com.rendara.smartpod.SmartPODApplication;

import java.io.File;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.apache.cordova.CallbackContext;

import packages.AppPackageChecker;

public class CoPilotFacade {
	public static final String TAG = "CoPilotFacade";

	/**
	 * Public static state shared by every caller; mCoPilotVersion and mCoPilotVersionParts are
	 * filled by initCopilotVersion from the installed package, and mCoPilotMapVersion by
	 * onVersionInfo from the SDK reply.
	 */
	public static String driverName;
	public static String mCoPilotMapVersion;
	public static String mCoPilotVersion;
	/**
	 * Split on dots by initCopilotVersion and read by isVersion, so all isVersion checks use the
	 * package version, not the version reported over the connection.
	 */
	public static String[] mCoPilotVersionParts;

	/**
	 * Region keys set by the setters; activateRegionLicense deactivates the second key, if
	 * non-empty, before activating the first.
	 */
	private String mRegionActivationKey = null;
	private String mRegionActivationKeyToDeactivate = null;
	/**
	 * Set by activateTruckLicense and cleared by shutDownCoPilot; while true, onVersionInfo skips
	 * region activation and goes straight to the queue.
	 */
	private boolean mHasHandledRegionLicenseProductKeys = false;

	/**
	 * Truck keys used by activateTruckLicense; an empty or null upgrade key sends that method down
	 * the path that finishes licensing without a truck step.
	 */
	private String mTruckUpgradeKey = null;
	private String mTruckUpgradeKeyToDeactivate = null;
	/**
	 * Region to lock after region activation; 0 skips the allowed-regions request, and only a
	 * value above 0 is locked in onGetAllowedMapRegionsResponse.
	 */
	private int mMapRegionCode = 0;
	/**
	 * Set only after a successful truck activation response, and then blocks a second truck
	 * activation until shutDownCoPilot clears it.
	 */
	private boolean mHasHandledTruckLicenseProductKeys = false;
	/**
	 * Most recent event from onConnectionEvent, forwarded to connection listeners only once the
	 * licensing chain finishes.
	 */
	private CoPilotConnectionEvent connectionEvent = null;
	/**
	 * Guards against a second version request while one is outstanding; set in GetCoPilotVersion
	 * and cleared in onVersionInfo's finally block and in shutDownCoPilot.
	 */
	private boolean mVersionRequestInProgress = false;
	/**
	 * Set in onVersionInfo only when a version with a major of 9 or more is read; nothing here
	 * resets them to false, so a later reply of a lower version keeps earlier values.
	 */
	private boolean isVersionAtleastNine = false;
	private boolean isVersionAtleastNineSix = false;
	/**
	 * Filled by the region and truck status handlers and read by checkForExistingLicense to skip
	 * activating a key that is already active.
	 */
	private boolean isAlreadyLicensedRegion = false;
	private boolean isAlreadyLicensedTruck = false;
	@SuppressWarnings("unused")
	private CoPilotCommand prevCommand = null;
	/**
	 * When true, onVersionInfo skips all license steps and processes the queue; it is also passed
	 * to the route and destination commands.
	 */
	public boolean isAMSActivated = false;

	/**
	 * Set true by a successful region activation and false by unlicense.
	 */
	public static boolean isEnterpriseLicensed = false;

	//CoPilot
	private static final String COPILOT_PACKAGE_NAME = "com.alk.copilot.rendara";
	private static final String COPILOT_MAIN_ACTIVITY = "com.alk.copilot.Copilot";
	private static final String COPILOT_TRUCK_PACKAGE_NAME = "com.alk.copilot.microlisetruck";
	private static final String COPILOT_TRUCK_OCEANIA_PACKAGE_NAME = "com.alk.copilot.rendara_oc";
	private static final String COPILOT_PLAYSTORE_PACKAGE_NAME = "com.alk.copilot.mapviewer";
	private static final String COPILOT_NEW_GENERIC_ENTERPRISE_PACKAGE_NAME = "com.alk.copilot";
	private static final String COPILOT_NEW_GENERIC_ENTERPRISE_MAIN_ACTIVITY = "com.alk.copilot.CopilotActivity";
	private static final String COPILOT_ALK_SDK_LIBRARY_NAME = "alksdkV10_28";

	private boolean hasLoadedSDK = false;

	/**
	 * Listener lists reject duplicates on add; notification walks them in insertion order.
	 */
	private final List<OnConnectionEventListener> mConnectionEventListeners = new ArrayList<OnConnectionEventListener>();
	private final List<OnLicenseEventListener> mLicenseEventListeners = new ArrayList<OnLicenseEventListener>();

	/**
	 * Pending commands; the head is executed and stays in the queue until completedCommandEvent
	 * removes it. Every access goes through a synchronized block on the queue itself.
	 */
	private final Queue<CoPilotCommand> mQueue = new LinkedList<CoPilotCommand>();

	private static CoPilotFacade instance = null;

	/**
	 * Launches the installed navigation app and records it as the current view; when no known
	 * package is installed the intent is null and only a log line is written.
	 */
	public void showCoPilot(Context context, String callingAppPackageName, String callingAppMainActivity)
	{
		final Intent startCoPilotIntent = getStartCoPilotIntent(context, callingAppPackageName, callingAppMainActivity);

		if (startCoPilotIntent != null)
		{
			context.startActivity(startCoPilotIntent);
			AppView.setCurrentView(AppView.CoPilotView);
		}
		else {
			FileLogger.logInfo(context, TAG, "Couldn't load CoPilot. Intent is null");
		}
	}


	/**
	 * Uses this app's own package and main activity as the return target passed in the intent
	 * extras.
	 */
	public void showCoPilot(Context context)
	{
		showCoPilot(context, "com.rendara.smartpod", MainActivity.class.getName());
	}

	/**
	 * Private so instances come only from getInstance. The version is read before the library
	 * load, and a failed load leaves hasLoadedSDK false so isConnected and hasStarted then report
	 * false without touching the SDK.
	 */
	private CoPilotFacade(){
		FileLogger.printLog(Log.DEBUG, TAG, "CoPilotFacade() construction");

		initCopilotVersion();
		loadALKSDK();

		if(!hasLoadedSDK){
			Log.e(TAG, "Failed to load ALKSDK.");
		}
	}

	/**
	 * Marks a request in progress, names onVersionInfo as the handler with this instance as
	 * receiver, then asks for version info; onVersionInfo clears the flag.
	 */
	private void GetCoPilotVersion() {
		FileLogger.printLog(Log.INFO, TAG, "GetCoPilotVersion");
		setVersionRequestInProgress(true);
		AlkMsg.Msg_UpdateOptions(-251657936,
				true, false, "onVersionInfo", 0, this);
		AlkMsg.Msg_RequestVersionInfo(-1,-1);
	}

	/**
	 * Deactivation runs first so an old key is released before the new one is activated; null or
	 * empty keys skip their step, and activation is also skipped when checkForExistingLicense
	 * finds the key already active.
	 */
	private void activateOrDeactivateLicense(String deactivationKey, String activationKey) {
		if (deactivationKey!= null && !deactivationKey.isEmpty()) {
			AlkMsg.Msg_DeactivateLicense(deactivationKey, AlkMsg.EActivationOptions.ACTIVATE_OPT_RESET_OFFLINE.getValue());
		}

		if (activationKey != null && !activationKey.isEmpty()){
			if (!checkForExistingLicense(activationKey)){
				AlkMsg.Msg_ActivateLicense(activationKey, AlkMsg.EActivationOptions.ACTIVATE_OPT_RESET_OFFLINE.getValue());
			}
		}
	}

	/**
	 * Names the region response and region status handlers before activating, so replies to the
	 * activation reach onRegionLicenseResponse and onRegionLicenseStatusResponse. The thread is
	 * blocked for 3000 ms between the handler setup and the activation.
	 */
	private void activateRegionLicense() {
		FileLogger.printLog(Log.DEBUG, TAG, "Activating the Region License");
		AlkMsg.Msg_UpdateOptions(-251637758,
				true, false, "onRegionLicenseResponse", 0, this);
		AlkMsg.Msg_UpdateOptions(-251637757,
				true, false, "onRegionLicenseStatusResponse", 0, this);

		SystemClock.sleep(3000);
		activateOrDeactivateLicense(mRegionActivationKeyToDeactivate, mRegionActivationKey);
	}

	/**
	 * Last step of the licensing chain, reached from the region or map-region handlers. Region
	 * keys are marked handled here so a later version reply does not restart region activation.
	 */
	private void activateTruckLicense() {
		setHandledRegionLicenseProductKeys(true);
		// With a truck key, the truck handlers are named and activation runs once;
		// onTruckLicenseResponse then finishes the chain. Without one, the general handlers are
		// named and the chain finishes here: run the queue, forward the stored connection event,
		// and report status 1.
		if (mTruckUpgradeKey != null && !mTruckUpgradeKey.isEmpty())
		{
			FileLogger.printLog(Log.DEBUG, TAG, "Activating the Truck License");

			AlkMsg.Msg_UpdateOptions(-251637758,
					true, false, "onTruckLicenseResponse", 0, this);

			AlkMsg.Msg_UpdateOptions(-251637757,
					true, false, "onTruckLicenseStatusResponse", 0, this);

			if (!hasHandledTruckLicenseProductKeys())
				activateOrDeactivateLicense(mTruckUpgradeKeyToDeactivate, mTruckUpgradeKey);
		}
		else
		{
			AlkMsg.Msg_UpdateOptions(-251637758,
					true, false, "onLicenseResponse", 0, this);

			AlkMsg.Msg_UpdateOptions(-251637757,
					true, false, "onLicenseStatusResponse", 0, this);

			processQueue();
			notifyConnectionEventListeners(connectionEvent);
			notifyLicenseEventListeners(1, 0, getErrorMessage(0));
		}
	}

	/**
	 * For the three command classes listed, an earlier queued command of exactly the same class is
	 * dropped and the new one goes to the tail, so only the latest one waits. Classes are compared
	 * with getClass, so an anonymous subclass, such as the one in
	 * showRouteScreenAndSetDestinations, never replaces a plain SetManagedRouteCommand. Other
	 * commands pile up, duplicates included.
	 */
	private void addCommandToQueue(CoPilotCommand command)
	{
		synchronized (mQueue)
		{
			if ((command instanceof SendTruckRoutingProfileCommand
					|| command instanceof SetManagedRouteCommand
					|| command instanceof ActivateLicenseCommand))
			{
				for (CoPilotCommand queuedCommand : mQueue)
				{
					if (queuedCommand.getClass() == command.getClass())
					{
						// Removing inside the for-each is followed at once by break, so the
						// iterator is never advanced after the change; only the first match is
						// removed.
						mQueue.remove(queuedCommand);
						break;
					}
				}
			}

			mQueue.add(command);
		}
	}

	/**
	 * A key equal to mRegionActivationKey is treated as a region key and anything else as a truck
	 * key, and the matching already-licensed flag from the status handlers decides. For an active
	 * region key, allowed map regions are requested, so onMapRegionInfoResponse carries on the
	 * chain in place of an activation response.
	 */
	private boolean checkForExistingLicense(String activationKey) {
		boolean isRegionLicense = activationKey.equals(mRegionActivationKey);

		// Requests the key's status; the reply goes to whichever status handler was last named.
		AlkMsg.Msg_LicenseStatus(activationKey);
		if ((isRegionLicense && isAlreadyLicensedRegion)
				|| (!isRegionLicense && isAlreadyLicensedTruck)) {
			FileLogger.printLog(Log.DEBUG, TAG, "License already activated. Activation process will be skipped.");

			if (isRegionLicense) {
				AlkMsg.Msg_UpdateOptions(-251633660,
						true, false, "onMapRegionInfoResponse", 0, this);
				AlkMsg.Msg_GetAllowedMapRegions();
			}
			return true;
		}
		return false;
	}

	private void clearQueue()
	{
		FileLogger.printLog(Log.DEBUG, TAG, "CoPilotFacade clearQueue(); clearing queue");
		synchronized (mQueue)
		{
			mQueue.clear();
		}
	}

	/**
	 * Failure is only logged; the command stays at the queue head, since only
	 * completedCommandEvent removes commands.
	 */
	private void executeCommand(CoPilotCommand command) {
		if (!command.execute())
		{
			Log.e(TAG, "ERROR: Command " + command.toString() + " FAILED with " + command.getErrorMsg());
		}
	}

	private String getAlkSdkLibraryName() {
		final String libraryName = COPILOT_ALK_SDK_LIBRARY_NAME;

		FileLogger.printLog(Log.DEBUG, TAG, "getAlkSdkLibraryName(); libraryName=" + libraryName);

		return libraryName;
	}

	/**
	 * Returns null when no known package is installed or its public log folder is missing. The
	 * filter lowercases names, so for example ALL_1.LOG and all.log both match, while trace.log
	 * does not; FileManager.getLatestFile picks among the matches.
	 */
	public static File getCoPilotLogFile(Context context) {
		final String packageName = getCoPilotPackageName(context);
		if (packageName == null)
			return null;

		final File logDir = new File(Environment.getExternalStoragePublicDirectory(packageName).getPath() + "/log");
		if (!logDir.exists())
			return null;

		final FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				filename = filename.toLowerCase();
				if (filename.startsWith("all") && filename.endsWith(".log"))
					return true;
				return false;
			}
		};

		final FileManager mgr = new FileManager();
		return mgr.getLatestFile(logDir, filter);
	}

	/**
	 * When several are installed, the first match in this order wins: enterprise, truck, truck
	 * Oceania, then the new generic package; null when none is installed.
	 */
	public static String getCoPilotPackageName(Context context)
	{
		String coPilotPackageName = null;

		if (isCoPilotEnterpriseOnDevice(context))
			coPilotPackageName = COPILOT_PACKAGE_NAME;
		else if (isCoPilotTruckEnterpriseOnDevice(context))
			coPilotPackageName = COPILOT_TRUCK_PACKAGE_NAME;
		else if(isCoPilotTruckEnterpriseOceaniaOnDevice(context))
			coPilotPackageName = COPILOT_TRUCK_OCEANIA_PACKAGE_NAME;
		else if(isNewCoPilotGenericEnterpriseOnDevice(context)) {
			coPilotPackageName = COPILOT_NEW_GENERIC_ENTERPRISE_PACKAGE_NAME;
		}

		return coPilotPackageName;
	}

	public static String getCopilotPackageVersion(final Context context) {
		String version = null;
		String packageName = getCoPilotPackageName(context);
		if (packageName != null)
			version = AppPackageChecker.getPackageVersion(context, packageName);
		return version;
	}

	/**
	 * Maps SDK license codes (the -7xx range) and product-key codes (the -6xx range) to their enum
	 * names. Any other value, including the 0 passed on success paths, returns UNKNOWN;
	 * getErrorMessage(0) therefore yields UNKNOWN.
	 */
	private String getErrorMessage(int errorCode) {

		String errorMessage = "UNKNOWN";
		switch (errorCode){

			case -702:
				errorMessage = "LIC_IN_GRACE_PERIOD";
				break;
			case -714:
				errorMessage = "LIC_WILL_EXPIRE";
				break;
			case -715:
				errorMessage = "LIC_BASEKEY_REQUIRED";
				break;
			case -703:
				errorMessage = "LIC_EXPIRED";
				break;
			case -721:
				errorMessage = "LIC_LICENSE_NOT_FOUND";
				break;
			case -713:
				errorMessage = "LIC_DEACTIVATED";
				break;
			case -708:
				errorMessage = "LIC_PRODUCT_MISMATCH";
				break;
			case -709:
				errorMessage = "LIC_ENTERPRISE_MISMATCH";
				break;
			case -706:
				errorMessage = "LIC_DEVICE_MISMATCH";
				break;
			case -717:
				errorMessage = "LIC_DATA_VERSION_MISMATCH";
				break;
			case -701:
				errorMessage = "LIC_NO_LICENSE_FILE";
				break;
			case -704:
				errorMessage = "LIC_FILE_CORRUPT";
				break;
			case -712:
				errorMessage = "LIC_READ_FAILED";
				break;
			case -707:
				errorMessage = "LIC_WRITE_FAILED";
				break;
			case -710:
				errorMessage = "LIC_NO_LICENSE";
				break;
			case -705:
				errorMessage = "LIC_GRACE_PERIOD_EXPIRED";
				break;
			case -716:
				errorMessage = "LIC_ILLEGAL_DEVICE";
				break;
			case -723:
				errorMessage = "LIC_ANDROID_CHECK_FAILED";
				break;
			case -719:
				errorMessage = "LIC_NET_SHARE_MISMATCH";
				break;
			case -718:
				errorMessage = "LIC_USER_LIMIT_EXCEEDED";
				break;
			case -711:
				errorMessage = "LIC_DATA_REGION_MISMATCH";
				break;
			case -725:
				errorMessage = "LIC_ANDROID_CHECK_CONN_FAIL";
				break;
			case -726:
				errorMessage = "LIC_ANDROID_CHECK_NO_RESPONSE";
				break;
			case -724:
				errorMessage = "LIC_PCMTRAFFIC_PROMO_EXISTS";
				break;
			case -722:
				errorMessage = "LIC_FREE_TRIAL_ALREADY_USED";
				break;
			case -720:
				errorMessage = "LIC_ERROR_UNKNOWN";
				break;
			case -754:
				errorMessage = "LIC_CP_PRO_PRODUCT_INACTIVE";
				break;
			case -731:
				errorMessage = "LIC_INVALID_FEATURE";
				break;
			case -730:
				errorMessage = "LIC_PASS_GENERALERROR";
				break;
			case -729:
				errorMessage = "LIC_PASS_DONTMATCH";
				break;
			case -728:
				errorMessage = "LIC_PASS_NOPASS";
				break;
			case -727:
				errorMessage = "LIC_PASS_INCORRECT";
				break;

			case -601:
				errorMessage = "PK_ERR_INVALID_PARAMS";
				break;
			case -602:
				errorMessage = "PK_ERR_PK_LEN";
				break;
			case -603:
				errorMessage = "PK_ERR_CHECKSUM";
				break;
			case -604:
				errorMessage = "PK_ERR_FORMAT";
				break;
			case -605:
				errorMessage = "PK_ERR_INVALID_CHARS";
				break;
			case -606:
				errorMessage = "PK_NOT_FOUND";
				break;
			case -607:
				errorMessage = "PK_VERSION_MISMATCH";
				break;
			case -608:
				errorMessage = "PK_BASEKEY_REQUIRED";
				break;
			case -609:
				errorMessage = "PK_DUPLICATE";
				break;
			case -610:
				errorMessage = "PK_ERR_HASH";
				break;
			case -611:
				errorMessage = "PK_ERR_BASEKEY_STILLACTIVE";
				break;
		}

		return errorMessage;
	}

	/**
	 * Synchronized so two threads cannot both see a null instance and build two facades, which
	 * would run the constructor's version read and library load twice.
	 */
	public static synchronized CoPilotFacade getInstance() {
		if (instance == null)
			instance = new CoPilotFacade();

		return instance;
	}

	/**
	 * Builds File objects for two names in the app-specific external files folder; existence is
	 * not checked.
	 */
	private static File[] getLicenseFiles(Context context) {
		return new File[]{
				new File(context.getExternalFilesDir(null), "cache.bin"),
				new File(context.getExternalFilesDir(null), "crash.dmp")
		};
	}

	/**
	 * The new generic package uses its own activity class, the others share COPILOT_MAIN_ACTIVITY.
	 * The two extras name the activity the navigation app should return to, and
	 * FLAG_ACTIVITY_NEW_TASK is needed because Android requires it when startActivity is called
	 * from a context that is not an activity.
	 */
	private Intent getStartCoPilotIntent(Context context, String callingAppPackageName, String callingAppMainActivity){
		Intent launchIntent;
		String coPilotPackageName = getCoPilotPackageName(context);
		launchIntent = null;

		if (coPilotPackageName != null){
			launchIntent = new Intent(Intent.ACTION_MAIN);
			if(coPilotPackageName.equalsIgnoreCase(COPILOT_NEW_GENERIC_ENTERPRISE_PACKAGE_NAME)) {
				launchIntent.setClassName(coPilotPackageName, COPILOT_NEW_GENERIC_ENTERPRISE_MAIN_ACTIVITY);
			}else{
				launchIntent.setClassName(coPilotPackageName, COPILOT_MAIN_ACTIVITY);

			}
			launchIntent.putExtra("SDK_CLIENT_PACKAGE_NAME", callingAppPackageName);
			launchIntent.putExtra("SDK_CLIENT_CLASS_NAME", callingAppMainActivity);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return launchIntent;
	}

	private synchronized boolean hasHandledRegionLicenseProductKeys(){
		return mHasHandledRegionLicenseProductKeys;
	}

	private synchronized boolean hasHandledTruckLicenseProductKeys(){
		return mHasHandledTruckLicenseProductKeys;
	}

	/**
	 * This order differs from getCoPilotPackageName, so with several packages installed the
	 * version can come from a different package than the one launched. If none is found, both
	 * version fields keep their prior values, null at first.
	 */
	private void initCopilotVersion() {
		final String[] coPilotPackageNames = { COPILOT_NEW_GENERIC_ENTERPRISE_PACKAGE_NAME, COPILOT_TRUCK_OCEANIA_PACKAGE_NAME,COPILOT_TRUCK_PACKAGE_NAME,COPILOT_PACKAGE_NAME};
		Context context = SmartPODApplication.getAppContext();
		PackageManager packageManager = context.getPackageManager();

		// Use the version of the first installed CoPilot package
		for (String packageName : coPilotPackageNames) {
			try {
				// getPackageInfo throws NameNotFoundException for a missing package, which moves
				// the loop on to the next name; break stops at the first installed one.
				mCoPilotVersion = packageManager.getPackageInfo(packageName, 0).versionName;
				mCoPilotVersionParts = mCoPilotVersion.split("\\.");
				FileLogger.printLog(Log.DEBUG, TAG, "initCoPilotVersion() packageName=" + packageName + ", version=" + mCoPilotVersion);
				break;
			} catch (PackageManager.NameNotFoundException e) {
				Log.w(TAG, "initCoPilotVersion() packageName " + packageName + " not found");
			}
		}
	}

	public static boolean isCoPilotEnterpriseOnDevice(Context context){
		return AppPackageChecker.isPackageInstalled(context, COPILOT_PACKAGE_NAME);
	}

	public static boolean isCoPilotMapViewerOnDevice(Context context){
		return AppPackageChecker.isPackageInstalled(context, COPILOT_PLAYSTORE_PACKAGE_NAME);
	}

	/**
	 * True when any of the four launchable packages is installed; the map viewer package is not
	 * counted.
	 */
	public static boolean isCoPilotOnDevice(Context context){
		return (isCoPilotEnterpriseOnDevice(context) ||
				isCoPilotTruckEnterpriseOnDevice(context) ||
				isCoPilotTruckEnterpriseOceaniaOnDevice(context) ||
				isNewCoPilotGenericEnterpriseOnDevice(context));
	}

	public static boolean isCoPilotTruckEnterpriseOceaniaOnDevice(Context context){
		return AppPackageChecker.isPackageInstalled(context, COPILOT_TRUCK_OCEANIA_PACKAGE_NAME);
	}

	public static boolean isCoPilotTruckEnterpriseOnDevice(Context context){
		return AppPackageChecker.isPackageInstalled(context, COPILOT_TRUCK_PACKAGE_NAME);
	}

	public static boolean isLicensed(Context context) {
       return true;
	}

	public static boolean isNewCoPilotGenericEnterpriseOnDevice(Context context){
		return AppPackageChecker.isPackageInstalled(context, COPILOT_NEW_GENERIC_ENTERPRISE_PACKAGE_NAME);
	}

	private boolean isQueueEmpty() {
		synchronized (mQueue){
			return mQueue.isEmpty();
		}
	}

	/**
	 * Compares only the first two dot-separated parts of the package version. Example: 10.28.1
	 * gives major 10 and minor 28; isVersion(10, 14, true) is true, and 11.0 also passes because
	 * its major is greater. With fewer than two parts or a non-numeric part, the result is false.
	 */
	private boolean isVersion(int major, int minor, boolean orAbove) {
		if (mCoPilotVersionParts == null || mCoPilotVersionParts.length < 2) {
			FileLogger.printLog(Log.WARN, TAG, "CoPilotFacade isVersion(); mCoPilotVersionParts is not properly initialized.");
			return false;
		}

		try{
			final int coPilotMajor = Integer.parseInt(mCoPilotVersionParts[0]);
			final int coPilotMinor = Integer.parseInt(mCoPilotVersionParts[1]);

			if (orAbove) {
				return (coPilotMajor > major || (coPilotMajor == major && coPilotMinor >= minor));
			}

			return (coPilotMajor == major && coPilotMinor == minor);
		}
		catch(NumberFormatException nfe){
			FileLogger.printLog(Log.WARN, TAG, "CoPilotFacade isVersion(); Error parsing version parts: " + nfe.getMessage());
		}

		return false;
	}

	private synchronized boolean isVersionRequestInProgress(){
		return mVersionRequestInProgress;
	}

	/**
	 * True for 10.14 and every later version; used by showNavScreen.
	 */
	private boolean isVersionTenPointFourteenOrAbove(){
		return isVersion(10, 14, true);
	}

	private boolean isVersionTenPointNine() {
		return isVersion(10, 9, false);
	}

	private void notifyConnectionEventListeners(CoPilotConnectionEvent connEvent){
		for (OnConnectionEventListener listener : mConnectionEventListeners){
			listener.onConnectionEvent(connEvent);
		}
	}

	/**
	 * Listeners hear every status first; any status other than 1 (the failure codes -1 to -4 used
	 * here) then shuts the navigation app down and clears the queue.
	 */
	private void notifyLicenseEventListeners(int licenseStatus, int errorCode, String errorMessage){
		for (OnLicenseEventListener listener : mLicenseEventListeners){
			listener.onLicenseEvent(licenseStatus, errorCode, errorMessage);
		}

		if(licenseStatus != 1){
			shutDownCoPilot();
		}
	}

	/**
	 * Each connected event starts a version request unless one is already outstanding, so the
	 * licensing chain reruns on every reconnection.
	 */
	private void onConnected(){
		FileLogger.printLog(Log.DEBUG, TAG, "onConnected");
		if(!isVersionRequestInProgress()){
			GetCoPilotVersion();
		}
	}

	/**
	 * Reached through onMapRegionInfoResponse after checkForExistingLicense or
	 * onRegionLicenseResponse asked for allowed regions. On success with a region code above 0,
	 * the region is locked and the chain waits for the SET_REGION reply; every other outcome,
	 * including failures, continues to activateTruckLicense.
	 */
	private void onGetAllowedMapRegionsResponse(long messageId, int connID)
	{
		FileLogger.printLog(Log.DEBUG, TAG, "onGetAllowedMapRegionsResponse();");

		// Single-element arrays act as out parameters filled by the native call.
		final int[] status = new int[] {0};
		AlkMsg.Msg_ParseMapRegionResponseStatusCode(messageId, connID, status);

		if(status[0] == AlkMsg.EMapRegionInformationStatusCode.SUCCESS.ordinal()){
			FileLogger.printLog(Log.DEBUG, TAG, "onGetAllowedMapRegionsResponse(); Success");
			try{
				final int[] count = new int[] {0};
				AlkMsg.Msg_ParseMapRegionResponseNumberOfRegions(messageId, connID, count);
				FileLogger.printLog(Log.DEBUG, TAG, "onGetAllowedMapRegionsResponse(); regionCount=" + count[0]);
				parseRegionInfo(messageId, connID, count[0]);
			}
			catch(Throwable thr){
				Log.w(TAG, "onGetAllowedMapRegionsResponse()", thr);
			}

			if(mMapRegionCode > 0){
				setLockedMapRegion();
				return;
			}
		} else if(status[0] == AlkMsg.EMapRegionInformationStatusCode.NO_REGIONS_AVAILABLE.ordinal()) {
			FileLogger.printLog(Log.DEBUG, TAG, "onGetAllowedMapRegionsResponse(); No Regions Available");
		} else if(status[0] == AlkMsg.EMapRegionInformationStatusCode.REGION_ALREADY_LOCKED.ordinal()) {
			FileLogger.printLog(Log.DEBUG, TAG, "onGetAllowedMapRegionsResponse(); Region Already Locked");
		} else if(status[0] == AlkMsg.EMapRegionInformationStatusCode.NO_LICENSE.ordinal()) {
			FileLogger.printLog(Log.DEBUG, TAG, "onGetAllowedMapRegionsResponse(); No License");
		} else {
			FileLogger.printLog(Log.DEBUG, TAG, "onGetAllowedMapRegionsResponse(); Response Not Recognised");
		}
		activateTruckLicense();
	}

	/**
	 * Lock failures end the chain with status -3 or -4, passing mMapRegionCode as the error code,
	 * which then shuts the app down; success, already locked, no license and unknown replies
	 * continue to truck activation.
	 */
	private void onSetLockedMapRegionResponse(long messageId, int connID)
	{
		FileLogger.printLog(Log.DEBUG, TAG, "onSetLockedMapRegionResponse();");

		final int[] status = new int[] {0};
		AlkMsg.Msg_ParseMapRegionResponseStatusCode(messageId, connID, status);

		if(status[0] == AlkMsg.EMapRegionInformationStatusCode.SUCCESS.ordinal()){
			FileLogger.printLog(Log.DEBUG, TAG, "onSetLockedMapRegionResponse(); Success");
		} else if(status[0] == AlkMsg.EMapRegionInformationStatusCode.REGION_ALREADY_LOCKED.ordinal()) {
			FileLogger.printLog(Log.DEBUG, TAG, "onSetLockedMapRegionResponse(); Region Already Locked");
		} else if(status[0] == AlkMsg.EMapRegionInformationStatusCode.NO_LICENSE.ordinal()) {
			FileLogger.printLog(Log.DEBUG, TAG, "onSetLockedMapRegionResponse(); No License");
		} else if(status[0] == AlkMsg.EMapRegionInformationStatusCode.LOCK_REGION_FAILED.ordinal()) {
			FileLogger.printLog(Log.DEBUG, TAG, "onSetLockedMapRegionResponse(); Failed to Lock Region");
			notifyLicenseEventListeners(-3, mMapRegionCode, getErrorMessage(mMapRegionCode));
			return;
		} else if(status[0] == AlkMsg.EMapRegionInformationStatusCode.REGION_NOT_ALLOWED.ordinal()) {
			FileLogger.printLog(Log.DEBUG, TAG, "onSetLockedMapRegionResponse(); Region Not Allowed");
			notifyLicenseEventListeners(-4, mMapRegionCode, getErrorMessage(mMapRegionCode));
			return;
		} else {
			FileLogger.printLog(Log.DEBUG, TAG, "onSetLockedMapRegionResponse(); Response Not Recognised");
		}
		activateTruckLicense();
	}

	/**
	 * Reads the reply into four 128-byte buffers; trim also strips the trailing zero padding
	 * because it removes every char up to U+0020. Example: 9.6.1 gives major 9, minor 6, so both
	 * version flags are set; 10.2 sets the 9.6 flag because the major is above 9; 8.5 sets neither
	 * and reports status 1 at once.
	 */
	private void onVersionInfo(long messageId, int connID)
	{
		final int BUF_SIZE = 128;
		final byte[] coPilotVersion = new byte[BUF_SIZE];
		final byte[] coPilotMapVersion = new byte[BUF_SIZE];
		final byte[] coPilotMapID = new byte[BUF_SIZE];
		final byte[] coPilotUserID = new byte[BUF_SIZE];
		AlkMsg.Msg_GetVersionInfo(messageId, connID, coPilotVersion, coPilotVersion.length,
				coPilotMapVersion, coPilotMapVersion.length, coPilotMapID, coPilotMapID.length,
				coPilotUserID, coPilotUserID.length);

		try {
			final String version = new String(coPilotVersion, 0, BUF_SIZE, "UTF-8").trim();

			FileLogger.printLog(Log.DEBUG, TAG, "onVersionInfo() Msg_GetVersionInfo CoPilotVersion: " + version);

			// Only a reply holding a dot is parsed and its map version stored; an empty reply
			// leaves the version flags as they were and falls through to the branch choice below.
			if (!version.isEmpty() && version.indexOf('.') != -1) {
				mCoPilotMapVersion = new String(coPilotMapVersion, 0, BUF_SIZE, "UTF-8").trim();
				new AppSharedPreferences().setCoPilotMapVersion(SmartPODApplication.getAppContext(), mCoPilotMapVersion);
				FileLogger.printLog(Log.DEBUG, TAG, "onMapVersionInfo() Msg_GetVersionInfo CoPilotMapVersion: " + mCoPilotMapVersion);

				String[] versionParts = version.split("\\.");
				// A non-numeric major or minor throws NumberFormatException, which is not caught
				// here; the finally block still clears the in-progress flag.
				int major = Integer.parseInt(versionParts[0]);
				int minor = Integer.parseInt(versionParts[1]);

				if (major >= 9) {
					FileLogger.printLog(Log.DEBUG, TAG, "Determined Version 9 or greater of CoPilot installed");
					isVersionAtleastNine = true;
					isVersionAtleastNineSix = major > 9 || minor >= 6;
				}
			}

			// Branch order: AMS mode skips licensing; below 9 reports licensed with no queue run;
			// 9.6 and above starts region activation unless keys were handled since the last
			// shutdown; 9.0 to 9.5 names the general handlers and runs the queue.
			if (isAMSActivated) {
				startProcessQueue();
			} else if(!isVersionAtleastNine){
				notifyLicenseEventListeners(1, 0, getErrorMessage(0));
			} else if(isVersionAtleastNineSix){
				if (!hasHandledRegionLicenseProductKeys()) {
					activateRegionLicense();
				} else {
					startProcessQueue();
				}
			} else {
				AlkMsg.Msg_UpdateOptions(-251637758,
						true, false, "onLicenseResponse", 0, this);

				AlkMsg.Msg_UpdateOptions(-251637757,
						true, false, "onLicenseStatusResponse", 0, this);

				startProcessQueue();
			}
		} catch (UnsupportedEncodingException e) {
			FileLogger.printLog(Log.DEBUG, TAG, "Cannot Get Co-Pilot Version. " + e.getLocalizedMessage());
		} finally {
			// Cleared in finally so the next connected event can ask again, even when parsing
			// throws.
			setVersionRequestInProgress(false);
		}
	}

	/**
	 * Builds a log line such as "3 - Name, 5 - Other" from each region's id and 64-byte name; a
	 * name that fails to decode is logged and left out.
	 */
	private void parseRegionInfo(long messageId, int connID, int regionCount)
	{
		final StringBuilder sb = new StringBuilder();
		int regionID = 0;
		for(int i = 0; i < regionCount; ++i){
			int[] id = new int[1];
			byte[] name = new byte[64];
			int[] regionInfoOut = new int[1];
			AlkMsg.Msg_ParseMapRegionResponseRegionInfo(messageId, connID, i, id, name, regionInfoOut);
			regionID = id[0];

			try {
				final String strName = new String(name, 0, name.length, "UTF8").trim();

				if(i > 0)
					sb.append(", ");
				sb.append(regionID + " - " + strName);
			}
			catch(UnsupportedEncodingException ex){
				Log.w(TAG, "parseRegionInfo()", ex);
			}
		}
		FileLogger.printLog(Log.DEBUG, TAG, "parseRegionInfo() regions: " + sb.toString());
	}

	/**
	 * Executes at most the head command per call and leaves it queued; the outer break ends the
	 * loop after one pass. If the connection dropped after the first check, continue returns to
	 * the while test. Each later command runs when completedCommandEvent removes the head and
	 * calls back in.
	 */
	private void processQueue(){
		while(isConnected()){
			final CoPilotCommand command;
			synchronized(mQueue){
				command = mQueue.peek();

				if(command == null){
					break;
				}

				if(!isConnected()) {
					continue;
				}

				FileLogger.printLog(Log.DEBUG, TAG, "CoPilotFacade processQueue(); executing queue item " + command.getClass());
				executeCommand(command);
			}
			break;
		}
	}

	/**
	 * Synchronized on the facade, like shutDownCoPilot, so flag writes are seen by the threads
	 * that deliver SDK callbacks.
	 */
	private synchronized void setHandledRegionLicenseProductKeys(boolean hasHandledProductKeys){
		mHasHandledRegionLicenseProductKeys = hasHandledProductKeys;
	}

	private synchronized void setHandledTruckLicenseProductKeys(boolean hasHandledProductKeys){
		mHasHandledTruckLicenseProductKeys = hasHandledProductKeys;
	}

	private void setLockedMapRegion()
	{
		final long lockedRegion = AlkMsg.Msg_SetLockedMapRegion(mMapRegionCode);
		FileLogger.printLog(Log.DEBUG, TAG, "Msg_SetLockedMapRegion region: " + mMapRegionCode + ", result: " + lockedRegion);
	}

	/**
	 * Wraps the target and waypoints as one destination with an empty address; the 9.6 check is
	 * taken when the command is built.
	 */
	private void setManagedRoute(Context context, double latitude, double longitude, CoPilotPlugin.Waypoint[] waypoints, int parcelCount, double distMiles, String connectionId, boolean isAMSActivated)
	{
		DestinationInfo destination = new DestinationInfo(latitude, longitude, "", waypoints);
		addCommandToQueue(new SetManagedRouteCommand(context, new DestinationInfo[] {destination}, parcelCount, distMiles, isVersionNineSixOrAbove(), connectionId, isAMSActivated));
	}

	private synchronized void setVersionRequestInProgress(boolean requestInProgress){
		mVersionRequestInProgress = requestInProgress;
	}

	private void showGUIScreen(ShowScreenCommand showScreen)
	{
		addCommandToQueue(showScreen);
	}

	/**
	 * Shared finish of the licensing chain: run the queue head, forward the stored connection
	 * event, then report status 1.
	 */
	private void startProcessQueue(){
		processQueue();
		notifyConnectionEventListeners(connectionEvent);
		notifyLicenseEventListeners(1, 0, getErrorMessage(0));
	}
	public void activateActiveTrafficLicenseIfRequired(String activationKey)
	{
		final AlkMsg.EActivationOptions activationOptions = AlkMsg.EActivationOptions.ACTIVATE_OPT_RESET_OFFLINE;
		FileLogger.printLog(Log.DEBUG, TAG, "activateActiveTrafficLicenseIfRequired, activationOptions: " + activationOptions.getValue());
		activateLicenseIfRequired(activationKey, activationOptions);
	}

	/**
	 * Null or empty keys are ignored; since ActivateLicenseCommand is deduplicated, only the
	 * newest pending activation stays queued.
	 */
	public void activateLicenseIfRequired(String activationKey, AlkMsg.EActivationOptions activationOptions)
	{
		if(activationKey != null && !activationKey.isEmpty()){
			addCommandToQueue(new ActivateLicenseCommand(activationKey, activationOptions));
		}
	}

	public void addConnectionEventListener(OnConnectionEventListener l) {
		if(!mConnectionEventListeners.contains(l)){
			mConnectionEventListeners.add(l);
		}
	}

	public void addLicenseEventListener(OnLicenseEventListener l) {
		if (!mLicenseEventListeners.contains(l)) {
			mLicenseEventListeners.add(l);
		}
	}

	/**
	 * Called when a command finishes; removal uses equals, so a command never queued is a no-op.
	 * The next head is then executed only while more commands are waiting.
	 */
	public void completedCommandEvent(CoPilotCommand command){
		synchronized (mQueue)
		{
			mQueue.remove(command);
		}
		
		FileLogger.printLog(Log.DEBUG, "Paired Device", "CoPilotFacade completedCommandEvent(); removing queue item " + command.getClass());

		if(!isQueueEmpty()){
			FileLogger.printLog(Log.DEBUG, TAG, "CoPilotFacade completedCommandEvent(); processQueue()");
			processQueue();
		}
	}

	public void deactivateActiveTrafficLicenseIfRequired(String activationKey)
	{
		FileLogger.printLog(Log.DEBUG, TAG, "deactivateActiveTrafficLicenseIfRequired");
		deactivateLicenseIfRequired(activationKey, AlkMsg.EActivationOptions.ACTIVATE_OPT_RESET_OFFLINE);
	}

	public void deactivateLicenseIfRequired(String activationKey, AlkMsg.EActivationOptions deactivationOptions)
	{
		if(activationKey != null && !activationKey.isEmpty()){
			addCommandToQueue(new DeactivateLicenseCommand(activationKey, deactivationOptions));
		}
	}

	/**
	 * Builds a request handler with the same id 15 that setPOIsDisplayList later sends back, and
	 * only when connected; otherwise the listener is never called.
	 */
	public void getPOIsDisplayList(CoPilotGetGenericInfoHandler.OnGenericInfoReceived listener)
	{
		if(isConnected()) {
			new CoPilotGetGenericInfoHandler(15, listener).execute();
		} else {
			Log.w(TAG, "getPOIsDisplayList(); Not connected to CoPilot.");
		}
	}

	/**
	 * Both checks return false when the library is not loaded, so no native method is called
	 * without its library.
	 */
	public boolean hasStarted() {
		boolean isStarted = false;

		if(hasLoadedSDK){
			isStarted = AlkMsg.Msg_HasStarted() > 0;
		}
		return isStarted;
	}

	public boolean isConnected() {
		boolean isConnected = false;

		if(hasLoadedSDK){
			isConnected = AlkMsg.Msg_IsConnected() > 0;
		}
		return isConnected;
	}

	/**
	 * Used when building route commands so they know whether the app is at least 9.6.
	 */
	public boolean isVersionNineSixOrAbove() {
		return isVersion(9, 6, true);
	}

	public boolean isVersionTenPointFour() {
		return isVersion(10, 4, false);
	}

	public boolean isVersionTenPointTwentyEight() {
		return isVersion(10, 28, true);
	}

	Boolean license(Context context) {
		return true;
	}

	/**
	 * Loads the library at most once; UnsatisfiedLinkError is caught and hasLoadedSDK stays false,
	 * so calls like isConnected and startMessaging then report failure.
	 */
	protected boolean loadALKSDK() {
		if (!hasLoadedSDK) {
			try {
				System.loadLibrary(getAlkSdkLibraryName());
				hasLoadedSDK = true;
				FileLogger.printLog(Log.DEBUG, TAG, "loadALKSDK(); Shared Library successfully loaded.");
				return true;
			} catch (final UnsatisfiedLinkError err) {
				Log.e(TAG, "loadALKSDK(); Shared Library Failed to Load.");
				return false;
			}
		} else
			Log.e(TAG, "LoadALKSDK(); Shared Library already loaded.");

		return true;
	}

	/**
	 * Named as the connection handler in startMessaging. Every event is stored for later
	 * forwarding, but only CET_Connected starts work.
	 */
	public void onConnectionEvent(final int event, final int connectionId){
		connectionEvent = new CoPilotConnectionEvent(event, connectionId);
		FileLogger.printLog(Log.DEBUG, TAG, "onConnectionEvent(); ConnEventType: " + connectionEvent.getEventType() + "; event: " + event + "; connectionID: " + connectionId);
		switch(connectionEvent.getEventType()){
			case CET_Connected:
				onConnected();
				break;
			default:
				break;
		}
	}

	/**
	 * Named as the general license handler for 9.0 to 9.5 and after the truck step; it only logs
	 * the response type and status.
	 */
	public void onLicenseResponse(long messageId, int connID)
	{
		FileLogger.printLog(Log.DEBUG, TAG, "onLicenseResponse");

		final int[] responseType = new int[1];
		final int[] status = new int[] { 0 };

		int result = AlkMsg.Msg_GetLicenseNotification(messageId, connID, responseType, status);
		FileLogger.printLog(Log.DEBUG, TAG, "onLicenseResponse() Msg_GetLicenseNotification result: " + result);

		if(responseType[0] == AlkMsg.ELicenseResponseType.License_Activation_Response.ordinal()){
			FileLogger.printLog(Log.DEBUG, TAG, "onLicenseResponse() Activation response with status: " + status[0]);
		} else if(responseType[0] == AlkMsg.ELicenseResponseType.License_Deactivation_Response.ordinal()){
			FileLogger.printLog(Log.DEBUG, TAG, "onLicenseResponse() Deactivation response with status: " + status[0]);
		} else if(responseType[0] == AlkMsg.ELicenseResponseType.License_Notification.ordinal()){
			FileLogger.printLog(Log.DEBUG, TAG, "onLicenseResponse() Notification response with status: " + status[0]);
		}
	}

	public void onLicenseStatusResponse(long messageId, int connID)
	{
		FileLogger.printLog(Log.DEBUG, TAG, "onLicenseStatusResponse");

		final AlkMsg.LicenseStatus licenseStatus = new AlkMsg.LicenseStatus();
		int result = AlkMsg.Msg_GetLicenseStatus(messageId, connID, licenseStatus);
		FileLogger.printLog(Log.DEBUG, TAG, "onLicenseStatusResponse() Msg_GetLicenseNotification result: " + result
				+ ", licenseStatus: " + licenseStatus);

		FileLogger.printLog(Log.DEBUG, TAG, "onLicenseStatusResponse() licenseStatus.lStatus: " + licenseStatus.lStatus);
		FileLogger.printLog(Log.DEBUG, TAG, "onLicenseStatusResponse() licenseStatus.lActivated: " + licenseStatus.lActivated);
		FileLogger.printLog(Log.DEBUG, TAG, "onLicenseStatusResponse() licenseStatus.lDaysRemaining: " + licenseStatus.lDaysRemaining);
		FileLogger.printLog(Log.DEBUG, TAG, "onLicenseStatusResponse() licenseStatus.lEnterpriseKey: " + licenseStatus.lEnterpriseKey);
		FileLogger.printLog(Log.DEBUG, TAG, "onLicenseStatusResponse() licenseStatus.lError: " + licenseStatus.lError);
	}

	/**
	 * Named by checkForExistingLicense and onRegionLicenseResponse; dispatches on the action code,
	 * and NONE is ignored without a log line.
	 */
	public void onMapRegionInfoResponse(long messageId, int connID)
	{
		final int[] actionCode = new int[] {0};
		AlkMsg.Msg_ParseMapRegionResponseActionCode(messageId, connID, actionCode);

		FileLogger.printLog(Log.DEBUG, TAG, "onMapRegionInfoResponse(); actionCode=" + actionCode[0]);

		if(actionCode[0] == AlkMsg.EMapRegionInformationActionCode.GET_ALLOWED_REGIONS.ordinal()){
			onGetAllowedMapRegionsResponse(messageId, connID);
		} else if(actionCode[0] == AlkMsg.EMapRegionInformationActionCode.SET_REGION.ordinal()){
			onSetLockedMapRegionResponse(messageId, connID);
		} else if(actionCode[0] != AlkMsg.EMapRegionInformationActionCode.NONE.ordinal()){
			Log.d(TAG, "onMapRegionInfoResponse(); actionCode is not recognised");
		}
	}

	/**
	 * On status 0 the enterprise flag is set and REGION_LICENSE_APPROVED is broadcast; then either
	 * allowed regions are requested, when a region code is set, or truck activation follows. Any
	 * other status reports -1 with that code, which shuts the app down, and broadcasts
	 * HIDE_OVERLAY.
	 */
	public void onRegionLicenseResponse(long messageId, int connID)
	{
		FileLogger.printLog(Log.DEBUG, TAG, "onRegionLicenseResponse");

		final int[] responseType = new int[1];
		final int[] status = new int[] { 0 };

		int result = AlkMsg.Msg_GetLicenseNotification(messageId, connID, responseType, status);
		FileLogger.printLog(Log.DEBUG, TAG, "onRegionLicenseResponse() Msg_GetLicenseNotification result: " + result);

		if(responseType[0] == AlkMsg.ELicenseResponseType.License_Activation_Response.ordinal()){
			FileLogger.printLog(Log.DEBUG, TAG, "onRegionLicenseResponse() Region License Activation response with status: " + status[0]);
			if(status[0] == 0){
				isEnterpriseLicensed = true;
				FileLogger.printLog(Log.DEBUG, TAG, "Region License activation successful.");
				final Intent intent = new Intent("REGION_LICENSE_APPROVED");
				SmartPODApplication.getAppContext().sendBroadcast(intent);

				if(mMapRegionCode != 0){
					AlkMsg.Msg_UpdateOptions(-251633660,
							true, false, "onMapRegionInfoResponse", 0, this);
					AlkMsg.Msg_GetAllowedMapRegions();
				} else {
					activateTruckLicense();
				}
			} else {
				FileLogger.printLog(Log.DEBUG, TAG, "Region License activation failed. status: " + status[0]);
				notifyLicenseEventListeners(-1, status[0], getErrorMessage(status[0]));

				final Intent intent = new Intent("HIDE_OVERLAY");
				SmartPODApplication.getAppContext().sendBroadcast(intent);
			}
		} else if(responseType[0] == AlkMsg.ELicenseResponseType.License_Deactivation_Response.ordinal()){
			FileLogger.printLog(Log.DEBUG, TAG, "onRegionLicenseResponse() Deactivation response with status: " + status[0]);
		} else if(responseType[0] == AlkMsg.ELicenseResponseType.License_Notification.ordinal()){
			FileLogger.printLog(Log.DEBUG, TAG, "onRegionLicenseResponse() Notification response with status: " + status[0]);
		}
	}

	public void onRegionLicenseStatusResponse(long messageId, int connID)
	{
		FileLogger.printLog(Log.DEBUG, TAG, "onRegionLicenseStatusResponse");

		final AlkMsg.LicenseStatus licenseStatus = new AlkMsg.LicenseStatus();
		int result = AlkMsg.Msg_GetLicenseStatus(messageId, connID, licenseStatus);
		FileLogger.printLog(Log.DEBUG, TAG, "onRegionLicenseStatusResponse() Msg_GetLicenseNotification result: " + result
				+ ", licenseStatus: " + licenseStatus);

		FileLogger.printLog(Log.DEBUG, TAG, "onRegionLicenseStatusResponse() licenseStatus.lStatus: " + licenseStatus.lStatus);
		FileLogger.printLog(Log.DEBUG, TAG, "onRegionLicenseStatusResponse() licenseStatus.lActivated: " + licenseStatus.lActivated);
		FileLogger.printLog(Log.DEBUG, TAG, "onRegionLicenseStatusResponse() licenseStatus.lDaysRemaining: " + licenseStatus.lDaysRemaining);
		FileLogger.printLog(Log.DEBUG, TAG, "onRegionLicenseStatusResponse() licenseStatus.lEnterpriseKey: " + licenseStatus.lEnterpriseKey);
		FileLogger.printLog(Log.DEBUG, TAG, "onRegionLicenseStatusResponse() licenseStatus.lError: " + licenseStatus.lError);

		// Counts as already licensed only when the call succeeded and the key is reported
		// activated; checkForExistingLicense reads this flag.
		isAlreadyLicensedRegion = result > 0 && licenseStatus.lActivated > 0;
	}

	/**
	 * A successful activation marks truck keys handled, broadcasts TRUCK_LICENSE_APPROVED,
	 * switches to the general handlers and ends the chain with status 1; a failure reports -2 with
	 * the SDK status, which shuts the app down.
	 */
	public void onTruckLicenseResponse(long messageId, int connID)
	{
		FileLogger.printLog(Log.DEBUG, TAG, "onTruckLicenseResponse");

		final int[] responseType = new int[1];
		final int[] status = new int[] { 0 };

		int result = AlkMsg.Msg_GetLicenseNotification(messageId, connID, responseType, status);
		FileLogger.printLog(Log.DEBUG, TAG, "onTruckLicenseResponse() Msg_GetLicenseNotification result: " + result);

		FileLogger.printLog(Log.DEBUG, TAG, "onTruckLicenseResponse() response: " + responseType[0]);
		FileLogger.printLog(Log.DEBUG, TAG, "onTruckLicenseResponse() status: " + status[0]);

		if(responseType[0] == AlkMsg.ELicenseResponseType.License_Activation_Response.ordinal()){
			if(status[0] == 0){
				FileLogger.printLog(Log.DEBUG, TAG, "Truck License activation successful.");
				final Intent intent = new Intent("TRUCK_LICENSE_APPROVED");
				SmartPODApplication.getAppContext().sendBroadcast(intent);

				setHandledTruckLicenseProductKeys(true);

				AlkMsg.Msg_UpdateOptions(-251637758,
						true, false, "onLicenseResponse", 0, this);

				AlkMsg.Msg_UpdateOptions(-251637757,
						true, false, "onLicenseStatusResponse", 0, this);
				processQueue();
				notifyConnectionEventListeners(connectionEvent);
				notifyLicenseEventListeners(1, 0, getErrorMessage(0));
			} else {
				FileLogger.printLog(Log.DEBUG, TAG, "Truck License activation failed status: " + status[0]);
				notifyLicenseEventListeners(-2, status[0], getErrorMessage(status[0]));
			}
		} else if(responseType[0] == AlkMsg.ELicenseResponseType.License_Deactivation_Response.ordinal()){
			FileLogger.printLog(Log.DEBUG, TAG, "onTruckLicenseResponse() Deactivation response with status: " + status[0]);
		} else if(responseType[0] == AlkMsg.ELicenseResponseType.License_Notification.ordinal()){
			FileLogger.printLog(Log.DEBUG, TAG, "onTruckLicenseResponse() Notification response with status: " + status[0]);
		}
	}

	public void onTruckLicenseStatusResponse(long messageId, int connID)
	{
		FileLogger.printLog(Log.DEBUG, TAG, "onTruckLicenseStatusResponse");

		final AlkMsg.LicenseStatus licenseStatus = new AlkMsg.LicenseStatus();
		int result = AlkMsg.Msg_GetLicenseStatus(messageId, connID, licenseStatus);
		FileLogger.printLog(Log.DEBUG, TAG, "onTruckLicenseStatusResponse() Msg_GetLicenseNotification result: " + result
				+ ", licenseStatus: " + licenseStatus);

		FileLogger.printLog(Log.DEBUG, TAG, "onTruckLicenseStatusResponse() licenseStatus.lStatus: " + licenseStatus.lStatus);
		FileLogger.printLog(Log.DEBUG, TAG, "onTruckLicenseStatusResponse() licenseStatus.lActivated: " + licenseStatus.lActivated);
		FileLogger.printLog(Log.DEBUG, TAG, "onTruckLicenseStatusResponse() licenseStatus.lDaysRemaining: " + licenseStatus.lDaysRemaining);
		FileLogger.printLog(Log.DEBUG, TAG, "onTruckLicenseStatusResponse() licenseStatus.lEnterpriseKey: " + licenseStatus.lEnterpriseKey);
		FileLogger.printLog(Log.DEBUG, TAG, "onTruckLicenseStatusResponse() licenseStatus.lError: " + licenseStatus.lError);

		// Same rule as the region flag, for keys that are not the region key.
		isAlreadyLicensedTruck = result > 0 && licenseStatus.lActivated > 0;
	}

	public void removeConnectionEventListener(OnConnectionEventListener l) {
		mConnectionEventListeners.remove(l);
	}

	public void removeLicenseEventListener(OnLicenseEventListener l) {
		mLicenseEventListeners.remove(l);
	}

	/**
	 * A truck profile is downgraded to a car profile when neither truck package is installed,
	 * unless the generic package is installed and modifyTruckProfile is set. The queue is cleared
	 * first, so every pending command is dropped and the profile runs ahead of commands added
	 * afterwards.
	 */
	public void sendTruckRoutingProfile(Context context, SendTruckRoutingProfileCommand.Profile profile, boolean modifyTruckProfile, CallbackContext s_pCallbackContext){
		if(profile.isTruck && !isCoPilotTruckEnterpriseOnDevice(context) &&
				!isCoPilotTruckEnterpriseOceaniaOnDevice(context)
				&& !(isNewCoPilotGenericEnterpriseOnDevice(context) && modifyTruckProfile)){
			FileLogger.logWarning(context, TAG, "sendTruckRoutingProfile(); Overriding profile.isTruckProfile to false as CoPilot Truck is not installed.");
			profile.isTruck = false;
		}
		clearQueue();
		addCommandToQueue(new SendTruckRoutingProfileCommand(context,profile, s_pCallbackContext));
	}

	public void setDestination(double latitude, double longitude, String address, String connectionId, boolean isAMSActivated){
		DestinationInfo destination = new DestinationInfo(latitude, longitude, address, null);
		addCommandToQueue(new SetDestinationCommand(new DestinationInfo[] {destination}, connectionId, isAMSActivated));
	}

	public void setMapRegionCode(int regionCode){
		mMapRegionCode = regionCode;
	}

	/**
	 * Fetches the current list of point-of-interest types and sends only the differences. Example:
	 * with names {Fuel}, isDisplayList false and displayOthers true, a Fuel item at 0 gets 1, a
	 * Parking item at 2 gets 0, and a Fuel item already at 1 is left out.
	 */
	public void setPOIsDisplayList(final Set<String> displayNames, final boolean isDisplayList, final boolean displayOthers)
	{
		if(isConnected()) {
			getPOIsDisplayList(new CoPilotGetGenericInfoHandler.OnGenericInfoReceived() {
				@Override
				public void onError() {
				}

				@Override
				public void onItemSuccess(CoPilotGenericInfoResult.CoPilotGenericInfoItem item) {
				}

				@Override
				public void onSuccess(CoPilotGenericInfoResult items) {
					final SparseIntArray newValues = new SparseIntArray();
					// Value 2 is used for a display list and 1 otherwise; 0 switches a type off.
					final int displayValue = (isDisplayList ? 2 : 1);

					for (CoPilotGenericInfoResult.CoPilotGenericInfoItem item : items) {
						// Names are decoded with the platform default charset; the trim removes
						// padding before the set lookup.
						final String name = new String(item.firstBytes).trim();
						final int typeID = item.msgId;
						final boolean isOn = item.subIndex > 0;
						// Keyed by typeID, so if two items share an id the later value overwrites
						// the earlier one.
						if (displayNames.contains(name)) {
							if (item.subIndex != displayValue) {
								newValues.put(typeID, displayValue);
							}
						} else if (displayOthers) {
							if (isOn) {
								newValues.put(typeID, 0);
							}
						}
					}

					// Nothing is sent when no change is needed; the handle is deleted in finally
					// even if adding or sending throws.
					if (newValues.size() > 0) {
						final int handle = AlkMsg.Msg_CreateGenericInformation(15);
						try {
							for (int i = 0, len = newValues.size(); i < len; ++i) {
								AlkMsg.Msg_GenericInformationAddDetail(handle, newValues.keyAt(i), newValues.valueAt(i), 0.0, 0.0, null, null);
							}

							AlkMsg.Msg_SendGenericInformation(handle, -1, -1);
						} finally {
							AlkMsg.Msg_ParserDelete(handle);
						}
					}
				}
			});
		} else {
			Log.w(TAG, "setPOIsDisplayList(); Not connected to CoPilot.");
		}
	}

	/**
	 * Plain setters for the licensing chain; set them before the connection's version reply starts
	 * activation.
	 */
	public void setRegionLicenseKey(String regionKey){
		mRegionActivationKey = regionKey;
	}

	public void setRegionLicenseKeyToDeactivate(String regionKeyToDeactivate){
		mRegionActivationKeyToDeactivate = regionKeyToDeactivate;
	}

	public void setTruckLicenseKey(String productKey){
		mTruckUpgradeKey = productKey;
	}

	public void setTruckLicenseKeyToDeactivate(String productKeyToDeactivate){
		mTruckUpgradeKeyToDeactivate = productKeyToDeactivate;
	}

	/**
	 * Queued like any other command, so it runs after any destination or route commands already
	 * waiting.
	 */
	public void showMyRouteScreen()
	{
		showGUIScreen(new DelayedShowScreenCommand());
	}

	/**
	 * Queues the screen command only for versions that are not exactly 10.4, not exactly 10.9 and
	 * not 10.14 or above. Example: 10.5 queues it, 10.14 does not; an unreadable version fails all
	 * three checks and queues it.
	 */
	public void showNavScreen()
	{
		if(!isVersionTenPointFour() && !isVersionTenPointNine() && !isVersionTenPointFourteenOrAbove()) {
			showGUIScreen(new ShowScreen9Command());
		}
	}

	/**
	 * A non-empty waypoint array selects a managed route, otherwise a single destination with the
	 * address; both take the isAMSActivated field, and the screen command is queued after them.
	 */
	public void showNavScreenAndSetDestination(Context context, double latitude, double longitude,
											   String address, CoPilotPlugin.Waypoint[] waypoints, int parcelCount,
											   double distMiles, String connectionId) {
		if(waypoints != null && waypoints.length != 0){
			this.setManagedRoute(context, latitude, longitude, waypoints, parcelCount, distMiles, connectionId, isAMSActivated);
		} else {
			this.setDestination(latitude, longitude, address, connectionId, isAMSActivated);
		}

		this.showNavScreen();
	}

	/**
	 * The app is launched first, then commands are queued. With waypoints, the route screen is
	 * shown only when the route callback reports an error code of 1 or more; without them, the
	 * destination and screen commands are queued together in that order.
	 */
	public void showRouteScreenAndSetDestinations(Context context, boolean areWaypointsAvailable, DestinationInfo[] destinationList, int earliestParcelID, double latestEndTime) {
		showCoPilot(context);
		if (areWaypointsAvailable) {
			addCommandToQueue(new SetManagedRouteCommand(context, destinationList,
					earliestParcelID, latestEndTime, isVersionNineSixOrAbove(), null, isAMSActivated) {
				@Override
				public void OnManageRouteCallback(String errorMessage, int errorCode) {
					super.OnManageRouteCallback(errorMessage, errorCode);
					if (errorCode >= 1) {
						showMyRouteScreen();
					}
				}
			});
		} else {
			addCommandToQueue(new SetDestinationCommand(destinationList, null, isAMSActivated));
			this.showMyRouteScreen();
		}
	}

	/**
	 * Resets all handled and in-progress flags so the next connection repeats the full licensing
	 * chain, exits the app only if connected, and always empties the queue.
	 */
	public synchronized void shutDownCoPilot(){
		FileLogger.printLog(Log.DEBUG, TAG, "shutdownCoPilot()");

		setHandledRegionLicenseProductKeys(false);
		setHandledTruckLicenseProductKeys(false);
		setVersionRequestInProgress(false);

		if(isConnected()) {
			AlkMsg.Msg_SendAppExit(0, -1);
			AppView.setCurrentView(AppView.MainView);
		}

		clearQueue();
	}

	/**
	 * Returns true when messaging is already started; otherwise startup needs the loaded library
	 * and a positive result from Msg_StartUp, which names onConnectionEvent as the handler on this
	 * instance.
	 */
	public synchronized boolean startMessaging() {
		FileLogger.printLog(Log.DEBUG, TAG, "startMessaging()");
		boolean success = false;

		if (!hasStarted()) {
			if(hasLoadedSDK)
			{
				int startUpResult = AlkMsg.Msg_StartUp(
						"onConnectionEvent", null, true, true, true, 0, this);
				if(startUpResult > 0){
					FileLogger.printLog(Log.DEBUG, TAG, "Message StartUp Successful.");
					success = true;
				} else {
					FileLogger.printLog(Log.DEBUG, TAG, "Message StartUp Failed. startUpResult: " + startUpResult);
				}
			}
			else
			{
				FileLogger.printLog(Log.DEBUG, TAG, "Message StartUp failed - lib SDK not loaded.");
				success = false;
			}
		} else {
			FileLogger.printLog(Log.DEBUG, TAG, "Already started.");
			success = true;
		}
		return success;
	}

	/**
	 * Shuts messaging down only when it has started, so repeated calls are harmless.
	 */
	public synchronized void stopMessaging() {
		FileLogger.printLog(Log.DEBUG, TAG, "stopMessaging()");
		if (hasStarted()) {
			AlkMsg.Msg_ShutDown();
		}
	}

	/**
	 * Clears the static enterprise flag set by a successful region activation.
	 */
	Boolean unlicense(Context context) {
		isEnterpriseLicensed = false;
		return true;
	}
}
