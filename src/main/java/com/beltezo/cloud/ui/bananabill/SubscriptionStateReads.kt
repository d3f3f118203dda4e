package com.beltezo.cloud.ui.bananabill

import androidx.compose.runtime.State
import unnamed.MineSubscriptionUiState
import unnamed.TextWithUrl

// Current values of the subscription page's states, read where the page's lambdas need them.

internal fun getRechargeTips(state: State<TextWithUrl?>): TextWithUrl? = state.value

internal fun getRoleInfo(state: State<MineSubscriptionUiState>): MineSubscriptionUiState = state.value

internal fun getFeatures(state: State<MineSubscriptionUiState>): MineSubscriptionUiState = state.value

internal fun getCombo(state: State<MineSubscriptionUiState>): MineSubscriptionUiState = state.value
