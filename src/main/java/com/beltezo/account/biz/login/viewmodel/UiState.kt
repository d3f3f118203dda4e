package com.beltezo.account.biz.login.viewmodel

/**
 * UI 状态数据类
 */
data class UiState(
    val loadingDialogState: LoadingDialogState = LoadingDialogState.Dismiss,
)
