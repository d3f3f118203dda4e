/*
 * Draws a single-line editable text field for account editing, with style defaults taken from the
 * shared theme holder. One remembered interaction source is given to the text field and also
 * watched for presses, so a press runs the click callback while typing works as usual. The text
 * shown always comes from the caller's value, and a placeholder appears under the field's text
 * layer while that value is empty.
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
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import unnamed.SCThemeHolder

// Account text field item; pressing the field invokes onClick.
@Composable
fun AccountEditTextFieldItem(
    text: TextFieldValue,
    modifier: Modifier = Modifier,
    alignEnd: Boolean = true,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    fontColor: Color = SCThemeHolder.colors.font.primary,

    placeholder: String = "",
    placeholderColor: Color = SCThemeHolder.colors.placeholder.primary,
    cursorColor: Color = SCThemeHolder.colors.cursor.main,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,

    enabled: Boolean = true,
    onClick: () -> Unit = {},
    onValueChange: (TextFieldValue) -> Unit = { },

    ) {
    // Remembered so the same source survives recomposition; it must be the very instance passed to
    // BasicTextField, or isPressed would never change.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Keyed on isPressed, so the effect restarts on each change; only the change to true calls
    // onClick, once per press, and release does nothing.
    LaunchedEffect(isPressed) {
        if (isPressed) {
            onClick()
        }
    }

    // Edits are only forwarded; the field shows whatever text the caller passes back, so a caller
    // that ignores onValueChange keeps the field unchanged.
    BasicTextField(
        value = text,
        onValueChange = { onValueChange(it) },
        modifier = modifier,
        enabled = enabled,
        textStyle = TextStyle(
            color = fontColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            textAlign = if (alignEnd) TextAlign.End else TextAlign.Start,
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = imeAction
        ),
        singleLine = true,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(cursorColor),
        decorationBox =  {
            innerTextField ->
            Box(
                contentAlignment = if (alignEnd) Alignment.CenterEnd else Alignment.CenterStart
            ) {
                // Checks the caller's value, so "" shows the placeholder and "a" hides it.
                if (text.text.isEmpty()) {
                    Text(
                        text = placeholder,
                        maxLines = 1,
                        style = TextStyle(
                            color = placeholderColor,
                            fontSize = fontSize,
                        )
                    )
                }
                // Called after the placeholder so typed text and cursor draw on top; without this
                // call neither is drawn.
                innerTextField()
            }
        }
    )
}
