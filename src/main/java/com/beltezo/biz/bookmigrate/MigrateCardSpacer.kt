/*
 * Reserves blank space at the end of a lazy list, taller for a failed migration.
 */
package com.beltezo.biz.bookmigrate

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

//迁移账目卡片样式
internal class MigrateCardSpacer(
    private val bottomMode: String?
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Only the exact "migrate_fail" gives 102dp; null or anything else gives 80dp.
        Spacer(modifier = Modifier.fillMaxWidth().height(if (bottomMode != "migrate_fail") 80.dp else 102.dp))
    }
}
