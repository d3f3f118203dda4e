/*
 * Builds a bottom-dialog body in Compose: a 64dp toolbar with an optional centred title and an
 * optional close icon, then a content area with a fixed action button laid over its bottom edge.
 * The caller's content and the action column share one Box, so the button stays anchored at the
 * bottom however tall the content is. Colours come from SCThemeHolder and ColorTheme, and the two
 * previews render the layout in light and night modes.
 */
package com.ixterio.compose.components.dialog

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.R
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.preview.SuiPreviewTheme
import unnamed.ColorTheme
import unnamed.SCThemeHolder
import unnamed.withDarkenBasedSurface

/**
 * onClose can only fire when showClose is true, because the icon is not composed otherwise.
 * onAction fires from the button. The toolbar keeps its full 64dp height even when the title is
 * empty and showClose is false.
 */
@Composable
fun CommonDialogScreen(
    title: String,
    showClose: Boolean = true,
    onClose: () -> Unit,
    actionText: String,
    onAction: () -> Unit,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SCThemeHolder.colors.backgroundColors().surface()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // toolbar
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // title
            if (title.isNotEmpty()) {
                // An empty title skips this Box entirely. With the close icon shown, its 24dp
                // width plus the 16dp end padding take 40dp, so 44dp of padding on both sides
                // keeps the ellipsized title clear of the icon and still centred. Without the
                // icon, 20dp is enough.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            horizontal = if (showClose) 44.dp else 20.dp,
                            vertical = 0.dp
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = title,
                        color = SCThemeHolder.colors.textColors().primary(),
                        fontSize = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // close
            if (showClose) {
                // This Box also fills the toolbar and is composed after the title, so it draws on
                // top of it. CenterEnd places the icon vertically centred, 16dp from the end edge.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(end = 16.dp),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    // A null contentDescription gives the icon no accessibility label. The tint
                    // recolours the drawable with the theme's primary text colour, matching the
                    // title.
                    Image(
                        painter = painterResource(id = R.drawable.ic_close_22),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .alphaClick(true, true) {
                                onClose()
                            },
                        colorFilter = ColorFilter.tint(
                            SCThemeHolder.colors.textColors().primary()
                        )
                    )
                }
            }
        }
        // Box stacks its children in order. The bottom-aligned action column is drawn over the
        // content, and its own surface background hides whatever lies beneath it. The column is
        // 44dp plus 28dp, or 72dp tall. The content's 80dp bottom padding therefore leaves 8dp
        // between the content and the button.
        Box(contentAlignment = Alignment.BottomCenter) {
            // main
            Box(
                modifier = Modifier.padding(top = 4.dp, bottom = 80.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The content is laid out at its own size inside the padding. The outer Box grows
                // to fit it, so the action column sits at the bottom of whatever height the
                // content needs.
                content()
            }
            // bottom action
            Column(
                modifier = Modifier
                    .background(SCThemeHolder.colors.backgroundColors().surface()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // action button
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .padding(horizontal = 40.dp, vertical = 0.dp)
                        .clip(CircleShape)
                        .background(ColorTheme.colorSlot48.withDarkenBasedSurface())
                        .alphaClick(true, true) {
                            onAction()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The label is plain white, unlike the theme-driven title. It has no maxLines
                    // limit, so long action text can wrap inside the fixed 44dp height.
                    Text(
                        text = actionText,
                        color = Color.White,
                        fontSize = 16.sp
                    )
                }
                // bottom
                Spacer(modifier = Modifier.height(28.dp))
            }
        }
    }
}

@ExperimentalAnimationApi
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun BottomCommonDialogPreview1() {
    SuiPreviewTheme {
        CommonDialogScreen(
            title = "Title",
            showClose = true,
            onClose = { },
            actionText = "Action",
            onAction = { }
        ) {
            Text(text = "Coming soon")
        }
    }
}

@ExperimentalAnimationApi
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun BottomCommonDialogPreview2() {
    SuiPreviewTheme {
        // With an empty title and no close icon, only the blank 64dp toolbar, the content and the
        // action button are shown.
        CommonDialogScreen(
            title = "",
            showClose = false,
            onClose = { },
            actionText = "Action",
            onAction = { }
        ) {
            Text(text = "Coming soon")
        }
    }
}
