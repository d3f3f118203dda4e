/*
 * Renders one third-party login channel, picked by list index, as a ThirdLoginIcon wired to the
 * shared click callback.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.beltezo.account.biz.login.model.ThirdLoginChanel

/**
 * 列表项内容：为每个第三方登录渠道绘制图标。
 */
class LazyItemsContent(
    val items: List<ThirdLoginChanel>,
    val onClick: (ThirdLoginChanel) -> Unit
) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // Throws if index falls outside items.
        val chanel = items[index]
        ThirdLoginIcon(chanel = chanel, onClick = onClick)
    }
}
