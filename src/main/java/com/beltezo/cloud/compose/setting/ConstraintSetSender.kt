/*
 * Wraps one ConstraintSet and a channel; each call offers that set to the channel with trySend,
 * without suspending.
 */
package com.beltezo.cloud.compose.setting

import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintSetSender(
    private val channel: Channel<ConstraintSet>,
    private val constraintSet: ConstraintSet
) {
    operator fun invoke() {
        channel.trySend(constraintSet)
    }
}
