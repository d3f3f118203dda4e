/*
 * Fetches all account groups, flattens them, and stores the names of the accounts the filter
 * selects as its account display names.
 */
package com.beltezo.cloud.ui.supertrans

import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.CloudTransFilter
import unnamed.getAccounts

/**
 * 更新账户名称
 */
internal suspend fun SuperTransVM.updateAccountFilterNames(
    api:  YunMetaDataApi,
    filter: CloudTransFilter
){
    val groups = api.getAccounts().data
    // Flattening means two groups of 3 and 2 accounts give 5 candidates.
    val accounts = buildList {
        groups.forEach { group ->
            addAll(group.accountList)
        }
    }
    val names = accounts.mapNotNull { account ->
        if (filter.accountIds.contains(account.id)) account.name else null
    }
    // The list is replaced, not appended to, and it is empty when no id matches.
    transConfig.filter.accountDisplayName = ArrayList(names)
}
