/*
 * Shows a Compose confirmation dialog for removing one robot job, with a read-only preview of that
 * job between the title and two buttons. The cancel button calls onDismissRequest, and the confirm
 * button calls onDelete and then onDismissRequest. The caller decides what deletion and closing
 * do, and both callbacks default to no-ops. Showing and hiding the dialog is left to the caller
 * through onDismissRequest.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.beltezo.cloud.ui.robot.model.RobotJob
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.SuiSecondaryTextButton
import com.pritaro.ui.controls.title2
import com.ixterio.compose.ext.drawCardShadow

import unnamed.SCThemeHolder

@Composable
fun RobotJobDeleteDialog(robotJob: RobotJob, onDismissRequest: () -> Unit = {}, onDelete: () -> Unit = {}) {
    Dialog(onDismissRequest = onDismissRequest) {
        // The width is the screen width minus 72 dp, so a 360 dp screen gives a 288 dp dialog. The
        // height stays fixed at 234 dp whatever the job content is.
        val screenWidth = LocalConfiguration.current.screenWidthDp
        Column(modifier = Modifier
            .size(
                width = (screenWidth - 24 - 24 - 24).dp,
                height = 234.dp
            )
            .background(SCThemeHolder.getColors().background().primary(), RoundedCornerShape(12.dp))
            .padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            title2(text = "是否移除此任务", style = TextStyle(fontWeight = FontWeight.Medium))
            Spacer(modifier = Modifier.height(16.dp))
            // A bordered card with a 12 dp shadow holds the preview, so it reads as one item
            // inside the dialog.
            Column(modifier = Modifier
                .border(3.dp, Color(0xFFF1F1F1), RoundedCornerShape(12.dp))
                .drawCardShadow(12.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // The job appears as a read-only preview.
                RobotJobContent(robotJob = robotJob)
            }
            Spacer(modifier = Modifier.height(32.dp))
            // Each button gets weight 1f, so they split the width equally after the 12 dp gap. For
            // example, 288 dp minus 48 dp of padding leaves 240 dp, and minus the gap that gives
            // 114 dp per button.
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                SuiSecondaryTextButton(modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
                    onClick = onDismissRequest,
                    text = "取消"
                )
                // onDelete runs before onDismissRequest, so the deletion is requested while the
                // dialog is still in the composition.
                SuiPrimaryTextButton(modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
                    onClick = {
                        onDelete()
                        onDismissRequest()
                    },
                    text = "确认"
                )
            }
        }
    }
}
