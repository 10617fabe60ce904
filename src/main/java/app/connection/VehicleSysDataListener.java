/*
 * Turns each MtuSystemRecord into local broadcasts that are sent only when a value changes. It
 * covers driver card ids for three card types, the tracking unit IMEI, the digitacho card mode and
 * the trailer id. The last card id per type, the IMEI and the engine and key flags are kept, and
 * two inner trackers debounce the mode and the trailer id. reset clears this per-connection state
 * so that later records are compared against empty values again. The static firmware version is
 * overwritten by every record.
 */
package app.connection;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.rendara.smartpod.FileLogger;
import dsc.controller.DriverCardType;
import dsc.controller.MtuSystemDataController;
import dsc.controller.MtuSystemRecord;

import java.util.Hashtable;

public class VehicleSysDataListener implements MtuSystemDataController.MtuSystemDataListener {

    private final Context appContext;
    /**
     * Static, so it is shared by all instances and holds whatever the latest record set; it is "0"
     * until the first record arrives and is not cleared by reset.
     */
    private static String firmwareVersion = "0";
    /**
     * Maps DriverCardType.toString() to the last stored id; Hashtable rejects null values, and
     * updateDriverCard returns before storing a null.
     */
    private Hashtable driverCardsByType = new Hashtable();
    private final DriverModeTracker driverModeTracker;
    private String vehicleTrackingUnitImei;
    private Boolean engineOn;
    private Boolean keyOnState;
    private final TrailerIdTracker trailerTracker;

    public static String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Returns "" when nothing is stored for the type.
     */
    private String getStoredDriverCard(DriverCardType ct) {
        String driverCardId = "";
        String ctStr = ct.toString();
        boolean bContains = driverCardsByType.containsKey(ctStr);
        if (bContains) {
            driverCardId = (String) driverCardsByType.get(ctStr);
        }
        if (driverCardId == null) { // it shouldn't be possible to get here
            driverCardId = "";
        }
        return driverCardId;
    }


    /**
     * A null id is ignored, and an id equal (case-sensitively) to the stored one sends nothing.
     * Otherwise the raw id is stored, but "No Card" is broadcast as "". For example, stored "A"
     * and new "No Card" stores "No Card" and sends ON_DRIVER_CARD_CHANGED with an empty id, while
     * an "Unknown" id switches to ON_DRIVER_CARD_STATE_UNKNOWN.
     */
    private void updateDriverCard(String newDriverCardId, DriverCardType ct) {
        if (newDriverCardId == null) {
            return;
        }
        String oldDriverCardId = getStoredDriverCard(ct);
        if (oldDriverCardId.equals(newDriverCardId)) {
            return;
        } else {
            FileLogger.logInfo(this.appContext, "ML30SysDataListener", "onDriverCard(); new: " + newDriverCardId + ", old: " + oldDriverCardId);
            storeDriverCard(newDriverCardId, ct);
            String broadcastDriverCardId = newDriverCardId;
            if (newDriverCardId.equalsIgnoreCase("No Card")) {
                broadcastDriverCardId = "";
            }

            String broadcastMessageAction = "com.rendara.smartpod.dsc.action.ON_DRIVER_CARD_CHANGED";
            if (broadcastDriverCardId.equalsIgnoreCase("Unknown")) {
                broadcastMessageAction = "com.rendara.smartpod.dsc.action.ON_DRIVER_CARD_STATE_UNKNOWN";
            }

            Intent broadcastIntent = new Intent(broadcastMessageAction);

            broadcastIntent.putExtra("driver_card_id", broadcastDriverCardId);
            // The enum value is added as a Serializable extra.
            broadcastIntent.putExtra("driver_card_type", ct);

            LocalBroadcastManager.getInstance(this.appContext).sendBroadcast(broadcastIntent);
        }

    }

    private void updateVehicleTrackingUnitImei(String newVehicleTrackingUnitImei) {
        // The field starts as "" and is reset to "", so this equals call needs no null check; the
        // caller passes only non-empty values.
        if (!this.vehicleTrackingUnitImei.equals(newVehicleTrackingUnitImei)) {
            FileLogger.logInfo(this.appContext, "ML30SysDataListener", "onVehicleTrackingUnitIMEI(); A new vehicle tracking unit IMEI received. new: " + newVehicleTrackingUnitImei + ", old: " + this.vehicleTrackingUnitImei);
            this.vehicleTrackingUnitImei = newVehicleTrackingUnitImei;
            Intent broadcastIntent = new Intent("com.rendara.smartpod.dsc.action.ON_VEHICLE_TRACKING_UNIT_IMEI_CHANGED");
            broadcastIntent.putExtra("vehicle_tracking_unit_imei", newVehicleTrackingUnitImei);
            LocalBroadcastManager.getInstance(this.appContext).sendBroadcast(broadcastIntent);
        }
    }

