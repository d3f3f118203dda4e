package com.beltezo.biz.setting.help.viewmodel

import androidx.lifecycle.viewModelScope
import com.zenlanix.tlog.TLog
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.setting.help.screen.FeedbackRecordUiState
import com.beltezo.biz.setting.help.screen.FeedbackStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FeedbackRecordViewModel : BaseViewModel() {
    private val api by lazy { FeedbackApi.create() }
    val uiState = MutableStateFlow(FeedbackRecordUiState())
    private var latestRequest = 0

    /**
     * A failed load keeps no earlier list and marks the state failed.
     */
    fun loadFeedbackList(status: FeedbackStatus) {
        uiState.update { it.copy(status = status, loading = true) }
        val request = ++latestRequest
        viewModelScope.launch {
            val result = runCatching { api.getFeedbackList(status.value) }
            if (request != latestRequest) return@launch
            result.onSuccess { list ->
                uiState.update { it.copy(loading = false, failed = false, records = list.data.orEmpty()) }
            }
            result.onFailure { e ->
                uiState.update { it.copy(loading = false, failed = true, records = emptyList()) }
                TLog.logError("反馈", "MyMoney", "FeedbackRecordViewModel", "loadFeedbackList error", e)
            }
        }
    }
}
