package com.beltezo.cloud.ui.robot.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.SuiBottomSheetDialogHeader
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.SuiSecondaryTextButton
import com.pritaro.ui.controls.title2

/**
 * Result sheet of the robot flow (stand-in: the view stands nowhere in the tree; written from its
 * pieces and the flow's event names): icon, title, up to two buttons and the header's close icon.
 */
@Composable
internal fun RobotResultCommonView(
    icon: Painter,
    title: String,
    primaryText: String,
    onPrimary: () -> Unit,
    onClose: () -> Unit,
    secondaryText: String? = null,
    onSecondary: () -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SuiBottomSheetDialogHeader(title = null, desc = null, leftClickEvent = null, rightClickEvent = onClose)
        Image(painter = icon, contentDescription = null, modifier = Modifier.size(64.dp))
        Spacer(modifier = Modifier.height(16.dp))
        title2(text = title)
        Spacer(modifier = Modifier.height(32.dp))
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (secondaryText != null) {
                SuiSecondaryTextButton(
                    text = secondaryText,
                    modifier = Modifier.height(44.dp).weight(1f),
                    onClick = onSecondary,
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            SuiPrimaryTextButton(
                text = primaryText,
                modifier = Modifier.height(44.dp).weight(1f),
                onClick = onPrimary,
            )
        }
    }
}
