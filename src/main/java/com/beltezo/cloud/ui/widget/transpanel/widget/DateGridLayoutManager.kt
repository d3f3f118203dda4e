/*
 * Lays out a month grid seven cells wide that never scrolls vertically.
 */
package com.beltezo.cloud.ui.widget.transpanel.widget

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class DateGridLayoutManager(context: Context) : GridLayoutManager(context, 7) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
