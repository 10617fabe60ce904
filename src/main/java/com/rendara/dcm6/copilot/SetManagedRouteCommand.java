/*
 * Sends a managed route to CoPilot through the AlkMsg SDK: a list of destinations, each with its
 * leg's waypoints. When isVersionAtLeastNineSix is set, the constructor serializes the route to
 * JSON with Gson and execute sends it with Msg_SendManagedRouteJSON. If an external trip id is set
 * and AMS is on, that send waits for the trip-id handshake first. Otherwise execute builds a
 * pipe-separated coordinate string for Msg_SendManagedRoute. Both send paths register
 * OnManageRouteCallback before sending, keep the SDK return in result and call onCommandComplete.
 */
package com.rendara.dcm6.copilot;

import android.content.Context;
import android.util.Log;

import com.alk.sdk.AlkMsg;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rendara.dcm6.copilot.ManagedRouteObjects.ManagedRoute;
import com.rendara.dcm6.copilot.ManagedRouteObjects.RouteLeg;
import com.rendara.dcm6.copilot.ManagedRouteObjects.RouteStop;
import com.rendara.smartpod.FileLogger;

/**
 * For setting CoPilot ManagedRoutes.
 */
class SetManagedRouteCommand extends CoPilotCommand {
	static final int SUCCESS = 1;

	private static final String TAG = "SetManagedRouteCommand";
	private int result, eOORCompliance;
	private double dOORDist;
	private String json, extTripId, strResultVal, errorMsg;
	private final DestinationInfo[] destinationInfoArray;
	private final Context context;
	private final boolean isVersionAtLeastNineSix;
	/**
	 * Ensures the JSON route is sent at most once, even if CoPilot reports the trip id more than
	 * once.
	 */
	private boolean extTripIdResultCallbackCalled = false;
	private boolean isAMSActivated;

	SetManagedRouteCommand(final Context context,
			final DestinationInfo[] destinationInfoArray, final int eOORCompliance,
			final double dOORDist, final boolean isVersionAtLeastNineSix,
			final String extTripId, final boolean isAMSActivated) {
		this.destinationInfoArray = destinationInfoArray; 
		this.eOORCompliance = eOORCompliance;
		this.dOORDist = dOORDist;
		this.context = context;
		this.isVersionAtLeastNineSix = isVersionAtLeastNineSix;
		this.extTripId = extTripId;
		this.isAMSActivated = isAMSActivated;

		// The JSON is built here so both the immediate and the callback path send the same text;
		// if building throws, json stays null and is still sent later.
		if (isVersionAtLeastNineSix) {
			try {
				createJson();
			} catch (Exception e1) {
				Log.e(TAG, "createJson failed: " + e1.getMessage());
			}
		}
	}

	/**
	 * Writes "lat,lon" in integer millionths of a degree, truncated: 40.5, -74.25 gives
	 * 40500000,-74250000.
	 */
	private void appendLatLongString(StringBuilder sb, CoPilotPlugin.Waypoint waypoint) {
		sb.append((int) (waypoint.latitude * 1.0e6));
		sb.append(',');
		sb.append((int) (waypoint.longitude * 1.0e6));
	}

	/**
	 * N destinations give N+1 stops and N legs. The stops are the first leg's first waypoint as
	 * the start, then each leg's end. Each leg holds all of its waypoints. The first destination
	 * must have at least one waypoint.
	 */
	private void createJson() {
		ManagedRoute managedRoute = new ManagedRoute(eOORCompliance, dOORDist);

		for (int i = 0; i < destinationInfoArray.length; i++) {
			DestinationInfo di = destinationInfoArray[i];

			// This check only logs on failure; it does not drop the destination.
			locationTest(di.latitude, di.longitude);
			
			if(i == 0){
				CoPilotPlugin.Waypoint startPt = di.waypoints[0];
				managedRoute.addStop(new RouteStop(startPt.latitude, startPt.longitude, false));
			}
			// Add this leg's end point to the stops list.
			managedRoute.addStop(new RouteStop(di.latitude, di.longitude, false));

			// Add waypoints
			CoPilotPlugin.Waypoint[] legCoords = di.waypoints;
			RouteLeg routeLeg = new RouteLeg();

			for (int j = 0; j < legCoords.length; j++) {
				CoPilotPlugin.Waypoint coords = legCoords[j];
				routeLeg.addCoords(coords.latitude, coords.longitude);
			}
			managedRoute.addLeg(routeLeg);
		}

		// UPPER_CAMEL_CASE upper-cases the first letter of each Java field name in the output, so
		// a field named stops would be written as Stops.
		Gson gson = new GsonBuilder().setFieldNamingPolicy(
		        FieldNamingPolicy.UPPER_CAMEL_CASE).create();
		
		json = gson.toJson(managedRoute);
	}
 