    /**
     * Null, empty, "Unknown" and "No Card" pass through unchanged. RfId and DallasId ids lose
     * their first character, for example "X1234" becomes "1234". DigiTacho ids longer than 14
     * characters are cut to their first 14. Any other card type is returned as given.
     */
    private String parseDriverCardId(String driverCardId, DriverCardType cardType) {
        String parsedDriverCardId = driverCardId;
        if (driverCardId != null && !driverCardId.isEmpty() && !driverCardId.equalsIgnoreCase("Unknown") && !driverCardId.equalsIgnoreCase("No Card")) {
            switch (cardType) {
                case RfId:
                case DallasId:
                    try {
                        parsedDriverCardId = driverCardId.substring(1, driverCardId.length());
                    } catch (StringIndexOutOfBoundsException e) {
                        FileLogger.logInfo(this.appContext, "ML30SysDataListener", "parseDriverCardId(); Invalid " + cardType.toString() + ": " + driverCardId);
                        parsedDriverCardId = "Unknown";
                    }
                    break;
                case DigiTacho:
                    int idLength = driverCardId.length();
                    if (idLength > 14) {
                        parsedDriverCardId = driverCardId.substring(0, 14);
                    }
            }
        }

        return parsedDriverCardId;
    }

    private void storeDriverCard(String driverCardId, DriverCardType cardType) {
        String type = cardType.toString();
        driverCardsByType.put(type, driverCardId);
    }

