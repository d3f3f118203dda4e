/*
 * Adapts a span lambda that also takes the item into the grid's scope-and-position span callback,
 * looking up items[position] on each call.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class HeaderMenuItemsSpan(
    private val span: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, position: Int): GridItemSpan {
        return span(scope, position, items[position])
    }
}
