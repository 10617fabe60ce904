package phone;

/**
 * Inbound phone events reported by the DSC unit's phone channel.
 */
public interface PhoneListener {
    void onIncomingCall(String callingNumber);

    void onConnected();

    void onDialing();

    void onTerminated();

    void onIncomingCallMoving(String callingNumber);
}
