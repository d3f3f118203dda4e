/*
 * Holds fixed Compose content blocks for the import-record screen as static fields, so each block
 * is one shared lambda instance instead of a new one per use. The receiver type of each lambda
 * fixes where it can run: lazy-list items, row content or column content. Apart from theme colors
 * and resources, the blocks take no inputs.
 */
package com.beltezo.cloud.ui.dataimport.record

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.zenlanix.lib.base.R
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.foundation.anim.LoadingAnimResource
import com.pritaro.ui.foundation.anim.SuiLoadingAnim
import unnamed.SCThemeHolder

internal object ComposableSingletons {
    object TransImportRecordUiKitKt {

        /**
         * Item block that calls CloudImportRecordItemLoading with no arguments.
         */
        @JvmField
        val itemLambda: @Composable LazyItemScope.() -> Unit = {
            CloudImportRecordItemLoading()
        }

        /**
         * Height is set before background, so the primary background color fills exactly the 32dp
         * gap.
         */
        @JvmField
        val spacerLambda: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(32.dp).background(SCThemeHolder.colors.background.primary()))
        }

        /**
         * The RowScope receiver means this label is placed as row content, and the 18dp padding
         * widens it on each side.
         */
        @JvmField
        val refreshButtonLambda: @Composable RowScope.() -> Unit = {
            body(
                text = "刷新",
                style = TextStyle(color = SCThemeHolder.colors.text.primary()),
                modifier = Modifier.padding(horizontal = 18.dp),
            )
        }

        /**
         * Stacks the yellow loading animation, a 16dp gap and a hint-colored caption from top to
         * bottom when placed in a column.
         */
        @JvmField
        val loadingLambda: @Composable ColumnScope.() -> Unit = {
            SuiLoadingAnim(LoadingAnimResource.YELLOW)
            Spacer(Modifier.height(16.dp))
            caption1(
                text = "加载中...",
                style = TextStyle(color = SCThemeHolder.colors.text.hint()),
            )
        }

        /**
         * The image has a null content description, so accessibility services treat it as
         * decorative, and the caption below carries the message.
         */
        @JvmField
        val emptyTipLambda: @Composable ColumnScope.() -> Unit = {
            Image(
                painter = painterResource(id = R.drawable.bg_import_tip),
                contentDescription = null,
                modifier = Modifier.size(336.dp, 142.dp)
            )
            caption1(
                text = "暂无导入记录～",
                style = TextStyle(color = SCThemeHolder.colors.text.hint()),
            )
        }
    }
}
