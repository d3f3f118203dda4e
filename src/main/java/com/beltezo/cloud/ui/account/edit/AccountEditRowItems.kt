/*
 * Renders rows for an account edit screen. AccountRowItem lays out a 56dp-high row with a label on
 * the left and caller-supplied content on the right. Only when a click handler is given does the
 * row become clickable through noRippleClickable and show a trailing arrow icon. A divider is
 * placed below each row. RemarkItem stacks a label above a multi-line text field and passes text
 * changes, focus changes and clicks straight to the caller, which keeps the text.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenlanix.lib.base.R as BaseR
import com.beltezo.trans.R as TransR
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.body
import com.ixterio.compose.ext.noRippleClickable
import unnamed.SCThemeHolder

@Composable
public fun ColumnScope.AccountRowItem(
    name: String,
    onClick: (() -> Unit)? = null,
    isShowCenterSpacer: Boolean = true,
    rightContent: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = Modifier
            .height(56.dp)
            .padding(horizontal = 24.dp)
            .background(SCThemeHolder.getColors().background.primary)
            .let { modifier -> onClick?.let { modifier.noRippleClickable(onClick = it) } ?: modifier },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is never narrower than 56dp, even when the name is very short.
        body(name, Modifier.widthIn(min = 56.dp), TextStyle(color = SCThemeHolder.getColors().text.primary))
        Spacer(Modifier.width(18.dp))
        // Pushes the right content to the end of the row
        if (isShowCenterSpacer) {
            // When this is false, rightContent sits right after the 18dp gap. It can then fill the
            // remaining width with its own weight, since it runs in RowScope.
            Spacer(Modifier.weight(1f))
        }
        rightContent()
        if (onClick != null) {
            Spacer(Modifier.width(4.dp))
            Icon(
                painter = painterResource(BaseR.drawable.icon_arrow_right_v12),
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = SCThemeHolder.getColors().icon.secondary
            )
        }
    }
    // The divider is emitted in the surrounding Column after the Row, which is why this function
    // extends ColumnScope.
    SuiDivider()
}

@Composable
public fun RemarkItem(
    text: String,
    name: String,
    onTextChanged: (String) -> Unit = {},
    onFocusChanged: (FocusState) -> Unit,
    onClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        body(name, Modifier.widthIn(min = 56.dp), TextStyle(color = SCThemeHolder.getColors().text.primary))
        // The field only shows the text it is given. The caller has to pass each value from
        // onTextChanged back in as text, or typed input will not appear. At most 10 lines are
        // shown.
        AccountEditTextFieldItem(
            modifier = Modifier.fillMaxWidth().onFocusChanged(onFocusChanged),
            text = text,
            lineHeight = 21.sp,
            placeholder = stringResource(TransR.string.account_edit_res_id_5),
            imeAction = ImeAction.None,
            maxLines = 10,
            onClick = onClick,
            onValueChange = onTextChanged
        )
    }
}
