/*
 * Renders a confirmation screen for having joined a shared ledger, with a success icon, a heading,
 * a sentence stating the user's role and a close button. The role sentence is an annotated string,
 * so only the role name takes the highlight colour. The screen keeps no state, and closing is left
 * entirely to the caller's onClose callback.
 */
package com.beltezo.cloud.ui.invite.screen

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pritaro.ui.R
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.ixterio.compose.preview.SuiPreviewTheme

import unnamed.SCThemeHolder

@Composable
fun JoinBookSuccessScreen(roleName: String, onClose: () -> Unit) {
    // The column fills the width but wraps its height, so the paddings of its children set the
    // screen's total height.
    Column(
        modifier =
            Modifier.fillMaxWidth()
                .background(SCThemeHolder.colors.background().primary()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The top padding of 64dp places the 68dp icon below the top edge, and the bottom padding
        // of 16dp separates it from the heading.
        Image(
            painter = painterResource(id = R.drawable.dialog_success),
            contentDescription = "",
            modifier = Modifier
                .padding(top = 64.dp, bottom = 16.dp)
                .size(68.dp)
        )

        Text(
            text = "已加入账本",
            color = SCThemeHolder.colors.text().primary(),
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium
        )

        // An empty role name is shown as "not yet assigned"
        val roleTxt = buildAnnotatedString {
            append("你目前的账本角色为 ")
            // Only text appended inside withStyle takes the highlight colour; the prefix keeps the
            // Text's secondary colour.
            withStyle(SpanStyle(color = SCThemeHolder.colors.text().highlight())) {
                append(roleName.ifEmpty { "待分配" })
            }
        }
        // The bottom padding of 56dp sets the gap between the role line and the close button.
        Text(
            text = roleTxt,
            modifier = Modifier.padding(top = 8.dp, bottom = 56.dp),
            color = SCThemeHolder.colors.text().secondary(),
            fontSize = 14.sp
        )

        // With 70dp padding on each side, fillMaxWidth on the button fills only what remains, so a
        // 360dp-wide screen gives a 220dp-wide button.
        Box(
            modifier = Modifier.padding(start = 70.dp, end = 70.dp, bottom = 44.dp),
            contentAlignment = Alignment.TopStart
        ) {
            SuiPrimaryTextButton(
                text = "关闭",
                Modifier.fillMaxWidth().height(44.dp),
                onClick = onClose
            )
        }
    }
}


@Composable
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
fun JoinBookSuccessScreenPreview() {
    SuiPreviewTheme {
        // An empty roleName shows the placeholder role in both light and dark previews.
        JoinBookSuccessScreen(roleName = "", onClose = {})
    }
}
