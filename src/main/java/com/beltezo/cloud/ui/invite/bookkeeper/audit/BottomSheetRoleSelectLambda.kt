/*
 * Forwards each selected role string to the view model's selectRole as roleId.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.audit

private class BottomSheetRoleSelectLambda(private val vm: CloudMemberAuditVM) : (String) -> Unit {
	override fun invoke(roleType: String) {
		vm.selectRole(roleId = roleType)
	}
}
