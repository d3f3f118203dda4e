package com.beltezo.cloud.ui.bananabill

import unnamed.BananaBillClickEvent

internal class AddSubscriptionAction(
    private val onItemClick: (BananaBillClickEvent) -> Unit,
) : Function0<Unit> {
    /**
     * Sends a type 5 click whose subscribeId is a fixed label.
     */
    override fun invoke() {
        onItemClick(
            BananaBillClickEvent(
                type = 5,
                subscribeId = "新增订阅功能"
            )
        )
    }
}
