/*
 * Compose building blocks for the bottom area of dialogs: several bottom-button layouts that all
 * wrap one primary text button with different padding, optional tip text, operation tip strips, a
 * book list item with a rounded card, and a gradient button that repaints on press. The button
 * styles share BottomButtonDefaultStyle, and the loading button is built on
 * SuiBaseGradientButtonWithState. Colors are read from SCThemeHolder at composition time, and some
 * fills go through the darken helpers before drawing. Each preview is annotated twice, so it
 * renders once in the default mode and once with UI_MODE_NIGHT_YES, inside
 * providerSuiColorsForTheme.
 */
package com.beltezo.cloud.compose.dialog

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.view.MotionEvent
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.pritaro.ui.providerSuiColorsForTheme
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.tag
import com.pritaro.ui.controls.TagSize
import com.pritaro.ui.controls.TagStyle
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader
import unnamed.SCThemeHolder
import unnamed.ColorTheme.getColorSlot48
import unnamed.ColorTheme.getColorSlot50
import unnamed.ColorTheme.getColorSlot52
import unnamed.ColorTheme.getColorSlot53
import unnamed.ColorTheme.getColorSlot57
import unnamed.ColorTheme.getColorSlot61
import unnamed.ColorDarkenUtils.withDarkenBasedSurface
import unnamed.ColorDarkenUtils.withDarkenBasedSurfaceList

/**
 * 底部标准的文字按钮
 */
@Composable
fun BottomButtonDefaultStyle(
    title: String,
    top: Dp = 8.dp,
    bottom: Dp = 8.dp,
    start: Dp = 40.dp,
    end: Dp = 40.dp,
    onClick: (() -> Unit)
) {
    // The outer Box owns the spacing, so callers only change padding. The inner button always
    // fills the remaining width and stays 44dp tall, with white 16sp text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = start, top = top, end = end, bottom = bottom),
        contentAlignment = Alignment.Center
    ) {
        // onClick is handed straight to SuiPrimaryTextButton, so this wrapper adds no click logic
        // of its own.
        SuiPrimaryTextButton(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            textStyle = TextStyle(color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Normal),
            onClick = onClick
        )
    }
}

/**
 * 提示文字可带右箭头图标的按钮样式。
 */
@Composable
fun BottomButtonStyle1(
    btnTitle: String,
    tipTitle: AnnotatedString,
    onBtnClick: () -> Unit,
    isShowRightArrow: Boolean = false,
    onTipClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit = {
        BottomButtonDefaultStyle(title = btnTitle, onClick = onBtnClick)
    },
) {
    // The tip row is laid out first and the button slot last, so the tip always sits above the
    // button. The panel background covers both parts.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SCThemeHolder.getColors().bg().panel()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // alphaClick is attached even when onTipClick is null. In that case the safe call invokes
        // nothing, but the row still receives the click handling.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp, bottom = 6.dp)
                .alphaClick(onClick = { onTipClick?.invoke() }),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = tipTitle,
                color = SCThemeHolder.getColors().text().secondary(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
            // The 4dp spacer and the 10dp arrow are added together, so turning the arrow off also
            // removes the gap after the text.
            if (isShowRightArrow) {
                Spacer(modifier = Modifier.width(4.dp))
                Image(
                    bitmap = ImageBitmap.imageResource(id = R.drawable.icon_bottom_dialog_right_arrow),
                    contentDescription = null,
                    modifier = Modifier.size(10.dp)
                )
            }
        }
        // By default the content slot draws the default-style button with btnTitle and onBtnClick.
        // A caller that supplies its own content replaces that button entirely, and then btnTitle
        // and onBtnClick are unused here.
        content()
    }
}

/**
 * 按钮下方带可点击提示文字的样式
 */
@Composable
fun BottomButtonStyle2(
    btnTitle: String,
    tipTitle: AnnotatedString,
    onBtnClick: () -> Unit,
    onTipClick: (() -> Unit)? = null
) {
    // The order is the reverse of Style1: the button comes first, the clickable tip below it, then
    // a 24dp bottom spacer.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SCThemeHolder.getColors().bg().panel()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The margins are 16dp below and 70dp on each side, against the default 8dp below and 40dp
        // at the sides, so this button is narrower and further from the tip.
        BottomButtonDefaultStyle(
            title = btnTitle,
            bottom = 16.dp,
            start = 70.dp,
            end = 70.dp,
            onClick = onBtnClick
        )
        // noRippleClickable is attached whether or not onTipClick is null. A null callback makes
        // the tap do nothing.
        Text(
            text = tipTitle,
            modifier = Modifier.noRippleClickable(onClick = { onTipClick?.invoke() }),
            color = SCThemeHolder.getColors().text().secondary(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )
        // The fixed 24dp spacer keeps the tip text clear of the sheet's bottom edge.
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(24.dp))
    }
}

