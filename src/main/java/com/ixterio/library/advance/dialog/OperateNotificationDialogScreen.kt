/*
 * Builds a fixed-width notification dialog in Compose, with an optional outer header image above a
 * rounded card and, below the card, either a close icon or an empty gap. Inside the card, a
 * background image is sized from the measured size of the content column, which is emitted after
 * it. That column holds an optional inner header image, the title and description, and a button
 * group chosen by an integer style. The column reports its pixel size through two remembered state
 * values, so the background gets its real size only on the composition that follows the first
 * layout. A preview opens the dialog from a button and closes it through dismiss or the close
 * icon.
 */
package com.ixterio.library.advance.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.SuiSecondaryTextButton
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.title2
import com.ixterio.compose.R
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader
import unnamed.SCThemeHolder

@Composable
fun OperateNotificationDialogScreen(
    outerHeaderImg: Any?,
    innerHeaderImg: Any?,
    contentBgImg: Any?,
    title: String,
    desc: String,
    textAlign: TextAlign,
    buttonStyle: Int,
    positiveBtnText: String,
    negativeBtnText: String,
    positiveBtnClick: () -> Unit,
    negativeBtnClick: () -> Unit,
    isShowBottomOuterCloseBtn: Boolean,
    closeBtnClick: () -> Unit,
) {
    // The outer column is fixed at 303 dp wide and is at least 166 dp tall, so the header images
    // (also 303 dp wide) line up exactly with the card.
    Column(
        modifier = Modifier.width(303.dp)
            .defaultMinSize(minWidth = 303.dp, minHeight = 166.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // Emits nothing when outerHeaderImg is null, so the card then starts at the top of the
        // column.
        DialogOuterHeader(outerHeaderImg)
        Card(
            shape = RoundedCornerShape(20.dp),
        ) {
            // Measured size of the content column, used to size the background image
            var initialWidth by remember { mutableStateOf(0) }
            // Both values start at 0, so the first composition passes a 0x0 size to the background
            // before any layout has happened.
            var initialHeight by remember { mutableStateOf(0) }
            // Emitted before the content column, so the column is drawn over the background.
            DialogContentBg(contentBgImg, initialWidth, initialHeight)
            // Each time this column is placed, its pixel size is written into the state above,
            // which recomposes DialogContentBg with that size; a size that does not change writes
            // equal values and triggers no further recomposition.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .onGloballyPositioned { coordinates ->
                        initialWidth = coordinates.size.width
                        initialHeight = coordinates.size.height
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // The inner header is skipped entirely when null; a non-null source that fails to
                // load shows the default head drawable at the same 303x166 dp size.
                if (innerHeaderImg != null) {
                    Image(
                        ImageLoader.loadImagePaint(
                            innerHeaderImg,
                            error = R.drawable.dialog_notification_head_default
                        ),
                        contentDescription = "",
                        modifier = Modifier.size(303.dp, 166.dp),
                    )
                }
                DialogTitleWithDesc(title, desc, textAlign)
                // 0: vertical buttons, 1: single confirm button, 2: horizontal buttons
                when (buttonStyle) {
                    0 -> {
                        DialogButtonVerticalContent(
                            positiveBtnText,
                            negativeBtnText,
                            positiveBtnClick,
                            negativeBtnClick
                        )

                    }
                    // Only the positive text and click are used here; negativeBtnText and
                    // negativeBtnClick are ignored for this style.
                    1 -> {
                        DialogButtonConfirmContent(
                            positiveBtnText,
                            positiveBtnClick,
                        )
                    }
                    2 -> {
                        DialogButtonHorizontalContent(
                            positiveBtnText,
                            negativeBtnText,
                            positiveBtnClick,
                            negativeBtnClick
                        )
                    }
                }
            }
        }
        // With the close icon the space below the card is 20 dp of gap plus a 40 dp icon, which
        // matches the 60 dp spacer used otherwise, so the card keeps the same position either way.
        if (isShowBottomOuterCloseBtn) {
            Spacer(Modifier.height(20.dp))
            Icon(
                painter = ImageLoader.loadImagePaint(R.drawable.close_circle),
                contentDescription = "bottom close icon",
                modifier = Modifier
                    .size(40.dp)
                    .noRippleClickable(onClick = closeBtnClick),
                tint = Color.White,
            )
        } else {
            Spacer(Modifier.height(60.dp))
        }
    }
}


//******************************dialog*******************************************
@Composable
fun DialogOuterHeader(outerHeaderImg: Any?) {
    // An early return means no image and no reserved space.
    if (outerHeaderImg == null) {
        return
    }
    Image(
        ImageLoader.loadImagePaint(
            outerHeaderImg, error = R.drawable.dialog_notification_outer_default
        ),
        contentDescription = "",
        modifier = Modifier.size(303.dp, 128.dp),
    )
}

