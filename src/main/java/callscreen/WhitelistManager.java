package callscreen;

import android.telephony.PhoneNumberUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The drivers whose calls are known: drivers[i] is the name for numbers[i]. A caller is found
 * only while the whitelist is enabled (WhitelistReceiver takes the enabled flag from the
 * whitelist broadcast).
 */
public class WhitelistManager {
    private static final WhitelistManager instance = new WhitelistManager();

    private final List<CallInfo> entries = new ArrayList<>();
    private boolean enabled;

    public static WhitelistManager getInstance() {
        return instance;
    }

    public synchronized void setWhitelist(JSONArray drivers, JSONArray numbers) {
        entries.clear();
        for (int i = 0; i < numbers.length(); i++) {
            String number = numbers.optString(i, null);
            if (number != null && !number.isEmpty()) {
                entries.add(new CallInfo(drivers.optString(i, null), number));
            }
        }
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The whitelist entry for the number, or null when it is not on an enabled whitelist. */
    public synchronized CallInfo findCallInfo(String number) {
        if (!enabled || number == null) {
            return null;
        }
        for (CallInfo info : entries) {
            if (PhoneNumberUtils.compare(info.getNumber(), number)) {
                return info;
            }
        }
        return null;
    }
}