/**
 * 两侧留白较大的标准的文字按钮
 */
@Composable
fun BottomButtonStyle3(
    title: String,
    onClick: (() -> Unit)
) {
    // Only the bottom margin (24dp instead of 8dp) and the side margins (70dp instead of 40dp)
    // differ from the default. The top stays at 8dp.
    BottomButtonDefaultStyle(
        title = title,
        bottom = 24.dp,
        start = 70.dp,
        end = 70.dp,
        onClick = onClick
    )
}

/**
 * 宽的标准的文字按钮
 */
@Composable
fun BottomButtonStyle4(
    title: String,
    onClick: (() -> Unit)
) {
    // Start and end repeat the default 40dp, so in effect the only change from
    // BottomButtonDefaultStyle is the 24dp bottom margin.
    BottomButtonDefaultStyle(
        title = title,
        bottom = 24.dp,
        start = 40.dp,
        end = 40.dp,
        onClick = onClick
    )
}

/**
 * 带右箭头图标的运营位提示条
 */
@Composable
fun OperationBitTip(
    tip: String,
    onOperationBitClick: () -> Unit
) {
    // The outer 10dp horizontal padding insets the strip from the container edges, while the strip
    // itself still fills the remaining width.
    Box(modifier = Modifier.padding(horizontal = 10.dp)) {
        // The background is drawn before the padding, so the rounded 8dp fill covers the whole
        // 38dp strip. SpaceBetween pushes the arrow to the far end whatever the text length.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(38.dp)
                .background(withDarkenBasedSurface(Color(0xFFFEF8F3)), RoundedCornerShape(8.dp))
                .padding(start = 16.dp, end = 14.dp)
                .noRippleClickable(onClick = onOperationBitClick), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
        ) {
            // The text width is capped at 300dp so the arrow keeps room on the same row. Overflow
            // is set to ellipsis, but no maxLines limit is given.
            Text(
                modifier = Modifier.widthIn(max = 300.dp),
                text = tip,
                color = SCThemeHolder.getColors().text().accent(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis
            )
            // The arrow comes from a drawable and is drawn at a fixed 12dp, with no content
            // description.
            Image(
                bitmap = ImageBitmap.imageResource(id = R.drawable.icon_bottom_dialog_orange_right_arrow),
                contentDescription = null,
                modifier = Modifier.size(12.dp)
            )
        }
    }
}

/**
 * This is the same strip as OperationBitTip but without the arrow. The text is centered in a Box,
 * with even 16dp padding on both sides.
 */
