/*
 * Shows a bottom sharing panel that stays hidden at first, then slides up and fades in, with a
 * "share to" header between two thin lines above a centered horizontal row of share channels.
 * Visibility lives in one remembered boolean: it starts false and a keyed effect sets it true
 * after a delay, which starts the enter animation. Each channel shows its icon and name, and
 * tapping it passes that ShareWay back through onShareClick, leaving the sharing itself to the
 * caller. Light and night previews draw the card from a sample list.
 */
package com.ixterio.compose.components

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.R
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.preview.SuiPreviewTheme
import kotlinx.coroutines.delay
import unnamed.SCThemeHolder
import unnamed.ShareWay

@Composable
fun BottomShareCard(
    shareWayList: List<ShareWay>,
    onShareClick: (ShareWay) -> Unit
) {
    // Starting false means the first frame draws nothing. The value is remembered across
    // recompositions but begins false again whenever the card re-enters composition, so the
    // animation replays then.
    var visibleState = remember {
        mutableStateOf(false)
    }

    // Show the card after a short delay so the slide-in animation plays
    LaunchedEffect(visibleState.value) {
        // The effect restarts each time visibleState.value changes. After it is set to true, the
        // restarted effect finds the check false and does nothing, so the delay runs once per
        // entry into composition.
        if (!visibleState.value) {
            // The card stays hidden for 400 ms after it first composes.
            delay(400)
            visibleState.value = true
        }
    }
    // initialOffsetY receives the content's full height and returns it, so the content starts
    // exactly one height below its resting place. For example, a 120 px tall card starts 120 px
    // lower and slides up while it fades in.
    AnimatedVisibility(
        visible = visibleState.value,
        enter = slideInVertically(
            initialOffsetY = { it }
        ) + fadeIn()

    ) {
        Box(
            modifier = Modifier
                .padding(top = 5.dp),
            contentAlignment = Alignment.TopStart
            ){
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //分享到：
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // Together with the matching spacer after the label, this draws a 48 dp by 0.5
                    // dp line in the theme's primary line colour on each side of the text.
                    Spacer(
                        modifier = Modifier
                            .height(.5.dp)
                            .width(48.dp)
                            .background(SCThemeHolder.getColors().line().primary())
                    )
                    Text(
                        text = "分享到",
                        modifier = Modifier.padding(horizontal = 18.dp),
                        color = SCThemeHolder.getColors().text().hint(),
                        fontSize = 10.sp
                    )
                    Spacer(
                        modifier = Modifier
                            .height(.5.dp)
                            .width(48.dp)
                            .background(SCThemeHolder.getColors().line().primary())
                    )
                }

                //分享的社交工具
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 28.dp),
                    horizontalArrangement = Arrangement.Center,
                ) {
                    item {
                    }
                    //分享的渠道列表
                    items(shareWayList) { shareWay ->
                        Column(
                            modifier = Modifier
                                .width(64.dp)
                                .padding(top = 8.dp)
                                .alphaClick(enabled = true, enabledThrottle = true) {
                                    // The ShareWay captured for this item is handed back as it is,
                                    // so the caller decides what sharing does.
                                    onShareClick.invoke(shareWay)
                                },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // iconRes must be a drawable resource id that painterResource can
                            // load. The icon is marked decorative because the name below it
                            // carries the meaning.
                            Image(
                                painter = painterResource(id = shareWay.iconRes),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(bottom = 8.dp)
                                    .size(32.dp)
                            )
                            Text(
                                text = shareWay.name,
                                color = SCThemeHolder.getColors().text().primary(),
                                fontSize = 12.sp,
                            )
                        }
                        // This 16 dp spacer is emitted with every channel, the last one included.
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                }
            }
        }
    }
}


/**
 * The two annotations render the same preview once in light mode and once in night mode.
 */
@Preview()
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun BottomShareCardPreview(){
    SuiPreviewTheme {
        BottomShareCard(shareWayList = previewShareWayList(), onShareClick = {})
    }
}

/**
 * Six sample channels. Each entry's two-argument action ignores its arguments and does nothing, so
 * the list is only for display.
 */
fun previewShareWayList(): List<ShareWay> = listOf(
    ShareWay("保存图片", R.drawable.ic_share_photo) { _, _ -> },
    ShareWay("微信好友", R.drawable.ic_share_wechat) { _, _ -> },
    ShareWay("朋友圈", R.drawable.ic_share_timeline) { _, _ -> },
    ShareWay("QQ", R.drawable.ic_share_qq) { _, _ -> },
    ShareWay("QQ空间", R.drawable.ic_share_qzone) { _, _ -> },
    ShareWay("微博", R.drawable.ic_share_weibo) { _, _ -> }
)
