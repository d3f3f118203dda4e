/*
 * Builds the input board by giving SharkInputBoard the activity's view model and one action object
 * for each control, all wrapping the same activity.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal class SharkScreenContent(private val activity: SharkBookKeepingActivity) {
    @Composable
    fun invoke(columnScope: ColumnScope) {
        // The action objects are not remembered, so each recomposition creates new ones.
        SharkInputBoard(
            activity.sharkVm,
            SharkAccountClickAction(activity),
            SharkAmountClickAction(activity),
            SharkMemoEditAction(activity),
            SharkPhotoClickAction(activity),
            SharkDateKeyAction(activity),
            SharkSaveClick(activity)
        )
    }
}