	/**
	 * Always returns true; when it waits for the callback, the send and onCommandComplete happen
	 * later in extTripIdResultCallback.
	 */
	private boolean executeAsJson() {
		Log.d(TAG,"executeAsJson();");
		// Set the external trip id first; the route is sent once CoPilot reports it back
		if (extTripId != null && !extTripId.isEmpty() && isAMSActivated) {
			Log.d(TAG,"executeAsJson(); extTripId is: " + extTripId);
			AlkMsg.Msg_AddConfigCallback("extTripIdResultCallback",
					0, this );
			AlkMsg.Msg_ConfigSetStrVal("Fleet Portal", "DriverID", CoPilotFacade.driverName);
			AlkMsg.Msg_ConfigSetStrVal("User Settings", "ExternalTripID", extTripId);
			AlkMsg.Msg_ConfigGetStrVal("User Settings","ExternalTripID");
		} else {
			Log.d(TAG,"executeAsJson(); extTripId is null");
			sendManagedRouteJSON();
		}

		return true;
	}

	private boolean executeAsString() {
		try {
			// Build a '|' separated list of legs.
			StringBuilder sb = new StringBuilder();

			// Two destinations give leg1|leg2; the separator goes before every leg but the first.
			for (int i = 0; i < destinationInfoArray.length; i++) {
				DestinationInfo di = destinationInfoArray[i];

				locationTest(di.latitude, di.longitude);

				String legStr = generateLatLongString((int) (di.latitude * 1E6),
						(int) (di.longitude * 1E6), di.waypoints);

				// Separate legs by '|'.
				if (i > 0)
					sb.append("|");
				sb.append(legStr);
			}

			final String latLongStr = sb.toString();

			FileLogger
					.logInfo(
							context,
							TAG,
							"Msg_SendManagedRoute(latLongs = " + latLongStr
									+ ", eOORCompliance = " + eOORCompliance
									+ ", dOORDist = " + dOORDist + ")");

			AlkMsg.Msg_ManagedRouteCallback( "OnManageRouteCallback", AlkMsg.callingConvention.convention_default.ordinal(), this );
			
			result = AlkMsg.Msg_SendManagedRoute(latLongStr, eOORCompliance,
					dOORDist);

			// Only a positive code counts as success; zero or negative sets errorMsg and returns
			// false.
			if (result <= 0) {
				errorMsg = "Msg_SendManagedRoute failed: " + result;
				return false;
			} else {
				return true;
			}
		} catch (Exception e1) {
			// An exception returns false without setting errorMsg.
			Log.e(TAG, "executeAsString failed: " + e1.getMessage());
		} finally {
			// Runs on success, failure and exception alike, so this path always signals
			// completion.
			onCommandComplete();
		}

		return false;
	}

	private void extTripIdResultCallback (String section, String key, int intValue, String strValue)
	{
		Log.d(TAG, "extTripIdResultCallback();");
		// An intValue of -1 means the value came back as text; otherwise the number is compared as
		// text, so 42 matches an extTripId of "42".
		if( intValue == -1) strResultVal = strValue; else strResultVal = String.valueOf(intValue);
		
		if ( strResultVal.equals(extTripId) && !extTripIdResultCallbackCalled)
		{
			Log.d(TAG,"extTripIdResultCallback(); sent tripId is equal to extTripId " + extTripId);
			extTripIdResultCallbackCalled = true;
			try
			{
				sendManagedRouteJSON();
			}
			catch(Exception e)
			{
				Log.e(TAG, "extTripIdResultCallback(); Error: " + e.getMessage());
			}
		}
	}
	
