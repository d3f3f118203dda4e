/*
 * Builds a Compose page that shows one book's cover, name and label/value info rows, taken from a
 * collected StateFlow, under a top bar with a back arrow. Each tap is turned into a SaveEvent with
 * its own numeric type and passed to the single onItemClick callback, so the caller decides what
 * each action does. RowBetweenTextLayout draws one info row and can add a copy action that sends
 * back the row's value. The preview at the end shows one row with its default settings.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import com.beltezo.cloud.R
import com.beltezo.cloud.ext.bookIconShadow
import com.ixterio.compose.components.BaseCard
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.util.ImageLoader
import kotlinx.coroutines.flow.StateFlow
import unnamed.CloudBookInfoState
import unnamed.DarkBackgroundColor
import unnamed.ColorTheme
import unnamed.SCThemeHolder
import unnamed.SaveEvent
import unnamed.withDarkenColor as dayNightColor
import unnamed.getStatusBarHeightDp

/**
 * Renders the book info page from the latest CloudBookInfoState and reports every user action to
 * onItemClick as a SaveEvent.
 */
@ExperimentalMaterialApi
@Composable
fun AccBookInfoUI(bookInfoState: StateFlow<CloudBookInfoState>, onItemClick: (SaveEvent) -> Unit) {
    // The context is used only to read the status bar height for the top bar's padding.
    val context = LocalContext.current
    // collectAsState recomposes the page on every new emission. Because state is a delegated
    // local, the click lambdas below read its current value when tapped, not the value from when
    // they were built.
    val state by bookInfoState.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = SCThemeHolder.colors.background.page)
    ) {
        // The top padding equals the status bar height, so the bar starts below that area. Zero
        // elevation and zero content padding let the ConstraintLayout fill the whole bar.
        TopAppBar(
            modifier = Modifier.padding(top = context.getStatusBarHeightDp()),
            backgroundColor = dayNightColor(SCThemeHolder.colors.background.page, DarkBackgroundColor),
            elevation = 0.dp,
            contentPadding = PaddingValues(0.dp)
        ) {
            ConstraintLayout(
                constraintSet = ConstraintSet {
                    // The "back" id must match the layoutId given to the icon below. If the two
                    // differ, the icon gets no constraints.
                    val back = createRefFor("back")
                    constrain(back) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                },
                modifier = Modifier.fillMaxSize()
            ) {
                // Tapping the arrow sends type -1 with content "关闭". This is the only event the
                // top bar produces.
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = null,
                    modifier = Modifier
                        .layoutId("back")
                        .clickable { onItemClick.invoke(SaveEvent(type = -1, content = "关闭")) }
                )
            }
        }

        // Using a Box lets the cover-edit icon declared after the card draw on top of it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 10.dp, top = 16.dp, end = 10.dp)
        ) {
            // The card is given no click action. All taps come from the elements inside it.
            BaseCard(
                enabled = false,
                onClick = {}
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 40.dp, bottom = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The cover box is fixed at 70x93dp. ContentScale.None draws the painter at
                    // its own size without scaling, so a picture of a different size is not fitted
                    // to the box.
                    Image(
                        modifier = Modifier
                            .width(70.dp)
                            .height(93.dp)
                            .bookIconShadow(),
                        painter = ImageLoader.loadBookImagePaint(state.cover, leftRadius = 5.dp, rightRadius = 14.dp),
                        contentScale = ContentScale.None,
                        contentDescription = null
                    )
                    // The row always has a click modifier, but it sends the edit-name event (20) only
                    // when canEdit is true, the same flag that shows the edit icon.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 31.dp, bottom = 56.dp)
                            .alphaClick {
                                if (state.canEdit) {
                                    onItemClick.invoke(SaveEvent(type = 20, content = "修改账本名称"))
                                }
                            },
                        verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // Capping the name at 288dp on one line with an ellipsis keeps the edit
                        // icon visible beside long names.
                        Text(
                            text = state.name,
                            modifier = Modifier.widthIn(max = 288.dp),
                            style = TextStyle(
                                color = SCThemeHolder.colors.text.primary,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Medium
                            ),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        // The 2dp bottom padding lifts the icon slightly, since the row aligns its
                        // children to the bottom.
                        if (state.canEdit) {
                            Image(
                                modifier = Modifier.padding(start = 5.dp, bottom = 2.dp),
                                bitmap = ImageBitmap.imageResource(id = R.drawable.icon_book_name_edit),
                                contentDescription = null
                            )
                        }
                    }
                    // Each entry is a pair: first is the label and second is the value. Rows
                    // appear in list order. Copy is offered only when the label equals "账本ID"
                    // exactly. Inside onCopyClick, `it` is the copied string, which is the pair's
                    // second, not the pair itself.
                    state.infoList.forEach {
                        RowBetweenTextLayout(
                            modifier = Modifier.padding(horizontal = 24.dp),
                            text1 = it.first,
                            text2 = it.second,
                            isCopy = it.first == "账本ID",
                            onCopyClick = { onItemClick.invoke(SaveEvent(type = 29, content = it)) }
                        )
                    }
                }
            }
            // 封面
            if (state.showCoverPicture) {
                // The icon is centered at the top, then shifted by 52dp start padding inside a
                // 78dp-wide slot. Its left edge therefore sits 13dp right of center, so it spans
                // 13 to 39dp right of center, crossing the cover's right edge at 35dp. Vertically,
                // the card column's 40dp top padding plus the 93dp cover end at 133dp, so the
                // 112dp offset puts the icon over the cover's lower part.
                Image(
                    modifier = Modifier
                        .align(alignment = Alignment.TopCenter)
                        .padding(start = 52.dp, top = 112.dp)
                        .size(26.dp)
                        .alphaClick { onItemClick.invoke(SaveEvent(type = 26, content = "编辑封面图")) },
                    painter = ImageLoader.loadImagePaint(R.drawable.cover_picture_book_replace_icon),
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}

/**
 * Draws a 44dp row with the label on the left and the value, plus an optional copy action, pushed
 * to the right by SpaceBetween.
 */
@Composable
fun RowBetweenTextLayout(
    modifier: Modifier = Modifier,
    text1: String,
    text2: String,
    isCopy: Boolean = false,
    onCopyClick: (copyContent: String) -> Unit = {}
) {
    // The caller's modifier is chained after the height and background. Padding passed in, such as
    // the 24dp horizontal padding above, therefore insets the text inside the colored row instead
    // of outside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(color = SCThemeHolder.colors.surface.primary)
            .then(modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label has no width cap, while the value is capped at 207dp. A long value wraps
        // inside that cap rather than pushing the label aside.
        Text(
            text = text1,
            maxLines = 1,
            style = TextStyle(
                color = SCThemeHolder.colors.text.secondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Start
            )
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = text2,
                modifier = Modifier.widthIn(max = 207.dp),
                style = TextStyle(
                    color = SCThemeHolder.colors.text.primary,
                    fontSize = 14.sp,
                    textAlign = TextAlign.End
                )
            )
            // Tapping "复制" passes text2, the value, to onCopyClick, not the label.
            if (isCopy) {
                Text(
                    text = "复制",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .clickable(onClick = { onCopyClick.invoke(text2) }),
                    style = TextStyle(
                        color = ColorTheme.colorSlot19,
                        fontSize = 12.sp
                    )
                )
            }
        }
    }
}

/**
 * Shows one row with the default isCopy of false, so no copy action is drawn.
 */
@Composable
@Preview
fun RowBetweenTextLayoutTest() {
    RowBetweenTextLayout(
        text1 = "账本模板",
        text2 = "标准账本"
    )
}
