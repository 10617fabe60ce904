package util;

/**
 * Step run before SendTruckRoutingProfileCommand patches the profile CoPilot returned. The
 * repository holds no trace of any work it does (no arguments, no result, no other caller), so
 * it does nothing.
 */
public class ProfilePreparation {
    public void run() {
    }
}
