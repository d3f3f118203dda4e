/*
 * Maps an index to a row offset: index 7, padding 1, count 4, height 100 and start 20 give 220.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

private class OffsetYCalculator(
    private val verticalPadding: Int,
    private val count: Int,
    private val itemHeight: Int,
) : (Int, Int) -> Int {
    override fun invoke(itemIndex: Int, initOffsetY: Int): Int {
        return initOffsetY + (itemIndex + verticalPadding) / count * itemHeight
    }
}
