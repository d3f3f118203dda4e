/*
 * Adapts an optional lambda into a SuiTabLayout tab listener that forwards only unselection
 * events, passing it the tab that lost selection; selection and reselection do nothing.
 */
package com.beltezo.cloud.ui.widget.transpanel.widget

import com.ixterio.ui.tablayout.SuiTabLayout

class TabSelectedCallback(private val onTabChanged: ((SuiTabLayout.Tab) -> Unit)?) :
    SuiTabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: SuiTabLayout.Tab) {
    }

    override fun onTabUnselected(tab: SuiTabLayout.Tab) {
        onTabChanged?.invoke(tab)
    }

    override fun onTabReselected(tab: SuiTabLayout.Tab) {
    }

}
