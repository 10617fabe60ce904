/*
 * Names the phases a Bluetooth connection passes through, from disconnected to authenticated.
 */
package app.connection;

public enum ConnectionState {
    /**
     * Disconnecting lasts only while cancelConnecting stops the connection threads.
     */
    Disconnected, Connecting, Connected, Authenticated, Disconnecting
}
