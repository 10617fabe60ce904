package dsc.controller;

/**
 * Where a driver id was read: the digital tachograph card, a Dallas key or an RFID tag. Sent as a
 * Serializable extra with the driver card broadcasts.
 */
public enum DriverCardType {
    DigiTacho,
    DallasId,
    RfId
}
