/*
 * Defines the app's themed buttons: ghost, primary, secondary and loading variants. Each variant
 * picks a palette from SCThemeHolder and passes it, either directly or through SuiPrimaryButton,
 * to one of two base composables. BasicButton paints a solid colour through Material's button
 * colours. BasicGradientButton keeps Material's background transparent and paints a brush on a
 * full-size Box inside it. Both bases keep the current colour or brush in remembered state, and
 * they drive that state and the click callback from raw MotionEvents read by pointerInteropFilter,
 * leaving Material's own onClick empty.
 */
package com.pritaro.ui.controls

import android.content.res.Configuration
import android.view.MotionEvent
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.controls.internal.SuiPreview
import com.pritaro.ui.foundation.BaseGradientBtnColors
import com.pritaro.ui.foundation.BaseBtnColors
import unnamed.ColorPalette
import unnamed.LoadingDrawableProvider
import unnamed.SCThemeHolder

/**
 * Outlined button with caller-supplied row content. The non-null colors argument makes BasicButton
 * use it instead of its tracked colour, so the background stays transparent and the ghost palette
 * reaches only the 1dp border, which is drawn in its normal colour.
 */
@Composable
fun GhostButton(
    modifier: Modifier,
    enabled: Boolean = true,
    shape: Shape = RoundedCornerShape(22.dp),
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    val colors = SCThemeHolder.colors.button().ghost()
    BasicButton(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
        enabled = enabled,
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = shape,
        border = BorderStroke(1.dp, colors.normalColor()),
        buttonColors = colors,
        content = content
    )
}

/**
 * Text form of the outlined button. The label is one line by default and is ellipsized when it
 * overflows, and the default style takes its colour from the theme's main text colour when the
 * call is composed.
 */