@Composable
fun OperationBitTipCenter(
    tip: String,
    onOperationBitClick: () -> Unit
) {
    Box(modifier = Modifier.padding(horizontal = 10.dp)) {
        // The fill color, shape and height match OperationBitTip exactly, so the two strips line
        // up when they are stacked.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(38.dp)
                .background(withDarkenBasedSurface(Color(0xFFFEF8F3)), RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp)
                .noRippleClickable(onClick = onOperationBitClick), contentAlignment = Alignment.Center
        ) {
            Text(
                modifier = Modifier.widthIn(max = 300.dp),
                text = tip,
                color = SCThemeHolder.getColors().text().accent(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * The previews pair short and long tips for both strip variants, so text capping and ellipsis can
 * be checked in light and night modes.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun OperationBitTipTest() {
    providerSuiColorsForTheme {
        Column(Modifier.fillMaxSize().background(SCThemeHolder.getColors().bg().page())) {
            OperationBitTip(tip = "账本已经超过权限，请登录我司官网升级权限") {

            }
            Spacer(modifier = Modifier.height(10.dp))
            OperationBitTip(tip = "账本已经超过权限，账本已经超过权限，账本已经超过权限，账本已经超过权限，请登录我司官网升级权限") {

            }
            Spacer(modifier = Modifier.height(10.dp))
            OperationBitTipCenter(tip = "账本已经超过权限，请登录我司官网升级权限") {

            }
            Spacer(modifier = Modifier.height(10.dp))
            OperationBitTipCenter(tip = "账本已经超过权限，请登录我司官网升级权限，账本已经超过权限，请登录我司官网升级权限") {

            }
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun OperationBitTipCenterTest() {
    providerSuiColorsForTheme {
        Column(Modifier.fillMaxSize().background(SCThemeHolder.getColors().bg().page())) {
            OperationBitTipCenter(tip = "账本已经超过权限，请登录我司官网升级权限") {

            }
            Spacer(modifier = Modifier.height(10.dp))
            OperationBitTipCenter(tip = "账本已经超过权限，账本已经超过权限，账本已经超过权限，账本请登录我司官网升级权限") {

            }
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}

/**
 * This preview has the same name as the public BottomButtonDefaultStyle but takes no parameters.
 * Kotlin picks between them by their arguments.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun BottomButtonDefaultStyle() {
    providerSuiColorsForTheme {
        Column(Modifier.fillMaxSize().background(SCThemeHolder.getColors().bg().page())) {
            // Because a title argument is passed here, the call resolves to the public button and
            // not back to this preview.
            BottomButtonDefaultStyle(title = "Sss") {

            }
        }
    }
}

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun BottomButtonStyle1Test() {
    providerSuiColorsForTheme {
        Column(Modifier.fillMaxSize().background(SCThemeHolder.getColors().bg().page())) {
            BottomButtonStyle1(
                btnTitle = "授权按钮",
                tipTitle = AnnotatedString("只授权访问个人数据"),
                onBtnClick = {
                },
                isShowRightArrow = true
            )
        }
    }
}

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun BottomButtonStyle2Test() {
    providerSuiColorsForTheme {
        Column(Modifier.fillMaxSize().background(SCThemeHolder.getColors().bg().page())) {
            BottomButtonStyle2(
                btnTitle = "授权按钮",
                tipTitle = AnnotatedString("只授权访问个人数据"),
                onBtnClick = {
                },
            )
        }
    }
}

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun BottomButtonStyle3Test() {
    providerSuiColorsForTheme {
        Column(Modifier.fillMaxSize().background(SCThemeHolder.getColors().bg().page())) {
            BottomButtonStyle3(
                title = "授权按钮",
                onClick = {
                },
            )
        }
    }
}

/**
 * 带左边图标的列表项
 */
@Composable
fun SimpleBookInfoItem(
    imgData: Any?, title: String, subTitle: String, tagTitle: String? = null,
    textMaxWidth: Dp = Dp.Unspecified,
    textPaddingTop: Dp = 4.dp,
    titleStyle: TextStyle = TextStyle(
        color = SCThemeHolder.getColors().text().primary(),
        fontSize = 14.sp
    ),
    subTitleStyle: TextStyle = TextStyle(
        color = SCThemeHolder.getColors().text().secondary(),
        fontSize = 12.sp,
        fontWeight = FontWeight.Light
    )
) {
    // The row fills the parent's height, so the icon and the text column are centered vertically
    // within whatever height the caller gives it.
    Row(
        modifier = Modifier.fillMaxHeight(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The placeholder depends only on whether tagTitle is present. An item with a tag shows
        // the base-library background drawable, and one without a tag shows the book restore icon.
        val painter = ImageLoader.loadBookImagePaint(imgData, 1.5.dp, 5.dp, placeholder = if (tagTitle != null) com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0 else R.drawable.sui_book_restore_state_icon)
        // The image is cropped to a fixed 24 by 32dp, so images of any aspect ratio keep the same
        // slot.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(width = 24.dp, height = 32.dp),
            contentScale = ContentScale.Crop
        )
        Column(
            Modifier
                .fillMaxHeight()
                .padding(start = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
                // The default textMaxWidth of Dp.Unspecified leaves widthIn without a maximum. A
                // caller passes a limit so that a long title ellipsizes before pushing the tag off
                // the row. The 5dp end padding separates the title from the tag.
                Text(
                    modifier = Modifier
                        .widthIn(max = textMaxWidth)
                        .padding(end = 5.dp),
                    text = title,
                    style = titleStyle,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The tag is drawn only for a non-null tagTitle. An empty string still draws a
                // tag.
                if (tagTitle != null) {
                    tag(tagTitle, TagSize.Small, TagStyle.Gray2)
                }
            }
            // The subtitle is limited to one line and ellipsized. Its top gap comes from
            // textPaddingTop, which defaults to 4dp.
            Text(
                modifier = Modifier.padding(top = textPaddingTop),
                text = subTitle,
                style = subTitleStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * 账本信息的圆角描边背景卡片
 */
@Composable
fun BookInfoBackgroundCard(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The caller's modifier goes on the outer Box together with fillMaxWidth, so callers can set
    // the height and margins while the card always spans the full width.
    Box(modifier = modifier.fillMaxWidth()) {
        // The background and the 0.25dp border share one 12dp rounded shape, so the fill and the
        // outline meet exactly. Only horizontal padding is applied, so vertical spacing is left to
        // the content.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(SCThemeHolder.getColors().card().background(), RoundedCornerShape(12.dp))
                .border(0.25.dp, SCThemeHolder.getColors().card().border, RoundedCornerShape(12.dp))
                .padding(horizontal = 16.dp)
        ) {
            content()
        }
    }
}

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun SimpleBookInfoItemTest() {
    providerSuiColorsForTheme {
        Column(Modifier.fillMaxSize().background(SCThemeHolder.getColors().bg().page())) {
            SimpleBookInfoItem(
                imgData = "",
                title = "我的账本",
                subTitle = "已设为其他人默认账本，不可设为默认账本",
                tagTitle = "share",
            )
        }
    }
}

/**
 * 渐变色按钮
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SuiBaseGradientButtonWithState(
    modifier: Modifier, enabled: Boolean = true, shape: Shape = RoundedCornerShape(22.dp),
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // The starting pair is chosen from enabled. remember is keyed on enabled, so the pair is
    // chosen again whenever enabled changes.
    var gradientBrush by remember(enabled) {
        mutableStateOf(
            if (enabled)
                listOf(getColorSlot57(), getColorSlot48())
            else
                listOf(getColorSlot61(), getColorSlot50())
        )
    }
    // The size reported by onSizeChanged is kept in pixels so that ACTION_UP can tell whether the
    // finger was released inside the button.
    var buttonSize by remember { mutableStateOf(IntSize.Zero) }
    // The touch filter handles clicks itself. The Button below gets an empty onClick, so the
    // gradient state and the bounds check here are the only click path.
    val touchModifier = Modifier.onSizeChanged { buttonSize = it }.pointerInteropFilter {
        if (enabled) {
            when (it.action) {
                //按下
                MotionEvent.ACTION_DOWN -> {
                    // The gradient switches to the pressed pair on ACTION_DOWN. ACTION_UP switches
                    // it back and fires the click only when the finger lifts inside the button.
                    // ACTION_CANCEL only switches it back.
                    //按下的时候改变颜色
                    gradientBrush = listOf(getColorSlot52(), getColorSlot53())
                }
                //松开
                MotionEvent.ACTION_UP -> {
                    gradientBrush = listOf(getColorSlot57(), getColorSlot48())
                    // The check compares pixel coordinates with the last measured size. For
                    // example, with a 300 by 132 button, a release at x=150, y=60 calls onClick,
                    // while a release at x=310 or y=-4 only restores the gradient.
                    if (it.x in 0f..buttonSize.width.toFloat() && it.y in 0f..buttonSize.height.toFloat()) {
                        onClick()
                    }
                }
                // A cancel, such as a parent taking over the gesture, restores the normal pair
                // without calling onClick.
                MotionEvent.ACTION_CANCEL -> {
                    gradientBrush = listOf(getColorSlot57(), getColorSlot48())
                }
            }
        }
        // The filter returns true for every event, including those that arrive while disabled and
        // moves such as ACTION_MOVE, so all of them are consumed here.
        true
    }
    // The Button gets a transparent background, zero elevation and zero content padding. Its shape
    // and enabled state frame the inner gradient Box, which does the visible drawing.
    Button(
        onClick = { },
        modifier = modifier then touchModifier,
        enabled = enabled,
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = shape,
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
        contentPadding = PaddingValues(0.dp)
    ) {
        // The caller's modifier is applied to the Button and again here after the gradient, so
        // size modifiers such as height and fillMaxWidth also size the painted area. The current
        // color pair goes through withDarkenBasedSurfaceList before the horizontal gradient is
        // built.
        Box(
            modifier = Modifier
                .background(Brush.horizontalGradient(withDarkenBasedSurfaceList(gradientBrush)))
                .then(modifier),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

/**
 * This button shows a spinning icon next to the title on the gradient button, with the disabled
 * color pair. Its spacing defaults match BottomButtonDefaultStyle.
 */
@Composable
fun SuiButtonWithLoading(
    title: String,
    top: Dp = 8.dp,
    bottom: Dp = 8.dp,
    start: Dp = 40.dp,
    end: Dp = 40.dp,
    onClick: (() -> Unit)
) {
    // The transition animates a value from 0 to 360 over 1000ms with linear easing, then restarts.
    // It is used directly as degrees, so at 250ms into a cycle the icon is turned 90°.
    val infiniteTransition = rememberInfiniteTransition()
    val progress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )
    Box(
        modifier = Modifier
            .padding(start = start, top = top, end = end, bottom = bottom)
            .background(SCThemeHolder.getColors().bg().panel())
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // enabled is fixed to false, so the gradient keeps the disabled pair and the touch filter
        // ignores presses while the spinner runs.
        SuiBaseGradientButtonWithState(
            modifier = Modifier
                .height(44.dp)
                .fillMaxWidth(), enabled = false,
            onClick = onClick
        ) {
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The icon is rotated with rotate(progress). Because progress is read during
                // composition, each animation frame recomposes this content.
                Image(
                    bitmap = ImageBitmap.imageResource(id = R.drawable.ic_loading_for_btn),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .rotate(progress)
                )
                Text(
                    text = title,
                    modifier = Modifier.padding(start = 4.dp),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal
                )
            }

        }
    }
}
