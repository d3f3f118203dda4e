/*
 * Builds a family of full-width confirm and hint text rows in Compose, all assembled from two
 * layout helpers. RowContainer supplies a fixed-height row with 20dp side gutters, a padded and
 * weighted middle, and a throttled no-ripple click. ColumnContainer supplies a fixed-height
 * centred column. The numbered variants fill the middle with an optional leading icon, clickable
 * or plain body text, a caption or large title, and an optional right arrow. Variants 007 and 008
 * stack other variants inside a ColumnContainer. Default text styles read their colours from
 * SCThemeHolder each time a variant is called without a style.
 */
package com.ixterio.library.advance.confirm

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.bodyClickable
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.largeTitle
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader

import unnamed.ColorTheme
import unnamed.DrawableResources
import unnamed.SCThemeHolder

/**
 * Column with full width and a fixed height (56dp by default) that centres its children both ways.
 * Content runs in ColumnScope so callers can use weight. 007 and 008 rely on this: a weighted
 * Spacer takes all free height and pushes the first child to the top and the last to the bottom.
 * Once that happens, the centre arrangement has no leftover space to distribute.
 */
@Composable
fun ColumnContainer(
    height: Dp = 56.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(height),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        content()
    }
}

/**
 * ```
 * *
 * *
 * -------------------------
 * *  _ ├中西料理套餐 ． 
 * *
 * -------------------------
 * ```
 * */
@Composable
@Suppress("NonSkippableComposable")
fun ConfirmTextFiled001(
    text: AnnotatedString,
    imageData: Any?,
    style: TextStyle = TextStyle(color = SCThemeHolder.getColors().textGroup().main),
    onIconClick: () -> Unit = {},
    onClick: (Int) -> Unit,
) = RowContainer {
    // The icon and its 8dp gap are emitted only for non-null imageData, so with null the text
    // starts right at the 20dp gutter.
    if (imageData != null) {
        // Only the 14dp icon gets its own click (onIconClick). The surrounding RowContainer keeps
        // its default empty onClick, so tapping blank row space does nothing.
        Image(
            painter = ImageLoader.loadImagePaint(imageData),
            contentDescription = null,
            modifier = Modifier
                .size(14.dp)
                .noRippleClickable(enabled = true, enabledThrottle = true, onClick = onIconClick)
                .align(Alignment.CenterVertically),
            contentScale = ContentScale.Crop,
        )

        Spacer(modifier = Modifier.width(8.dp))
    }

    // onClick is passed straight through as bodyClickable's (Int) callback; the Int is whatever
    // bodyClickable supplies.
    bodyClickable(text, style = style, onTextPosClick = onClick)
}

@Preview
@Composable
@Suppress("NonSkippableComposable")
fun ConfirmTextFiled001Preview() {
    val text = buildAnnotatedString {
        append("我已阅读并同意")
        withStyle(SpanStyle(color = Color(0xFF306BA9))) {
            append("《账本升级协议》")
        }
    }

    // Passes a drawable so the preview exercises the icon branch.
    ConfirmTextFiled001(text, DrawableResources.CommonIcons.add, onClick = { })
}

/**
 * 内容 ＞
 * ```
 * ```
* */
@Composable
@Suppress("NonSkippableComposable")
fun ConfirmTextFiled002(
    text: AnnotatedString,
    isShowArrow: Boolean = true,
    style: TextStyle = TextStyle(color = SCThemeHolder.getColors().textGroup().main),
    onClick: () -> Unit = {},
) = RowContainer(onClick = { if (isShowArrow) onClick() }) {
    // The text click always calls onClick, but the row click is gated on isShowArrow. With
    // isShowArrow = false, tapping the text still fires onClick while tapping elsewhere in the row
    // does not.
    bodyClickable(text, style = style, onTextPosClick = { onClick() })
    if (isShowArrow) {
        // fillMaxHeight fills the content row, whose height is the intrinsic maximum set in
        // RowContainer, so the gap spans the full text height.
        Spacer(modifier = Modifier
            .width(4.dp)
            .fillMaxHeight())

        // The content row aligns children to the top, so the 12dp arrow overrides this with
        // align(CenterVertically) to sit level with the text.
        Image(
            painter = ImageLoader.loadImagePaint(DrawableResources.AssistIcons.assistArrowRight),
            contentDescription = null,
            modifier = Modifier
                .size(12.dp)
                .align(Alignment.CenterVertically),
            contentScale = ContentScale.Crop,
        )
    }
}

