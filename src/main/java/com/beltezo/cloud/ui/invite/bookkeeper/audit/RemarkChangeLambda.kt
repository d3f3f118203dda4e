/*
 * Handles remark edits by copying each accepted text into both the field state and
 * vm.memberNickname.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.audit

import androidx.compose.runtime.MutableState

class RemarkChangeLambda(
	private val vm: CloudMemberAuditVM,
	private val remark: MutableState<String>
) : (String) -> Unit {
	override fun invoke(text: String) {
		// Longer input is ignored, so an 11-character paste leaves the previous text unchanged.
		if (text.length <= 10) {
			remark.value = text
			vm.memberNickname = text
		}
	}
}
