/*
 * Renders the recharge tip as a lazy-list item: a closable notification bar, shown only while a
 * tip exists and the user has not closed it, followed by an 8 dp gap. RechargeTipsClickAction
 * handles taps and RechargeTipsDismissAction handles closing, and both share onItemClick and the
 * tip state with this item.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.NotificationBarStyle3
import unnamed.BananaItemClickData
import unnamed.TextWithUrl

internal class RechargeTipsItem(
    private val onItemClick: (BananaItemClickData) -> Unit,
    private val rechargeTipsState: MutableState<TextWithUrl?>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        // This flag belongs to the item and survives recompositions. Once the dismiss action sets
        // it to false, the bar stays hidden until the item leaves composition.
        val isShowing = remember { mutableStateOf(value = true) }
        if (getRechargeTips(rechargeTipsState) != null && isShowing.value) {
            val rechargeTips = getRechargeTips(rechargeTipsState)!!.text
            NotificationBarStyle3(
                content = rechargeTips,
                onClick = remember(onItemClick, rechargeTipsState) {
                    RechargeTipsClickAction(
                        onItemClick = onItemClick,
                        rechargeTipsState = rechargeTipsState
                    )
                },
                onClose = remember(isShowing, onItemClick, rechargeTipsState) {
                    RechargeTipsDismissAction(
                        isShowing = isShowing,
                        onItemClick = onItemClick,
                        rechargeTipsState = rechargeTipsState
                    )
                }
            )
        }
        // The spacer is drawn even when the bar is hidden, so the item always takes at least 8 dp.
        Spacer(modifier = Modifier.height(height = 8.dp))
    }
}
