/*
 * Gives each CompatMenuItem one cached MenuItemWrapper, so repeated lookups of the same item
 * return the same wrapper. The cache is created on first use. removeGroup and removeItem drop
 * cached wrappers by group or item id, and clearCaches empties both maps. getSubMenuWrapper
 * returns its argument unchanged.
 */
package app.menu;

import app.collection.IndexedMap;
import app.view.CompatMenuItem;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

abstract class MenuWrapperBase {
    final Context context;

    private IndexedMap<CompatMenuItem, MenuItem> menuItemCache;
    private IndexedMap<CompatMenuItem, SubMenu> subMenuCache;

    MenuWrapperBase(Context context) {
        this.context = context;
    }

    /**
     * Other MenuItem types pass through unwrapped. A wrapper stays the same until its entry is
     * removed or the caches are cleared.
     */
    final MenuItem getMenuItemWrapper(final MenuItem menuItem) {
        if (menuItem instanceof CompatMenuItem) {
            CompatMenuItem item = (CompatMenuItem) menuItem;
            if (menuItemCache == null) {
                menuItemCache = new IndexedMap<>();
            }
            MenuItem result = menuItemCache.get(item);
            if (result == null) {
                result = new MenuItemWrapper(context, item);
                menuItemCache.put(item, result);
            }
            return result;
        }

        return menuItem;
    }

    final SubMenu getSubMenuWrapper(final SubMenu subMenu) {
        return subMenu;
    }

    final void clearCaches() {
        if (menuItemCache != null) {
            menuItemCache.clear();
        }
        if (subMenuCache != null) {
            subMenuCache.clear();
        }
    }

    final void removeGroup(int groupId) {
        if (menuItemCache == null) {
            return;
        }

        // i advances only when nothing was removed, because removeAt shifts the next entry into
        // slot i; every entry in the group is removed.
        for (int i = 0; i < menuItemCache.size(); ) {
            CompatMenuItem menuItem = (CompatMenuItem) menuItemCache.keyAt(i);
            if (menuItem.getGroupId() == groupId) {
                menuItemCache.removeAt(i);
            } else {
                i++;
            }
        }
    }

    final void removeItem(int id) {
        if (menuItemCache == null) {
            return;
        }

        // Stops at the first match, so at most one cached wrapper with that id is removed.
        for (int i = 0; i < menuItemCache.size(); i++) {
            CompatMenuItem menuItem = (CompatMenuItem) menuItemCache.keyAt(i);
            if (menuItem.getItemId() == id) {
                menuItemCache.removeAt(i);
                break;
            }
        }
    }
}
