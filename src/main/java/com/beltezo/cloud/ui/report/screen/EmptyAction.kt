/*
 * A shared no-op callback, usable wherever a () -> Unit is required.
 */
package com.beltezo.cloud.ui.report.screen

/**
 * 空回调
 */
private object EmptyAction : () -> Unit {
    override fun invoke() {
        // 空逻辑
    }
}
