/*
 * Mutable holder for one decoded system-data record, filled by MtuSystemDataController through its
 * setters. Every field starts as null, and absent optional fields are set to null.
 */
package dsc.controller;

public class MtuSystemRecord {
    /**
     * Strings are stored as split from the frame; detail, displayName and tag arrive trimmed, the
     * others untrimmed.
     */
    private String unitId;
    private String driverId;
    private String displayName;
    private String note;
    private String tripCode;
    private String tag;
    private String detail;
    private String subtype;
    /**
     * Boolean wrappers let a flag be null. MtuSystemDataController always sets statusFlag, but
     * leaves activeFlag null when its field is missing.
     */
    private Boolean statusFlag;
    private Boolean activeFlag;

    public String getDriverId() {
        return driverId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNote() {
        return note;
    }

    public String getTripCode() {
        return tripCode;
    }

    public Boolean getStatusFlag() {
        return statusFlag;
    }

    public Boolean getActiveFlag() {
        return activeFlag;
    }

    public String getTag() {
        return tag;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getDetail() {
        return detail;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTripCode(String tripCode) {
        this.tripCode = tripCode;
    }

    public void setStatusFlag(Boolean statusFlag) {
        this.statusFlag = statusFlag;
    }

    public void setActiveFlag(Boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;

    }

    public void setDetail(String detail) {
        this.detail = detail;

    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}
