/*
 * Closes the recharge tip by hiding the bar, then reports id 2 with the tip's text and no url to
 * onItemClick.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.runtime.MutableState
import unnamed.BananaItemClickData
import unnamed.TextWithUrl

// 2 取消
internal class RechargeTipsDismissAction(
    private val isShowing: MutableState<Boolean>,
    private val onItemClick: (BananaItemClickData) -> Unit,
    private val rechargeTipsState: MutableState<TextWithUrl?>
) : () -> Unit {

    override fun invoke() {
        // RechargeTipsItem checks this flag, so the bar disappears on recomposition.
        isShowing.value = false
        onItemClick(
            BananaItemClickData(
                id = 2,
                text = getRechargeTips(rechargeTipsState)!!.text
            )
        )
    }
}
