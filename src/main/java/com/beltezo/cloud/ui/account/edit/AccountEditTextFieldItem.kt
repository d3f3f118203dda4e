/*
 * Renders a controlled single text field built on BasicTextField with theme-based default colors.
 * It shows the caller's text and reports each edit through onValueChange, so the caller must store
 * and pass back the new value for typing to appear. Presses are picked up through a shared
 * interaction source and forwarded to onClick, and a placeholder is drawn while the text is empty.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import unnamed.SCThemeHolder

@Composable
fun AccountEditTextFieldItem(
    modifier: Modifier = Modifier,
    text: String = "",
    alignEnd: Boolean = true,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight? = FontWeight.Normal,
    fontColor: Color = SCThemeHolder.colors.textColors.primary,
    lineHeight: TextUnit = TextUnit.Unspecified,
    placeholder: String = "",
    placeholderColor: Color = SCThemeHolder.colors.hintColors.secondary,
    cursorColor: Color = SCThemeHolder.colors.accentColors.main,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    maxLines: Int = 1,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    onValueChange: (String) -> Unit = {}
) {
    // Remembered so it survives recomposition, and passed to BasicTextField below, which emits the
    // press interactions read here.
    val interaction = remember { MutableInteractionSource() }
    val isPressed by interaction.collectIsPressedAsState()
    // A press on the field is reported as a click
    LaunchedEffect(isPressed) {
        // The effect restarts on every change of isPressed, so onClick fires once when a press
        // begins, not on release.
        if (isPressed) {
            onClick()
        }
    }
    // With alignEnd true, both the typed text and the Box holding the placeholder align to the
    // end; maxLines of 1 also turns on single-line mode.
    BasicTextField(
        value = text,
        onValueChange = { onValueChange(it) },
        modifier = modifier,
        enabled = enabled,
        readOnly = false,
        //在enabled不生效的情况下，readOnly在为true的时候可以让文本框不可编辑
        textStyle = TextStyle(
            color = fontColor,
            fontSize = fontSize,
            textAlign = if (alignEnd) TextAlign.End else TextAlign.Start,
            lineHeight = lineHeight
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = imeAction
        ),
        singleLine = maxLines == 1,
        maxLines = maxLines,
        interactionSource = interaction,
        cursorBrush = SolidColor(cursorColor),
        decorationBox = { innerTextField ->
            Box(
                contentAlignment = if (alignEnd) Alignment.CenterEnd else Alignment.CenterStart,
            ) {
                // Visibility follows the caller's text, not focus, so the hint stays while an
                // empty field is focused, and it is limited to one line whatever maxLines is.
                if (text.isEmpty()) {
                    Text(
                        text = placeholder,
                        maxLines = 1,
                        style = TextStyle(
                            color = placeholderColor,
                            fontSize = fontSize,
                        )
                    )
                }
                // Drawn after the placeholder in the same Box, so the input and cursor sit over
                // the hint.
                innerTextField()
            }
        }
    )
}
