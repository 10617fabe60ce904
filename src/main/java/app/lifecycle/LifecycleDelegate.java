/*
 * Lifecycle callbacks that LifecycleManager forwards once a delegate is available.
 */
package app.lifecycle;

import android.os.Bundle;

public interface LifecycleDelegate
{
    void onCreate(Bundle bundle);

    void onDestroy();

    void onLowMemory();

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle outState);
}
