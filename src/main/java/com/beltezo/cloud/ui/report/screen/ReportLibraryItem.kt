/*
 * Draws one tab label of a pager's tab row. Tapping it scrolls the pager to its page through the
 * throttled click, and its look depends on whether that page is selected. A selected tab shows
 * highlighted medium-weight text above an animated vector image and three star icons, while other
 * tabs show only secondary text. The shared isPageChanged flag decides whether the selected tab
 * plays its animation or shows it already finished, and a side effect flips a local played state
 * to start it.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.SCThemeHolder
import com.pritaro.ui.utils.isPageSelected

/**
 * 报表库分页标签项，选中时显示带动画的图标
 */
@Composable
internal fun LazyItemScope.ReportLibraryItem(
    items: List<String>,
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
    isPageChanged: MutableState<Boolean>,
    image: AnimatedImageVector,
    index: Int
) {
    // Throws if index is outside items, so the caller must pass a valid position.
    val item =items[index]
    // The column is as wide as its widest child, the text or the 32 dp image box. The padding
    // comes after the click modifier, so the gaps beside the text also respond to taps.
    Column(modifier = Modifier
        .fillMaxHeight()
        .width(IntrinsicSize.Max)
        .throttleClick(
            true,
            true,
            coroutineScope,
            pagerState,
            index
        )
        .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        ) {
        if (pagerState.isPageSelected(index)) {
            // Remembered only while this branch is composed, so it starts over each time the tab
            // becomes selected. When isPageChanged is true it starts false, and the side effect
            // below turns it true, which plays the animation. When isPageChanged is false it
            // starts true, and the end frame shows at once.
            var played by remember { mutableStateOf(!isPageChanged.value) }
            Spacer(
                modifier = Modifier
                    .height(8.dp)
            )
            Text(
                text = item,
                color = SCThemeHolder.colors.highlight().primary(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            // The negative offset lifts the image 4 dp toward the text.
            Box(
                modifier = Modifier
                    .size(32.dp, height = 12.dp)
                    .offset(y = (-4).dp), contentAlignment = Alignment.TopStart ){
                // The painter animates toward its end state when played changes, so starting at
                // true skips the animation.
                Image(
                    painter = rememberAnimatedVectorPainter(image, played),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
                // The stars fade in once played is true. Their offsets place the three 4 dp stars
                // at (0,0), (4,8) and (10,2) dp.
                this@Column.AnimatedVisibility(
                    visible = played,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    Icon(
                        imageVector = Icons.Filled.Star,
                        tint = SCThemeHolder.colors.accent().main,
                        contentDescription = null,
                        modifier = Modifier.size(4.dp)
                    )
                    Icon(
                        imageVector = Icons.Filled.Star,
                        tint = SCThemeHolder.colors.accent().main,
                        contentDescription = null,
                        modifier = Modifier.size(4.dp)
                            .offset(x = 4.dp, y = 8.dp)
                    )
                    Icon(
                        imageVector = Icons.Filled.Star,
                        tint = SCThemeHolder.colors.accent().main,
                        contentDescription = null,
                        modifier = Modifier.size(4.dp)
                            .offset(x = 10.dp, y = 2.dp)
                    )
                }
            }
            // 选中后播放图标动画
            SideEffect {
                // Runs after each successful composition of the selected branch, and only the
                // first change of played has an effect. It runs after composition, so the painter
                // is first composed with false and then sees the change.
                coroutineScope.launch { played = true }
            }
        } else {
            // Unselected tabs show only the text, in the secondary color and the default weight.
            Text(
                text = item,
                color = SCThemeHolder.colors.text().secondary(),
                fontSize = 14.sp
            )
        }
    }
}
