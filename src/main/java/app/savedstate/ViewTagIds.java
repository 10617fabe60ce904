/*
 * Holds the view-tag key under which a view's SavedStateOwner is stored.
 */
package app.savedstate;

public abstract class ViewTagIds {

    public static final int SAVED_STATE_OWNER_TAG = androidx.savedstate.R.id.view_tree_saved_state_registry_owner;
}
