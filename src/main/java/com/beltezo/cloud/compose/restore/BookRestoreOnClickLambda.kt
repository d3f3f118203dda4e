/*
 * Adapts a click callback into a no-argument lambda that always sends ItemClickData(4).
 */
package com.beltezo.cloud.compose.restore

import unnamed.ItemClickData2 as ItemClickData

class BookRestoreOnClickLambda(val onClick: (ItemClickData) -> Unit): ()->Unit{
    override fun invoke() {
        onClick(ItemClickData(4))
    }

}
