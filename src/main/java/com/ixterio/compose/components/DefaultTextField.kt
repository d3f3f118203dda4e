package com.ixterio.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp
import unnamed.SCThemeHolder

/**
 * What a text field shows and does (its text, edits, style, keyboard), built by [defaultTextField]
 * and drawn by [textFieldCommonStyle].
 */
class DefaultTextFieldStyle(
    val value: String,
    val onValueChange: (String) -> Unit,
    val textStyle: TextStyle,
    val singleLine: Boolean,
    val enabled: Boolean,
    val keyboardOptions: KeyboardOptions,
    val visualTransformation: VisualTransformation,
    val onTextLayout: (TextLayoutResult) -> Unit
)

@Composable
fun defaultTextField(
    text: String,
    onValueChange: (String) -> Unit,
    textStyle: TextStyle = DefaultTextStyleLambda(),
    singleLine: Boolean = true,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextLayout: (TextLayoutResult) -> Unit = DefaultTextFieldOnTextLayout
) = DefaultTextFieldStyle(text, onValueChange, textStyle, singleLine, enabled, keyboardOptions, visualTransformation, onTextLayout)

/** Draws [textFieldStyle] with [hint] shown over it while it is empty. */
@Composable
fun textFieldCommonStyle(
    modifier: Modifier = Modifier,
    hint: String = "",
    hintStyle: TextStyle = TextStyle(color = SCThemeHolder.colors.textColors().hint(), fontSize = 14.sp),
    textFieldStyle: DefaultTextFieldStyle
) {
    BasicTextField(
        value = textFieldStyle.value,
        onValueChange = textFieldStyle.onValueChange,
        modifier = modifier,
        enabled = textFieldStyle.enabled,
        textStyle = textFieldStyle.textStyle,
        keyboardOptions = textFieldStyle.keyboardOptions,
        visualTransformation = textFieldStyle.visualTransformation,
        singleLine = textFieldStyle.singleLine,
        onTextLayout = textFieldStyle.onTextLayout,
        cursorBrush = SolidColor(SCThemeHolder.colors.cursor.main),
        decorationBox = { innerTextField ->
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                if (textFieldStyle.value.isEmpty()) {
                    Text(text = hint, style = hintStyle)
                }
                innerTextField()
            }
        }
    )
}
