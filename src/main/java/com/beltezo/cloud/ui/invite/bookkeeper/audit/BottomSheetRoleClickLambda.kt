/*
 * Adapts a click callback into a no-argument function that always reports RoleMemberClick(7).
 */
package com.beltezo.cloud.ui.invite.bookkeeper.audit

import unnamed.RoleMemberClick

private class BottomSheetRoleClickLambda(private val onClick: (RoleMemberClick) -> Unit) : () -> Unit {
	override fun invoke() {
		onClick.invoke(RoleMemberClick(7))
	}
}
