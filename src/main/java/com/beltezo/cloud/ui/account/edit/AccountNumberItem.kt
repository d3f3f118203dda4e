/*
 * Renders a four-digit entry control. A hidden 8dp text field, with zero-size transparent text and
 * cursor, takes numeric keyboard input. A row of four rounded cells only displays the digits. The
 * caller owns the value: edits longer than four characters or containing non-digits are dropped,
 * and accepted text goes out through onLastNumberChange. Tapping the row focuses the hidden field
 * through the shared FocusRequester, and the focus state drives which cell is highlighted.
 */
package com.beltezo.cloud.ui.account.edit

import android.text.TextUtils
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.ext.noRippleClickable
import unnamed.ColorDarkenUtils
import unnamed.ColorTheme
import unnamed.SCThemeHolder

@Composable
fun AccountNumberItem(
    lastNumber: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    onLastNumberChange: (String) -> Unit = { _ -> },
) {
    // Only the first four characters are shown and edited, so a lastNumber of "123456" appears as
    // "1234", and a shorter value leaves the trailing cells empty.
    val editText = lastNumber.substring(0, kotlin.math.min(4, lastNumber.length))
    val focusRequester = remember { FocusRequester() }
    // Set by the hidden field's onFocusChanged and read by every cell to decide its highlight, so
    // the cells recompose when focus moves.
    val hasFocus = remember { mutableStateOf(false) }
    val softKeyboardController = LocalSoftwareKeyboardController.current
    // Tiny transparent field that takes the keyboard input; the digit cells below only display it.
    AccountEditTextFieldItem(
        text = TextFieldValue(
            text = editText,
            selection = TextRange(editText.length),
        ),
        fontSize = 0.sp,
        fontColor = Color.Transparent,
        cursorColor = Color.Transparent,
        keyboardType = KeyboardType.Number,
        enabled = enabled,
        onClick = onClick,
        modifier = Modifier
            .size(8.dp)
            .background(Color.Transparent)
            .focusRequester(focusRequester)
            .onFocusChanged {
                hasFocus.value = it.hasFocus
            },
        onValueChange = {
            if (it.text.length > 4) return@AccountEditTextFieldItem
            if (!TextUtils.isDigitsOnly(it.text)) return@AccountEditTextFieldItem
            onLastNumberChange(it.text)
        }
    )
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
        modifier = Modifier.noRippleClickable {
            if (enabled) {
                // Both steps run only when enabled, so tapping a disabled row neither focuses the
                // field nor opens the keyboard.
                focusRequester.requestFocus()
                softKeyboardController?.show()
            }
        }) {
        for (i in 0..3) {
            // The highlighted cell is the next one to fill. With "12" and focus, cell 2 is
            // highlighted. With four digits, editText.length is 4, no index matches, and no cell
            // is highlighted. Colour changes animate rather than jump.
            val animateColor by animateColorAsState(if (hasFocus.value && i == editText.length) {
                ColorDarkenUtils.withDarkenBasedSurface(ColorTheme.colorSlot61)
            } else {
                SCThemeHolder.colors.background.cell
            })
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(color = animateColor, shape = RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center,
            ) {
                // Indexes at or past the current length get an empty string, so unfilled cells
                // show only their background.
                val number = if (i in 0 until editText.length) editText[i].toString() else ""
                Text(
                    text = number,
                    color = SCThemeHolder.colors.text.cell,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
            }
        }
    }
}
