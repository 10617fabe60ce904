/*
 * Stores a SavedStateOwner on a view as a tag keyed by ViewTagIds.SAVED_STATE_OWNER_TAG. A null
 * view fails the parameter check before setTag is reached.
 */
package app.savedstate;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewTreeSavedStateUtils {

    public static final void setViewTreeSavedStateOwner(View view, SavedStateOwner owner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(ViewTagIds.SAVED_STATE_OWNER_TAG, owner);
    }
}
