/*
 * Turns an item-based span lambda into an index-based one: it fetches list[index] and passes it,
 * with the same grid span scope, to safeLambda, whose GridItemSpan is returned as is.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class BodyMemberGridSpanWrapper(
  private val safeLambda: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
  private val list: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan  {
  override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
    val item = this.list[index]

    return this.safeLambda(scope, item)
  }
}
