/*
 * Sends a list of destinations to CoPilot as one trip through the AlkMsg SDK. When an external
 * trip id is set and the AMS flag is on, execute writes the driver and trip id into CoPilot's
 * config. It then waits for extTripIdResultCallback, the name registered with
 * Msg_AddConfigCallback, before goToSendTrip runs. Otherwise goToSendTrip runs at once. The
 * outcome is left in result and errorMsg.
 */
package com.rendara.dcm6.copilot;

import android.util.Log;

import com.alk.sdk.AlkMsg;

/**
 * For setting CoPilot destination
 */
class SetDestinationCommand extends CoPilotCommand {
	private static final String TAG = "SetDestinationCommand";
	private final DestinationInfo[] destinations;
	private int result = 0;
	private int tripID;
	/**
	 * Set on the first matching report so the trip is sent at most once, even if CoPilot echoes
	 * the id again.
	 */
	private boolean extTripIdResultCallbackCalled = false;
	private String extTripId, strResultVal, errorMsg;
	private boolean isAMSActivated;
	
	SetDestinationCommand(final DestinationInfo[] destinations, final String extTripId,
			final boolean isAMSActivated) { 
		this.destinations = destinations;
		this.extTripId = extTripId;
		this.isAMSActivated = isAMSActivated;
	}
	
	private void extTripIdResultCallback (String section, String key, int intValue, String strValue)
	{
					
		// An intValue of -1 means the value came back as text; otherwise the number is compared as
		// text, so 42 matches an extTripId of "42".
		if( intValue == -1) 
			strResultVal = strValue; 
		else 
			strResultVal = String.valueOf(intValue);
		
		
		if ( strResultVal.equals(extTripId) && !extTripIdResultCallbackCalled)
		{
			Log.d(TAG,"extTripIdResultCallback(); sent tripId is equal to extTripId " + extTripId);
			extTripIdResultCallbackCalled = true;
			try
			{
				goToSendTrip();
			}
			catch(Exception e)
			{
				Log.e(TAG, "extTripIdResultCallback(); Error: " + e.getMessage());
			}
		}
	}
	
	private void goToSendTrip() {
		Log.d(TAG,"goToSendTrip();");
		tripID = AlkMsg.Msg_TripLoad(258, 0, -251657596);
		// A negative trip id ends the command at once with that code; zero or positive goes on to
		// add stops.
		if (tripID < 0) {
			result = tripID;
			errorMsg = "Msg_TripLoad failed: " + result;
			onCommandComplete();
			Log.e(TAG, "goToSendTrip(); " + errorMsg);
			return;
		}
		
		for (DestinationInfo di : destinations) {
			// Degrees become integer millionths, truncated toward zero: 51.5 gives 51500000.
			int latitude = (int) (di.latitude * 1E6);
			int longitude = (int) (di.longitude * 1E6);
			
			// The reverse geocode result is only logged; it never stops the stop from being added.
			if(AlkMsg.Msg_RequestReverseGeocode(latitude, longitude, -1, -1)<=0) 
				Log.e(TAG, "lat lons FAILED"); 
				
			int addStopResult = AlkMsg.Msg_TripAddStopWithHouseNum(
					tripID, di.name, null, null, null, null, null, null,
					latitude, longitude,
					-251657596, null, null, null, 1);
			
			// A failed stop records its code and message but the loop continues; Msg_SendTrip then
			// replaces result, while errorMsg keeps the stop's message.
			if (addStopResult <= 0) {
				result = addStopResult;
				errorMsg = "Msg_TripAddStopWithHouseNum failed: " + result;
				Log.e(TAG, "goToSendTrip(); " + errorMsg);
			}
		}
		
		result = AlkMsg.Msg_SendTrip(tripID, -1, -1, -251657596);	 
		if (result <= 0)
			Log.e(TAG, "goToSendTrip(); Msg_SendTrip Failed: " + result);
		Log.d(TAG, "goToSendTrip(); Msg_SendTrip Success: " + result);
		onCommandComplete();
		AlkMsg.Msg_ParserDelete(tripID);
	}
	
	/**
	 * Always returns true, because in the callback path the trip is sent later; read getResult and
	 * getErrorMsg for the outcome.
	 */
	@Override
	public boolean execute() {
		// Set the external trip id first; the trip is sent once CoPilot reports it back
		if (extTripId != null && !extTripId.isEmpty() && isAMSActivated) {
			Log.d(TAG, "execute();");
			AlkMsg.Msg_AddConfigCallback("extTripIdResultCallback",
					0, this );
			AlkMsg.Msg_ConfigSetStrVal("Fleet Portal", "DriverID",
					CoPilotFacade.driverName);
			AlkMsg.Msg_ConfigSetStrVal("User Settings", "ExternalTripID",
					extTripId);
			AlkMsg.Msg_ConfigGetStrVal("User Settings","ExternalTripID");
		} else {
			goToSendTrip();
		}
		return true;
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
