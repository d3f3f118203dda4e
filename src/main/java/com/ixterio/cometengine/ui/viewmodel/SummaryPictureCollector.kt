package com.ixterio.cometengine.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import unnamed.SummaryCoverPictureData as SummaryCoverPicture

/**
 * Collects summary picture and propagates it to modules.
 */
class SummaryPictureCollector(
    private val viewModel: AddModuleVM
) : FlowCollector<SummaryCoverPicture> {
    override suspend fun emit(value: SummaryCoverPicture) {
        updateSummaryPicture(value)
    }

    private suspend fun updateSummaryPicture(summaryPicture: SummaryCoverPicture) {
        // Stored on the view model first, then pushed to every module currently in uiState.
        viewModel.setModuleUpdateInfo(summaryPicture)
        viewModel.uiState.value.moduleConfigList.forEach { moduleConfig ->
            moduleConfig.moduleVm.setSummaryData(summaryPicture)
        }
        // Replace permission follows isShow() of the latest picture.
        viewModel.currentModules.update {
            it.copy(canReplaceSummaryPicture = summaryPicture.isShow())
        }
    }
}
