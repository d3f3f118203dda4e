package com.beltezo.cloud.ui.invite.bookkeeper.audit

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.components.FormRow
import com.ixterio.compose.components.defaultTextField
import unnamed.SCThemeHolder

/**
 * The remark row shows the remark right-aligned, and each accepted edit also updates the member
 * nickname.
 */
private class RemarkFieldItem(
	private val remark: MutableState<String>,
	private val vm: CloudMemberAuditVM
) {
	@Composable
	operator fun invoke(scope: LazyItemScope) {
		FormRow(
			name = "备注",
			style = TextStyle(color = SCThemeHolder.colors.text.primary, fontSize = 14.sp),
			paddingStart = 16.dp,
			defaultTextFieldStyle = defaultTextField(
				text = getRemark(remark),
				onValueChange = remember(remark, vm) {
					RemarkChangeLambda(vm, remark)
				},
				textStyle = TextStyle(
					color = SCThemeHolder.colors.text.secondary,
					fontSize = 14.sp,
					textAlign = TextAlign.Right
				)
			)
		)
	}
}
