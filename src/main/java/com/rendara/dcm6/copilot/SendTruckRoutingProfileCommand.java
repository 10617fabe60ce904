/*
 * Builds a vehicle routing profile from a JSON vehicle description and pushes it into CoPilot.
 * Profile.fromJson reads the description, stores some satnav settings locally, picks a CoPilot
 * class name through determineCopilotProfile and converts units in Profile.create; the command
 * constructor then prefixes that name with "Rendara ". When the CoPilot version has major 10 and
 * minor 9 or higher, execute starts an asynchronous chain in which each step is started from the
 * previous step's callback: a name lookup, an add when the lookup's generic-data reply calls for
 * it, an edit of the returned profile JSON, activation, and a read-back of the active profile. On
 * every other version a single synchronous truck or non-truck routing call is made and its return
 * value is kept in result. Both paths record failures in errorMsg, and this class calls
 * callbackContext only on the asynchronous path.
 */
package com.rendara.dcm6.copilot;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.database.AppDatabase;

import com.alk.sdk.AlkMsg;
import com.alk.sdk.AlkMsg.AvoidRouting;
import com.alk.sdk.AlkMsg.TEUTunnelCode;
import com.alk.sdk.AlkMsg.THazType;
import com.alk.sdk.AlkMsg.TollRoads;
import com.alk.sdk.AlkMsg.TruckRoutingType;
import com.rendara.smartpod.AppSharedPreferences;
import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.SmartPODApplication;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one Profile and drives CoPilot with it. On the asynchronous path the work goes on in the
 * callback methods below, which are handed to AlkMsg by name together with this instance.
 */
class SendTruckRoutingProfileCommand extends CoPilotCommand {
    private static final String TAG = "SendTruckRoutingProfileCommand";
    /**
     * Changed by the constructor and read by every step of both paths; the callbacks map its
     * profileName to CustomVehicleProfile.
     */
    private final Profile profile;
    private final Context context;
    /**
     * Gets error() when the returned JSON can't be modified, when writing it fails or when
     * activation is refused, and gets success() after the active profile is read back; the
     * synchronous path does not use it.
     */
    private final CallbackContext callbackContext;
    /**
     * Return value of the synchronous CoPilot call; nothing on the asynchronous path assigns it,
     * so there it stays 0.
     */
    private int result;
    /**
     * Null until a failure is recorded; each failure branch overwrites it, so it holds the latest
     * one.
     */
    private String errorMsg;
    /**
     * Raw JSON of the last profile reply, kept as received before it is edited.
     */
    private String currentRoutingProfile ;
    /**
     * Set only on the asynchronous path in execute.
     */
    ExecuteSendRoutingProfile command;

    /**
     * Each constant name is the CoPilot profile name with spaces turned into underscores, e.g.
     * "Rendara Medium Duty" -> Rendara_Medium_Duty -> 12. The same code is sent as the vehicle
     * type when a profile is created and is compared with "VehicleType" when the active profile is
     * read back.
     */
    private enum CustomVehicleProfile {
        Rendara_Auto(0),
        Rendara_RV(2),
        Rendara_Heavy_Duty(3),
        Rendara_Motorcycle(6),
        Rendara_Bicycle(7),
        Rendara_Walking(8),
        Rendara_Light_Duty(11),
        Rendara_Medium_Duty(12);

        private final int code;

