package app.savedstate;

import androidx.lifecycle.l_2;
import androidx.savedstate.a_2;

/**
 * Owners also supply the lifecycle that SavedStateController checks before attaching and
 * restoring.
 */
public interface SavedStateOwner extends l_2 {
    a_2 getSavedStateRegistry();
}
