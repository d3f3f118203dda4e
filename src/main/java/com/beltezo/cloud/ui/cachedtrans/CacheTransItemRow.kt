package com.beltezo.cloud.ui.cachedtrans

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.ext.alphaClick
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.StyledText
import com.pritaro.ui.controls.SuiDivider

/**
 * One failed-sync row: the transaction's category, amount and why it did not sync. Tapping the
 * row opens it; its "more" action opens the edit and delete actions (one row at a time, by
 * swipedId), and either action closes them again.
 */
@Composable
internal fun CacheTransItemRow(
    item: CacheTransItem,
    onItemClick: (CacheTransItem) -> Unit,
    onItemSelect: (CacheTransItem) -> Unit,
    onItemSwipe: (CacheTransItem) -> Unit,
    onItemEdit: (CacheTransItem) -> Unit,
    onItemDelete: (CacheTransItem) -> Unit,
    swipedId: String?,
    onSwipedIdChange: (String?) -> Unit,
) {
    val trans = item.superTransItem.transaction
    val opened = swipedId == item.id
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onItemSelect(item); onItemClick(item) }.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            StyledText(trans?.category?.name.orEmpty(), style = TextStyle(color = SCTheme.colors.text.primary, fontSize = 15.sp))
            item.errorMsg?.takeIf { it.isNotEmpty() }?.let {
                StyledText(it, style = TextStyle(color = SCTheme.colors.text.alert(), fontSize = 12.sp))
            }
        }
        StyledText(trans?.formatAmount().orEmpty(), style = TextStyle(color = SCTheme.colors.text.primary, fontSize = 15.sp))
        if (opened) {
            StyledText(
                "编辑",
                modifier = Modifier.padding(start = 12.dp).alphaClick { onItemEdit(item); onSwipedIdChange(null) },
                style = TextStyle(color = SCTheme.colors.text.accent, fontSize = 14.sp),
            )
            StyledText(
                "删除",
                modifier = Modifier.padding(start = 12.dp).alphaClick { onItemDelete(item); onSwipedIdChange(null) },
                style = TextStyle(color = SCTheme.colors.text.alert(), fontSize = 14.sp),
            )
        } else {
            StyledText(
                "更多",
                modifier = Modifier.padding(start = 12.dp).alphaClick { onItemSwipe(item); onSwipedIdChange(item.id) },
                style = TextStyle(color = SCTheme.colors.text.secondary, fontSize = 14.sp),
            )
        }
    }
    SuiDivider()
}
