/*
 * Supplies the MemberInvite client by returning MemberInvite.create() on each invocation.
 */
package com.beltezo.cloud.ui.premiumfeature

import com.beltezo.cloud.api.MemberInvite

/** 提供MemberApi实例 */
object MemberApiProvider : () -> MemberInvite {
    override fun invoke(): MemberInvite = MemberInvite.create()
}
