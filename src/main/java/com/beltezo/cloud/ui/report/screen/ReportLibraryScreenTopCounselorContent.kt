/*
 * Shows a tappable badge for the top counselor: a round 32dp picture with a small pill-shaped
 * title label overlapping its bottom edge, and a tap calls openDeepLink on the state's gotoUrl. If
 * the title, picture or link is missing, it draws only a blank spacer of the same width.
 */
package com.beltezo.cloud.ui.report.screen

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixterio.compose.util.ImageLoader

import unnamed.CounselorState
import unnamed.SCThemeHolder
import unnamed.openDeepLink

@Composable
private fun ReportLibraryScreenTopCounselorContent(
    topCounselorState: State<CounselorState>,
) {
    // Reading value here subscribes this composable to the State, so a new CounselorState
    // recomposes it.
    val counselorState = topCounselorState.value
    // All three fields must be non-null and non-empty; for example, a blank title alone is enough
    // to skip the badge.
    if (counselorState.title.isNullOrEmpty() || counselorState.picUrl.isNullOrEmpty() || counselorState.gotoUrl
            .isNullOrEmpty()
    ) {
        // Keeps the slot width when there is nothing to show
        Spacer(Modifier.width(44.dp))
        // The early return means no Box, image or click target is composed at all.
        return
    }

    // The Box sizes itself to its largest child, the 44x44dp padded label, so the centred 32dp
    // image sits 6dp in from each edge.
    Box(
        modifier = Modifier.composed {
            // Clickable without ripple indication
            clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() }
            ) {
                // gotoUrl is the value captured at this composition, and it was already checked as
                // non-empty.
                counselorState.gotoUrl.openDeepLink()
            }
        },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = ImageLoader.loadImagePaint(counselorState.picUrl),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 0.dp)
                .size(32.dp)
                .background(SCThemeHolder.colors.foreground.main, CircleShape)
        )

        // The 30dp top padding plus 14dp height puts the label at 30 to 44dp, overlapping the
        // image's 6 to 38dp span by 8dp.
        Column(
            modifier = Modifier
                .padding(top = 30.dp)
                .size(width = 44.dp, height = 14.dp)
                .background(SCThemeHolder.colors.background.accent, CircleShape),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // orEmpty only satisfies the nullable type, since the title was checked above.
            Text(
                text = counselorState.title.orEmpty(),
                color = SCThemeHolder.colors.foreground.main,
                fontSize = 9.sp
            )
        }
    }
}
