package com.rendara.analytics.enums;

/**
 * Enum representing different types of device analytics information
 * Each enum value corresponds to a specific type of telemetry data
 * Used to categorize and manage different aspects of device tracking
 */
public enum INFO_TYPE {
    /**
     * General device identification and configuration details
     */
    DEVICE_DETAILS("DeviceDetails"),

    /**
     * Performance and diagnostic statistics for the device
     */
    DEVICE_STATS("DeviceStats"),

    /**
     * User interaction and navigation tracking
     */
    NAVIGATION("Navigation"),

    /**
     * List and details of applications installed on the device
     */
    INSTALLED_APPS("InstalledApps"),

    /**
     * Network and data consumption information
     */
    DATA_USAGE("DataUsage"),

    /**
     * Payment-related transaction details
     */
    PAYMENT_DETAILS("PaymentDetails"),

    /**
     * Printer usage and print job information
     */
    PRINTING_DETAILS("PrintingDetails");

    // String representation of the enum type
    final String infoTypeName;

    /**
     * Constructor to create an enum with a string name
     *
     * @param typeName The string representation of the information type
     */
    INFO_TYPE(String typeName) {
        // The name is set per constant and is separate from the Java constant name, so renaming a
        // constant leaves getName unchanged.
        this.infoTypeName = typeName;
    }

    /**
     * Retrieve the string name associated with this enum value
     *
     * @return The string name of the information type
     */
    public String getName() {
        // Returns the mixed-case name, e.g. DEVICE_STATS gives "DeviceStats", not the upper-case
        // form from name().
        return infoTypeName;
    }
}