        CustomVehicleProfile(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Only stores state; nothing is sent to CoPilot until execute runs.
     */
    SendTruckRoutingProfileCommand(
            Context context, Profile profile, CallbackContext callbackContext) {
        this.profile = profile;
        this.context = context;
        this.callbackContext = callbackContext;
        // This changes the caller's Profile in place, so "Heavy Duty" becomes "Rendara Heavy
        // Duty". The callbacks later turn spaces into underscores and look the result up in
        // CustomVehicleProfile, which throws if nothing matches. A Profile handed to a second
        // command gets the prefix twice and no longer matches, so each Profile belongs to only one
        // command.
        this.profile.profileName = "Rendara " + profile.profileName;
    }

   /**
    * Entry into the asynchronous chain: sendProfile only issues the name lookup and returns before
    * any reply arrives, so execute finishes while the later steps still run in callbacks.
    */
   private class ExecuteSendRoutingProfile{
        public void sendProfile(Profile profile){
            getProfileByProfileName(profile.profileName);
        }
    }

    /**
     * Asks CoPilot to create a profile with the given name and vehicle code. It is reached only
     * from OnGenericDataReceived after the lookup reply; the code comes from CustomVehicleProfile,
     * e.g. "Rendara Light Duty" gives 11.
     */
    private void addProfile(String profileName, int vehicleType) {
        try {
            FileLogger.logInfo(context, TAG, profileName + " profile was not found on copilot. So adding profile with name : " + profileName);
            // Uses the same flex callback as the lookup, so a TSdkRoutingProfileJsonRsp reply to
            // this request takes the same edit, write and activate path as a profile the lookup
            // returned.
            AlkMsg.Msg_SetFlexCallback("TSdkRoutingProfileJsonRsp",
                    "onGetProfileByProfileNameCallBack", this);
            // The name goes out with its own character length; the three -1 values and false are
            // the same trailing arguments that every generic text request in this class sends.
            AlkMsg.Msg_SendGenericTextData(
                    148,
                    vehicleType,
                    profileName,
                    profileName.length(),
                    -1,
                    -1,
                    -1,
                    false);
        } catch (Exception e) {
            // A failure here ends the command without any report to callbackContext.
            Log.e("SendTruckRoutingProfile", "addProfile failed: " + e.getMessage());
            onCommandComplete();
        }
    }

    /**
     * Old-path call for non-truck profiles: sends the road-class avoidances and speeds with the
     * vehicle type fixed to VEH_Auto and no size, weight or hazmat data. It completes the command
     * itself and returns the raw result, which execute does not use.
     */
    private int executeForNonTrucks() {
        FileLogger.logInfo(
                context,
                TAG,
                "executeForNonTrucks(); Msg_SendTruckRoutingProfileEx("
                        + "lBreakMinute = "
                        + 0
                        + ", lBreakWaitMinute = "
                        + 0
                        + ", lVehicleType = "
                        + AlkMsg.VehicleType.VEH_Auto.ordinal()
                        + ", lRoutingType = "
                        + profile.routingType
                        + ", usPropaneRestr = "
                        + 0
                        + ", usIntBordersOpen = "
                        + true
                        + ", lLondonCongZone = "
                        + profile.londonCongestionZone
                        + ", lTollRoads = "
                        + profile.tollRoads.ordinal()
                        + "("
                        + profile.tollRoads
                        + ")"
                        + ", lAvoidRtFrwy = "
                        + profile.motorwayAvoidance.ordinal()
                        + "("
                        + profile.motorwayAvoidance
                        + ")"
                        + ", lSpeedFrwy = "
                        + profile.motorwaySpeed
                        + ", lAvoidRtDivHwy = "
                        + profile.dualCarriagewayAvoidance.ordinal()
                        + "("
                        + profile.dualCarriagewayAvoidance
                        + ")"
                        + ", lSpeedDivHwy = "
                        + profile.dualCarriagewaySpeed
                        + ", lAvoidRtPriHwy = "
                        + profile.singleCarriagewayAvoidance.ordinal()
                        + "("
                        + profile.singleCarriagewayAvoidance
                        + ")"
                        + ", lSpeedPriHwy = "
                        + profile.singleCarriagewaySpeed
                        + ", lAvoidSecRd = "
                        + profile.secondaryRoadAvoidance.ordinal()
                        + "("
                        + profile.secondaryRoadAvoidance
                        + ")"
                        + ", lSpeedSecRd = "
                        + profile.secondaryRoadSpeed
                        + ", lAvoidLclSt = "
                        + profile.localStreetAvoidance.ordinal()
                        + "("
                        + profile.localStreetAvoidance
                        + ")"
                        + ", lSpeedLclSt = "
                        + profile.localStreetSpeed
                        + ", lDestID = "
                        + -1
                        + ", lSrcID = "
                        + -1
                        + ")");

        // Enum fields go out as ordinals, so the order of the AvoidRouting and TollRoads constants
        // decides the numbers CoPilot receives; the two leading zeros and the two trailing -1
        // values match the break and ID entries printed in the log line above.
        if ((result =
                AlkMsg.Msg_SendRoutingProfile(
                        0,
                        0,
                        AlkMsg.VehicleType.VEH_Auto.ordinal(),
                        profile.routingType,
                        (short) 0,
                        (short) 1,
                        profile.londonCongestionZone,
                        profile.tollRoads.ordinal(),
                        profile.motorwayAvoidance.ordinal(),
                        profile.motorwaySpeed,
                        profile.dualCarriagewayAvoidance.ordinal(),
                        profile.dualCarriagewaySpeed,
                        profile.singleCarriagewayAvoidance.ordinal(),
                        profile.singleCarriagewaySpeed,
                        profile.secondaryRoadAvoidance.ordinal(),
                        profile.secondaryRoadSpeed,
                        profile.localStreetAvoidance.ordinal(),
                        profile.localStreetSpeed,
                        -1,
                        -1))
                <= 0) {

            // A result of zero or below counts as failure; the command still completes on the next
            // line, and getResult returns the same value.
            errorMsg = "FAILED: Msg_SendRoutingProfile with: " + result;
        }
        onCommandComplete();
        return result;
    }

    /**
     * Old-path call for truck profiles: adds dimensions, weights, hazmat and emission zone
     * settings to the road-class data, completes the command and returns the result, which execute
     * does not use.
     */
    private int executeForTrucks() {
        FileLogger.logInfo(
                context,
                TAG,
                "executeForTrucks(); Msg_SendTruckRoutingProfileEx("
                        + "lBreakMinute = "
                        + 0
                        + ", lBreakWaitMinute = "
                        + 0
                        + ", lRoutingType = "
                        + profile.routingType
                        + ", usIntBordersOpen = "
                        + true
                        + ", lTollRoads = "
                        + profile.tollRoads.ordinal()
                        + "("
                        + profile.tollRoads
                        + ")"
                        + ", usOvrdTruckRestr = "
                        + false
                        + ", usNatlNetwork = "
                        + false
                        + ", us53ftTrailer = "
                        + false
                        + ", usHazmatRt = "
                        + profile.hazmatRoute
                        + ", lHazType = "
                        + profile.hazType.ordinal()
                        + "("
                        + profile.hazType
                        + ")"
                        + ", lAvoidRtFrwy = "
                        + profile.motorwayAvoidance.ordinal()
                        + "("
                        + profile.motorwayAvoidance
                        + ")"
                        + ", lSpeedFrwy = "
                        + profile.motorwaySpeed
                        + ", lAvoidRtDivHwy = "
                        + profile.dualCarriagewayAvoidance.ordinal()
                        + "("
                        + profile.dualCarriagewayAvoidance
                        + ")"
                        + ", lSpeedDivHwy = "
                        + profile.dualCarriagewaySpeed
                        + ", lAvoidRtPriHwy = "
                        + profile.singleCarriagewayAvoidance.ordinal()
                        + "("
                        + profile.singleCarriagewayAvoidance
                        + ")"
                        + ", lSpeedPriHwy = "
                        + profile.singleCarriagewaySpeed
                        + ", lAvoidSecRd = "
                        + profile.secondaryRoadAvoidance.ordinal()
                        + "("
                        + profile.secondaryRoadAvoidance
                        + ")"
                        + ", lSpeedSecRd = "
                        + profile.secondaryRoadSpeed
                        + ", lAvoidLclSt = "
                        + profile.localStreetAvoidance.ordinal()
                        + "("
                        + profile.localStreetAvoidance
                        + ")"
                        + ", lSpeedLclSt = "
                        + profile.localStreetSpeed
                        + ", lLengthRestr = "
                        + profile.lengthRestriction
                        + ", lWidthRestr = "
                        + profile.widthRestriction
                        + ", lHeightRestr = "
                        + profile.heightRestriction
                        + ", lWeightRestr = "
                        + profile.weightRestriction
                        + ", lWeightPerAxleRestr = "
                        + profile.weightPerAxleRestriction
                        + ", lLondonCongZone = "
                        + profile.londonCongestionZone
                        + ", lLowEmissionZone = "
                        + profile.lowEmissionZone
                        + ", lDestID = "
                        + -1
                        + ", lSrcID = "
                        + -1
                        + ")");

        // Booleans travel as shorts: hazmatRoute true is sent as 1, and the fixed (short) 1 and
        // the three (short) 0 values line up with the borders-open flag and the three false flags
        // in the log line.
        if ((result =
                AlkMsg.Msg_SendTruckRoutingProfileEx(
                        0,
                        0,
                        profile.routingType,
                        (short) 1,
                        profile.tollRoads.ordinal(),
                        (short) 0,
                        (short) 0,
                        (short) 0,
                        (short) (profile.hazmatRoute ? 1 : 0),
                        profile.hazType.ordinal(),
                        profile.motorwayAvoidance.ordinal(),
                        profile.motorwaySpeed,
                        profile.dualCarriagewayAvoidance.ordinal(),
                        profile.dualCarriagewaySpeed,
                        profile.singleCarriagewayAvoidance.ordinal(),
                        profile.singleCarriagewaySpeed,
                        profile.secondaryRoadAvoidance.ordinal(),
                        profile.secondaryRoadSpeed,
                        profile.localStreetAvoidance.ordinal(),
                        profile.localStreetSpeed,
                        profile.lengthRestriction,
                        profile.widthRestriction,
                        profile.heightRestriction,
                        profile.weightRestriction,
                        profile.weightPerAxleRestriction,
                        profile.londonCongestionZone,
                        profile.lowEmissionZone,
                        -1,
                        -1))
                <= 0) {

            // Only a result of zero or below records an error; either way the command completes
            // next.
            errorMsg = "FAILED: Msg_SendTruckRoutingProfileEx with: " + result;
        }
        onCommandComplete();
        return result;
    }


    /**
     * Last step of the chain: asks for the currently active profile and routes the reply JSON to
     * onGetActiveProfileCallBack. It starts only after activation succeeded in
     * OnGenericDataReceivedForSetActiveProfile.
     */
    private void getActiveProfile() {
        try {
            AlkMsg.Msg_SetFlexCallback(
                    "TSdkRoutingProfileJsonRsp", "onGetActiveProfileCallBack", this);

            // No name is sent; the request carries only the numeric pair 150 and 3.
            AlkMsg.Msg_SendGenericTextData(
                    150,
                    3,
                    null,
                    0,
                    -1,
                    -1,
                    -1,
                    false);
        }
        catch (Exception e) {
            Log.e("SendTruckRoutingProfile", "setAsActiveProfile failed: " + e.getMessage());
        }
    }

    /**
     * First step of the chain. Before the request goes out, two listeners are armed: a
     * generic-data handler that decides whether the profile must be added, and a flex callback
     * that receives the profile JSON. Both are therefore in place for whatever reply the request
     * triggers.
     */
    private void getProfileByProfileName(String profileName) {
        // Turns on OnGenericDataReceived for this instance; the reply handler later passes false
        // with the same option id.
        AlkMsg.Msg_UpdateOptions(-251657963, true, false, "OnGenericDataReceived", 0, this);
        FileLogger.logInfo(context, TAG, "getProfileByProfileName requesting profile with name " + profileName);
        AlkMsg.Msg_SetFlexCallback(
                "TSdkRoutingProfileJsonRsp", "onGetProfileByProfileNameCallBack", this);
        // Pair 150 and 0 with the prefixed name and its length, e.g. "Rendara Heavy Duty" with 18.
        AlkMsg.Msg_SendGenericTextData(
                150,
                0,
                profileName,
                profileName.length(),
                -1,
                -1,
                -1,false);
    }

    /**
     * Takes the profile JSON that CoPilot returned, overwrites fields of its Options object from
     * this command's Profile and returns the new JSON text. Any failure, including a missing
     * Options object or a non-numeric version part, completes the command and yields null, which
     * the caller turns into an error report.
     */
    private String modifyReturnedProfileWithNewProfile(String currentRoutingProfileJSON, Profile profile) {
        FileLogger.logInfo(context, TAG, "modifyReturnedProfileWithNewProfile called");
        new util.ProfilePreparation().run();

        try {
            // Parsing the reply keeps every key that is not overwritten below, so settings this
            // class does not manage pass through unchanged.
            JSONObject newProfileJSON = new JSONObject(currentRoutingProfileJSON);

            // Each put fetches Options again; getJSONObject throws when it is absent, and that
            // lands in the catch below.
            newProfileJSON.getJSONObject("Options").put("RouteType", profile.routingType);
            newProfileJSON.getJSONObject("Options").put("CongestionZonesOpen", profile.congestionZoneOpen);
            newProfileJSON.getJSONObject("Options").put("LowEmissionZonesOpen", profile.lowEmissionZone);
            newProfileJSON.getJSONObject("Options").put("TollAvoid", profile.tollAvoid);
            // NationalNetwork, 53FootRouting and PropaneRestricted here and ElevationAvoid below
            // are set to 0 whatever the returned profile or the Profile held.
            newProfileJSON.getJSONObject("Options").put("NationalNetwork", 0);
            newProfileJSON.getJSONObject("Options").put("53FootRouting", 0);
            newProfileJSON.getJSONObject("Options").put("PropaneRestricted", 0);
            // Dimension fields hold whole inches from Profile.create and are multiplied by 10
            // here; e.g. 2.5 m was stored as 984 and is written as 9840.
            newProfileJSON.getJSONObject("Options").put("Length", (profile.lengthRestriction * 10));
            newProfileJSON.getJSONObject("Options").put("Width", (profile.widthRestriction * 10));
            newProfileJSON.getJSONObject("Options").put("Height", (profile.heightRestriction * 10));
            // Weights are written as stored, without the factor of 10 used for dimensions; e.g.
            // 18000 kg was stored by kilogramsToPounds as 3968.
            newProfileJSON.getJSONObject("Options").put("Weight", profile.weightRestriction);
            newProfileJSON.getJSONObject("Options").put("WeightPerAxle", profile.weightPerAxleRestriction);
            newProfileJSON.getJSONObject("Options").put("TollClosed", profile.tollClosed);
            newProfileJSON.getJSONObject("Options").put("FerryClosed", profile.ferryClosed);
            newProfileJSON.getJSONObject("Options").put("ElevationAvoid", 0);
            newProfileJSON.getJSONObject("Options").put("UltraLowEmissionZonesOpen", profile.ultraLowEmissionZone);
            newProfileJSON.getJSONObject("Options").put("WrongSideOfStreetCostX1000", profile.wrongSideOfStreetCost);

            //CoPilot 10.19 and later: combined hazmat/tunnel type and governor speed
            if(Integer.parseInt(CoPilotFacade.mCoPilotVersionParts[0]) == 10
                    && Integer.parseInt(CoPilotFacade.mCoPilotVersionParts[1]) >= 19){
                // Branch for major version 10 with minor 19 or higher: HazType is the value
                // setHazmatTypeField builds from both hazType and tunnelCode, and GovernorSpeed is
                // sent as stored, e.g. 90 from the JSON arrives here as 90000.
                newProfileJSON.getJSONObject("Options").put("HazType",
                        AlkMsg.setHazmatTypeField(profile.hazType, profile.tunnelCode));

                newProfileJSON.getJSONObject("Options").put("GovernorSpeed", profile.governorSpeed);
            }
            else{ //older versions: plain hazmat type, no governor speed
                // Every other version sends only the hazard type's ordinal, so tunnelCode is
                // dropped, and GovernorSpeed is written as 0.
                newProfileJSON.getJSONObject("Options").put("HazType", profile.hazType.ordinal());
                newProfileJSON.getJSONObject("Options").put("GovernorSpeed", 0);
            }

            // Reached only when every put succeeded.
            return newProfileJSON.toString();
        } catch (Exception e){
            // The command is completed here, so a caller that sees null must not complete it
            // again.
            onCommandComplete();
        }
        return null;
    }

    /**
     * Writes the edited JSON to CoPilot and, when that succeeds, starts activation under the same
     * name.
     */
    private void sendModifiedSelectedProfileJSON(String newProfileJSON) {
        try {
            FileLogger.logInfo(context, TAG, "sendModifiedSelectedProfileJSON called");
            // A result above zero moves on to activating the profile. Zero or below skips
            // activation, reports an error to the Cordova caller and completes the command.
            int res = AlkMsg.Msg_SetRoutingProfileJSON(newProfileJSON);
            if(res > 0){
                // Passes the prefixed name the lookup used, so activation targets the profile that
                // was just written.
                setAsActiveProfile(profile.profileName);
            }
            else{
                errorMsg = "FAILED: Msg_SetRoutingProfileJSON with: " + res;
                callbackContext.error(errorMsg);
                onCommandComplete();
            }
        } catch (Exception e) {
            Log.e("SendTruckRoutingProfile", "sendModifiedSelectedProfileJSON failed: " + e.getMessage());
            onCommandComplete();
        }
    }

    /**
     * Asks CoPilot to make the named profile active; the outcome arrives as generic data in
     * OnGenericDataReceivedForSetActiveProfile, not as a return value.
     */
    private void setAsActiveProfile(String profileName) {
        try {
            // Switches generic data to the activation handler under the same option id the lookup
            // used.
            AlkMsg.Msg_UpdateOptions(-251657963, true, false, "OnGenericDataReceivedForSetActiveProfile", 0, this);
            FileLogger.logInfo(context, TAG, "setAsActiveProfile called with profileName: " + profileName);
            // Pair 150 and 2 with the name and its length.
            AlkMsg.Msg_SendGenericTextData(
                    150,2,
                    profileName,profileName.length(),
                    -1,-1, -1, false);
            // Blocks for one second after the request; this method is reached only from the flex
            // callback chain, so it is that callback's thread that waits.
            SystemClock.sleep(1000);
        } catch (Exception e) {
            // A failure is only logged here; the command is not completed in this method.
            Log.e("SendTruckRoutingProfile", "setAsActiveProfile failed: " + e.getMessage());
        }
    }
    /**
     * Handles generic data after the name lookup. Pair 149/3 or identifier 18 switches the handler
     * off and creates the profile; pair 149/8 switches it off and only logs, leaving the flex
     * callback armed in getProfileByProfileName to carry the chain on. Any other data is logged
     * and ignored. Being synchronized, it cannot overlap the activation handler on the same
     * instance.
     */
    synchronized public void OnGenericDataReceived(long dataHandle, int dataSize) {
        try {
            int[] dataType = new int[1];
            int[] data = new int[1];
            // Fills the one-element arrays with the identifier and the payload of this data.
            AlkMsg.Msg_GenericDataGet(dataHandle, dataType, data);
            FileLogger.logInfo(context, "SendTruckRoutingProfile : OnGenericDataReceived",
                    "Identifier : " + dataType[0] + " payload : " + data[0]);

            if(dataType[0] == 149 && data[0]== 3) {
                AlkMsg.Msg_UpdateOptions(-251657963, false, false, "onGenericDataReceived", 0, this);
                // Maps the prefixed name to its code, e.g. "Rendara Auto" -> Rendara_Auto -> 0; a
                // name with no matching constant throws IllegalArgumentException, which ends in
                // the catch below and completes the command.
                int vehicleType = CustomVehicleProfile.valueOf(profile.profileName.replaceAll(" ", "_")).getCode();
                addProfile(profile.profileName, vehicleType);
            }
            // Identifier 18 takes the add path whatever its payload.
            if (dataType[0] == 18) {
                AlkMsg.Msg_UpdateOptions(-251657963, false, false, "onGenericDataReceived", 0, this);
                int vehicleType = CustomVehicleProfile.valueOf(profile.profileName.replaceAll(" ", "_")).getCode();
                addProfile(profile.profileName, vehicleType);
            }
            // No request is sent on this branch.
            if (dataType[0] == 149 && data[0] == 8) {
                AlkMsg.Msg_UpdateOptions(-251657963, false, false, "onGenericDataReceived", 0, this);

                FileLogger.logInfo(context, "SendTruckRoutingProfile", profile.profileName + " profile exist in copilot");
            }
        } catch (Exception e) {
            Log.e("SendTruckRoutingProfile", "OnGenericDataReceived failed: " + e.getMessage());
            onCommandComplete();
        }
    }

    /**
     * Handles the activation reply. Like OnGenericDataReceived it is synchronized, and both of its
     * branches switch the handler off with false before doing anything else.
     */
    synchronized public void OnGenericDataReceivedForSetActiveProfile(long dataHandle, int dataSize) {
        try {
            int[] dataType = new int[1];
            int[] data = new int[1];
            AlkMsg.Msg_GenericDataGet(dataHandle, dataType, data);
            // Only this reply pair goes on to read back the active profile. Any other 149 reply
            // ends the command with an error; other generic data is ignored.
            if(dataType[0] == 149 && data[0]== 0) {
                AlkMsg.Msg_UpdateOptions(-251657963, false, false, "OnGenericDataReceivedForSetActiveProfile", 0, this);
                Log.d("SetActiveProfile", "Success in setting " + profile.profileName + " as active profile");
                // getActiveProfile arms the flex callback that finishes the chain.
                getActiveProfile();
            }
            else if (dataType[0] == 149) {
                AlkMsg.Msg_UpdateOptions(-251657963, false, false, "OnGenericDataReceivedForSetActiveProfile", 0, this);
                // e.g. payload 5 gives "FAILED: setting Rendara Heavy Duty as active profile with:
                // 5".
                errorMsg = "FAILED: setting " + profile.profileName + " as active profile with: " + data[0];
                callbackContext.error(errorMsg);
                onCommandComplete();
            }
        } catch (Exception e) {
            Log.e("SendTruckRoutingProfile", "OnGenericDataReceivedForSetActiveProfile failed: " + e.getMessage());
            onCommandComplete();
        }
    }

    /**
     * Picks the path from the CoPilot version parts: major 10 with minor 9 or higher uses the
     * asynchronous chain, and every other version uses one synchronous call, e.g. parts 10 and 12
     * take the chain while 10 and 8 take the old calls. Integer.parseInt on the version parts runs
     * outside any try, so a non-numeric part throws out of execute. Whenever the method returns,
     * it returns true; failures show only through errorMsg and callbackContext.
     */
    @Override
    public boolean execute() {
        if (Integer.parseInt(CoPilotFacade.mCoPilotVersionParts[0]) == 10 && Integer.parseInt(CoPilotFacade.mCoPilotVersionParts[1]) >= 9) {
            //check if copilot version supports new methods to send profiles
            try {
                FileLogger.logInfo(context, TAG, "SendTruckRoutingProfileCommand using new API methods");
                // Only exceptions raised while sending the first request are caught below; later
                // failures happen in callbacks and are handled there.
                command = new ExecuteSendRoutingProfile();
                command.sendProfile(profile);
            } catch (Exception e) {
                Log.e("SendTruckRoutingProfile", "SendTruckRoutingProfileCommand failed: " + e.getMessage());
                onCommandComplete();
            }
        } else {
            FileLogger.logInfo(context, TAG, "SendTruckRoutingProfileCommand using old API methods");
            // isTruck defaults to true and is set from isTruckProfile in create.
            if (profile.isTruck) {
                executeForTrucks();
            } else {
                executeForNonTrucks();
            }
        }
        return true;
    }

    /**
     * Null when no failure has been recorded.
     */
    @Override
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Boxes the int result, which is 0 on the asynchronous path.
     */
    public Object getResult() {
       return result;
    }

    /**
     * Reads ProfileName and Options.VehicleType from the active-profile reply and compares them
     * with the prefixed name and its CustomVehicleProfile code. A mismatch is only logged: both
     * branches complete the command and success() follows. A parse failure or a name outside
     * CustomVehicleProfile skips success() and only completes the command.
     */
    public void onGetActiveProfileCallBack(String response) {
        try {
            FileLogger.logInfo(context, TAG, "onGetActiveProfileCallBack called");
            JSONObject activeProfile = new JSONObject(response);
            String activeProfileName = activeProfile.get("ProfileName").toString();
            int activeVehicleType = activeProfile.getJSONObject("Options").getInt("VehicleType");
            int expectedVehicleType = CustomVehicleProfile.valueOf(profile.profileName.replaceAll(" ","_")).getCode();

            if (activeProfileName.equals(profile.profileName) && activeVehicleType == expectedVehicleType) {
                onCommandComplete();
            }
            else {
                FileLogger.logInfo(context, TAG, activeProfileName + " is not same as expected " + profile.profileName);
                onCommandComplete();
            }
            // Called after onCommandComplete, so completion happens before the Cordova caller
            // hears of success.
            callbackContext.success();
        } catch (Exception e) {
            Log.e("SendTruckRoutingProfile", "onGetActiveProfileCallBack failed: " + e.getMessage());
            onCommandComplete();
        }
    }

    /**
     * Continues the chain when CoPilot returns profile JSON, whether it answers the lookup or
     * addProfile, since both arm this callback.
     */
    public  void onGetProfileByProfileNameCallBack(String responseJSON) {
        try {
            FileLogger.logInfo(context, TAG, "onGetProfileByProfileNameCallBack called");
            // The reply is kept as received; the same text is the base that
            // modifyReturnedProfileWithNewProfile edits.
            currentRoutingProfile = responseJSON;

            //response is the current copilot profile settings for the name of supplied profile
            String newRoutingProfile = modifyReturnedProfileWithNewProfile(responseJSON, profile);
            // modifyReturnedProfileWithNewProfile has already completed the command before
            // returning null, so this branch only records and reports the error.
            if (newRoutingProfile == null) {
                errorMsg = "FAILED: returned profile could not be modified";
                callbackContext.error(errorMsg);
                return;
            }

            // From here sendModifiedSelectedProfileJSON decides whether the chain moves on to
            // activation.
            sendModifiedSelectedProfileJSON(newRoutingProfile);

        } catch (Exception e) {
            Log.e("SendTruckRoutingProfile", "onGetProfileByProfileNameCallBack failed: " + e.getMessage());
            onCommandComplete();
        }
    }

    @Override
    public String toString() {
        return "SendTruckRoutingProfileCommand";
    }

    /**
     * Routing settings in the form the CoPilot calls take: the no-argument constructor fills
     * defaults and create overwrites them. Enum fields are sent as ordinals. Dimensions hold whole
     * inches and speeds whole mph after create, and profileName holds the unprefixed class name
     * until a command adds the prefix.
     */
    public static class Profile {
        int routingType;

        final int reservedB;
        final int reservedC;
        final boolean enabled;
        final boolean reservedG;
        final boolean reservedH;
        final boolean reservedI;

        /**
         * Set in create to true exactly when hazType is not HazType_None.
         */
        boolean hazmatRoute;
        THazType hazType;
        TEUTunnelCode tunnelCode;
        AvoidRouting motorwayAvoidance;
        int motorwaySpeed;
        AvoidRouting dualCarriagewayAvoidance;
        int dualCarriagewaySpeed;
        AvoidRouting singleCarriagewayAvoidance;
        int singleCarriagewaySpeed;
        AvoidRouting secondaryRoadAvoidance;
        int secondaryRoadSpeed;
        AvoidRouting localStreetAvoidance;
        int localStreetSpeed;

        /**
         * 0 by default; create fills them through metresToInches and kilogramsToPounds.
         */
        int lengthRestriction;
        int widthRestriction;
        int heightRestriction;
        int weightRestriction;
        int weightPerAxleRestriction;

        /**
         * fromJson fills londonCongestionZone and congestionZoneOpen from the same congestionZone
         * key; the old-path calls read londonCongestionZone, the JSON path reads
         * congestionZoneOpen, and lowEmissionZone is read by both.
         */
        int londonCongestionZone;
        int congestionZoneOpen;
        int lowEmissionZone;
        int ultraLowEmissionZone;

        TollRoads tollRoads;


        /**
         * Only the old path reads it, to choose between the truck and the non-truck call.
         */
        boolean isTruck = true;
        String profileName ;
        /**
         * Stored as the JSON's vehicleMaxSpeedLimit multiplied by 1000 and sent only on the JSON
         * path for CoPilot 10.19 or later.
         */
        int governorSpeed;
        /**
         * This field and the three below go straight into the JSON Options and are not read on the
         * old path.
         */
        int ferryClosed;
        int tollAvoid;
        int tollClosed;
        int wrongSideOfStreetCost;

        /**
         * The default name "Heavy Duty" maps, once the command adds its prefix, to
         * Rendara_Heavy_Duty. The zone and ferry defaults are enum ordinals: Warn is 2 and Allow
         * is 0.
         */
        public Profile() {
            reservedB = 0;
            reservedC = 0;
            routingType = TruckRoutingType.RTE_Short.ordinal();
            enabled = true;
            tollRoads = TollRoads.TR_NoRestriction;
            reservedG = false;
            reservedH = false;
            reservedI = false;
            hazmatRoute = false;
            hazType = THazType.HazType_None;
            tunnelCode = TEUTunnelCode.None;
            motorwayAvoidance = AvoidRouting.AV_StrongFavor;
            motorwaySpeed = 0;
            dualCarriagewayAvoidance = AvoidRouting.AV_StrongFavor;
            dualCarriagewaySpeed = 0;
            singleCarriagewayAvoidance = AvoidRouting.AV_Favor;
            singleCarriagewaySpeed = 0;
            secondaryRoadAvoidance = AvoidRouting.AV_Neutral;
            secondaryRoadSpeed = 0;
            localStreetAvoidance = AvoidRouting.AV_Avoid;
            localStreetSpeed = 0;
            lengthRestriction = 0;
            widthRestriction = 0;
            heightRestriction = 0;
            weightRestriction = 0;
            weightPerAxleRestriction = 0;
            londonCongestionZone = 2;
            congestionZoneOpen = 2;
            lowEmissionZone = 2;
            ultraLowEmissionZone=ZoneAccessMode.Warn.ordinal();

            governorSpeed=0;
            profileName="Heavy Duty";
            ferryClosed=OpenOrClosed.Allow.ordinal();
            tollAvoid=0;
            tollClosed=0;
            wrongSideOfStreetCost=0;

        }

        /**
         * Multiplies by 0.220462 and rounds to the nearest whole number: 18000 kg gives 3968.316,
         * stored as 3968, and 7000 kg gives 1543.
         */
        private static int kilogramsToPounds(float weightInKg) {
            return (int) Math.round(weightInKg * 0.220462);
        }

        /**
         * 25 m/s gives 55.92, rounded to 56; 0 stays 0.
         */
        private static int metresPerSecondToMph(float speedInMPS) {
            return (int) Math.round(speedInMPS * 2.23693629);
        }

        /**
         * 2.5 m gives 984.25, rounded to 984; 4.0 m gives 1574.8, rounded to 1575.
         */
        private static int metresToInches(float metres) {
            return (int) Math.round(metres * 393.700787);
        }

        /*Method is used to get the name of CoPilot Vehicle Profile based on the vehicle's properties
         * length : length of vehicle in metres
         * width : width of vehicle in metres
         * height : height of vehicle in metres
         * weight : weight of vehicle in kg
         */
        private static String determineCopilotProfile(float length, float width, float height, float weight) {
            // Works in three stages: the weight in tonnes picks a base class, then length, width
            // and height may raise it to a larger class, and "Heavy Duty" is returned as soon as
            // any stage lands on it. JSON errors, an unknown region key included, fall back to
            // "Heavy Duty". E.g. in EU with 7000 kg, 6 m long, 2.2 m wide and 3 m tall: 7.0 t fits
            // Light_Duty (2 to 7.49), and all three dimension lists contain Light_Duty, so "Light
            // Duty" is returned.
            try {
                // List positions 0 to 3 equal the TruckWeightClass codes, so a code from that enum
                // can be fed back into get().
                ArrayList<String> vehicleClassNames = new ArrayList<>();
                vehicleClassNames.add("Auto");
                vehicleClassNames.add("Light_Duty");
                vehicleClassNames.add("Medium_Duty");
                vehicleClassNames.add("Heavy_Duty");

                // Range table keyed by region, "EU" and "OC"; weight bounds are compared in
                // tonnes, the other bounds in the same metres this method receives.
                JSONObject vehicleProperties = new JSONObject("{\"EU\":{\"Auto\":{\"min_weight\":\"0\",\"max_weight\":\"1.99\",\"min_axles\":\"0\",\"max_axles\":\"1.99\",\"min_length\":\"0\",\"max_length\":\"3.99\",\"min_width\":\"0\",\"max_width\":\"1.99\",\"min_height\":\"0\",\"max_height\":\"0.99\"},\"Light_Duty\":{\"min_weight\":\"2\",\"max_weight\":\"7.49\",\"min_axles\":\"2\",\"max_axles\":\"3\",\"min_length\":\"4\",\"max_length\":\"10\",\"min_width\":\"2\",\"max_width\":\"2.5\",\"min_height\":\"1\",\"max_height\":\"3.8\"},\"Medium_Duty\":{\"min_weight\":\"7.5\",\"max_weight\":\"19.99\",\"min_axles\":\"2\",\"max_axles\":\"4\",\"min_length\":\"5\",\"max_length\":\"20\",\"min_width\":\"2\",\"max_width\":\"3\",\"min_height\":\"2\",\"max_height\":\"5\"},\"Heavy_Duty\":{\"min_weight\":\"20\",\"max_weight\":\"60\",\"min_axles\":\"2\",\"max_axles\":\"12\",\"min_length\":\"5\",\"max_length\":\"25\",\"min_width\":\"2\",\"max_width\":\"3\",\"min_height\":\"2\",\"max_height\":\"5\"}},\"OC\":{\"Auto\":{\"min_weight\":\"0\",\"max_weight\":\"3.49\",\"min_axles\":\"0\",\"max_axles\":\"1.99\",\"min_length\":\"0\",\"max_length\":\"3.99\",\"min_width\":\"0\",\"max_width\":\"1.99\",\"min_height\":\"0\",\"max_height\":\"1.99\"},\"Light_Duty\":{\"min_weight\":\"3.5\",\"max_weight\":\"7.99\",\"min_axles\":\"2\",\"max_axles\":\"3\",\"min_length\":\"5\",\"max_length\":\"10\",\"min_width\":\"2\",\"max_width\":\"2.55\",\"min_height\":\"2\",\"max_height\":\"3.8\"},\"Medium_Duty\":{\"min_weight\":\"8\",\"max_weight\":\"19.99\",\"min_axles\":\"2\",\"max_axles\":\"4\",\"min_length\":\"5\",\"max_length\":\"20\",\"min_width\":\"2\",\"max_width\":\"3\",\"min_height\":\"2\",\"max_height\":\"5\"},\"Heavy_Duty\":{\"min_weight\":\"20\",\"max_weight\":\"68\",\"min_axles\":\"2\",\"max_axles\":\"18\",\"min_length\":\"5\",\"max_length\":\"26\",\"min_width\":\"2\",\"max_width\":\"3\",\"min_height\":\"2\",\"max_height\":\"5\"}}}");
                AppSharedPreferences appPrefs = new AppSharedPreferences();
                // The region comes first from the stored map version: when it holds a dot, its
                // second dot-separated part becomes the table key.
                String localRegion = appPrefs.getCoPilotMapVersion(SmartPODApplication.getAppContext());
                if(localRegion != null && localRegion.split("\\.").length > 1){
                    localRegion = localRegion.split("\\.")[1];
                }
                else{ //no map version: derive the region from the last known location
                    // Fallback when the map version has no dot: the last known GPS fix, else the
                    // network fix, is reverse-geocoded and the country name picks the region.
                    // Without both fine and coarse location permission the region stays null.
                    String client_region = null;
                    LocationManager lm;
                    lm = (LocationManager) SmartPODApplication.getAppContext()
                            .getSystemService(Context.LOCATION_SERVICE);
                    if (lm != null) {
                        try {
                            if (ContextCompat.checkSelfPermission(SmartPODApplication.getAppContext(),
                                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(SmartPODApplication.getAppContext(),
                                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                                // When both providers give null, the getLatitude call throws; the
                                // catch below logs it and the region stays null.
                                Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (location == null) {
                                    location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                }
                                Geocoder geocoder = new Geocoder(SmartPODApplication.getAppContext(), Locale.getDefault());
                                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(),1);
                                if (addresses != null && !addresses.isEmpty()) {
                                    Address address = addresses.get(0);
                                    String country = address.getCountryName();
                                    // Only the country names Australia and New Zealand give "OC";
                                    // any other name gives "EU", and a null name throws into the
                                    // catch.
                                    if (country.equals("Australia") || country.equals("New Zealand")) {
                                        client_region = "OC";
                                    } else {
                                        client_region = "EU";
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FileLogger.logInfo(SmartPODApplication.getAppContext(), TAG, "Failed to retrieve country/region:" + e.getMessage());
                        }
                    }
                    // A region that is not a table key, null included, makes getJSONObject throw
                    // JSONException, so the method returns "Heavy Duty".
                    localRegion = client_region;
                }
                // Retrieving subtree
                JSONObject vehicleRegionClasses = vehicleProperties.getJSONObject(localRegion);
                //Loop to go over vehicle profiles:
                String closestMatchingCopilotProfile = vehicleClassNames.get(3);
                // Each list collects the codes of the classes whose range contains that dimension,
                // in ascending order because the loops run from Auto to Heavy_Duty.
                ArrayList<Integer> validLengthProfileIndexes = new ArrayList<>();
                ArrayList<Integer> validWidthProfileIndexes = new ArrayList<>();
                ArrayList<Integer> validHeightProfileIndexes = new ArrayList<>();
                // Every class is tested; closestMatchingCopilotProfile keeps the last class whose
                // weight range matched, and a Heavy_Duty match returns at once. If no range
                // matches, e.g. 1995 kg in EU lands between 1.99 and 2 t, the Heavy_Duty start
                // value stays and leads to "Heavy Duty".
                for(int profileTypeIndex = 0; profileTypeIndex < 4; profileTypeIndex++) { //runs 4 times for 4 profiles (auto, light, medium, heavy)
                    String currentProfileName = vehicleClassNames.get(profileTypeIndex);
                    // Get the weight range for current profile from JSON
                    String currentProfile = matchWeightRange(weight,
                            currentProfileName,
                            vehicleRegionClasses.getJSONObject(currentProfileName)
                                    .getDouble("min_weight"),
                            vehicleRegionClasses.getJSONObject(currentProfileName)
                                    .getDouble("max_weight"));
                    if(currentProfile != null){
                        closestMatchingCopilotProfile = currentProfile;
                        if (currentProfile.equals(vehicleClassNames.get(3))){
                            FileLogger.logInfo(SmartPODApplication.getAppContext(), TAG, "CoPilot profile for acme vehicle  :Heavy Duty");
                            return "Heavy Duty";
                        }
                    }
                }
                // Base class code from the weight stage; the steps below only keep it or raise it,
                // because nearestClass never returns less than the index it is given.
                int heaviestCandidateCopilotClass = TruckWeightClass.valueOf(closestMatchingCopilotProfile).getCode();
                if (heaviestCandidateCopilotClass == 3){
                    FileLogger.logInfo(SmartPODApplication.getAppContext(), TAG, "CoPilot profile for acme vehicle  :Heavy Duty");
                    return "Heavy Duty";
                }
                //and then we check other parameters against that vehicle's limit
                //we want to select the smallest vehicle that matches the weight class but is ALSO in the correct height/width/length categories:
                for(int profileTypeIndex = 0; profileTypeIndex < 4; profileTypeIndex++) { //runs 4 times for 4 profiles (auto, light, medium, heavy)
                    String currentProfileName = vehicleClassNames.get(profileTypeIndex);
                    // Get the length range for current profile from JSON
                    String currentProfile = matchLengthRange(length, currentProfileName,
                            vehicleRegionClasses.getJSONObject(currentProfileName)
                                    .getDouble("min_length"),
                            vehicleRegionClasses.getJSONObject(currentProfileName)
                                    .getDouble("max_length"));
                    if (currentProfile != null) {
                        // Class names become codes so they can be compared with the weight-class
                        // code.
                        validLengthProfileIndexes.add(TruckWeightClass.valueOf(currentProfile).getCode());
                    }
                }
                for(int profileTypeIndex = 0; profileTypeIndex < 4; profileTypeIndex++) { //runs 4 times for 4 profiles (auto, light, medium, heavy)
                    String currentProfileName = vehicleClassNames.get(profileTypeIndex);
                    // Get the width range for current profile from JSON
                    String currentProfile = matchWidthRange(width, currentProfileName,
                            vehicleRegionClasses.getJSONObject(currentProfileName)
                                    .getDouble("min_width"),
                            vehicleRegionClasses.getJSONObject(currentProfileName)
                                    .getDouble("max_width"));
                    if (currentProfile != null) {
                        validWidthProfileIndexes.add(TruckWeightClass.valueOf(currentProfile).getCode());
                    }
                }
                for(int profileTypeIndex = 0; profileTypeIndex < 4; profileTypeIndex++) { //runs 4 times for 4 profiles (auto, light, medium, heavy)
                    String currentProfileName = vehicleClassNames.get(profileTypeIndex);
                    // Get the height range for current profile from JSON
                    String currentProfile = matchHeightRange(height, currentProfileName,
                            vehicleRegionClasses.getJSONObject(currentProfileName)
                                    .getDouble("min_height"),
                            vehicleRegionClasses.getJSONObject(currentProfileName)
                                    .getDouble("max_height"));
                    if (currentProfile != null) {
                        validHeightProfileIndexes.add(TruckWeightClass.valueOf(currentProfile).getCode());
                    }
                }
                // The candidate starts at the weight class and is raised in turn by each failing
                // dimension: length, then width, then height.
                int indexOfClosestValidCopilotProfile = heaviestCandidateCopilotClass;
                int validClassForThisVehicle = -1;
                // When all three lists contain the weight class it is kept unchanged, as in the
                // Light_Duty example above.
                if(validLengthProfileIndexes.contains(indexOfClosestValidCopilotProfile)
                        && validWidthProfileIndexes.contains(indexOfClosestValidCopilotProfile)
                        && validHeightProfileIndexes.contains(indexOfClosestValidCopilotProfile)
                ){
                    validClassForThisVehicle = indexOfClosestValidCopilotProfile; //All good
                } else {
                    //find the smallest class not below the weight class that still fits the other criteria
                    if (!validLengthProfileIndexes.contains(indexOfClosestValidCopilotProfile)){
                        //then we are too long for the closest profile and need to move up in size
                        indexOfClosestValidCopilotProfile = nearestClass(validLengthProfileIndexes, indexOfClosestValidCopilotProfile, true);

                    }
                    // Example: EU, 7000 kg but 12 m long gives the length list [2, 3], so
                    // nearestClass raises Light_Duty 1 to 2; that is not 3, so width and height
                    // are then checked against Medium_Duty.
                    if (indexOfClosestValidCopilotProfile == 3){ //Heavy Duty is the fallback for vehicles too big for any other profile
                        FileLogger.logInfo(SmartPODApplication.getAppContext(), TAG, "CoPilot profile for acme vehicle  :Heavy Duty");
                        return "Heavy Duty";
                    }
                    // A candidate already raised for length is checked here, so each step tests
                    // the class chosen by the step before.
                    if (!validWidthProfileIndexes.contains(indexOfClosestValidCopilotProfile)){
                        //then we are too wide for the closest profile and need to move up in size
                        indexOfClosestValidCopilotProfile = nearestClass(validWidthProfileIndexes, indexOfClosestValidCopilotProfile, false);
                    }
                    if (indexOfClosestValidCopilotProfile == 3){ //Heavy Duty is the fallback for vehicles too big for any other profile
                        FileLogger.logInfo(SmartPODApplication.getAppContext(), TAG, "CoPilot profile for acme vehicle  :Heavy Duty");
                        return "Heavy Duty";
                    }
                    // A dimension that fits only smaller classes leaves the candidate where it is,
                    // e.g. a height list of only [0] with candidate 2 returns 2.
                    if (!validHeightProfileIndexes.contains(indexOfClosestValidCopilotProfile)){
                        //then we are too tall for the closest profile and need to move up in size
                        indexOfClosestValidCopilotProfile = nearestClass(validHeightProfileIndexes, indexOfClosestValidCopilotProfile, false);
                    }
                    if (indexOfClosestValidCopilotProfile == 3){ //Heavy Duty is the fallback for vehicles too big for any other profile
                        FileLogger.logInfo(SmartPODApplication.getAppContext(), TAG, "CoPilot profile for acme vehicle  :Heavy Duty");
                        return "Heavy Duty";
                    }
                    // The candidate here has passed all three checks without reaching 3, so it is
                    // 0, 1 or 2.
                    validClassForThisVehicle = indexOfClosestValidCopilotProfile;
                }
                // This turns the class key into the CoPilot name, e.g. "Medium_Duty" -> "Medium
                // Duty". The command constructor later prefixes "Rendara ".
                closestMatchingCopilotProfile = vehicleClassNames.get(validClassForThisVehicle).replace("_", " ");
                //return closest matching vehicle
                FileLogger.logInfo(SmartPODApplication.getAppContext(), TAG, "CoPilot profile for acme vehicle  :"+closestMatchingCopilotProfile);
                return closestMatchingCopilotProfile;
            } catch (JSONException e) {
                // Only JSONException is caught here; other exceptions leave the method and reach
                // fromJson's caller.
                FileLogger.logError(SmartPODApplication.getAppContext(), TAG, "Failed to parse copilot profile :" + e.getMessage());
            }
            return "Heavy Duty";//default one

        }

        /**
         * Each match helper is inclusive at both ends and compares as float, narrowing the double
         * bounds first; it returns the class name it was given, or null when the value is out of
         * range.
         */
        private static String matchHeightRange(float height, String vehicleType, double minHeight, double maxHeight) {
            if (height >= (float) minHeight && height <= (float) maxHeight) {
                return vehicleType;
            }
            return null;
        }

        private static String matchLengthRange(float length, String vehicleType, double minLength, double maxLength) {
            if (length >= (float) minLength && length <= (float) maxLength) {
                return vehicleType;
            }
            return null;
        }

        /**
         * Converts kilograms to tonnes before comparing, e.g. 7000 kg becomes 7.0 and matches a 2
         * to 7.49 range.
         */
        private static String matchWeightRange(float weight, String vehicleType, double minWeight, double maxWeight) {
            float weightInTonnes = (float) (weight * .001);
            if (weightInTonnes >= (float) minWeight && weightInTonnes <= (float) maxWeight) {
                return vehicleType;
            }
            return null;
        }

        private static String matchWidthRange(float width, String vehicleType, double minWidth, double maxWidth) {
            if (width >= (float) minWidth && width <= (float) maxWidth) {
                return vehicleType;
            }
            return null;
        }

        /**
         * Reads dimensions, speeds in metres per second, avoid/favour indexes and CoPilot options,
         * picks the class name, stores a subset in the local dictionary table under satNavInfo and
         * hands everything to create. A missing key or a wrong type throws JSONException before
         * anything is stored, and an unknown toll preference name throws IllegalArgumentException.
         */
        public static Profile fromJson(JSONObject routingProfileJSON) throws JSONException {

            int hazType = routingProfileJSON.getInt("hazmatType");
            int truckRoutingType = routingProfileJSON.getInt("routingType");
            float height = (float) routingProfileJSON.getDouble("heightInMetres");
            float length = (float) routingProfileJSON.getDouble("lengthInMetres");
            // Weights are read with getInt, so a fractional value in the JSON loses its fraction
            // before it becomes a float.
            float weightInKG = routingProfileJSON.getInt("maxLadenWeightInKg");
            float maxAxleLoadInKg = routingProfileJSON.getInt("maxAxleLoadInKg");
            float widthInMetres = (float) routingProfileJSON.getDouble("widthInMetres");
            JSONObject speedData = routingProfileJSON.getJSONObject("speedLimits");
            float motorways = (float) speedData.getDouble("motorwaysMPS");
            float dualCarriageways = (float) speedData.getDouble("dualCarriagewaysMPS");
            float singleCarriageways = (float) speedData.getDouble("singleCarriagewaysMPS");
            float secondaryRoads = (float) speedData.getDouble("secondaryRoadsMPS");
            float localRoads = (float) speedData.getDouble("localRoadsMPS");
            JSONObject copilotRoutingData = routingProfileJSON.getJSONObject("copilot");
            int avoidFavourMotorways = copilotRoutingData.getInt("avoidFavourMotorways");
            int avoidFavourDualCarriageways = copilotRoutingData.getInt("avoidFavourDualCarriageways");
            int avoidFavourSingleCarriageways = copilotRoutingData.getInt("avoidFavourSingleCarriageways");
            int avoidFavourSecondaryRoads = copilotRoutingData.getInt("avoidFavourSecondaryRoads");
            int avoidFavourLocalRoads = copilotRoutingData.getInt("avoidFavourLocalRoads");
            boolean isTruckProfile = copilotRoutingData.getBoolean("isTruckProfile");

            // Runs before the remaining keys are read, so the class choice and its location lookup
            // happen even when a later key turns out to be missing.
            String copilotProfileName = determineCopilotProfile(length, widthInMetres, height, weightInKG);

            // The same congestionZone value feeds both the old-path and the JSON-path congestion
            // fields of the Profile.
            int VAL_DEFAULT_OPEN = copilotRoutingData.getInt("congestionZone");
            int VAL_CC_DEFAULT_OPEN = copilotRoutingData.getInt("congestionZone");
            // lowEmissionZone is read into londonZoneOpen and ends up in Profile.lowEmissionZone.
            int londonZoneOpen = copilotRoutingData.getInt("lowEmissionZone");
            int responseGovernorSpeed = copilotRoutingData.getInt("vehicleMaxSpeedLimit");
            int responseTunnelCode = copilotRoutingData.getInt("prohibitedTunnelCategories");
            // Read from the top-level object rather than the copilot object, and it must be an
            // exact TollRoads constant name, or valueOf throws IllegalArgumentException.
            TollRoads tollRoadPreference =
                    TollRoads.valueOf(routingProfileJSON.getString("copilotDefaultTollRoadPreference"));
            int ferryPreference = copilotRoutingData.getInt("ferryPreference");
            int londonUltraLowEmissionZoneMode= copilotRoutingData.getInt("ultraLowEmissionZone");
            int tollAvoid = copilotRoutingData.getInt("tollAvoid");
            int tollClosed = copilotRoutingData.getInt("tollClosed");
            int wrongSideOfStreetCost = copilotRoutingData.getInt("coPilotSideOfStreetPreference");

            //set some of the received values into local storage for satnav settings:
            JSONObject coPilotLocalSettings = new JSONObject();
            coPilotLocalSettings.put("coPilotProfile", copilotProfileName);
            coPilotLocalSettings.put("truckRoutingType", truckRoutingType);
            coPilotLocalSettings.put("tollAvoid", tollAvoid);
            coPilotLocalSettings.put("tollClosed", tollClosed);
            coPilotLocalSettings.put("ferryPreference", ferryPreference);
            coPilotLocalSettings.put("congestionZone", VAL_DEFAULT_OPEN);
            coPilotLocalSettings.put("lowEmissionZone", londonZoneOpen);
            coPilotLocalSettings.put("ultraLowEmissionZone", londonUltraLowEmissionZoneMode);
            // Formatted with the device's default locale and time zone; the pattern ends in a
            // space.
            coPilotLocalSettings.put("lastCommunicationDate", new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss ").format(new Date()));
            coPilotLocalSettings.put("coPilotSideOfStreetPreference", wrongSideOfStreetCost);
            try {
                // The Profile is returned even when this write fails; only the listed exceptions
                // are caught and logged.
                AppDatabase.getInstance(SmartPODApplication.getAppContext()).getDictionaryTable().putValue("satNavInfo", coPilotLocalSettings.toString().getBytes());
            } catch (IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException | InvalidKeyException e) {
                FileLogger.logError(SmartPODApplication.getAppContext(), TAG, "Failed to set copilot vehicle profile into local storage:" + e.getMessage());
            }

            // The congestionZone value is passed twice, as londonCongestionZoneMode and as the
            // group default mode.
            return (Profile.create(hazType, responseTunnelCode, truckRoutingType,
                    avoidFavourMotorways, avoidFavourDualCarriageways, avoidFavourSingleCarriageways,
                    avoidFavourSecondaryRoads, avoidFavourLocalRoads, isTruckProfile,
                    motorways, dualCarriageways, singleCarriageways, secondaryRoads, localRoads,
                    length, widthInMetres, height, weightInKG, maxAxleLoadInKg,
                    tollRoadPreference, copilotProfileName, VAL_CC_DEFAULT_OPEN, VAL_DEFAULT_OPEN, londonZoneOpen,
                    responseGovernorSpeed, ferryPreference,londonUltraLowEmissionZoneMode,tollAvoid,tollClosed,wrongSideOfStreetCost));
        }

        /**
         * Sorts the given list in place, then returns its smallest entry when that is above the
         * given index, and the given index otherwise; an empty list also returns the given index.
         * E.g. [2, 3] with 1 gives 2, and [0, 1] with 2 gives 2.
         */
        private static Integer nearestClass(ArrayList<Integer> profileIndexes, int indexOfClosestValidCopilotProfile, boolean b) {
            Integer toReturn = indexOfClosestValidCopilotProfile;
            Collections.sort(profileIndexes);
            if (profileIndexes.size() > 0) {
                if (profileIndexes.get(0) > indexOfClosestValidCopilotProfile){
                    toReturn = profileIndexes.get(0);
                }
                else if (profileIndexes.get(0) < indexOfClosestValidCopilotProfile && b){
                    toReturn = indexOfClosestValidCopilotProfile;
                }
            }
            return toReturn;
        }

        /**
         * Builds a Profile on top of the constructor's defaults: enum fields are chosen by index,
         * speeds go from metres per second to whole mph, dimensions from metres to whole inches,
         * weights through kilogramsToPounds, and governorSpeed is multiplied by 1000. profileName
         * is stored as given, without the prefix.
         */
        public static Profile create(
                int hazType,
                int tunnelCode,
                int truckRoutingType,
                int avoidRouteMotorways,
                int avoidRouteDualCarriageways,
                int avoidRouteSingleCarriageways,
                int avoidRouteSecondaryCarriageways,
                int avoidRouteLocalRoads,
                boolean isTruckProfile,
                float speedMotorways,
                float speedDualCarriageways,
                float speedSingleCarriageways,
                float speedSecondaryRoads,
                float speedLocalRoads,
                float lengthOfVehicle,
                float widthOfVehicle,
                float heightOfVehicle,
                float weightOfVehicle,
                float weightPerAxleOfVehicle,
                TollRoads tollRoadPreference,
                String VehicleProfileName,
                int londonCongestionZoneMode,
                int londonCongestionZoneGroupDefaultMode,
                int londonLowEmissionZoneMode,
                int governorSpeed,
                int ferryPreference,
                int ultraLowEmissionZone,
                int tollAvoid,
                int tollClosed,
                int wrongSideOfStreetCost) {
            Profile toReturn = new Profile();
            toReturn.isTruck = isTruckProfile;
            // An index at or above the enum size falls back to HazType_None; a negative index
            // throws ArrayIndexOutOfBoundsException.
            toReturn.hazType = hazType < THazType.values().length
                        ? THazType.values()[hazType]
                        : THazType.HazType_None;
            // A code of zero or below gives None; any positive code indexes TEUTunnelCode.values()
            // directly and throws when it is past the end.
            toReturn.tunnelCode = tunnelCode > 0
                        ? TEUTunnelCode.values()[tunnelCode]
                        : TEUTunnelCode.None;
            toReturn.hazmatRoute = toReturn.hazType != THazType.HazType_None;
            toReturn.routingType = truckRoutingType;
            // These indexes are not range-checked, so a value outside AvoidRouting.values() throws
            // ArrayIndexOutOfBoundsException to the caller.
            toReturn.motorwayAvoidance = AvoidRouting.values()[avoidRouteMotorways];
            toReturn.dualCarriagewayAvoidance = AvoidRouting.values()[avoidRouteDualCarriageways];
            toReturn.singleCarriagewayAvoidance = AvoidRouting.values()[avoidRouteSingleCarriageways];
            toReturn.secondaryRoadAvoidance = AvoidRouting.values()[avoidRouteSecondaryCarriageways];
            toReturn.localStreetAvoidance = AvoidRouting.values()[avoidRouteLocalRoads];
            // e.g. 31 m/s gives 69.34, stored as 69.
            toReturn.motorwaySpeed = metresPerSecondToMph(speedMotorways);
            toReturn.dualCarriagewaySpeed = metresPerSecondToMph(speedDualCarriageways);
            toReturn.singleCarriagewaySpeed = metresPerSecondToMph(speedSingleCarriageways);
            toReturn.secondaryRoadSpeed = metresPerSecondToMph(speedSecondaryRoads);
            toReturn.localStreetSpeed = metresPerSecondToMph(speedLocalRoads);
            toReturn.lengthRestriction = metresToInches(lengthOfVehicle);
            toReturn.widthRestriction = metresToInches(widthOfVehicle);
            toReturn.heightRestriction = metresToInches(heightOfVehicle);
            toReturn.weightRestriction = kilogramsToPounds(weightOfVehicle);
            toReturn.weightPerAxleRestriction = kilogramsToPounds(weightPerAxleOfVehicle);
            toReturn.londonCongestionZone = londonCongestionZoneMode;
            toReturn.congestionZoneOpen = londonCongestionZoneGroupDefaultMode;
            toReturn.lowEmissionZone = londonLowEmissionZoneMode;
            toReturn.tollRoads = tollRoadPreference;
            toReturn.profileName = VehicleProfileName; // Copilot side profile Name filled here
            // e.g. 90 becomes 90000.
            toReturn.governorSpeed=governorSpeed*1000; // scaled by 1000
            toReturn.ferryClosed= ferryPreference;
            toReturn.ultraLowEmissionZone= ultraLowEmissionZone;
            toReturn.tollAvoid=tollAvoid;
            toReturn.tollClosed=tollClosed;
            toReturn.wrongSideOfStreetCost=wrongSideOfStreetCost;

            return toReturn;
        }

        /**
         * The codes equal the positions in vehicleClassNames, so valueOf on a class name yields
         * that name's list index, e.g. Medium_Duty gives 2.
         */
        private enum TruckWeightClass {
            Auto(0),Light_Duty(1),Medium_Duty(2),Heavy_Duty(3);
            private final int code;

            TruckWeightClass(int code)
            {
                this.code=code;
            }
            public int getCode()
            {
                return this.code;
            }
        }
    }

    /**
     * Only the ordinal of a constant is used, so reordering the constants would change the default
     * ultraLowEmissionZone value sent to CoPilot.
     */
    private enum ZoneAccessMode {
        Avoid, Allow, Warn
    }

    /**
     * Only the ordinal of a constant is used, so reordering the constants would change the default
     * ferryClosed value.
     */
    private enum OpenOrClosed {
        Allow, Avoid
    }

}
