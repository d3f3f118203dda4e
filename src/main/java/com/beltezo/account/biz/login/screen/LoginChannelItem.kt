/*
 * Lazy list item renderer: each index picks one channel, drawn by ThirdLoginIcon together with the
 * shared click callback.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.beltezo.account.biz.login.model.ThirdLoginChanel

class LoginChannelItem(private val channels: List<ThirdLoginChanel>, private val onClick: (ThirdLoginChanel) -> Unit) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        ThirdLoginIcon(channels[index], onClick)
    }
}
