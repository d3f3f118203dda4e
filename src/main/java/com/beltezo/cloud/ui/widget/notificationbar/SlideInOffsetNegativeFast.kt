/*
 * Negates the full height, so the eased entry starts above.
 */
package com.beltezo.cloud.ui.widget.notificationbar

object SlideInOffsetNegativeFast : (Int) -> Int {
    override fun invoke(full: Int): Int = -full
}