	/**
	 * Generate the lat long string for a leg. This is in the format as
	 * follows: coord 1,1 | coord 2 | ... | coord n | end coord,1
	 * 
	 * coord 1 to coord n are the waypoints of the leg.
	 * 
	 * @param origLatitude - latitude of the leg end point, scaled by 1e6
	 * @param origLongitude - longitude of the leg end point, scaled by 1e6
	 * @param ithCoords - waypoints of the leg
	 * @return the lat long string for the leg
	 */
	private String generateLatLongString(int origLatitude, int origLongitude,
			CoPilotPlugin.Waypoint[] ithCoords) {
		// Example: waypoints (1.0,2.0), (1.5,2.5) and end 3000000,4000000 give
		// 1000000,2000000,1|1500000,2500000|3000000,4000000,1. Only the first and end coordinates
		// carry the ,1 suffix, and ithCoords must not be empty.
		StringBuilder sb = new StringBuilder();

		// Add the first waypoint.
		appendLatLongString(sb, ithCoords[0]);
		sb.append(',').append(1);
		sb.append('|');

		// Append ith coords points to string builder.
		for (int j = 1; j < ithCoords.length; j++) {
			appendLatLongString(sb, ithCoords[j]);
			sb.append('|');
		}

		// Add end point.
		sb.append(origLatitude).append(',');
		sb.append(origLongitude).append(',');
		sb.append(1);

		return sb.toString();
	}

	private void locationTest(double latitude, double longitude) {
		if(AlkMsg.Msg_RequestReverseGeocode(
				(int) (latitude * 1E6), (int) (longitude * 1E6), -1, -1) <= 0)
			Log.e(TAG, "lat lons FAILED");
	}

	private void sendManagedRouteJSON() {
		Log.d(TAG,"sendManagedRouteJSON();");
		FileLogger.logInfo(
				context,
				TAG,
				"sendManagedRouteJSON(); Msg_SendManagedRouteJSON(json = " + json
						+ ", eOORCompliance = " + eOORCompliance
						+ ", dOORDist = " + dOORDist + ")");
	
		AlkMsg.Msg_ManagedRouteCallback( "OnManageRouteCallback", AlkMsg.callingConvention.convention_default.ordinal(), this);
		// Sends whatever json holds; result keeps the SDK code, and completion is signalled
		// whether or not the send worked.
		result = AlkMsg.Msg_SendManagedRouteJSON(json);
		if (result <= 0)
		{
			Log.d(TAG,"sendManagedRouteJSON(); Msg_SendManagedRouteJSON Failed: " + result);
		}
		Log.d(TAG,"sendManagedRouteJSON(); Msg_SendManagedRouteJSON Success: " + result);
		onCommandComplete();
	}
	
	/**
	 * Public and named as passed to Msg_ManagedRouteCallback so the SDK can call it; a
	 * non-positive iResponse is logged as an error, otherwise an info line is logged.
	 */
	public void OnManageRouteCallback(String flexName, int iResponse)
	{
		if (iResponse <=0) {
			Log.e( TAG, "OnManageRouteCallback() flexname=" + flexName + ", iResponse=" + iResponse);
		} else {
			FileLogger.printLog(Log.INFO, TAG, "CoPilotFacade() construction");
		}
	}

	@Override
	public boolean execute() {
		// The version flag picks the send format; for the JSON branch the route was already
		// serialized in the constructor.
		if (isVersionAtLeastNineSix) {
			return executeAsJson();
		} else {
			return executeAsString();
		}
	}

	public Object getResult() {
		return result;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public String toString() {
		return TAG;
	}
}
