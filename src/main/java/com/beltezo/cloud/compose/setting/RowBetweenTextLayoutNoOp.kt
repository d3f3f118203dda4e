package com.beltezo.cloud.compose.setting

// Default text callback that ignores the given text
internal object RowBetweenTextLayoutNoOp : (String) -> Unit {
    /**
     * Holds no state, so one shared instance can serve as the default for every caller.
     */
    override fun invoke(outerText: String) {
    }
}
