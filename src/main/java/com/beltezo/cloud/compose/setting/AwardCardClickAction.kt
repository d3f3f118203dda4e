/*
 * Turns an award card tap into a SaveEvent: code 25 when the current state reports enough time,
 * otherwise code 28 carrying the card's title.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.runtime.State
import unnamed.AwardCardUiState
import unnamed.SaveEvent

/**
 * Click handler for the award card
 */
internal class AwardCardClickAction(
    private val onItemClick: (SaveEvent) -> Unit,
    private val awardCardUiState: State<AwardCardUiState>,
) : () -> Unit {
    override operator fun invoke() {
        // The state is read at tap time, so each tap sees the latest value.
        if (awardCardUiState.value.isEnoughTime) {
            onItemClick(SaveEvent(25, title = "激励广告"))
        } else {
            // A null title is sent as an empty string.
            onItemClick(SaveEvent(28, title = awardCardUiState.value.title.orEmpty(), desc = "激励广告"))
        }
    }
}
