/*
 * Fetches member tags and stores the names of those whose ids the filter selects as the filter's
 * member display names.
 */
package com.beltezo.cloud.ui.supertrans

import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.CloudTransFilter
import unnamed.getMemberTags

/**
 * 更新成员名称
 */
internal suspend fun SuperTransVM.updateMemberFilterNames(
    api:  YunMetaDataApi,
    filter: CloudTransFilter
){
    val members = api.getMemberTags().data
    // Names follow the API's order, not the order of filter.memberIds.
    val names = members.mapNotNull { member ->
        if (filter.memberIds.contains(member.id)) member.name else null
    }
    transConfig.filter.memberDisplayName = ArrayList(names)
}
