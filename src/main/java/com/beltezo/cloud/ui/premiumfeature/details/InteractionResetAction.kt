/*
 * Suspend callback that accepts any Interaction and, whatever its kind, sets the shared user-click
 * flag back to false.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState

internal class InteractionResetAction(private val userClickButtonState: MutableState<Boolean>) : suspend (Interaction) -> Unit {
    override suspend fun invoke(interaction: Interaction) {
        //交互时取消 userClickButton 标记，使 tabSelectedIdx 重新根据滚动位置变化
        userClickButtonState.value = false
    }
}
