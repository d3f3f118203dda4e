package com.beltezo.cloud.ui.bananabill

import unnamed.BananaBillClickEvent

// 0 点击
internal class ZeroTypeClickAction(
    private val onItemClick: (BananaBillClickEvent) -> Unit
) : () -> Unit {

    /**
     * Type 0 is the plain click; no text or url is passed here.
     */
    override fun invoke() {
        onItemClick.invoke(BananaBillClickEvent(type = 0))
    }
}
