package com.pritaro.ui.controls

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.SCThemeHolder

/** The names the screens call for the text variants of [SuiPrimaryButton] and [SuiSecondaryButton]. */
@Composable
fun SuiPrimaryTextButton(
    text: String,
    modifier: Modifier,
    maxLines: Int = 1,
    enabled: Boolean = true,
    textStyle: TextStyle = TextStyle(color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium),
    shape: Shape = RoundedCornerShape(22.dp),
    onClick: () -> Unit
) = SuiPrimaryButton(text, modifier, maxLines, enabled, textStyle, shape, onClick)

@Composable
fun SuiSecondaryTextButton(
    text: String,
    modifier: Modifier,
    maxLines: Int = 1,
    enabled: Boolean = true,
    textStyle: TextStyle = TextStyle(color = SCThemeHolder.colors.text().main(), fontSize = 16.sp, fontWeight = FontWeight.Medium),
    shape: Shape = RoundedCornerShape(22.dp),
    textModifier: Modifier = Modifier,
    onClick: () -> Unit
) = SuiSecondaryButton(text, modifier, maxLines, enabled, textStyle, shape, textModifier, onClick)

/** The primary text button under the name the screens call; the trailing lambda is the click. */
@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) = SuiPrimaryButton(text, modifier, enabled = enabled, onClick = onClick)

/** The text variant of [GhostButton] under the name the screens call. */
@Composable
fun GhostTextButton(
    text: String,
    modifier: Modifier = Modifier,
    enable: Boolean = true,
    style: TextStyle = TextStyle(color = SCThemeHolder.colors.text().main(), fontSize = 16.sp, fontWeight = FontWeight.Medium),
    onClick: () -> Unit
) = GhostButton(text, modifier, enabled = enable, textStyle = style, onClick = onClick)

