/*
 * Fills a new InviteMemberInfo from accepted members and the account book, then assigns it to the
 * state in a single write.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.manager.StoreManager
import unnamed.CloudAccountBook
import unnamed.InviteMemberInfo

private fun updateInviteInfo(
    bookMember: MemberInvite.BookManagerMember?,
    accBook: CloudAccountBook?,
    inviteInfo: MutableState<InviteMemberInfo>
) {
    if (bookMember == null || accBook == null) return
    var changedInfo=InviteMemberInfo()
    changedInfo.bookMemberSize = bookMember.acceptedList?.size?:0
    // The owner is the first accepted member with master role. It is named by its remark unless
    // that is empty, else by its nickname, and no owner gives an empty name.
    changedInfo.bookOwnerName= bookMember.acceptedList?.firstOrNull {
        it.hasMasterRole()
    }?.let { owner ->
        val remark= owner.remark.orEmpty()
        if (remark.isEmpty()) owner.nickname.orEmpty() else remark
    }.orEmpty()

    accBook.bookTemplateVo?.let { changedInfo.bookTemplateName = it.name }
    changedInfo.bookName=accBook.bookName
    StoreManager.getCurrentBookLiveData().value?.displayIcon?.let { changedInfo.bookIconUrl = it.url }
    // The current book's icon takes priority, and the account book's icon is used only when the
    // URL is still empty.
    if (changedInfo.bookIconUrl.isEmpty()) accBook.displayIcon?.let { changedInfo.bookIconUrl = it.url }
    inviteInfo.value=changedInfo
}