@Preview
@Composable
@Suppress("NonSkippableComposable")
fun ConfirmTextFiled002Preview() {
    val text = buildAnnotatedString {
        append("已选")
        withStyle(SpanStyle(color = ColorTheme.colorSlot48)) {
            append("3")
        }
        append("人, 套餐生效中")
    }

    ConfirmTextFiled002(text)
}

/**
 * ```
 * *
 * *
 * -------------------------
 * * # 内容
 * *
 * -------------------------
 * ```
 * */
@Composable
@Suppress("NonSkippableComposable")
fun ConfirmTextFiled003(
    imageData: Any?,
    text: String,
    style: TextStyle = TextStyle(color = SCThemeHolder.getColors().textGroup().normal),
    onClick: () -> Unit = {},
) = RowContainer(onClick = onClick) {
    // Unlike 001, the 16dp icon has no click of its own. Any tap in the row goes to onClick
    // through RowContainer, and the text at the end is plain body, not clickable.
    if (imageData != null) {
        Image(
            painter = ImageLoader.loadImagePaint(imageData),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .align(Alignment.CenterVertically),
            contentScale = ContentScale.Crop,
        )

        Spacer(modifier = Modifier.width(8.dp))
    }

    body(text, style = style)
}

@Preview
@Composable
@Suppress("NonSkippableComposable")
fun ConfirmTextFiled003Preview() {
    ConfirmTextFiled003(DrawableResources.CommonIcons.add, "催一催")
}

/**
 * ```
 * *
 * *
 * -------------------------
 * _ caption1 _
 * *
 * -------------------------
 * ```
 * */
@Composable
@Suppress("NonSkippableComposable")
fun ConfirmTextFiled004(
    text: String,
    style: TextStyle = TextStyle(color = SCThemeHolder.getColors().textGroup().minor),
) =
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Skips RowContainer, so this row has no click handling. The 20dp start and end padding
        // matches RowContainer's gutters, and BottomCenter plus the 3dp bottom padding pins the
        // caption near the bottom of the 36dp box.
        caption1(
            text,
            modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 3.dp),
            style = style,
        )
    }

@Preview
@Composable
@Suppress("NonSkippableComposable")
fun ConfirmTextFiled004Preview() {
    ConfirmTextFiled004("一键复制全部邀请码，分享后在对话框内粘贴告知被邀请人")
}

/**
 * ```
 * *
 * *
 * -------------------------
 * *   # 内容
 * *
 * -------------------------
 * ```
 * */
@Composable
@Suppress("NonSkippableComposable")
fun ConfirmTextFiled005(
    text: AnnotatedString,
    isShowArrow: Boolean = true,
    style: TextStyle = TextStyle(color = SCThemeHolder.getColors().textGroup().main),
    onClick: () -> Unit = {},
) = RowContainer(
    height = 20.dp,
    padding = PaddingValues(0.dp),
    onClick = onClick,
) {
    // Compact row: 20dp height with zero padding, so the content gets all 20dp, compared with 36 −
    // 10 = 26dp in the default RowContainer. Unlike 002, both the row click and the text click
    // call onClick regardless of isShowArrow.
    bodyClickable(text, style = style, onTextPosClick = { onClick() })
    if (isShowArrow) {
        // This spacer has no fillMaxHeight, unlike the one in 002; the arrow still centres through
        // its own align.
        Spacer(modifier = Modifier.width(4.dp))

        Image(
            painter = ImageLoader.loadImagePaint(DrawableResources.AssistIcons.assistArrowRight),
            contentDescription = null,
            modifier = Modifier
                .size(12.dp)
                .align(Alignment.CenterVertically),
            contentScale = ContentScale.Crop,
        )
    }
}

@Preview
@Composable
@Suppress("NonSkippableComposable")
fun ConfirmTextFiled005Preview() {
    val text = buildAnnotatedString {
        append("香蕉贝余额 ")
        withStyle(SpanStyle(color = Color(0xFFFF4F42))) {
            append("2贝")
        }
        append("，请及时充值")
    }

    ConfirmTextFiled005(text)
}

