/*
 * Draws a 64dp-wide tab button from one drawable drawn twice: a copy tinted with a fixed color
 * underneath and an untinted copy on top, with a one-line label pinned to the bottom. When an
 * InteractionSource is passed, the top layer's alpha comes from autoPressAlpha and the label color
 * from autoPressTextColor. Without one, the top layer stays fully opaque and the label is
 * transparent.
 */
package com.ixterio.cometengine.ui.components

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixterio.cometengine.R
import com.ixterio.cometengine.core.runtime.autoPressAlpha
import com.ixterio.cometengine.core.runtime.autoPressTextColor
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme

import unnamed.CulEngineThemeColors

@Composable
fun AddTransButton(text: String, interactionSource: InteractionSource? = null) {
    // The outer Box sets a 64dp width and fills the parent's height, so the inner label box below
    // spans that same column.
    Box(modifier = Modifier.fillMaxHeight().width(64.dp), contentAlignment = Alignment.TopStart) {
        // 着色的按钮背景
        Image(
            painter = painterResource(id = R.drawable.icon_add_trans_tab),
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            colorFilter = ColorFilter.tint(color = Color(0xFFFCE4D5))
        )
        // 按下时透明度随之变化
        var modifier = Modifier.size(64.dp)
        // Without a source no alpha modifier is added, so the top image draws at full opacity over
        // the tinted copy.
        if (interactionSource != null) {
            modifier = modifier.alpha(alpha = interactionSource.autoPressAlpha())
        }
        Image(
            painter = painterResource(id = R.drawable.icon_add_trans_tab),
            contentDescription = null,
            modifier = modifier,
        )
        Box(modifier = Modifier.fillMaxHeight().fillMaxWidth(), contentAlignment = Alignment.BottomCenter) {
            val userColor = Color.Transparent
            // With no source the label uses userColor, which is Transparent, so the text still
            // takes up its space but cannot be seen.
            val textColor = if (interactionSource != null) interactionSource.autoPressTextColor(CulEngineThemeColors.colors.textColor) else userColor
            // 文本, 无交互源时为透明色
            Text(
                text = text,
                color = textColor,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

@Composable
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
private fun AddTransButtonPreview() {
    CulPreviewTheme {
        // No interaction source is passed, so this preview shows a transparent label and an
        // unfaded top image.
        AddTransButton(text = "翻译")
    }
}
