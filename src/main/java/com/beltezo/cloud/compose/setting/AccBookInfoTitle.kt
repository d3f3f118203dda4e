/*
 * Emits the dialog title text and a close icon tagged with the layout ids "title" and "imgClose",
 * which AccBookInfoConstraintSet references, so a ConstraintLayout given that set positions them.
 * The text color comes from ColorDarkenUtils.dayNight over the theme title color and white, and
 * the icon is tinted with the theme's primary icon color. Tapping the icon reports a close
 * SaveEvent through onItemClick, throttled as described below.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.ixterio.compose.ext.autoPressAlpha
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ColorDarkenUtils
import unnamed.ColorTheme
import unnamed.SCThemeHolder
import unnamed.SaveEvent

@Composable
fun AccBookInfoTitle(
    onItemClick: (SaveEvent) -> Unit
)
{
    //标题
    Text(
        "账本信息",
        modifier = Modifier.layoutId("title"),
        style = TextStyle(
            color = ColorDarkenUtils.dayNight(SCThemeHolder.colors.text().title(), Color.White),
            fontSize = 16.sp
        )
    )

    //关闭按钮
    Image(
        painter = painterResource(id = R.drawable.icon_cloud_cancel_close),
        contentDescription = null,
        modifier = Modifier
            .layoutId("imgClose")
            .size(24.dp)
            .composed {
                // Passed both to clickable, which emits its press interactions into it, and to
                // autoPressAlpha below, so the alpha is tied to this same source.
                val interactionSource = remember { MutableInteractionSource() }
                val enabledThrottle = true
                composed {
                    // Remembered so the throttle flag survives recomposition; it is true while
                    // clicks are being ignored.
                    var clicked by remember { mutableStateOf(false) }
                    val scope = rememberCoroutineScope()
                    // Holds the pending reset coroutine so the next click can cancel it.
                    var job by remember { mutableStateOf<Job?>(null) }
                    // indication = null drops the default ripple, so any visual press feedback
                    // comes from the alpha modifier.
                    clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = true
                    ) {
                        if (enabledThrottle) {
                            // 节流：300ms 内只响应第一次点击
                            if (!clicked) {
                                onItemClick.invoke(SaveEvent(type = -1, content = "关闭"))
                            }
                            clicked = true
                            // Cancelling restarts the window from the latest click: taps at 0, 200
                            // and 400 ms fire only once, and clicked clears at 700 ms.
                            job?.cancel()
                            // Launched in the composition's scope, so leaving the composition also
                            // cancels the pending reset.
                            job = scope.launch {
                                if (clicked) {
                                    delay(300L)
                                    clicked = false
                                }
                            }
                        } else {
                            onItemClick.invoke(SaveEvent(type = -1, content = "关闭"))
                        }
                    }
                }.alpha(interactionSource.autoPressAlpha())
            },
        contentScale = ContentScale.Crop,
        colorFilter = ColorFilter.tint(SCThemeHolder.colors.icon.primary)
    )
}
