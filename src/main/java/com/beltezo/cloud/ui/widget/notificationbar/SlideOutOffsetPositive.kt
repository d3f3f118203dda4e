/*
 * Returns the full height unchanged, so exiting content moves downward.
 */
package com.beltezo.cloud.ui.widget.notificationbar

object SlideOutOffsetPositive : (Int) -> Int {
    override fun invoke(full: Int): Int = full
}