@Composable
fun GhostButton(
    text: String,
    modifier: Modifier,
    maxLines: Int = 1,
    enabled: Boolean = true,
    textStyle: TextStyle = TextStyle(
        color = SCThemeHolder.colors.text().main(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium
    ),
    shape: Shape = RoundedCornerShape(22.dp),
    onClick: () -> Unit
){
    val colors = SCThemeHolder.colors.button().ghost()
    BasicButton(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
        enabled = enabled,
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = shape,
        border = BorderStroke(1.dp, colors.normalColor()),
        buttonColors = colors
    ) {
        Text(
            text = text,
            style = textStyle,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Primary gradient button that shows a spinning loading image before its label. The image angle
 * runs from initialValue to targetValue once per animation cycle and repeats forever. With the
 * defaults (0 to 360 degrees over 1000 ms, linear, Restart) it makes one full turn per second and
 * jumps from 360 back to 0, which draws the same as 0. The spin runs whether or not the button is
 * enabled.
 */
@Composable
fun SuiLoadingButton(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
    shape: Shape = RoundedCornerShape(22.dp),
    enabled: Boolean = true,
    textStyle: TextStyle = TextStyle(
        color = ColorPalette.paletteColor1,
        fontWeight = FontWeight.Medium
    ),
    initialValue : Float = 0.0f,
    targetValue : Float = 360.0f,
    animation: DurationBasedAnimationSpec<Float> = tween(
        1000,
        easing = LinearEasing,
    ),
    repeatMode: RepeatMode = RepeatMode.Restart,
    onClick: () -> Unit
){
    // The infinite transition is remembered, so the angle keeps running across recompositions
    // instead of restarting.
    val infiniteTransition = rememberInfiniteTransition()
    val rotation by infiniteTransition.animateFloat(
        initialValue = initialValue,
        targetValue = targetValue,
        animationSpec = infiniteRepeatable(
            animation,
            repeatMode,
        )
    )
    SuiPrimaryButton(
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        onClick = onClick
    ) {
        // The content lambda runs in a BoxScope, which is what allows align here. The Row fills
        // the height and is centred, so the 24dp image, the 4dp gap and the text stay together in
        // the middle.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            // Rotation is applied after size, so the 24dp image turns about its own centre. The
            // drawable id is read from LoadingDrawableProvider at each composition.
            Image(
                bitmap = ImageBitmap.imageResource(id = LoadingDrawableProvider.getLoadingDrawableRes()),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .rotate(rotation),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = text,
                style = textStyle,
                maxLines = maxLines,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Label button on the theme's primary gradient, with white text by default.
 */
@Composable
fun SuiPrimaryButton(
    text: String,
    modifier: Modifier,
    maxLines: Int = 1,
    enabled: Boolean = true,
    textStyle: TextStyle = TextStyle(
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium
    ),
    shape: Shape = RoundedCornerShape(22.dp),
    onClick: () -> Unit
){
    val brushes = SCThemeHolder.colors.button().primary()
    BasicGradientButton(
        modifier = modifier,
        shape = shape,
        enabled = enabled,
        gradientBtnColor = brushes,
        onClick = onClick
    ) {
        Text(
            text = text,
            style = textStyle,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Label button on the secondary solid palette. Unlike the ghost form it passes no colors, so
 * BasicButton paints its tracked normal, pressed or disabled colour. textModifier applies only to
 * the Text, not to the button.
 */
@Composable
fun SuiSecondaryButton(
    text: String,
    modifier: Modifier,
    maxLines: Int = 1,
    enabled: Boolean = true,
    textStyle: TextStyle = TextStyle(
        color = SCThemeHolder.colors.text().main(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium
    ),
    shape: Shape = RoundedCornerShape(22.dp),
    textModifier: Modifier = Modifier,
    onClick: () -> Unit
){
    BasicButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = shape,
        buttonColors = SCThemeHolder.colors.button().secondary()
    ) {
        Text(
            text = text,
            modifier = textModifier,
            style = textStyle,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Content form of the primary button. The content is placed in a full-size Box and is centred,
 * since no contentAlignment is passed.
 */
@Composable
fun SuiPrimaryButton(
    modifier: Modifier,
    enabled: Boolean = true,
    shape: Shape = RoundedCornerShape(22.dp),
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
){
    BasicGradientButton(
        modifier = modifier,
        shape = shape,
        enabled = enabled,
        gradientBtnColor = SCThemeHolder.colors.button().primary(),
        onClick = onClick,
        content = content
    )
}

/**
 * Content form of the secondary button. The content goes into Material's Row with zero padding,
 * the BasicButton default.
 */
@Composable
fun SuiSecondaryButton(
    modifier: Modifier,
    enabled: Boolean = true,
    shape: Shape = RoundedCornerShape(22.dp),
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
){
    BasicButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = shape,
        buttonColors =  SCThemeHolder.colors.button().secondary(),
        content = content
    )
}

/**
 * Gradient base. Material's Button here gets no enabled argument, so it stays enabled and
 * transparent, and disabled handling lives entirely in the touch filter and in the starting brush.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BasicGradientButton(
    modifier: Modifier,
    shape: Shape,
    enabled: Boolean = true,
    gradientBtnColor: BaseGradientBtnColors,
    contentAlignment: Alignment = Alignment.Center,
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
){
    // Each branch has its own remember, so the state starts with the normal brush while enabled
    // and with the disabled brush otherwise, and flipping enabled gives the other branch's state a
    // fresh start. With no key, the remembered starting brush is not re-read when gradientBtnColor
    // changes.
    val current = if (enabled) {
        remember { mutableStateOf(gradientBtnColor.normalBrush()) }
    } else {
        remember { mutableStateOf(gradientBtnColor.disabledBrush()) }
    }
    // Raw touch events switch the pressed brush and fire the click; the Material onClick stays empty.
    Button(
        onClick = {},
        modifier = modifier
            .pointerInteropFilter { motionEvent ->
                if (enabled)
                    // Only when enabled: DOWN shows the pressed brush, UP fires onClick and then
                    // restores the normal brush, and CANCEL restores it without a click. MOVE and
                    // other actions leave the brush as it is.
                    when (motionEvent.action) {
                        MotionEvent.ACTION_DOWN -> current.value = gradientBtnColor.pressedBrush()
                        MotionEvent.ACTION_UP -> {
                            onClick()
                            current.value = gradientBtnColor.normalBrush()
                        }
                        MotionEvent.ACTION_CANCEL -> current.value = gradientBtnColor.normalBrush()
                    }
                // The filter returns true in every state, so it claims the whole gesture even
                // while disabled.
                true
            },
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        contentPadding = PaddingValues(),
        shape = shape,
    ){
        // Because contentPadding is empty, this Box and its brush reach the button's edges. The
        // Box fills the button, so the caller's size applies to the painted area.
        Box(
            modifier = Modifier.fillMaxSize().background(current.value),
            contentAlignment = contentAlignment,
            content = content
        )
    }
}

/**
 * Solid-colour base used by the ghost and secondary buttons. Unlike the gradient base, it passes
 * enabled to Material's Button. When colors is null it builds Material colours from the tracked
 * colour for both the enabled and the disabled background, so the same state shows in either mode.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BasicButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.elevation(defaultElevation = 0.dp),
    shape: Shape = MaterialTheme.shapes.small,
    border: BorderStroke? = null,
    buttonColors: BaseBtnColors,
    colors: ButtonColors? = null,
    contentPadding: PaddingValues = PaddingValues(),
    content: @Composable RowScope.() -> Unit
){
    // Same branch rule as the gradient base: enabled starts at the normal colour and disabled at
    // the disabled colour, each in its own remembered state.
    val current = if (enabled) {
        remember { mutableStateOf(buttonColors.normalColor()) }
    } else {
        remember { mutableStateOf(buttonColors.disabledColor()) }
    }
    // Raw touch events switch the pressed colour and fire the click; the Material onClick stays empty.
    Button(
        onClick = {},
        modifier = modifier
            .pointerInteropFilter { motionEvent ->
                if (enabled)
                    // Reading current.value in the colours below subscribes this composable to the
                    // state, so each write here recomposes the button with the new background. For
                    // example, while enabled, DOWN sets the pressed colour and UP calls onClick
                    // and then resets to normal.
                    when (motionEvent.action) {
                        MotionEvent.ACTION_DOWN -> current.value = buttonColors.pressedColor()
                        MotionEvent.ACTION_UP -> {
                            onClick()
                            current.value = buttonColors.normalColor()
                        }
                        MotionEvent.ACTION_CANCEL -> current.value = buttonColors.normalColor()
                    }
                // Returns true whether or not the button is enabled, so touches are consumed in
                // both states.
                true
            },
        enabled = enabled,
        interactionSource = interactionSource,
        elevation = elevation,
        shape = shape,
        border = border,
        colors = colors ?: ButtonDefaults.buttonColors(
            backgroundColor = current.value,
            disabledBackgroundColor = current.value
        ),
        contentPadding = contentPadding,
        content = content
    )
}

/**
 * Renders the three label buttons in an evenly spaced row at 114 by 44 dp, with the loading button
 * after them and a 20dp top padding, once in light mode and once in night mode. All click handlers
 * are empty.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ButtonPreview(){
    SuiPreview {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // At 114dp wide, longer labels are cut to one line with an ellipsis, since
                    // maxLines defaults to 1.
                    GhostButton(
                        text = "Ghost Button",
                        modifier = Modifier
                            .width(114.dp)
                            .height(44.dp),
                        onClick = {

                        }
                    )
                    SuiPrimaryButton(
                        text = "Primary Button",
                        modifier = Modifier
                            .width(114.dp)
                            .height(44.dp),
                        onClick = {

                        }
                    )
                    SuiSecondaryButton(
                        text = "Secondary Button",
                        modifier = Modifier
                            .width(114.dp)
                            .height(44.dp),
                        onClick = {

                        }
                    )
                }

                SuiLoadingButton(
                    text = "Loading Button",
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .width(114.dp)
                        .height(44.dp),
                    maxLines = 1,
                    onClick = {

                    }
                )
            }
        }
    }
}
