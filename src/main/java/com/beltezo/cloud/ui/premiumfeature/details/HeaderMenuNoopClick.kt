/*
 * Click handler for index and name pairs that ignores every call.
 */
package com.beltezo.cloud.ui.premiumfeature.details

internal object HeaderMenuNoopClick : (Pair<Int, String>) -> Unit {
    override fun invoke(it: Pair<Int, String>) {
        /*no-op*/
    }
}
