/*
 * Shows each InviteMemberVM.ExpireTime option as a tappable row and highlights the one held in the
 * view model's expireTimeView state. A tap is passed to onExpireTimeSelected. When the view model
 * emits a new value, the collected state changes and the rows recompose with the new highlight.
 * TimeItemCard draws each row and throttles rapid taps. The preview draws a single selected card
 * in light and night modes.
 */
package com.beltezo.cloud.ui.invite.screen

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.invite.vm.InviteMemberVM
import com.ixterio.compose.preview.SuiPreviewTheme
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.SCThemeHolder

/**
 *  @describe  邀请成员时限设置
 */
@Composable
fun InviteExpireTimeSelectScreen(vm: InviteMemberVM) {
    // The option list recomposes whenever expireTimeView emits, and each entry is compared to this
    // value by equality to decide its highlight.
    val selectedTime by vm.expireTimeView.collectAsState()
    Column(
        modifier = Modifier
            .background(SCThemeHolder.colors.background().primary())
            .padding(bottom = 150.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "超过分享有效期后，邀请链接将无法访问",
            modifier = Modifier
                .padding(start = 24.dp, top = 4.dp, bottom = 16.dp),
            color = SCThemeHolder.colors.text().hint(),
            fontSize = 12.sp
        )
        // Rows follow the enum's declaration order, and each row shows the entry's value string as
        // its label.
        InviteMemberVM.ExpireTime.values().forEach {
            TimeItemCard(it.value, selectedTime == it) {
                vm.onExpireTimeSelected(it)
            }
            // Dividers go only between rows, so the last entry has none beneath it. A list of
            // three options gets two dividers.
            if (InviteMemberVM.ExpireTime.values().last() != it) {
                Divider(
                    color = SCThemeHolder.colors.background().divider(),
                    thickness = 0.5.dp,
                    startIndent = 0.dp
                )
            }
        }
    }
}

@ExperimentalAnimationApi
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun InviteTimeSelectScreenPreview() {
    SuiPreviewTheme {
        // Shows the first option in its selected state, with a no-op click, so no view model is
        // needed.
        TimeItemCard(InviteMemberVM.ExpireTime.values().first().value, true) {}
    }
}

@Composable
fun TimeItemCard(
    time: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    val rippleColor = Color.Unspecified
    val enabled = true
    // Both flags are fixed to true, so the row is always clickable and every tap takes the
    // throttle branch below.
    val enabledThrottle = true
    Row(
        modifier = Modifier
            .height(56.dp)
            .composed {
                val indication: Indication = ripple(color = rippleColor)
                // Remembered so the ripple keeps tracking the same press interactions across
                // recompositions.
                val interactionSource = remember { MutableInteractionSource() }
                val throttleTime = 300L
                composed {
                    // clicked and job are remembered per row, so throttling one row does not block
                    // taps on another.
                    var clicked by remember { mutableStateOf(false) }
                    val scope = rememberCoroutineScope()
                    var job by remember { mutableStateOf<Job?>(null) }
                    clickable(
                        interactionSource = interactionSource,
                        indication = indication,
                        enabled = enabled
                    ) {
                        if (enabledThrottle) {
                            // Further clicks are ignored until throttleTime has passed since the last click
                            if (!clicked) {
                                onClick.invoke()
                            }
                            clicked = true
                            // Cancelling the pending reset restarts the window on every tap.
                            // Example: a tap at 0 ms fires onClick, a tap at 200 ms is ignored and
                            // moves the reset to 500 ms, and a tap at 550 ms fires again.
                            job?.cancel()
                            job = scope.launch {
                                if (clicked) {
                                    delay(throttleTime)
                                    clicked = false
                                }
                            }
                        } else {
                            onClick.invoke()
                        }
                    }
                }
            }
            .padding(start = 24.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) lets the label fill the remaining width, which pushes the check icon to the
        // row's trailing edge.
        Text(
            text = time,
            modifier = Modifier
                .weight(1f),
            color = if (isSelected) SCThemeHolder.colors.text().highlight() else SCThemeHolder.colors.text()
                .primary(),
            fontSize = 16.sp
        )
        if (isSelected) {
            // Only the selected row shows the confirm icon, next to its highlighted label.
            Image(painter = painterResource(R.drawable.icon_confirm), contentDescription = null)
        }
    }
}
