/*
 * Adds a list item that reserves blank space under the content, as tall as the bottom notice bar
 * height held in shared state (converted with pxToDp) plus 10 dp of bottom padding.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.pxToDp

internal class BottomNoticeSpacer(private val bottomNoticeBarHeightState: MutableState<Int>) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        Spacer(
            Modifier
                .padding(bottom = 10.dp)
                .height(bottomNoticeBarHeightState.value.pxToDp())
        )
    }
}