@Composable
fun DialogContentBg(contentBgImg: Any?, width: Int, height: Int) {
    // Returns without emitting anything, so the card shows only its own surface behind the
    // content.
    if (contentBgImg == null) {
        return
    }
    Image(
        ImageLoader.loadImagePaint(
            contentBgImg
        ) {
            // The transformation receives the measured pixel size of the content column, which is
            // 0x0 on the first composition and the real size after layout.
            transformations(ResizeTransformation(width, height))
        },
        contentDescription = "",
        modifier = Modifier
            .fillMaxWidth()
            .height(LocalDensity.current.run {
                // The height arrives in pixels and is converted with the current density; for
                // example, 900 px at density 3 becomes 300 dp, so the image covers exactly the
                // content height.
                height.toDp()
            }),
        contentScale = ContentScale.FillWidth,
    )
}

@Composable
fun DialogTitleWithDesc(title: String, desc: String, textAlign: TextAlign) {
    // Title and description share the caller's textAlign and sit 8 dp apart, inside 32 dp side
    // padding and 24 dp top and bottom padding.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        title2(
            title,
            Modifier.fillMaxWidth(),
            TextStyle(
                color = SCThemeHolder.colors.textColors().titleColor(),
                fontWeight = FontWeight.Medium,
                textAlign = textAlign
            )
        )
        Text(
            text = desc,
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                color = SCThemeHolder.colors.bodyColors().descColor(),
                textAlign = textAlign,
                lineHeight = 24.sp,
            ),
        )
    }
}

@Composable
fun DialogButtonVerticalContent(
    positiveBtnText: String,
    negativeBtnText: String,
    positiveBtnClick: () -> Unit,
    negativeBtnClick: () -> Unit,
) {
    // With 34 dp padding on each side of the 303 dp card, the full-width button comes out 235 dp
    // wide.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = 34.dp, end = 34.dp, top = 0.dp, bottom = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        SuiPrimaryTextButton(
            text = positiveBtnText,
            onClick = { positiveBtnClick() },
            modifier = Modifier.height(44.dp).fillMaxWidth()
        )
        // The negative action is plain text with a click handler and no ripple, shown in the
        // secondary color under the primary button.
        body(
            negativeBtnText,
            modifier = Modifier
                .fillMaxWidth()
                .noRippleClickable(onClick = negativeBtnClick),
            style = TextStyle(
                color = SCThemeHolder.colors.textColors().secondaryColor(),
                textAlign = TextAlign.Center,
            ),
        )
    }
}

@Composable
fun DialogButtonConfirmContent(positiveBtnText: String, positiveBtnClick: () -> Unit) {
    // Uses the same padding and spacing as the vertical layout, so a single confirm button has the
    // same 235 dp width as the vertical primary button.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = 34.dp, end = 34.dp, top = 0.dp, bottom = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        SuiPrimaryTextButton(
            text = positiveBtnText,
            onClick = { positiveBtnClick() },
            modifier = Modifier.height(44.dp).fillMaxWidth()
        )
    }
}

@Composable
fun DialogButtonHorizontalContent(
    positiveBtnText: String,
    negativeBtnText: String,
    positiveBtnClick: () -> Unit,
    negativeBtnClick: () -> Unit,
) {
    // Both buttons use weight 1f, so they split the space left after 26 dp side padding and the 8
    // dp gap: (303 - 52 - 8) / 2 = 121.5 dp each, with negative on the left and positive on the
    // right.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 26.dp, end = 26.dp, top = 0.dp, bottom = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        SuiSecondaryTextButton(
            text = negativeBtnText,
            onClick = { negativeBtnClick() },
            modifier = Modifier.height(44.dp).weight(1f)
        )
        SuiPrimaryTextButton(
            text = positiveBtnText,
            onClick = { positiveBtnClick() },
            modifier = Modifier.height(44.dp).weight(1f)
        )
    }
}

//******************************preview*******************************************
@Composable
@Preview
fun OperateNotificationDialogPreview() {
    // Local flag that decides whether the dialog is composed at all.
    var openDialog by remember { mutableStateOf(false) }
    SuiPrimaryTextButton(
        text = "打开",
        onClick = {
            openDialog = true
        },
        modifier = Modifier.height(44.dp).fillMaxWidth()
    )
    if (openDialog) {
        // Dismissing from outside and tapping the close icon both clear the flag; the positive and
        // negative clicks are no-ops, so those buttons leave the dialog open.
        Dialog(
            onDismissRequest = {
                openDialog = false
            }
        ) {
            // All three images are null, so the preview shows no header images and no background,
            // only text and the vertical button style.
            OperateNotificationDialogScreen(
                null,
                null,
                null,
                "开启登录通知",
                "开启通知后，会定时提醒您登录领香蕉贝，不错过每月登录奖励！",
                textAlign = TextAlign.Center,
                buttonStyle = 0,
                positiveBtnText = "前往开启",
                negativeBtnText = "暂不设置",
                positiveBtnClick = {},
                negativeBtnClick = {},
                isShowBottomOuterCloseBtn = true,
                closeBtnClick = {
                    openDialog = false
                },
            )
        }
    }

}
