/*
 * Empties the search box and then applies an empty keyword, so the shown text and the view model's
 * filter are cleared together.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class ClearSearchAction(
    private val searchTextFieldState: MutableState<TextFieldValue>,
    private val activity: TagManagerActivity
): () -> Unit {
    override fun invoke() {
        searchTextFieldState.value = TextFieldValue()
        activity.viewModel.applySearch("")
    }
}
