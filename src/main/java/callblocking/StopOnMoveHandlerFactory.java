package callblocking;

import android.content.Context;

/**
 * Creates the handler SignificantSpeedController calls when the vehicle starts moving.
 */
public class StopOnMoveHandlerFactory {
    public static StopOnMoveHandler create(Context context) {
        return new StopOnMoveHandler();
    }
}
