/*
 * Draws the merchant guide entries as one rounded card in which at most one entry is expanded at a
 * time. The open entry is held as an index in remembered state, where -1 means none is open, and
 * every tap updates that index before telling the listener whether the tapped entry is now open.
 * Link taps and ad reward events go straight to the caller's callbacks.
 */
package com.beltezo.cloud.ui.premiumfeature.merchant

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.MerchantGuideClickListener
import unnamed.MerchantGuideItemData
import unnamed.MerchantGuideUIState
import unnamed.SCThemeHolder

@Composable
internal fun LazyItemScope.MerchantGuideItemList(
    thisColumn: ColumnScope,
    displayList: List<MerchantGuideItemData>,
    uiState: MerchantGuideUIState,
    onAdRewardShow: (String) -> Unit,
    onClickListener: MerchantGuideClickListener
) {
    // weight() is only available in a ColumnScope, which LazyItemScope does not give, so the
    // enclosing column's scope is passed in and entered here.
    with(thisColumn) {
        // The background comes after the padding, so the rounded card is drawn inset by 10dp at
        // the sides and 16dp at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 10.dp, end = 10.dp, bottom = 16.dp)
                .background(SCThemeHolder.colors.background.card, RoundedCornerShape(12.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // remember has no key, so the starting index from indexOfFirstSelected() is read once,
            // and later uiState changes do not reset which entry is open.
            val expandIndex = remember {
                mutableStateOf(uiState.indexOfFirstSelected())
            }
            displayList.forEachIndexed { index, item ->
                val isExpand = expandIndex.value == index
                // With 3 items only index 2 gives size == index + 1, so only the final entry is
                // marked last.
                val isLast = displayList.size == index + 1
                MerchantItem(
                    item = item,
                    isExpand = isExpand,
                    isLast = isLast,
                    onUrlClick = { onClickListener.onLinkClick(it) },
                    onItemClick = {
                        // Tapping the expanded item collapses it, otherwise this item expands
                        expandIndex.value = if (expandIndex.value == index) -1 else index
                        onClickListener.onItemExpandChanged(item.title, index == expandIndex.value)
                    },
                    onAdRewardShow = onAdRewardShow,
                )
            }
        }
    }
}
