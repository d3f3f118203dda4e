/*
 * Casts the entry at index to a Pair of strings and shows it as FeatureItem, first as icon, second
 * as title.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
public fun BodyFeatureListItemContent(
  list: List<Any?>,
  scope: LazyItemScope,
  index: Int,
) {
  val item = list[index] as Pair<String, String>
  FeatureItem(icon = item.first, title = item.second)
}
