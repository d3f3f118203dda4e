/*
 * A no-argument callback that sends onItemClick a BananaItemClickData built from id 0 alone.
 */
package com.beltezo.cloud.ui.bananabill

import unnamed.BananaItemClickData

// 0 点击
internal class ZeroTypeClickAction(
    private val onItemClick: (BananaItemClickData) -> Unit
) : () -> Unit {

    override fun invoke() {
        onItemClick.invoke(BananaItemClickData(0))
    }
}
