package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

/**
 * ConstraintLayout 内部语义回调。
 *
 * 通过 [setDesignInfoProvider] 将 [measurer] 设置为设计信息提供者。
 *
 * @param measurer ConstraintLayout 测量器。
 */
internal class ConstraintLayoutSemantics(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Sets measurer as the design info provider in the semantics tree; nothing else is set.
        receiver.setDesignInfoProvider(measurer)
    }
}
