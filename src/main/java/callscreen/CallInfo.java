package callscreen;

/**
 * One whitelisted caller: the driver's name and phone number.
 */
public class CallInfo {
    private final String name;
    private final String number;

    public CallInfo(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
