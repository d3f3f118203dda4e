/*
 * Listens to a two-tab bar and shows exactly one of two wheel pickers: the tab at position 0 shows
 * the date wheel and hides the time wheel, and any other position does the reverse. Reselecting or
 * unselecting a tab changes nothing.
 */
package com.beltezo.cloud.ui.widget.transpanel.widget

import android.view.View

import com.ixterio.ui.tablayout.SuiTabLayout

/**
 * 根据选中的标签切换日期和时刻转轮选择器
 */
class TabPickerSwitchListener(private var timePicker: PanelTimeWheelModePicker,
                              private var datePicker: PanelDateWheelModePicker)
    :SuiTabLayout.OnTabSelectedListener{

    override fun onTabReselected(tab: SuiTabLayout.Tab) {

    }

    override fun onTabSelected(tab: SuiTabLayout.Tab) {
        when(tab.position) {
            0 -> {
                timePicker.visibility = View.GONE
                datePicker.visibility = View.VISIBLE
            }
            else -> {
                timePicker.visibility = View.VISIBLE
                datePicker.visibility = View.GONE
            }
        }
    }

    override fun onTabUnselected(tab: SuiTabLayout.Tab) {

    }

}
