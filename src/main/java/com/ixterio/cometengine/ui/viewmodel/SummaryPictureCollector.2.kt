package com.ixterio.cometengine.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import unnamed.SummaryCoverPictureData as SummaryCoverPicture

class SummaryPictureCollector(
    private val vm: EditModuleVM,
) : FlowCollector<SummaryCoverPicture> {

    /**
     * Updates the dialog and every module currently listed, then toggles picture replacement from
     * isShow.
     */
    override suspend fun emit(value: SummaryCoverPicture) {
        val data = value
        with(vm) {
            setDialogState(data)
            uiState.value.moduleConfigList.forEach { config ->
                config.culVm.setSummaryData(data)
            }
            uiStateFlow.update { it.copy(canReplaceSummaryPicture = data.isShow) }
        }
    }
}
