package com.beltezo.cloud.ui.calendar.vm

import kotlinx.coroutines.flow.update
import unnamed.TransItemCardConfig
import unnamed.lj3

class CustomConfigCollector(
    private val viewModel: CalendarTransVM
)
    : lj3<TransItemCardConfig?> {

    /**
     * Collects the value emitted by the upstream flow.
     * @param value emitted value
     */
    override suspend fun emit(value: TransItemCardConfig?) {
        // Every emission, null included, replaces transConfig.
        viewModel.mutableUiState.update { uiState -> uiState.copy(transConfig = value) }
    }
}
