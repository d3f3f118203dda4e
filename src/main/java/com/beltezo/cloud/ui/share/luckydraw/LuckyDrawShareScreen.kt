/*
 * Draws a lucky-draw notice as a popup dialog and as a fixed-size share card, using the fields of
 * the notice response object for titles, subtitles, background images and the QR footer. Both
 * views build the same highlighted title: spaces become line breaks, every %s is removed, and the
 * title-style text is appended in a bold span. Two pill buttons track touch state in remembered
 * MutableState through small getter/setter helpers, so a press changes their background and
 * triggers recomposition. The file-level opt-in is needed because the buttons use the experimental
 * pointerInteropFilter.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.beltezo.cloud.ui.share.luckydraw

import android.view.MotionEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.ui.share.SharePageBottomQRCodeBox
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.caption2
import com.ixterio.compose.R
import com.ixterio.compose.ext.coloredShadow
import com.ixterio.compose.util.ImageLoader
import unnamed.CircleCropTransformation
import unnamed.ColorDarkenUtils
import unnamed.SCThemeHolder
import unnamed.UserProfileHelper

/**
 * Outlined pill button whose fill changes while pressed and whose click fires on ACTION_UP. The
 * state holds the current fill colour; reading it through getBgColor during composition subscribes
 * this button to recomposition when the pointer filter writes it.
 */
