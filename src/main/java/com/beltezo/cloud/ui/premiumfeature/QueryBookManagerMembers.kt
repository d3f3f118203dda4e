/*
 * Returns the book manager members exactly as memberApi.getBookManagerMembers() provides them,
 * without any filtering.
 */
package com.beltezo.cloud.ui.premiumfeature

import com.beltezo.cloud.api.MemberInvite

internal suspend fun PremiumFeatureVM.queryBookManagerMembers(): MemberInvite.BookManagerMember {
    return this@queryBookManagerMembers.memberApi.getBookManagerMembers()
}
