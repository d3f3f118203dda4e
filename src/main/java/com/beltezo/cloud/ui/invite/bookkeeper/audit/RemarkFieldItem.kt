/*
 * Renders the remark row of a lazy list: a label plus a right-aligned 14sp text field showing the
 * remark state. Edits pass through RemarkChangeLambda, which applies the length limit and updates
 * the view model, so the field only ever shows accepted text.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.audit

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.components.RowInfoItemContainer
import com.ixterio.compose.components.defaultTextField
import com.ixterio.compose.components.textFieldCommonStyle
import unnamed.SCThemeHolder

internal class RemarkFieldItem(
	private val remark: MutableState<String>,
	private val vm: CloudMemberAuditVM
) {
	@Composable
	operator fun invoke(scope: LazyItemScope) {
		RowInfoItemContainer(
			text = "备注",
			padding = PaddingValues(start = 16.dp, end = 16.dp)
		) {
			// weight(1f) gives the field the row width left over after the label.
			textFieldCommonStyle(
				modifier = Modifier.weight(1f),
				textFieldStyle = defaultTextField(
					text = remark.value,
					onValueChange = remember(remark, vm) {
						// Remembered with remark and vm as keys, so one handler is reused across
						// recompositions and rebuilt only when either object changes.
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
}
