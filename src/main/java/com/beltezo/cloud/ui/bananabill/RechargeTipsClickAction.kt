/*
 * A no-argument callback that forwards a tap on the recharge tip to onItemClick as id 1, with the
 * tip's text and url.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.runtime.MutableState
import unnamed.BananaItemClickData
import unnamed.TextWithUrl

// 1 点击
internal class RechargeTipsClickAction(
    private val onItemClick: (BananaItemClickData) -> Unit,
    private val rechargeTipsState: MutableState<TextWithUrl?>
) : () -> Unit {

    override fun invoke() {
        // Both fields use !!, so getRechargeTips must return non-null when this runs.
        onItemClick(
            BananaItemClickData(
                id = 1,
                text = getRechargeTips(rechargeTipsState)!!.text,
                url = getRechargeTips(rechargeTipsState)!!.url
            )
        )
    }
}
