package com.beltalin.blackviewer.ui

import android.view.MenuItem

/**
 * This is just to disable the "collapsing" of the options icon.
 */
class ActionExpandListener : MenuItem.OnActionExpandListener {
    /**
     * Returning false keeps the item from expanding.
     */
    override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean = false

    /**
     * Returning false keeps it from collapsing.
     */
    override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean = false


}