@Composable
fun CustomLeftButton(onClick: () -> Unit) {
    val bgColor = remember { mutableStateOf(Color.Transparent) }
    Box(
        modifier = Modifier
            .pointerInteropFilter {
                // ACTION_DOWN sets the pressed fill, and ACTION_UP or ACTION_CANCEL restores
                // transparency. ACTION_MOVE and other actions leave the state unchanged, so the
                // button stays pressed while the finger moves.
                when (it.action) {
                    MotionEvent.ACTION_DOWN -> {
                        setBgColor(bgColor, Color(0xFFFFD9C9))
                    }
                    MotionEvent.ACTION_UP -> {
                        // onClick runs on every ACTION_UP this filter receives, with no check of
                        // where the pointer is released, and it runs before the fill is reset.
                        onClick.invoke()
                        setBgColor(bgColor, Color.Transparent)
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        setBgColor(bgColor, Color.Transparent)
                    }
                }
                // Returning true consumes every event, so this box keeps receiving the rest of the
                // gesture after ACTION_DOWN, including UP and CANCEL.
                true
            }
            .size(106.dp, 32.dp)
            .background(
                color = ColorDarkenUtils.withDarkenBasedSurface(
                    getBgColor(bgColor)
                ), shape = RoundedCornerShape(22.dp)
            )
            .border(
                width = 1.dp,
                color = ColorDarkenUtils.withDarken(Color(0xFFEB4311)),
                shape = RoundedCornerShape(22.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            "查看香蕉贝",
            style = TextStyle(
                color = ColorDarkenUtils.withDarken(Color(0xFFEA3D08)),
                fontSize = 13.sp,
            )
        )
    }
}

/**
 * Reading the value inside a composable makes that composable recompose when the state changes.
 */
fun getBgColor(mutableState: MutableState<Color>): Color {
    return mutableState.value
}

/**
 * Writing the value schedules recomposition of every composable that read it, which is how a touch
 * in the pointer filter updates the drawn background.
 */
fun setBgColor(mutableState: MutableState<Color>, color: Color) {
    mutableState.value = color
}

/**
 * Filled pill button with a vertical gradient that switches to a darker pressed gradient between
 * ACTION_DOWN and ACTION_UP or ACTION_CANCEL. Its touch handling matches CustomLeftButton.
 */
@Composable
fun CustomRightButton(
    onClick: () -> Unit,
) {
    // Rebuilt on every composition, but remember keeps only the first instance as the initial
    // state. Resetting to an equal list later does not trigger recomposition, because
    // mutableStateOf compares values structurally by default.
    val defaultBrush =
        listOf(
            Color(0xFFFC886A),
            Color(0xFFF9663C),
            Color(0xFFF6430E)
        )
    val bgColor = remember { mutableStateOf(defaultBrush) }
    Box(
        modifier = Modifier
            .pointerInteropFilter {
                when (it.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The pressed gradient has two stops and the default has three;
                        // Brush.verticalGradient spreads whichever list is in state evenly from
                        // top to bottom.
                        setGradientColors(
                            bgColor, listOf(
                                Color(0xFFFF582D),
                                Color(0xFFC72D00),
                            )
                        )
                    }
                    MotionEvent.ACTION_UP -> {
                        onClick.invoke()
                        setGradientColors(bgColor, defaultBrush)
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        setGradientColors(bgColor, defaultBrush)
                    }
                }
                // Consumes all events, as in CustomLeftButton, so the same box receives the
                // matching UP or CANCEL.
                true
            }
            .size(106.dp, 32.dp)
            .background(
                brush = Brush.verticalGradient(
                    colors = ColorDarkenUtils.withDarkenBasedSurfaceList(
                        getGradientColors(
                            bgColor
                        )
                    )
                ),
                shape = RoundedCornerShape(22.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            "分享好运",
            style = TextStyle(
                color = Color.White,
                fontSize = 13.sp,
            )
        )
    }
}

/**
 * Reading this during composition ties the gradient in CustomRightButton to the state, so a press
 * redraws it.
 */
fun getGradientColors(mutableState: MutableState<List<Color>>): List<Color> {
    return mutableState.value
}

/**
 * Replaces the whole colour list; callers pass either the pressed list or the default list.
 */
fun setGradientColors(mutableState: MutableState<List<Color>>, color: List<Color>) {
    mutableState.value = color
}

/**
 * Popup dialog for a draw result: a 304x344 dp card with a gradient, an image overlay, the title
 * and subtitle at the top, and a guide line plus two buttons at the bottom, with a close icon
 * below the card. The dialog only reports button taps and the close tap through the three
 * callbacks; it keeps no state of its own.
 */
@Composable
fun LuckyDrawDialog(
    noticeVo: CloudBookApi.LuckyDrawResult.NoticeRespVo,
    onLeftButtonClick: () -> Unit,
    onRightButtonClick: () -> Unit,
    onDismiss: () -> Unit
) {
    val guideText = noticeVo.guideText
    val subtitle = noticeVo.subtitle
    // For example, the title "Lucky %s draw" becomes "Lucky\n%s\ndraw" and then "Lucky\n\ndraw".
    // The styled content is always appended after the whole string, not where %s stood.
    var titleStr = noticeVo.title.replace(" ", "\n")
    titleStr = titleStr.replace("%s", "")
    val title: AnnotatedString = buildAnnotatedString {
        append(titleStr)
        withStyle(
            SpanStyle(
                color = ColorDarkenUtils.withDarken(Color(0xFFD74C27)),
                fontWeight = FontWeight.Black,
            )
        ) {
            append(noticeVo.titleStyleContent)
        }
    }
    Column(
        modifier = Modifier
            .background(color = Color.Transparent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Compose treats infinite gradient coordinates as the drawing area's edges. The gradient
        // therefore runs diagonally from the top-right corner to the bottom-left corner of
        // whatever box it is drawn in.
        val brush = Brush.linearGradient(
            ColorDarkenUtils.withDarkenBasedSurfaceList(
                listOf(
                    Color(0xFFF8E4FF),
                    Color(0xFFFFFDF6),
                    Color(0xFFFEE3D8)
                )
            ),
            end = Offset(0f, Float.POSITIVE_INFINITY),
            start = Offset(Float.POSITIVE_INFINITY, 0f)
        )
        // The children are stacked in order: the gradient box is inset 14 dp on each side, the
        // image covers the full 304x344 area on top of it, and the text column is drawn last so it
        // sits above both.
        Box(
            modifier = Modifier.size(304.dp, 344.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // 渐变色背景
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 14.dp)
                    .background(
                        brush = brush,
                        shape = RoundedCornerShape(20.dp)
                    ),
            )
            // 图片背景
            Image(
                painter = ImageLoader.loadImagePaint(noticeVo.popupBackgroundUrl),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
            // A start padding of 34 dp is the gradient's 14 dp inset plus 20 dp, so the text lines
            // up 20 dp inside the visible gradient.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 34.dp, end = 20.dp, top = 20.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    style = TextStyle(
                        color = ColorDarkenUtils.withDarken(Color(0xFF222327)),
                        fontSize = 30.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 32.sp,
                    ),
                )
                caption1(
                    text = subtitle,
                    modifier = Modifier
                        .padding(start = 1.dp, end = 15.dp),
                    style = TextStyle(
                        color = SCThemeHolder.getColors().textColors.primary,
                        fontSize = 12.sp,
                    ),
                )
                // The weighted spacer takes all remaining height, which pushes the guide text and
                // buttons to the bottom of the card.
                Spacer(Modifier.weight(1f))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 14.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    caption2(
                        text = guideText,
                        style = TextStyle(
                            color = SCThemeHolder.getColors().textColors.secondary,
                            fontSize = 10.sp,
                        )
                    )
                    // Two 106 dp buttons plus a 14 dp gap need 226 dp. The space left is 304 − 34
                    // − 20 − 14 − 4 = 232 dp, so the row fits with 6 dp to spare; wider buttons or
                    // a larger gap would be squeezed or clipped.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 4.dp, top = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        CustomLeftButton(onLeftButtonClick)
                        Spacer(Modifier.width(14.dp))
                        CustomRightButton(onRightButtonClick)
                    }
                }
            }
        }
        Spacer(Modifier.height(14.dp))
        // The close icon sits 14 dp below the card, outside it, and is the only control that calls
        // onDismiss.
        Icon(
            painter = painterResource(id = R.drawable.close_circle),
            contentDescription = "bottom close icon",
            modifier = Modifier
                .size(32.dp)
                .clickable { onDismiss.invoke() },
            tint = Color.White,
        )
    }
}

