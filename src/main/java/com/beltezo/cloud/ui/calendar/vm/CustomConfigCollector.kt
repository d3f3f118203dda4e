package com.beltezo.cloud.ui.calendar.vm

import kotlinx.coroutines.flow.update
import unnamed.TransItemCardConfig
import kotlinx.coroutines.flow.FlowCollector

class CustomConfigCollector(
    private val viewModel: CalendarTransVM
)
    : FlowCollector<TransItemCardConfig> {

    /**
     * Collects the value emitted by the upstream flow.
     * @param value emitted value
     */
    override suspend fun emit(value: TransItemCardConfig) {
        // Every emission replaces transConfig.
        viewModel.mutableUiState.update { uiState -> uiState.copy(transConfig = value) }
    }
}
