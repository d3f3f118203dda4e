package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** 用于决定是否已经达到最大高度 */
internal val IsInMaxHeightState: () -> MutableState<Boolean> = { mutableStateOf(false) }
