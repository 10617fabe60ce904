package model;

/**
 * State of the printer connection.
 */
public enum ConnectionState
{
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED
}
