/*
 * Shows a bottom-sheet guide with three numbered steps for setting up a robot to post entries
 * automatically from a template. Each step is a padded text paragraph, and the first two are
 * followed by an example image. The close action in the header and the confirm button at the
 * bottom both call onFinish, so the caller dismisses the sheet in one place.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.beltezo.cloud.R
import com.pritaro.ui.controls.SuiBottomSheetDialogHeader
import com.pritaro.ui.controls.paragraphBody
import com.ixterio.library.advance.button.SingleButton

import unnamed.SCThemeHolder

/**
 * The preview can render this with no arguments because onFinish defaults to a no-op.
 */
@Preview
@Composable
fun RobotJobGuideTipDialogContent(onFinish: () -> Unit = {}) {
    // Only the top corners are rounded, so the surface sits flush against the bottom edge like a
    // sheet.
    Column( modifier = Modifier.fillMaxWidth().background(
        SCThemeHolder.colors.background.surface,
        shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
    ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The right-hand header action gets the same onFinish as the bottom button.
        SuiBottomSheetDialogHeader(title = "添加任务步骤", desc = null, leftClickEvent = null, rightClickEvent = onFinish)
        Spacer(modifier = Modifier.height(16.dp))
        paragraphBody(text = "1.选择一个想要自动入账的模板，点击进入编辑页面",
            modifier = Modifier.padding(horizontal = 24.dp),
            style = TextStyle(color = SCThemeHolder.colors.text.body)
        )
        // The images have no horizontal padding, unlike the paragraphs, so they span the full
        // width at a fixed height.
        Image(
            painter = painterResource(id = R.drawable.ic_template_demo),
            contentDescription = "image description",
            modifier = Modifier.fillMaxWidth().height(143.dp)
        )
        paragraphBody(text = "2.点击自动入账选项，设置入账时间，并选择执行机器人",
            modifier = Modifier.padding(horizontal = 24.dp),
            style = TextStyle(color = SCThemeHolder.colors.text.body)
        )
        Image(
            painter = painterResource(id = R.drawable.ic_template_robot_item_demo),
            contentDescription = "image description",
            modifier = Modifier.fillMaxWidth().height(144.dp)
        )
        paragraphBody(text = "3.保存模板，并启用机器人，任务就开始执行啦",
            modifier = Modifier.padding(horizontal = 24.dp),
            style = TextStyle(color = SCThemeHolder.colors.text.body)
        )
        Spacer(modifier = Modifier.height(40.dp))
        // remember(onFinish) keeps the same click lambda across recompositions until a different
        // onFinish is passed in.
        SingleButton(
            "我知道了",
            onClick = remember(onFinish) { { onFinish() } }
        )
    }

}
