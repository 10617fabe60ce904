/*
 * Connects Cordova JavaScript actions to the CoPilot navigation SDK through the shared
 * CoPilotFacade singleton. execute() picks a branch by action name, reads positional arguments
 * from the JSONArray, and then shows CoPilot, pushes licence keys, sets destinations or a truck
 * profile, or starts background licence and map-update tasks. Licence outcomes arrive later in
 * onLicenseEvent, which answers the callback saved by the most recent setLicensingDetails call. A
 * connection event re-applies the default POI categories. SDK callbacks named by string
 * (OnMapActionResponse, OnAMSUserInfoResponse) store map and AMS details in the app dictionary
 * table. A local broadcast receiver, registered on the first execute() call, shuts CoPilot down
 * when a tracking site-arrival broadcast arrives.
 */
package com.rendara.dcm6.copilot;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.alk.sdk.AlkMsg;
import com.rendara.smartpod.BasePlugin;
import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.SmartPODApplication;

import app.database.AppDatabase;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the facade as a connection and licence listener in the constructor;
 * onDestroy removes both registrations, so each instance must be destroyed to stop receiving
 * events.
 */
public class CoPilotPlugin extends BasePlugin implements
        OnConnectionEventListener, OnLicenseEventListener
{
	/**
	 * Directory where OnMapActionResponse writes mapVersionAuto.xml; mkdirs creates it if it is
	 * absent.
	 */
	private static final String COPILOT_VERSION_STAGING_DIR = "/sdcard/staging";
	/**
	 * Package set on the VIEW intent in launchCopilotMapViewer, so only that app can handle it.
	 */
	private static final String COPILOT_PLAY_STORE_PACKAGE_NAME = "com.alk.copilot.mapviewer";

	/**
	 * Latitude/longitude pair built by getPlannedGeoPoints and passed to the facade as route
	 * waypoints.
	 */
	class Waypoint
	{
		public double latitude, longitude;

		Waypoint(double lat, double lon)
		{
			latitude = lat;
			longitude = lon;
		}
	}

	/**
	 * Default POI categories. setDefaultPOICats replaces the whole set, shutDownCoPilot empties
	 * it, and setPOIDisplayList sends it to CoPilot only while the facade is connected.
	 */
	private final Set<String> mDefaultPOIs =  new HashSet<String>();
	/**
	 * Set to null in onDestroy, so this plugin instance must not handle actions after it is
	 * destroyed.
	 */
	private CoPilotFacade mCoPilotFacade = CoPilotFacade.getInstance();

	/**
	 * Callback passed to execute() for the actions that set the licensing details.
	 */
	private CallbackContext mLicenseEventCallbackContext;
	/**
	 * Makes handleActiveTrafficProductKeys run once per CoPilot session; shutDownCoPilot resets
	 * it, and each change is mirrored to the "isActiveTraffic" dictionary entry.
	 */
	private boolean mHasHandledActiveTrafficProductKeys = false;
	public static final String TAG = "CoPilotPlugin";
	private static final String COPILOT_PATH = "/sdcard/com.alk.copilot/";
	private static final String NEW_COPILOT_PATH = "/sdcard/Android/data/com.alk.copilot/files/";
	private static final String COPILOT_DIR = "/1/";
	private static final String VERSIONS_FILE_PATH = "/data/version.dat";

	/**
	 * Listener registration happens at construction, before any action runs, so licence or
	 * connection events raised by the first execute() call reach this instance.
	 */
	public CoPilotPlugin()
	{
		mCoPilotFacade.addConnectionEventListener(this);
		mCoPilotFacade.addLicenseEventListener(this);
	}

	/**
	 * Invoked by the SDK through the name passed to Msg_MapAddActionRequestCallback, so the method
	 * name must stay exactly as written. Only info[0] is used; every failure is logged and never
	 * rethrown, because nothing waits for a result.
	 */
	private void OnMapActionResponse(AlkMsg.MapInfo info[], int reqType, int status, long userData) {
		try {
			if (info.length > 0 && info[0] != null){
				if (info[0].name.isEmpty()) {
					FileLogger.logError(getAppContext(), "CoPilotPlugin", "Failed to fetch map data from CoPilot API");
					return;
				}

				if (info[0].name == null) {
					FileLogger.logError(getAppContext(), "CoPilotPlugin", "Failed to fetch map data from CoPilot API");
					return;
				}
				String fomattedVersion = null;
				String mapUpdateVersion = null;

				// For example, m_iYear Y and m_iQuarter 2 give version "Y.02" and mapUpdateVersion
				// "<name> Q2-Y". If either value is not positive, both stay null and String.format
				// writes the text "null" into the XML.
				if (info[0].m_iYear > 0 && info[0].m_iQuarter > 0) {
					fomattedVersion = info[0].m_iYear + "." + "0" + info[0].m_iQuarter;
					mapUpdateVersion = info[0].name + ' ' + 'Q' +info[0].m_iQuarter + '-' + info[0].m_iYear;
				}

				String raw = null;
				if (!info[0].version.isEmpty()) {
					raw = info[0].version;
					if (raw != null) {
						FileLogger.logInfo(getAppContext(), "CoPilotPlugin", "CoPilot raw map version: " + raw);
					}
				}

				// Spaces are removed so that "Western Europe" matches the key "WesternEurope". Any
				// name not in the table yields null, and the mapRegion entry is left unchanged.
				String mappedRegion = getCopilotMapNameByMapCode(info[0].name.replaceAll(" ", ""));

				AppDatabase appDatabase = AppDatabase.getInstance(getAppContext());
				if (mappedRegion != null) {
					appDatabase.getDictionaryTable().putValue("mapRegion", mappedRegion.getBytes());
				}

				FileOutputStream stagingFile;

				try {
					File dir = new File(COPILOT_VERSION_STAGING_DIR);

					if (!dir.exists()) {
						dir.mkdirs();
					}

					// Values are inserted as they are, without XML escaping. The date is local
					// time formatted as yyyy-MM-dd HH:mm:ss.
					String content = String.format("<staging><region>%s</region> <location>%s</location> <version>%s</version> <mapUpdateVersion>%s</mapUpdateVersion> <date>%s</date> <raw>%s</raw> </staging> ",  mappedRegion, info[0].name, fomattedVersion, mapUpdateVersion, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Timestamp(System.currentTimeMillis())), raw);

					File staging = new File(dir, "mapVersionAuto.xml");
					// A FileOutputStream opened without append truncates the file, so each
					// response replaces the previous staging content.
					stagingFile = new FileOutputStream(staging);

					// The finally block closes the stream even when the write throws; the
					// surrounding catch then logs the error.
					try {
						stagingFile.write(content.getBytes());
					} finally {
						stagingFile.close();
					}
					FileLogger.printLog(Log.DEBUG, TAG, "Map versions file created successfully: " + content);
				} catch (Exception e) {
					FileLogger.logError(getAppContext(), "CoPilotPlugin", "Failed to read / write .xml file, error message: " +e.getMessage());
				}
			} else {
				FileLogger.logError(getAppContext(), "CoPilotPlugin", "Failed to fetch map info object from CoPilot API");
				return;
			}
		} catch (Exception e) {
			FileLogger.logError(getAppContext(), "OnMapActionResponse", "Exception Occurred: " + e);
		}
	}

	/**
	 * Returns true for each recognised action and false for any other name, which Cordova reports
	 * as an invalid action. Show actions do not call success themselves: their callback is
	 * answered later by onLicenseEvent through setLicensingDetails.
	 */
	@Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException	{

        FileLogger.printLog(Log.INFO, TAG, "action: "+action);
		// Called on every action, but registerLocalReceiver registers only while the receiver is
		// null, so this never registers twice.
		this.registerLocalReceiver();

        // args[0] is the licence object, which also carries isAMSActivated; args[1] is the overlay
        // flag.
        if(action.equals("showCoPilot")) {
            JSONObject jsonObject = args.getJSONObject(0);
            boolean shouldDisplayOverlay = args.getBoolean(1);
			if (shouldDisplayOverlay) {
				FileLogger.printLog(Log.DEBUG, TAG, "Displaying overlay");
				// Sent with the activity's sendBroadcast, not the local manager. onLicenseEvent
				// later sends HIDE_OVERLAY for both outcomes.
				getActivity().sendBroadcast(new Intent("SHOW_OVERLAY"));
			} else {
				FileLogger.printLog(Log.DEBUG, TAG, "Not displaying overlay");
			}

			this.mCoPilotFacade.isAMSActivated = jsonObject.getBoolean("isAMSActivated");
            this.mCoPilotFacade.showCoPilot(cordova.getActivity());
            // Saves callbackContext for onLicenseEvent and starts facade messaging, so the
            // JavaScript result depends on a later licence event.
            this.setLicensingDetails(args.getJSONObject(0), callbackContext);
            this.setPOIDisplayList();
            
            return true;
        }else if(action.equals("setCopilotOverlayTranslations")){
			FileLogger.printLog(Log.DEBUG, TAG, "setCopilotOverlayTranslations");
			Intent intent = new Intent("SET_TRANSLATIONS");
			intent.putExtra("translations", args.getString(0));
			getActivity().sendBroadcast(intent);
			return true;
        } else if(action.equals("shutDownCoPilot")) {
            this.shutDownCoPilot();
            callbackContext.success();

            return true;
        } else if(action.equals("licenseCoPilot")) {
            // Licensing runs off the UI thread on AsyncTask's default executor; the callback is
            // answered in onPostExecute.
            new LicenseTask(callbackContext).execute();
            return true;
        } else if(action.equals("unlicenseCoPilot")) {
            new UnlicenseTask(callbackContext).execute();
            return true;
        } else if(action.equals("showNavScreenAndSetDestination")) {
			// Argument layout: 0 destination {latitude, longitude, address}, 1 and 2 optional
			// waypoint latitude and longitude arrays, 3 action index, 4 zoom, 5 licence object, 6
			// overlay flag, 7 AMS flag, 8 route type, 9 driver name.
			boolean shouldDisplayOverlay = args.getBoolean(6);
			if (shouldDisplayOverlay) {
				FileLogger.printLog(Log.DEBUG, TAG, "Displaying overlay");
				getActivity().sendBroadcast(new Intent("SHOW_OVERLAY"));
			} else {
				FileLogger.printLog(Log.DEBUG, TAG, "Not displaying overlay");
			}
            this.mCoPilotFacade.showCoPilot(cordova.getActivity());
            this.setLicensingDetails(args.getJSONObject(5), callbackContext);

            JSONObject destinationJsonObj = args.getJSONObject(0);
            double latitude = destinationJsonObj.getDouble("latitude");
            double longitude = destinationJsonObj.getDouble("longitude");
            String address = destinationJsonObj.getString("address");

            // Is null when either waypoint array is missing or empty, or when their lengths
            // differ.
            final Waypoint[] geoPntAry = getPlannedGeoPoints(latitude, longitude, args.optJSONArray(1), args.optJSONArray(2));

            int destinationActionIndex = args.getInt(3);
            double zoomLevel = args.getDouble(4);

			this.mCoPilotFacade.isAMSActivated = args.getBoolean(7);

            String routeType = args.getString(8);
            // driverName is a static field on the facade, so every plugin instance shares the
            // value.
            CoPilotFacade.driverName = args.getString(9);

            this.mCoPilotFacade.showNavScreenAndSetDestination(cordova.getActivity().getApplicationContext()
					, latitude, longitude, address, geoPntAry, destinationActionIndex, zoomLevel, routeType);

            return true;
    	} else if(action.equals("showRouteSummary")){
			// Argument layout: 0 {isManagedRoute, destinations[]}, 1 action index, 2 zoom, 3
			// licence object, 4 overlay flag, 5 AMS flag.
			boolean shouldDisplayOverlay = args.getBoolean(4);
			if (shouldDisplayOverlay) {
				FileLogger.printLog(Log.DEBUG, TAG, "Displaying overlay");
				getActivity().sendBroadcast(new Intent("SHOW_OVERLAY"));
			} else {
				FileLogger.printLog(Log.DEBUG, TAG, "Not displaying overlay");
			}

            this.mCoPilotFacade.showCoPilot(cordova.getActivity());
            this.setLicensingDetails(args.getJSONObject(3), callbackContext);

            JSONObject destinationInfoJsonObj = args.getJSONObject(0);
            boolean map_corrections_mode = destinationInfoJsonObj.getBoolean("isManagedRoute");
            JSONArray destinations = destinationInfoJsonObj.getJSONArray("destinations");
            DestinationInfo[] destinationsInfo = new DestinationInfo[destinations.length()];

            // Each destination must have a waypoints object with latitudes and longitudes arrays.
            // If either is missing, getJSONObject or getJSONArray throws JSONException, which
            // propagates out of execute.
            for (int i=0; destinations.length()>i; i++) {
                JSONObject destinationObject = destinations.getJSONObject(i);
                String address = destinationObject.getString("address");
                double latitude = destinationObject.getDouble("latitude");
                double longitude = destinationObject.getDouble("longitude");

                JSONObject waypointsObject = destinationObject.getJSONObject("waypoints");
                // getPlannedGeoPoints builds waypoints only from the two arrays, so 0, 0 has no
                // effect on the result.
                final Waypoint[] geoPntAry = getPlannedGeoPoints(0, 0, waypointsObject.getJSONArray("latitudes"), waypointsObject.getJSONArray("longitudes"));

                destinationsInfo[i] = new DestinationInfo(latitude, longitude, address, geoPntAry);
            }
            int destinationActionIndex = args.getInt(1);
            double zoomLevel = args.getDouble(2);
            this.mCoPilotFacade.showRouteScreenAndSetDestinations(cordova.getActivity().getApplicationContext(),
					map_corrections_mode, destinationsInfo, destinationActionIndex, zoomLevel);

			this.mCoPilotFacade.isAMSActivated = args.getBoolean(5);

            return true;
    	} else if (action.equals("sendTruckRoutingProfile")) {
            JSONObject jsonObject = args.getJSONObject(0);
            boolean did_appear = args.getBoolean(1);

			this.mCoPilotFacade.isAMSActivated = args.getBoolean(2);

            // args[0] is the profile JSON and args[1] is passed on as did_appear. The facade
            // receives callbackContext and answers it.
            final SendTruckRoutingProfileCommand.Profile profile = SendTruckRoutingProfileCommand.Profile.fromJson(jsonObject);
            mCoPilotFacade.sendTruckRoutingProfile(cordova.getActivity().getApplicationContext(),
														profile, did_appear, callbackContext);

            return true;

    	} else if(action.equals("updatePOIs")) {
            // Region is fixed to "EU". success is sent as soon as the update task is scheduled, or
            // after a missing CoPilot package is only logged, so it does not mean the update
            // finished.
            String path = args.getString(0);
			FileLogger.printLog(Log.INFO, TAG, "updatePOIs url: "+path);
            mapUpdate(path, CoPilotFacade.getCoPilotPackageName(getAppContext()), "EU", UpdateType.POI);
            callbackContext.success();

            return true;
    	} else if(action.equals("updateMapCorrections")) {
            String path = args.getString(0);
			FileLogger.printLog(Log.INFO, TAG, "updateMapCorrections url: "+path);
            mapUpdate(path, CoPilotFacade.getCoPilotPackageName(getAppContext()), "EU", UpdateType.MAP_CORRECTION);
            callbackContext.success();

            return true;
    	} else if(action.equals("setDefaultPOICats")) {
            JSONArray defaultPOICats = args.getJSONArray(0);
			FileLogger.printLog(Log.INFO, TAG, "setDefaultPOICats(); defaultPOICats.length(): " +defaultPOICats.length());
            // Replaces the set rather than merging into it; duplicate category names collapse into
            // one entry.
            mDefaultPOIs.clear();
            for (int i = 0; i < defaultPOICats.length(); ++i) {
                String poiCategory = defaultPOICats.getString(i);
				FileLogger.printLog(Log.INFO, TAG, "setDefaultPOICats() adding poi cat: " +poiCategory);
                mDefaultPOIs.add(poiCategory);
            }
            this.setPOIDisplayList();
            callbackContext.success();
            return true;

    	} else if(action.equals("getCoPilotVersionAndMapVersion")) {

			// The installed-map result arrives asynchronously in OnMapActionResponse, not in this
			// method.
			AlkMsg.Msg_MapActionRequestDataList(AlkMsg.EMapRequestType.RequestInstalledMaps.ordinal());

			try {
				AlkMsg.Msg_MapAddActionRequestCallback("OnMapActionResponse", 0, this);

				String copilotMapVersion = CoPilotFacade.mCoPilotVersion + "," + CoPilotFacade.mCoPilotMapVersion;

				AppDatabase appDatabase = AppDatabase.getInstance(getAppContext());
				// getBytes runs on the current static version string. If it throws, the catch logs
				// the error and skips the enterprise and AMS steps, but the callback below still
				// succeeds.
				appDatabase.getDictionaryTable().putValue("copilotMapVersion", CoPilotFacade.mCoPilotMapVersion.getBytes());

				FileLogger.logInfo(getAppContext(), "getCoPilotVersionAndMapVersion: ", "Map Versions" +copilotMapVersion);

				AppDatabase.getInstance(getAppContext()).getDictionaryTable().putValue("isEnterpriseLicensed", String.valueOf(CoPilotFacade.isEnterpriseLicensed).getBytes());
				FileLogger.logInfo(getAppContext(), "getCoPilotVersionAndMapVersion: ", "Enterprise License Status" +CoPilotFacade.isEnterpriseLicensed);

				//Activate amsLicenseStatus Check
				AlkMsg.Msg_UpdateOptions(-251637755, true, false, "OnAMSUserInfoResponse", 0, this);
				// The answer is delivered to OnAMSUserInfoResponse, the name registered in the
				// Msg_UpdateOptions call above.
				AlkMsg.Msg_GetActiveAMSUser();
			} catch(Exception msg) {
				FileLogger.logInfo(getAppContext(), "mapVersion", "msg -> " + msg.toString());
			}

			// Reached whether or not the block above threw, so JavaScript cannot tell from this
			// callback whether the version values were stored.
			callbackContext.success();

			return true;

    	} else if(action.equals("launchCopilotMapViewer")) {
            String geoPoint = args.getString(0);
            this.launchCopilotMapViewer(geoPoint, callbackContext);
            return true;
    	}
		return false;
	}

	/**
	 * Looks up a space-free region name in an inline JSON table. For example, "UKandIreland" gives
	 * "EU". A missing key or a parse failure prints the stack trace and returns null.
	 */
	public String getCopilotMapNameByMapCode(String mapCode){
		try{
			String MAP_REGION_CODE = "{\"Africa\":\"AF\",\"EasternEurope\":\"EU\",\"WesternEurope\":\"EU\",\"UKandIreland\":\"EU\",\"France\":\"EU\",\"SouthAmerica\":SA,\"Australasia\":\"OC\"}";
			JSONObject regionCodes = new JSONObject(MAP_REGION_CODE);
			return regionCodes.getString(mapCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * SDK callback found by name. Fixed buffers of 64 and 7 bytes are filled by the parser, then
	 * decoded as UTF-8; trim() also strips NUL padding, because it removes characters up to
	 * U+0020.
	 */
	public void OnAMSUserInfoResponse(long userData, int status) {
		byte[] assetId = new byte[64];
		byte[] companyId = new byte[7];
		byte[] externalAcctId = new byte[64];
		byte[] partnerId = new byte[7];
		String AMSStatus = "Not Using AMS";
		String logMessage = "Not Using AMS";

		AlkMsg.Msg_ParseAMSUserInfoResponse(userData, status, assetId, 64,
				companyId, 7, externalAcctId, 64, partnerId, 7);
		try {
			String assetIdString = new String(assetId, "UTF-8").trim();
			String companyIdString = new String(companyId, "UTF-8").trim();
			String externalAcctIdString = new String(externalAcctId, "UTF-8").trim();
			String partnerIdString = new String(partnerId, "UTF-8").trim();

			// A non-empty asset ID alone marks the device as using AMS. The company ID decides
			// whether the log shows that ID or the external account and partner IDs. Only the
			// status text is stored; the IDs are logged but not saved.
			if (!assetIdString.isEmpty() && assetIdString != null) {
				AMSStatus = "Using AMS";
				logMessage = "Using AMS" + "| AssetID: " + assetIdString;
				if (!companyIdString.isEmpty() && companyIdString != null) {
					logMessage += " | CompanyID: " + companyIdString ;
				} else {
					logMessage += " | ExternalAcctID: " + externalAcctIdString ;
					logMessage += " | PartnerID: " + partnerIdString ;
				}
			}

			// Uses the application context from SmartPODApplication rather than the plugin's own
			// context.
			AppDatabase.getInstance(SmartPODApplication.getAppContext()).getDictionaryTable().putValue("AMSLicenseStatusOnDevice", AMSStatus.getBytes());
			Log.d(TAG, "OnAMSUserInfoResponse Success: " + logMessage);
		} catch (Exception Ex) {
			Log.e(TAG, "OnAMSUserInfoResponse Error: " + Ex.getMessage());
		}

	}

    /**
     * setPOIDisplayList does nothing while disconnected, so the categories are pushed again on
     * connect; all other event types are ignored.
     */
    @Override
    public void onConnectionEvent(CoPilotConnectionEvent cpce){
        switch(cpce.getEventType()){
        case CET_Connected:
            this.setPOIDisplayList();
            break;
        default:
        	break;
        }
    }

    /**
     * Stops facade messaging and drops both listeners and the local receiver, but leaves CoPilot
     * running.
     */
    @Override
    public void onDestroy(){
    	super.onDestroy();
        FileLogger.printLog(Log.DEBUG, TAG, "onDestroy()");
        this.mCoPilotFacade.stopMessaging();

        //CoPilot is not shut down here.  If CoPilot should be stopped, call CoPilotFacade.shutDownCoPilot().
        this.mCoPilotFacade.removeConnectionEventListener(this);
        this.mCoPilotFacade.removeLicenseEventListener(this);

        this.mCoPilotFacade = null;
		this.unregisterLocalReceiver();
    }

	/**
	 * Status 1 means success; any other status sends an error object with eventType, errorCode and
	 * errorMessage. Both outcomes hide the overlay and close the callback saved by the most recent
	 * setLicensingDetails call, so if two show actions overlap, only the later one receives the
	 * result.
	 */
	@Override
	public void onLicenseEvent(int status, int errorCode, String errorMessage) {
		FileLogger.printLog(Log.DEBUG, TAG, "onLicenseEvent(); eventType=" + status + ", errorCode=" + errorCode);
		if(status == 1){
			this.getActivity().sendBroadcast(new Intent("HIDE_OVERLAY"));
			mLicenseEventCallbackContext.success();
		} else {
			JSONObject errorObject=new JSONObject();
			try {
				errorObject.put("eventType", status);
				errorObject.put("errorCode", errorCode);
				errorObject.put("errorMessage", errorMessage);
			} catch (JSONException je) {
				FileLogger.logThrowable(getAppContext(), TAG, je);
			}
			this.getActivity().sendBroadcast(new Intent("HIDE_OVERLAY"));

			PluginResult pr = new PluginResult(PluginResult.Status.ERROR, errorObject);
			pr.setKeepCallback(false);
			mLicenseEventCallbackContext.sendPluginResult(pr);
		}
	}


	//
	// Helpers
	//

    private void setLicensingDetails(JSONObject licenseJsonObject, CallbackContext callbackContext)
    throws JSONException {
    	// Each licensing call replaces the saved callback, and onLicenseEvent answers only the
    	// latest one.
    	mLicenseEventCallbackContext = callbackContext;
        final String regionLicenceProductKey =   licenseJsonObject.getString("regionLicenceProductKey");
		final String  regionLicenceProductKeyToDeactivate = licenseJsonObject.getString("regionLicenceProductKeyToDeactivate");
		final String  additionalRegionLicenceProductKey = licenseJsonObject.getString("additionalRegionLicenceProductKey");

        // the additional region key takes precedence when present
        setCopilotRegionLicenceKey(regionLicenceProductKey, additionalRegionLicenceProductKey);
        // always set the region product key to deactivate
        this.mCoPilotFacade.setRegionLicenseKeyToDeactivate(regionLicenceProductKeyToDeactivate);

        final String  truckLicenseProductKey =  licenseJsonObject.getString("truckLicenseProductKey");
		final String  truckLicenseProductKeyToDeactivate = licenseJsonObject.getString("truckLicenseProductKeyToDeactivate");
        this.mCoPilotFacade.setTruckLicenseKeyToDeactivate(truckLicenseProductKeyToDeactivate);
        this.mCoPilotFacade.setTruckLicenseKey(truckLicenseProductKey);

        // Map region codes are set after the region and truck keys and before startMessaging, so
        // every key is in the facade once messaging begins.
        this.setCopilotMapRegionCode(licenseJsonObject.getInt("mapRegionCode"), licenseJsonObject.getInt("additionalMapRegionCode"), additionalRegionLicenceProductKey);

        this.mCoPilotFacade.startMessaging();

		this.handleActiveTrafficProductKeys(licenseJsonObject.getString("activeTrafficProductKey"),
				licenseJsonObject.getString("activeTrafficProductKeyForDeactivation"));
    }

	private void setCopilotMapRegionCode(int mapCode, int additionalMapCode, String additionalRegionLicenceProductKey) {
		// The main code is used only when the additional code is 0 and the additional key is
		// empty. For example, mapCode 3 with additional 0 and key "" gives 3, but additional 0
		// with a non-empty key gives 0.
		if (additionalMapCode == 0 && additionalRegionLicenceProductKey.isEmpty()) {
			mCoPilotFacade.setMapRegionCode(mapCode);
		} else {
			mCoPilotFacade.setMapRegionCode(additionalMapCode);
		}
	}

    /**
     * Does nothing while disconnected; onConnectionEvent calls it again when the connection is
     * made.
     */
    private void setPOIDisplayList(){
        if(this.mCoPilotFacade.isConnected()){
			this.mCoPilotFacade.setPOIsDisplayList(mDefaultPOIs, true, false);
        }
    }

    /**
     * Clearing the POIs and the traffic flag means the next licensing call handles traffic keys
     * again; the reset flag is stored as "false".
     */
    private void shutDownCoPilot(){
        this.mCoPilotFacade.shutDownCoPilot();
        mDefaultPOIs.clear();
        this.mHasHandledActiveTrafficProductKeys = false;

		try {
			AppDatabase.getInstance(getAppContext()).getDictionaryTable().putValue("isActiveTraffic", String.valueOf(this.mHasHandledActiveTrafficProductKeys).getBytes());
		} catch (Exception e) {
			FileLogger.logError(getAppContext(), TAG, "shutDownCoPilot: Exception " +e.getMessage());
		}
    }

	/**
	 * A non-empty additional key replaces the main region key.
	 */
	private void setCopilotRegionLicenceKey(String regionLicenceProductKey, String additionalRegionLicenceProductKey) {
		if (additionalRegionLicenceProductKey.isEmpty()) {
			this.mCoPilotFacade.setRegionLicenseKey(regionLicenceProductKey);
		} else {
			this.mCoPilotFacade.setRegionLicenseKey(additionalRegionLicenceProductKey);
		}
	}

    /**
     * Deactivation runs before activation, and the flag keeps later licensing calls from repeating
     * either step until shutDownCoPilot resets it.
     */
    private void handleActiveTrafficProductKeys(String activeTrafficProductKey, String activeTrafficProductKeyForDeactivation) {
        if(!this.mHasHandledActiveTrafficProductKeys){
            this.mCoPilotFacade.deactivateActiveTrafficLicenseIfRequired(activeTrafficProductKeyForDeactivation);
            this.mCoPilotFacade.activateActiveTrafficLicenseIfRequired(activeTrafficProductKey);
            this.mHasHandledActiveTrafficProductKeys = true;

			try {
				AppDatabase.getInstance(getAppContext()).getDictionaryTable().putValue("isActiveTraffic", String.valueOf(this.mHasHandledActiveTrafficProductKeys).getBytes());
			} catch (Exception e) {
				FileLogger.logError(getAppContext(), TAG, "handleActiveTrafficProductKeys: Exception " +e.getMessage());
			}
        }
    }

    /**
     * Pairs the arrays by index. For example, latitudes [1.0, 2.0] with longitudes [3.0, 4.0] give
     * (1.0, 3.0) and (2.0, 4.0), while [1.0] with [] gives null instead of an empty array.
     */
    private Waypoint[] getPlannedGeoPoints(double latitude, double longitude, JSONArray waypointLatitudes, JSONArray waypointLongitudes) throws JSONException {
        if(waypointLatitudes==null || waypointLatitudes.length()==0 || (waypointLongitudes==null || waypointLongitudes.length()!=waypointLatitudes.length())) {
            return null;
        }
        Waypoint[] geoPntAry = new Waypoint[waypointLatitudes.length()];
        for(int i=0; i<waypointLatitudes.length(); i++) {
            geoPntAry[i] = new Waypoint(waypointLatitudes.getDouble(i), waypointLongitudes.getDouble(i));
        }
        return geoPntAry;
    }

	/**
	 * An empty geoPoint opens the app with no data URI; otherwise the string is parsed as the
	 * intent's URI. Any exception, including no matching activity, is returned through
	 * callbackContext.error.
	 */
	private void launchCopilotMapViewer(String geoPoint, CallbackContext callbackContext) {
		try {
			Intent appIntent;
			if (geoPoint.isEmpty()) {
				appIntent = new Intent(Intent.ACTION_VIEW);
			} else {
				appIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(geoPoint));
			}
			appIntent.setPackage(COPILOT_PLAY_STORE_PACKAGE_NAME);
			getActivity().startActivity(appIntent);
			callbackContext.success();

		} catch (Exception e) {
			callbackContext.error(e.getMessage());
		}
	}

    /**
     * Runs the facade's blocking license() off the UI thread and reports the Boolean result to
     * JavaScript on the UI thread.
     */
    private class LicenseTask extends AsyncTask<Void, Void, Boolean>{

        private final CallbackContext callbackContext;

        public LicenseTask(CallbackContext callbackContext){
            this.callbackContext = callbackContext;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            return CoPilotFacade.getInstance().license(CoPilotPlugin.this.getAppContext());
        }

        @Override
        // can use UI thread here
        protected void onPostExecute(final Boolean licensed) {
            if(licensed){
                callbackContext.success();
            } else {
                callbackContext.error("Failed to license CoPilot");
            }
        }

    }

    /**
     * Mirror of LicenseTask that calls unlicense() and reports its Boolean result the same way.
     */
    private class UnlicenseTask extends AsyncTask<Void, Void, Boolean>{

        private final CallbackContext callbackContext;

        public UnlicenseTask(CallbackContext callbackContext){
            this.callbackContext = callbackContext;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            return CoPilotFacade.getInstance().unlicense(CoPilotPlugin.this.getAppContext());
        }

        @Override
        // can use UI thread here
        protected void onPostExecute(final Boolean unlicensed) {
            if(unlicensed){
                callbackContext.success();
            } else {
                callbackContext.error("Failed to unlicense CoPilot");
            }
        }

    }

    /**
     * Uses THREAD_POOL_EXECUTOR, so update tasks can run in parallel rather than queuing behind
     * the serial default executor that LicenseTask and UnlicenseTask use.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB) //AsyncTask.executeOnExecutor requires API level 11
	private void mapUpdate(String path, String copilotPackageName, String region, UpdateType updateType) {
        if(copilotPackageName != null) {
            CoPilotUpdateTask task = new CoPilotUpdateTask(cordova.getActivity().getApplicationContext(), path, copilotPackageName, region, updateType);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } else {
			FileLogger.logError(getAppContext(), "CoPilotPlugin", "CoPilot not found on the device.");
		}
	}

	/**
	 * Null means not registered; registerLocalReceiver and unregisterLocalReceiver use that to
	 * stay idempotent.
	 */
	private TrackingArrivalReceiver receiver = null;

	private class TrackingArrivalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// The action string must match the one in the filter in registerLocalReceiver exactly,
			// character for character.
			if ("com.rendara.smartpod.action.ON_TRACKING_SITE_ARIVAL".equals(action)) {
				FileLogger.printLog(Log.DEBUG, TAG, "LocalReceiver, closing on auto site arrival.");
				// Shuts CoPilot down and resets plugin state, but leaves the receiver registered
				// and answers no pending callback.
				shutDownPlugin(CoPilotPlugin.this);

			}
		}
	}

	/**
	 * Registers on the activity's LocalBroadcastManager, so only broadcasts sent through that
	 * manager inside the app reach the receiver.
	 */
	private void registerLocalReceiver() {
		if (this.receiver == null) {
			this.receiver = new TrackingArrivalReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.rendara.smartpod.action.ON_TRACKING_SITE_ARIVAL");
			LocalBroadcastManager.getInstance(cordova.getActivity()).registerReceiver(this.receiver, intentFilter);
		}
	}

	/**
	 * Clearing the field lets a later execute() register a fresh receiver.
	 */
	private void unregisterLocalReceiver() {
		if (this.receiver != null) {
			LocalBroadcastManager.getInstance(cordova.getActivity()).unregisterReceiver(this.receiver);
			this.receiver = null;
		}
	}

	/**
	 * Package-level static entry point used by the receiver to run the private shutdown on a given
	 * instance.
	 */
	static void shutDownPlugin(CoPilotPlugin plugin) {
		plugin.shutDownCoPilot();
	}
}
