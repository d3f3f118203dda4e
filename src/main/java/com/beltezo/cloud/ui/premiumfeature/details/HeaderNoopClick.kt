/*
 * Same as HeaderMenuNoopClick: it accepts an index and name pair and does nothing.
 */
package com.beltezo.cloud.ui.premiumfeature.details

internal object HeaderNoopClick : (Pair<Int, String>) -> Unit {
    override fun invoke(it: Pair<Int, String>) {
        /*no-op*/
    }
}
