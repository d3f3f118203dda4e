/*
 * Empties the search box, then calls finishOperate(true) on the view model instead of applying an
 * empty search as the plain clear action does.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class ClearSearchAndResetAction(
    private val searchTextFieldState: MutableState<TextFieldValue>,
    private val activity: TagManagerActivity
): () -> Unit {
    override fun invoke() {
        searchTextFieldState.value = TextFieldValue()
        activity.viewModel.finishOperate(true)
    }
}
