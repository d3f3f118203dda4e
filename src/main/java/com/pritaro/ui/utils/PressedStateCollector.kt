/*
 * Flow collector that turns press interactions into a Boolean written to a produceState scope. A
 * press sets it true, and a release or cancel sets it false after 50 ms.
 */
package com.pritaro.ui.utils

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * PressedState collector
 */
internal class PressedStateCollector(
    private val scope: ProduceStateScope<Boolean>
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        // Other interaction kinds leave the value unchanged.
        when (value) {
            is PressInteraction.Press -> scope.value = true
            is PressInteraction.Release,
            is PressInteraction.Cancel -> {
                // reset pressed state after a short delay
                delay(50L)
                scope.value = false
            }
        }
    }
}
