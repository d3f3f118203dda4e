package com.beltezo.cloud.ui.bananabill

import androidx.compose.runtime.MutableState
import unnamed.BananaBillClickEvent
import unnamed.TextWithUrl

// 1 点击
internal class RechargeTipsClickAction(
    private val onItemClick: (BananaBillClickEvent) -> Unit,
    private val rechargeTipsState: MutableState<TextWithUrl?>
) : () -> Unit {

    override fun invoke() {
        // Both reads assert non-null, so this throws if the tips state was cleared after the bar
        // appeared.
        onItemClick(
            BananaBillClickEvent(
                type = 1,
                text = getRechargeTips(rechargeTipsState)!!.text,
                url = getRechargeTips(rechargeTipsState)!!.url
            )
        )
    }
}
