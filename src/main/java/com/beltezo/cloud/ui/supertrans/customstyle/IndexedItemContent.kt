/*
 * Draws one row of the custom style list on the theme's primary background. It casts the entry at
 * the index to CustomStyleConfig and renders it with Item. It passes each toggle to onClick as the
 * row index, the new checked value and the config's key. Every row except the last gets an
 * indented divider below it.
 */
package com.beltezo.cloud.ui.supertrans.customstyle

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.SCThemeHolder

/**
 * 单个自定义样式配置项；除最后一项外在下方绘制分隔线
 */
internal class IndexedItemContent(
    val items: List<Any>,
    val onClick: (index: Int, checked: Boolean, item:String) -> Unit,
    private val itemData: SnapshotStateList<CloudTransCustomStyleVM.CustomStyleConfig>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if items holds anything other than a CustomStyleConfig at this index.
        val item = items[index] as CloudTransCustomStyleVM.CustomStyleConfig
        Column(modifier = Modifier
            .background(
                color = SCThemeHolder.colors.background.primary,
            )
        ) {
            Item(
                item = item,
            ) { show->
                onClick(index,show,item.key)
            }
            // The last-row check reads itemData, not items. The two lists must be the same length
            // for the final row to lose its divider.
            if(index != itemData.lastIndex){
                // A 48dp start indent keeps the 0.4dp line clear of the row's leading area.
                Divider(
                    color = SCThemeHolder.colors.background.separator,
                    thickness = 0.4.dp,
                    startIndent = 48.dp,
                )
            }
        }
    }
}