/**
 * ```
 * *
 * *
 * -------------------------
 * *  h5标题 end
 * *
 * -------------------------
 * ```
 * */
@Composable
@Suppress("NonSkippableComposable")
fun ConfirmTextFiled006(
    text: String,
    style: TextStyle = TextStyle(
        color = SCThemeHolder.getColors().textGroup().hint,
        fontWeight = FontWeight.Medium,
    ),
) =
    RowContainer(
        height = 28.dp,
        padding = PaddingValues(0.dp),
    ) {
        // 28dp row with zero padding. The default style uses the hint colour at medium weight; a
        // custom style replaces both.
        largeTitle(text, style = style)
    }

@Preview
@Composable
@Suppress("NonSkippableComposable")
fun ConfirmTextFiled006Preview() {
    ConfirmTextFiled006("登录手机号账号")
}

/**
 * ```
 * *  h5标题
 * *  h5文本
 * -------------------------
 * *
 * *
 * ```
 * */
@Composable
@Suppress("NonSkippableComposable")
fun ConfirmTextFiled007(
    text: String,
    subText: AnnotatedString,
) =
    ColumnContainer {
        // In the default 56dp column, the 28dp title plus the 20dp subtitle take 48dp. The
        // weighted Spacer between them absorbs the remaining 8dp.
        ConfirmTextFiled006(text)
        Spacer(modifier = Modifier.weight(1f))
        // The subtitle comes from 005 with no arrow and the default empty onClick, so it is not
        // interactive here.
        ConfirmTextFiled005(subText, isShowArrow = false)
    }

@Preview
@Composable
@Suppress("NonSkippableComposable")
fun ConfirmTextFiled007Preview() {
    val subText = buildAnnotatedString {
        append("解锁示例应用完整功能")
    }
    ConfirmTextFiled007("登录手机号账号", subText)
}


/**
 * ```
 * *  text1
 * *  text2
 * ```
 * */
@Composable
@Suppress("NonSkippableComposable")
fun ConfirmTextFiled008(text1: AnnotatedString, text2: AnnotatedString) =
    ColumnContainer(48.dp) {
        // With a 48dp column, the two 20dp rows take 40dp and the weighted Spacer fills the 8dp
        // between them.
        ConfirmTextFiled005(text1, isShowArrow = false)
        Spacer(modifier = Modifier.weight(1f))
        ConfirmTextFiled005(text2, isShowArrow = false)
    }

@Preview
@Composable
@Suppress("NonSkippableComposable")
fun ConfirmTextFiled008Preview() {
    val text1 = buildAnnotatedString {
        append("当前账本预计总消费5贝/天")
    }

    val text2 = buildAnnotatedString {
        append("香蕉贝余额 ")
        withStyle(SpanStyle(color = Color(0xFFFF4F42))) {
            append("2贝")
        }
        append("，请及时充值")
    }

    ConfirmTextFiled008(text1, text2)
}


/**
 * Shared row shell. It is a full-width row of fixed height (36dp by default) carrying a throttled
 * no-ripple click for onClick. Inside are a 20dp gutter, a weighted middle row, and another 20dp
 * gutter. The middle applies `padding` first, then takes its height from its tallest child's
 * intrinsic height. Callers that want content to use the whole height pass PaddingValues(0.dp), as
 * 005 and 006 do.
 */
@Composable
@Suppress("NonSkippableComposable")
fun RowContainer(
    height: Dp = 36.dp,
    padding: PaddingValues = PaddingValues(top = 10.dp),
    onClick: () -> Unit = {},
    content: @Composable RowScope.() -> Unit,
) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .height(height)
        .noRippleClickable(enabled = true, enabledThrottle = true, onClick = onClick),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically
) {
    // 左占位
    Spacer(modifier = Modifier.width(20.dp))

    // 文本内容
    Row(
        modifier = Modifier
            .padding(padding)  // 这里的padding 指明上下开始 剩余，这里就是按top的高度 所以才 36 - 10 = 26
            .weight(1.0f)
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Content runs in RowScope with top alignment and horizontal centring. Children that must
        // sit mid-height, such as the icons and arrows above, have to call align(CenterVertically)
        // themselves.
        content()
    }

    // 右占位
    Spacer(modifier = Modifier.width(20.dp))
}
