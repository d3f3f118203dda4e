/*
 * Shared function object that returns its index unchanged, so 3 gives 3.
 */
package com.beltezo.cloud.ui.navigation

private object IndexIdentity : (Int) -> Int {
    override fun invoke(index: Int): Int = index
}
