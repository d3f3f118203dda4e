/*
 * Holds the confirm screen's lazy-list item lambdas and a preview lambda as object properties, so
 * each use reads one stored lambda instead of building a new one.
 */
package com.beltezo.cloud.ui.dataimport.confirm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared composable lambdas of the transaction import confirm screen.
 */
object ComposableSingletonsTransImportConfirmScreenKt {
    /**
     * The LazyItemScope receiver means this is passed as the content of one lazy list item, which
     * shows TopTip.
     */
    var topTipItem: @Composable LazyItemScope.() -> Unit = {
        TopTip()
    }

    /**
     * Adds 6 dp of vertical space as its own lazy item.
     */
    var firstSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(6.dp))
    }

    /**
     * The same 6 dp spacer as firstSpacerItem, held in a separate property. Both are var, so
     * either can be reassigned on its own.
     */
    var secondSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(6.dp))
    }

    // Preview content with a long title
    var typeItemContentPreview: @Composable ColumnScope.() -> Unit = {
        TypeItemContent(
            "\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f",
            "\u8bf7\u9009\u62e9",
            true
        )
    }
}
