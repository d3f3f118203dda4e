/*
 * Draws a 38dp bottom notice strip from a FeatureBottomNoticeBarModel. FeatureBottomNoticeBar
 * wraps it in a vertical slide animation, and NotificationBar draws the gradient row with its text
 * and an optional arrow. A non-empty gotoUrl decides both whether the row is click-enabled and
 * whether the arrow is drawn. A click calls model.itemClick, not the URL itself.
 */
package com.ixterio.library.advance.bottombar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixterio.compose.R
import com.ixterio.compose.ext.alphaClick

import unnamed.withDarken
import unnamed.ColorTheme

@Composable
fun FeatureBottomNoticeBar(model: FeatureBottomNoticeBarModel) {
    // The flag is remembered across recompositions and starts true, so the bar is shown from the
    // first frame.
    val show = remember { mutableStateOf(true) }
    AnimatedVisibility(visible = show.value, enter = slideInVertically(), exit = slideOutVertically()) {
        // With empty text the animated container is visible but draws nothing.
        if (model.text.isNotEmpty()) NotificationBar(model)
    }
}

@Preview
@Composable
private fun NoticeBarPreview() {
    Column(
        verticalArrangement =  Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Three samples: one with a URL, so it has an arrow and a click, and one with an empty
        // URL, so it has neither.
        FeatureBottomNoticeBar(FeatureBottomNoticeBarModel(
            "包年更划算！账本高级功能套餐限时8折抢购中",
            "https://www.baidu.com",
            rightArrow  = R.drawable.icon_right_arrow
        ))
        FeatureBottomNoticeBar(FeatureBottomNoticeBarModel(
            "您的会员已到期，点击续费", "", rightArrow  = R.drawable.icon_right_arrow
        ))
        // This overlong text shows the one-line ellipsis cut.
        FeatureBottomNoticeBar(FeatureBottomNoticeBarModel(
            "您的会员已到期，点击续费您的会员已到期，点击续费您的会员已到期，点击续费您的会员已到期，点击续费",
            "www.baidu.com",
            rightArrow  = R.drawable.icon_right_arrow
        ))
    }
}

/**
 * 通知消息
*/
@Composable
private fun NotificationBar(
    model: FeatureBottomNoticeBarModel,
) {
    val startColor = Color(0xFFFFF4E3).withDarken()
    val endColor = Color(0xFFFFEDEC).withDarken()

    Row(
        modifier = Modifier.fillMaxWidth()
            .height(38.dp)
            .background(
                brush = Brush.horizontalGradient(0.8F to startColor, 1F to endColor),
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // An empty gotoUrl passes enabled = false to alphaClick, so itemClick runs only when a URL
        // is set.
        val enable = model.gotoUrl.isNotEmpty()
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxHeight()
                .alphaClick(enabled = enable) {
                    model.itemClick.invoke()
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                model.text,
                modifier = Modifier.weight(1F),
                color = ColorTheme.colorSlot21,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(fontSize = 14.sp, textAlign = TextAlign.Left)
            )
            // This is the same test as enable, so the arrow appears exactly when the row is
            // click-enabled.
            if (model.gotoUrl.isNotEmpty()) {
                Image(
                    painter = painterResource(id = model.rightArrow),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 4.dp).size(12.dp),
                )
            }
        }
    }
}
