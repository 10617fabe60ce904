/*
 * States the controller reports through onStateChanged, each with a lowercase label returned by
 * getLabel.
 */
package bluetooth;

public enum ConnectionState {
    Disconnected("disconnected"),
    Connecting("connecting"),
    Connected("connected"),
    Disconnecting("disconnecting"),
    Unknown("unknown");

    private final String label;

    ConnectionState(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