    public VehicleSysDataListener(Context context) {
        this.driverCardsByType = new Hashtable();
        this.vehicleTrackingUnitImei = "";
        this.driverModeTracker = new DriverModeTracker();
        this.engineOn = null;
        this.keyOnState = null;
        this.trailerTracker = new TrailerIdTracker();
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onMtuRecord(MtuSystemRecord powerRecord) {
        String sTempVal;
        // Taken from every record's getDriverId value, including null.
        firmwareVersion = powerRecord.getDriverId();



        // Both flags are boxed and may be null.
        Boolean newEngOn = powerRecord.getStatusFlag();
        Boolean newKeyOn = powerRecord.getActiveFlag();

        sTempVal = powerRecord.getTripCode();
        DriverCardType cardType = DriverCardType.DigiTacho;
        String newDriverBadge = sTempVal;
        newDriverBadge = this.parseDriverCardId(newDriverBadge, cardType);
        if (newDriverBadge != null) {
            // When the key flag is null, a "No Card" digitacho value is applied only while the
            // engine flag is true; any other value is applied. With a key flag present, every
            // non-null value is applied.
            if (newKeyOn == null) {
                if (!newDriverBadge.equalsIgnoreCase("No Card") || newDriverBadge.equalsIgnoreCase("No Card") && newEngOn) {
                    updateDriverCard(newDriverBadge, cardType);
                }
            } else {
                updateDriverCard(newDriverBadge, cardType);
            }
        }

        sTempVal = powerRecord.getUnitId();
        if (sTempVal != null && sTempVal.length() > 0) {
            updateVehicleTrackingUnitImei(sTempVal);
        }

        sTempVal = powerRecord.getNote();
        // The mode is tracked only while a digitacho card other than "No Card" is present and the
        // mode value is non-empty.
        if (newDriverBadge != null && !newDriverBadge.equalsIgnoreCase("No Card") && sTempVal != null && sTempVal.length() > 0) {
            this.driverModeTracker.onDriverMode(sTempVal);
        }

        sTempVal = powerRecord.getDetail();
        String sTrailerAction = powerRecord.getSubtype();
        this.trailerTracker.onTrailerData(sTempVal, sTrailerAction, newKeyOn, newEngOn);
        // Nothing is broadcast for engine or key changes; they are only logged. The first record
        // always logs because both fields start as null.
        if (this.engineOn == null || this.engineOn != newEngOn) {
            FileLogger.logInfo(this.appContext, "ML30SysDataListener", "onMTUSysData(); engineOn has changed to: " + newEngOn + " from: " + this.engineOn);
            this.engineOn = newEngOn;
        }

        if ( this.keyOnState == null || this.keyOnState != newKeyOn
        ) {
            FileLogger.logInfo(this.appContext, "ML30SysDataListener", "onMTUSysData(); keyOnState has changed to: " + newKeyOn + " from: " + this.keyOnState);
            this.keyOnState = newKeyOn;
        }

        // DallasId ids come from the display name and RfId ids from the tag; updateDriverCard
        // drops nulls.
        newDriverBadge = powerRecord.getDisplayName();
        cardType = DriverCardType.DallasId;
        newDriverBadge = this.parseDriverCardId(newDriverBadge, cardType);
        this.updateDriverCard(newDriverBadge, cardType);
        newDriverBadge = powerRecord.getTag();
        cardType = DriverCardType.RfId;
        newDriverBadge = this.parseDriverCardId(newDriverBadge, cardType);
        this.updateDriverCard(newDriverBadge, cardType);
    }

    /**
     * Afterwards any non-empty IMEI and any card id other than "" count as changes and are
     * broadcast again; the static firmware version is kept.
     */
    public void reset() {
        this.driverCardsByType = new Hashtable();
        this.vehicleTrackingUnitImei = "";
        this.engineOn = null;
        this.keyOnState = null;
        this.trailerTracker.reset();
        this.driverModeTracker.reset();
    }

    /**
     * Broadcasts a digitacho card mode only after the same mode has been seen three times in a row.
     */
    private class DriverModeTracker {
        int count = 0;
        String mode = "";

        /**
         * Matching is case-insensitive. A new mode restarts the count at 1, each repeat adds one,
         * and the third sighting broadcasts. The count stops at 3, so further repeats send
         * nothing. Example: A, A, B, B, B broadcasts B on the fifth record.
         */
        void onDriverMode(String newDriverMode) {
            if (!this.mode.equalsIgnoreCase(newDriverMode)) {
                FileLogger.logInfo(VehicleSysDataListener.this.appContext, "ML30SysDataListener", "onDriverMode(); new: " + newDriverMode + ", old: " + this.mode + ". not broadcast change yet");
                this.mode = newDriverMode;
                this.count = 1;
            } else {
                if (this.count < 3) {
                    ++this.count;
                    FileLogger.logInfo(VehicleSysDataListener.this.appContext, "ML30SysDataListener", "onDriverMode(); new: " + newDriverMode + " for " + this.count + " times.");
                    if (this.count >= 3) {
                        FileLogger.logInfo(VehicleSysDataListener.this.appContext, "ML30SysDataListener", "onDriverMode(); broadcasting driver mode change to: " + newDriverMode);
                        Intent broadcastIntent = new Intent("com.rendara.smartpod.dsc.action.ON_DIGITACHO_CARD_MODE_CHANGED");
                        broadcastIntent.putExtra("digitacho_card_mode", newDriverMode);
                        LocalBroadcastManager.getInstance(VehicleSysDataListener.this.appContext).sendBroadcast(broadcastIntent);
                    }
                }
            }
        }

        void reset() {
            this.count = 0;
            this.mode = "";
        }
    }

    /**
     * Decides from each record's subtype whether the trailer action is honoured, and broadcasts
     * the resulting trailer id only when it differs from the last one sent.
     */
    private class TrailerIdTracker {
        private int count = 0;
        private boolean active = false;
        /**
         * Last broadcast trailer id; null means none yet, so the first id, even "", is broadcast.
         */
        private String trailerId = null;

        /**
         * Acts only while active: subtype "1" with a non-empty detail broadcasts the detail as the
         * trailer id, and "2" broadcasts "" to clear it.
         */
        private void handleTrailerAction(String detailValue, String subtypeValue) {
            String trailerId = null;
            if (this.active) {
                if (subtypeValue.equals("1")) {
                    if (detailValue != null && detailValue.length() > 0) {
                        trailerId = detailValue;
                        this.broadcastTrailerId(trailerId);
                    }
                } else if (subtypeValue.equals("2")) {
                    trailerId = "";
                    this.broadcastTrailerId(trailerId);
                }
            }
        }

        private void broadcastTrailerId(String newTrailerId) {
            // An id equal to the last one sent produces no broadcast.
            if (this.trailerId == null || !this.trailerId.equals(newTrailerId)) {
                FileLogger.logInfo(VehicleSysDataListener.this.appContext, "ML30SysDataListener", "onNewTrailerIdReceived(); new: " + newTrailerId + ", old: " + this.trailerId);
                this.trailerId = newTrailerId;
                Intent broadcastIntent = new Intent("com.rendara.smartpod.dsc.action.ON_TRAILER_ID_CHANGED");
                broadcastIntent.putExtra("trailer_id", newTrailerId);
                LocalBroadcastManager.getInstance(VehicleSysDataListener.this.appContext).sendBroadcast(broadcastIntent);
            }
        }

        // A "2" while the key or engine is on is ignored up to five times in a row before it is acted upon.
        private void updateState(String subtypeValue, Boolean keyOnState, boolean engineOnState) {
            // "1" activates and resets the count, and any value other than "1" or "2" deactivates
            // and resets it. A "2" with both key and engine off also lands in the else branch, so
            // it is never acted on. Example with the key on and six "2"s in a row: the first five
            // set active false with count 1 to 5, and the sixth sets active true, so "" is
            // broadcast. The count is not reset then, so later "2"s act at once until a "1" or
            // another value arrives.
            if ("1".equals(subtypeValue)) {
                this.active = true;
                this.count = 0;
            } else if ("2".equals(subtypeValue) && (keyOnState != null && keyOnState || engineOnState)) {
                if (this.count < 5) {
                    this.active = false;
                    ++this.count;
                } else {
                    this.active = true;
                }
            } else {
                this.active = false;
                this.count = 0;
            }

        }

        /**
         * A null subtype leaves the state untouched. The state is updated before the action, so
         * the current record's subtype decides whether its own action is honoured.
         */
        void onTrailerData(String detailValue, String subtypeValue, Boolean keyOnState, boolean engineOnState) {
            if (subtypeValue != null) {
                this.updateState(subtypeValue, keyOnState, engineOnState);
                this.handleTrailerAction(detailValue, subtypeValue);
            }

        }

        /**
         * Clearing trailerId means the next id is broadcast even if it matches the one sent before
         * the reset.
         */
        void reset() {
            this.active = false;
            this.count = 0;
            this.trailerId = null;
        }
    }

}
