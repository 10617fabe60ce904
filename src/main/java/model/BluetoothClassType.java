package model;

/**
 * Which part of a device's Bluetooth class a discovery filter matches: a service bit or the major
 * device class.
 */
public enum BluetoothClassType
{
    SERVICE,
    DEVICE
}
