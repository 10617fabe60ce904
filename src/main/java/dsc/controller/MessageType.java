/*
 * Numeric channel codes for messages; fromCode scans the constants in turn and falls back to
 * Unmatched. ControlDataController also uses these codes as bit positions in its capabilities
 * bitmap.
 */
package dsc.controller;

public enum MessageType {
    Control(0),

    UDP(1),

    NMEA(2),

    Phone(3),

    MTU_System_Data(4),

    MDT_System_Data(5),

    Sys_Data(6),

    RAG(7),

    DFM(8),

    Kiosk(9),

    DrivingStyleSummaryData(10),

    /// <summary>
    /// For messages that could not be matched to a specific type.
    /// </summary>
    Unmatched(127);

    private final int code;
    MessageType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static MessageType fromCode(int code) {
        for (MessageType control : MessageType.values()) {
            if (control.getCode() == code) {
                return control;
            }
        }
        return Unmatched;
    }
}
