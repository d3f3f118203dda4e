/*
 * Draws the migration card as a single lazy-list item. It is a rounded, bordered column with one
 * MigrateBookInfo row for each MigrateGroup, and thin dividers sit only between rows.
 */
package com.beltezo.biz.bookmigrate

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.compose.widget.tabindicator.SuiTabRowDefaults
import unnamed.MigrateGroup
import unnamed.SCThemeHolder

//迁移账目卡片样式
internal class MigrateCardItems(
    private val migrateDatas: List<MigrateGroup>?,
    private val isMigratedMode: Boolean
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Padding comes before border, so the outline is drawn inside the 24dp side margins rather
        // than around them.
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 32.dp)
            .border(1.dp, SCThemeHolder.colors.baseColors().line(), RoundedCornerShape(12.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null list or an empty list leaves only the empty bordered frame.
            migrateDatas?.forEachIndexed { index, migrateBookItem ->
                MigrateBookInfo(isMigratedMode, migrateBookItem)
                // For example, with 3 groups, indices 0 and 1 get a divider and index 2 (size - 1)
                // does not, which gives 2 dividers.
                if (index != migrateDatas.size - 1) {
                    SuiTabRowDefaults.Divider(
                        Modifier
                            .fillMaxWidth()
                            .height(0.5.dp), color = SCThemeHolder.colors.baseColors().line()
                    )
                }
            }
        }
    }
}
