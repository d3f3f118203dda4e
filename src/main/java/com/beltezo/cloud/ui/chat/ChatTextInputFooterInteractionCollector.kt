/*
 * Moves the text cursor to the end of the input whenever a press is released. Each interaction
 * emitted by the collected flow goes to onInteraction, which reads and rewrites the shared text
 * field state. Other interactions, including Press and Cancel, leave the state untouched.
 */
package com.beltezo.cloud.ui.chat

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import kotlinx.coroutines.flow.FlowCollector

internal class ChatTextInputFooterInteractionCollector(
    private val state: MutableState<TextFieldValue>,
) : FlowCollector<Interaction> {

    suspend fun onInteraction(interaction: Interaction) {
        if (interaction is PressInteraction.Release) {
            // The text is kept and the selection collapses to its end, for example "hello" gets
            // TextRange(5). The new value carries no composition range.
            writeTextFieldValue(
                state,
                TextFieldValue(readTextFieldValue(state).text, TextRange(readTextFieldValue(state).text.length)),
            )
        }
    }

    override suspend fun emit(value: Interaction) {
        onInteraction(value)
    }
}

/** The input field's state accessors (private to the footer, as the lifted collector calls them). */
private fun readTextFieldValue(state: MutableState<TextFieldValue>): TextFieldValue = state.value

/**
 * The whole value is replaced, so the field sees the new selection on its next read.
 */
private fun writeTextFieldValue(state: MutableState<TextFieldValue>, value: TextFieldValue) {
    state.value = value
}
