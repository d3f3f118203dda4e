package com.beltezo.account.ui.editphone

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.controls.title2
import com.ixterio.compose.ext.noRippleClickable
import kotlinx.coroutines.launch
import unnamed.ColorPalette
import unnamed.DrawableResources
import unnamed.SCThemeHolder
import unnamed.injectDarkenColor

/**
 * When enable is false, editing, the area-code click and the clear icon are all turned off.
 */
@Composable
fun ColumnScope.PhoneTextField(
    areaCode: String,
    phone: String,
    enable: Boolean = true,// 是否可以被编辑
    keyboardState: EditPhoneBindingVM.KeyboardState,
    focusRequester: FocusRequester = remember { FocusRequester() },
    onClean: () -> Unit,
    onSelectAreaCode: () -> Unit,
    onValueChange: (String) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()
    // The field is controlled: it shows only the phone the caller passes back, so onValueChange
    // must feed the new text into phone, or typing has no visible effect.
    val currPhoneState by rememberUpdatedState(phone)

    // 是否获得焦点，更新下划线颜色
    var updateColorPhone by remember { mutableStateOf(false) }

    // Keyed on Unit, this runs once on first composition, so if enable later turns true the field
    // does not get focus by itself.
    LaunchedEffect(Unit) {
        if (enable) {
            focusRequester.requestFocus()
        }
    }

    // This re-runs only when keyboardState changes, so the same state sent twice in a row does
    // nothing the second time. Any other state leaves the keyboard as it is.
    LaunchedEffect(keyboardState) {
        when (keyboardState) {
            EditPhoneBindingVM.KeyboardState.Show -> {
                keyboardController?.show()
            }
            EditPhoneBindingVM.KeyboardState.Hide -> {
                keyboardController?.hide()
            }
            else -> {
                // 什么都不做
            }
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(22.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 点击区号：收起键盘后选择区号
        Row(
            modifier = Modifier.noRippleClickable(
                enabled = enable
            ) {
                // The keyboard is hidden first so it is not covering the area-code picker.
                // onSelectAreaCode then runs in the composition's scope, after the click handler
                // returns, and is cancelled if this composable leaves.
                keyboardController?.hide()
                coroutineScope.launch {
                    onSelectAreaCode()
                }
            },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            title2(
                text = "+$areaCode",
                style = TextStyle(
                    color = SCThemeHolder.getColors().getColorPalette().getColorSlot29(),
                    fontWeight = FontWeight.Medium
                )
            )

            Spacer(modifier = Modifier.width(8.dp))

            Icon(
                modifier = Modifier.size(8.dp),
                painter = painterResource(id = DrawableResources.AssistIcons.assistTriangleDown),
                contentDescription = "TriangleDown",
                tint = SCThemeHolder.getColors().getColorPalette().getColorSlot30()
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        val textColor = if (enable) {
            SCThemeHolder.getColors().getColorPalette().getColorSlot29()
        } else {
            SCThemeHolder.getColors().getColorPalette().getColorSlot68()
        }

        // weight(1F) gives the field the width left after the area code, the spacers and the 24dp
        // trailing slot.
        BasicTextField(
            value = currPhoneState,
            onValueChange = onValueChange,
            modifier = Modifier
                .weight(1F)
                .fillMaxHeight()
                .focusRequester(focusRequester)
                .onFocusChanged {
                    // 是否获得焦点
                    updateColorPhone = it.isFocused
                },
            enabled = enable,
            singleLine = true,
            textStyle = TextStyle(
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            ),
            cursorBrush = SolidColor(SCThemeHolder.getColors().getColorSlot26().getCursorColor()),
            decorationBox = { innerTextField ->
                Box(
                    contentAlignment = Alignment.CenterStart
                ) {
                    innerTextField()

                    // The placeholder is drawn over the inner field only while the phone is empty.
                    if (currPhoneState.isEmpty()) {
                        Text(
                            text = "请输入手机号",
                            style = TextStyle(
                                color = SCThemeHolder.getColors().getColorPalette().getColorSlot21(),
                                fontSize = 14.sp
                            )
                        )
                    }
                }
            }
        )

        // 有内容可以清除
        if (currPhoneState.isNotEmpty() && enable) {
            Image(
                modifier = Modifier
                    .size(24.dp)
                    .noRippleClickable(onClick = onClean),
                imageVector = ImageVector.vectorResource(id = DrawableResources.AssistIcons.assistCloseCircle),
                contentDescription = "CloseCircle"
            )
        } else {
            // This matches the 24dp clear icon, so the text field keeps the same width whether or
            // not the icon is shown.
            Spacer(modifier = Modifier.width(24.dp))
        }
    }

    Spacer(modifier = Modifier.height(14.dp))

    // The underline color follows focus, as recorded by onFocusChanged above.
    val colorPhone = if (updateColorPhone) {
        ColorPalette.getPaletteColor15().injectDarkenColor()
    } else {
        SCThemeHolder.getColors().getDividerColors().getUnfocusedColor()
    }

    Divider(
        color = colorPhone
    )
}
