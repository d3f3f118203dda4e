/*
 * Fetches merchant tags and writes the names of those selected by filter.merchantIds into the view
 * model's filter display names.
 */
package com.beltezo.cloud.ui.supertrans

import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.CloudTransFilter
import unnamed.getMerchantTags

/**
 * 更新商家名称
 */
internal suspend fun SuperTransVM.updateMerchantFilterNames(
    api:  YunMetaDataApi,
    filter: CloudTransFilter
){
    val merchants = api.getMerchantTags().data
    // Ids in the filter that have no matching tag are dropped without notice.
    val names = merchants.mapNotNull { tag ->
        if (filter.merchantIds.contains(tag.id)) tag.name else null
    }
    transConfig.filter.merchantDisplayName = ArrayList(names)
}
