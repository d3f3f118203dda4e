/*
 * Wraps a click callback as a no-argument function that always reports fixed click data with id 5
 * and a fixed label.
 */
package com.beltezo.cloud.ui.bananabill

import unnamed.BananaItemClickData

internal class AddSubscriptionAction(
    private val onItemClick: (BananaItemClickData) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onItemClick(
            BananaItemClickData(
                id = 5,
                text = "新增订阅功能"
            )
        )
    }
}