@Preview
@Composable
fun LuckyDrawDialogPreview() {
}

@Preview
@Composable
fun LuckyDrawShareDialogPreview() {
}

/**
 * The parameter named title is drawn as the plain body line, and formatTitle is the text that gets
 * reformatted. LuckyDrawShareMiddleContent passes the subtitle as title and the notice title as
 * formatTitle.
 */
@Composable
fun LuckyDrawShareMiddleContent(title: String, formatTitle: String, styleTitle: String) {
    // Same reformatting as the dialog title: spaces become line breaks, %s is dropped, and
    // styleTitle is appended in the highlighted span. The text here is larger, at 34 sp on 36 sp
    // lines.
    var titleStr = formatTitle.replace(" ", "\n")
    titleStr = titleStr.replace("%s", "")
    val title2: AnnotatedString = buildAnnotatedString {
        append(titleStr)
        withStyle(
            SpanStyle(
                color = ColorDarkenUtils.withDarken(Color(0xFFD74C27)),
                fontWeight = FontWeight.Black,
            )
        ) {
            append(styleTitle)
        }
    }
    Column(
        modifier = Modifier.padding(start = 20.dp, top = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title2,
            style = TextStyle(
                color = ColorDarkenUtils.withDarken(Color(0xFF222327)),
                fontSize = 34.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 36.sp,
            ),
        )
        body(
            text = title,
            modifier = Modifier
                .padding(start = 1.dp, end = 15.dp),
            style = TextStyle(
                color = SCThemeHolder.getColors().textColors.primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        )
    }
}

/**
 * Shareable card of 303x520 dp with a shadow, showing the current user's avatar and nickname, the
 * highlighted title and subtitle, and a QR footer over a gradient and a cropped background image.
 * It takes no callbacks and only renders values from shareVo and UserProfileHelper.
 */
@Composable
fun LuckyDrawSharePageScreen(shareVo: CloudBookApi.LuckyDrawResult.NoticeRespVo) {
    val userNickName = UserProfileHelper.nickName
    Surface(
        modifier =
        Modifier.size(303.dp, 520.dp).coloredShadow(
            Color.Gray,
            0.2f,
            12.dp,
            3.dp,
            1.dp,
            0.dp,
        ),
        shape = RoundedCornerShape(12.dp),
    ) {
        // The gradient again runs from the top-right corner to the bottom-left corner, because the
        // infinite offsets resolve to the box edges.
        val brush = Brush.linearGradient(
            ColorDarkenUtils.withDarkenBasedSurfaceList(
                listOf(
                    Color(0xFFFFF8FC),
                    Color(0xFFFFFDFB),
                    Color(0xFFFFEFE5)
                )
            ),
            end = Offset(0f, Float.POSITIVE_INFINITY),
            start = Offset(Float.POSITIVE_INFINITY, 0f)
        )
        // This box has no size of its own; its fillMaxSize children make it fill the surface, so
        // BottomCenter below refers to the card's bottom edge.
        Box(
            modifier = Modifier.background(Color.Transparent),
            contentAlignment = Alignment.TopStart,
        ) {
            // 渐变色背景
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = brush,
                        shape = RoundedCornerShape(12.dp)
                    ),
            )
            // 图片背景
            Image(
                painter = ImageLoader.loadImagePaint(shareVo.shareBackgroundUrl),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(12.dp)),
                alignment = Alignment.TopStart,
                contentScale = ContentScale.Crop,
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier.padding(start = 20.dp, top = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The builder lambda adds a circle-crop transformation to the avatar request
                    // before it is drawn at 32 dp.
                    Image(
                        painter = ImageLoader.loadImagePaint(UserProfileHelper.avatar) {
                            transformations(CircleCropTransformation())
                        },
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp),
                    )
                    Text(
                        text = userNickName,
                        modifier = Modifier.padding(top = 8.dp),
                        style = TextStyle(
                            color = SCThemeHolder.getColors().textColors.primary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        ),
                    )
                }
                // Arguments are ordered as body text, text to reformat, and highlighted text, so
                // the subtitle appears below the large title.
                LuckyDrawShareMiddleContent(shareVo.subtitle, shareVo.title, shareVo.titleStyleContent)
            }
            // 底部二维码
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Aligned to the bottom centre of the card and drawn after the header column, so
                // the footer overlays anything that reaches the bottom edge.
                SharePageBottomQRCodeBox(
                    shareVo.shareGuideText,
                    shareVo.shareBottomIconUrl,
                    shareVo.shareQrCode
                )
            }
        }
    }
}
