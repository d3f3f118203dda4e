package com.ixterio.cometengine.ui.components.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.util.ext.noRippleClickable
import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors

/** The row under a long list that unfolds it ([isFold]) or folds it back; a click calls [onFoldExpand]. */
@Composable
fun FoldExpandListCard(isFold: Boolean = true, onFoldExpand: () -> Unit = {}) {
    val colors = CulEngineThemeColors.colors
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(AppWidgetDimens.smallRowHeight)
            .background(colors.getCardColor())
            .noRippleClickable(onClick = onFoldExpand),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = if (isFold) "展开全部 ∨" else "收起 ∧",
            color = colors.getSecondaryTextColor(),
            fontSize = 13.sp
        )
    }
}
