/*
 * Ignores both the stack list and the key id; a no-op two-argument callback.
 */
package com.beltezo.cloud.ui.bookkeeping.widget

internal object KeyBoardKtNumKeyBoardPreviewLambda :
    Function2<ArrayList<String>, String, Unit> {
    override fun invoke(p1: ArrayList<String>, p2: String) {
    }
}
