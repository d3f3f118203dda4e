/*
 * Moves the text field cursor to the end of its text when a press is released. emit hands each
 * interaction to handleInteraction, which ignores every other interaction type.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.flow.FlowCollector

class InteractionCursorCollector(
    private val state: MutableState<TextFieldValue>,
) : FlowCollector<Interaction> {
    override suspend fun emit(interaction: Interaction) {
        handleInteraction(interaction)
    }

    private suspend fun handleInteraction(interaction: Interaction) {
        if (interaction is PressInteraction.Release) {
            // The text is kept and the selection collapses at its length, so for "abc" the cursor
            // lands at 3.
            state.value = TextFieldValue(
                state.value.text,
                selection = TextRange(
                    state.value.text.length
                )
            )
        }
    }
}
