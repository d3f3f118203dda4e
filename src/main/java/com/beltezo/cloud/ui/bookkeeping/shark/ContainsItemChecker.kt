/*
 * Reports whether the list stored under a title key has an item whose id equals the wrapper's
 * second selected id; a missing key gives false.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import unnamed.ItemDataWrapper
import unnamed.SharkItemUiState

class ContainsItemChecker(
    private val listWithTitleMap: HashMap<String, List<SharkItemUiState>>,
    private val dataWrapper: ItemDataWrapper
) : Function1<String, Boolean> {
    override fun invoke(titleKey: String): Boolean {
        return listWithTitleMap[titleKey]?.any {
            it.itemId == dataWrapper.secondSelectId
        } == true
    }
}
