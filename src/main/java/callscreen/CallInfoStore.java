package callscreen;

/**
 * The caller of the call placed from the app, kept until the call screen sees the call end.
 */
public abstract class CallInfoStore {
    private static String callerName;
    private static String phoneNumber;

    public static synchronized void setCallerName(String name) {
        callerName = name;
    }

    public static synchronized void setPhoneNumber(String number) {
        phoneNumber = number;
    }

    public static synchronized String getOutgoingName() {
        return callerName;
    }

    public static synchronized String getOutgoingNumber() {
        return phoneNumber;
    }

    /** A call was placed through the call screen and has not ended yet. */
    public static synchronized boolean hasPendingCall() {
        return phoneNumber != null;
    }

    public static synchronized void clear() {
        callerName = null;
        phoneNumber = null;
    }
}
