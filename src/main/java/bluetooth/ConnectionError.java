/*
 * Reasons passed to onConnectionFailed when the controller stops trying; each constant carries a
 * fixed lowercase message string.
 */
package bluetooth;

public enum ConnectionError {
    BluetoothNotEnabled("bt_disabled"),
    DeviceNotPaired("device_not_paired"),
    FailedToGetRemoteDevice("failed_to_get_remote_device"),
    DeviceDoesNotSupportBT("device_does_not_support_bt"),
    ReconnectDisabled("reconnect_disabled"),
    PairingPinIncorrect("incorrect_pairing_pin"),
    Destroyed("destroyed");

    private final String message;

    ConnectionError(String message) {
        this.message = message;
    }
}
