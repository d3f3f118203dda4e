/*
 * Shows one advertisement entry in a lazy list: invoking it inside an item scope emits a 12 dp
 * gap, then an AdFloatTextCard built from the stored CulAdData.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixterio.cometengine.model.CulAdData
import com.ixterio.cometengine.ui.components.card.ad.AdFloatTextCard

class ContentListAdItem(private val data: CulAdData) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(modifier = Modifier.height(12.dp))
        AdFloatTextCard(data)
    }
}
