package callbacks;

import android.content.Context;

/**
 * Owner of a bond-state receiver, asked to unregister it once pairing ends.
 */
public interface PairingHandler
{
    void stopListeningForPairProgress(Context context);
}
