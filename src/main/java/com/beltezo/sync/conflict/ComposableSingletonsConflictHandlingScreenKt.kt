package com.beltezo.sync.conflict

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 冲突处理页面 Compose 单例
 *
 * 这个单例对象[ComposableSingletonsConflictHandlingScreenKt]，目的是避免在函数定义中创建非捕获的composable lambda
 */
internal object ComposableSingletonsConflictHandlingScreenKt {

    /**
     * 顶部栏中的 24dp 占位符
     */
    val topBarSpacerLambda: @Composable RowScope.() -> Unit = {
        Spacer(modifier = Modifier.size(24.dp))
    }
}
