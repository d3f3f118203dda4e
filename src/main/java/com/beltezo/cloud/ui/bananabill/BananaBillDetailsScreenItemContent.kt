/*
 * Draws one lazy-list item as a top-aligned column: a spacer, the exchange and premium-features
 * parts (both built from the same item state), another spacer, then the ad card built from its own
 * config state. All three parts get the same onItemClick callback, so clicks from every part reach
 * one handler.
 */
package com.beltezo.cloud.ui.bananabill
import unnamed.BananaBillClickEvent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltezo.biz.adrequester.response.ConfigBean
import unnamed.DefaultItem

class BananaBillDetailsScreenItemContent(
    private val onItemClick: (BananaBillClickEvent) -> Unit,
    private val uiState: State<DefaultItem>,
    private val adCardConfig: State<ConfigBean>
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            // uiState.value is read inside the composable, so a new DefaultItem recomposes this
            // item. The same holds for adCardConfig below.
            ExchangePart(uiState.value, onItemClick)
            RecommendPremiumFeaturesPart(uiState.value, onItemClick)

            Spacer(modifier = Modifier.height(16.dp))
            AdCardPart(adCardConfig.value, onItemClick)
        }
    }
}
