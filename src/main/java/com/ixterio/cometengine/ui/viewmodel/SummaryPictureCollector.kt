package com.ixterio.cometengine.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import unnamed.SummaryCoverPictureData as SummaryCoverPicture

/**
 * Collects summary picture and propagates it to modules, for the add-module page's view model
 * or the edit-module page's.
 */
class SummaryPictureCollector private constructor(
    private val viewModel: AddModuleVM?,
    private val vm: EditModuleVM?,
) : FlowCollector<SummaryCoverPicture> {

    constructor(viewModel: AddModuleVM) : this(viewModel, null)

    constructor(vm: EditModuleVM) : this(null, vm)

    /**
     * On the edit page: updates the dialog and every module currently listed, then toggles picture
     * replacement from isShow.
     */
    override suspend fun emit(value: SummaryCoverPicture) {
        if (viewModel != null) {
            updateSummaryPicture(viewModel, value)
            return
        }
        val data = value
        with(vm!!) {
            dialogState = data
            uiStateFlow.value.moduleConfigList.forEach { config ->
                config.culVm.setSummaryData(data)
            }
            _uiStateFlow.update { it.copy(canReplaceSummaryPicture = data.isShow) }
        }
    }

    private suspend fun updateSummaryPicture(viewModel: AddModuleVM, summaryPicture: SummaryCoverPicture) {
        // Stored on the view model first, then pushed to every module currently in uiState.
        viewModel.moduleUpdateInfo = summaryPicture
        viewModel.uiState.value.moduleConfigList.forEach { moduleConfig ->
            moduleConfig.culConfig.updateSummaryPicture(summaryPicture)
        }
        // Replace permission follows isShow of the latest picture.
        viewModel.uiStateFlow.update {
            it.copy(canReplaceSummaryPicture = summaryPicture.isShow)
        }
    }
}
