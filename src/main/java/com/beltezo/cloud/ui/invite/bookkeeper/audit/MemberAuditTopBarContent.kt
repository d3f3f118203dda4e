/*
 * Draws the member-audit top bar: a theme-tinted back icon at the start edge and a centred title.
 * Tapping the icon sends RoleMemberClick(0) to onClick, with no ripple and with repeat taps
 * throttled. noRippleClickable supplies a remembered interaction source and a null indication, and
 * throttleClick uses a remembered flag plus a reset job to decide which taps reach onClick.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.audit

import androidx.compose.foundation.Image
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import com.pritaro.ui.controls.title2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.RoleMemberClick
import unnamed.SCThemeHolder

@Composable
fun RowScope.MemberAuditTopBarContent(
    onClick: (RoleMemberClick) -> Unit,
){

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart){
        val colorFilter = ColorFilter.tint(SCThemeHolder.getColors().icon().primary())
        Image(
            modifier = Modifier
                .size(36.dp, 24.dp)
                .padding(start = 12.dp)
                .align(alignment = Alignment.CenterStart)
                .noRippleClickable(enabled = true, enabledThrottle = true) {
                    // The handler decides what RoleMemberClick(0) stands for.
                    onClick(RoleMemberClick(0))
                },
            painter = painterResource(id = R.drawable.icon_cloud_nav_back),
            contentDescription = null,
            colorFilter = colorFilter,
        )

        title2(
            text = "成员审核",
            modifier = Modifier.align(alignment = Alignment.Center),
            style = TextStyle(color = SCThemeHolder.getColors().text().title(), fontWeight = FontWeight.Medium)
        )
    }
}

private fun Modifier.noRippleClickable(
    enabled: Boolean,
    enabledThrottle: Boolean,
    onClick: () -> Unit,
): Modifier = composed {
    // Remembered so the same source is reused across recompositions; taps closer than 300 ms apart
    // are throttled.
    val interactionSource = remember { MutableInteractionSource() }
    throttleClick(interactionSource, null, enabled, enabledThrottle, 300L, onClick)
}

// With throttling on, further clicks are ignored until throttleTime has passed since the last click.
private fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onClick: () -> Unit,
): Modifier = composed {
    // True while the throttle window is open; remembered so it survives recomposition.
    var clicked by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // The pending reset, kept so the next tap can cancel it.
    var job by remember { mutableStateOf<Job?>(null) }
    clickable(interactionSource = interactionSource, indication = indication, enabled = enabled) {
        if (enabledThrottle) {
            // With a 300 ms window and taps at 0, 200 and 450 ms, only the first fires, since each
            // dropped tap restarts the timer; the flag clears at 750 ms.
            if (!clicked) {
                onClick()
            }
            clicked = true
            job?.cancel()
            job = scope.launch {
                // The window is measured from the latest tap, whether it fired or was dropped.
                if (clicked) {
                    delay(throttleTime)
                    clicked = false
                }
            }
        } else {
            // With throttling off, every tap reaches onClick.
            onClick()
        }
    }
}
