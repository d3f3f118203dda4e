/*
 * Negates the full height, so exiting content moves up and out.
 */
package com.beltezo.cloud.ui.widget.notificationbar

object SlideOutOffsetNegative : (Int) -> Int {
    override fun invoke(full: Int): Int = -full
}
