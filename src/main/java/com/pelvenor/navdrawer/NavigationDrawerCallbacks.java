package com.pelvenor.navdrawer;

/**
 * Implemented by the drawer host. It receives the position of the tapped drawer item.
 */
public interface NavigationDrawerCallbacks {
    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onNavigationDrawerItemSelected(int position);
}
