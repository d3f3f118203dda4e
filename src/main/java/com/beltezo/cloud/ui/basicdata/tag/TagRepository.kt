/*
 * Deletes tags of a chosen kind through the metadata API and then broadcasts a matching
 * notification. The API client is created lazily on first use and kept for the repository's
 * lifetime. deleteTag maps each tag type to one delete endpoint and one notification name.
 */
package com.beltezo.cloud.ui.basicdata.tag

import android.os.Bundle
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.TagTypeForPicker
import com.ixterio.event.NotificationCenter

class TagRepository {
    private val apiLazy = lazy { createApi() }

    fun api(): YunMetaDataApi = apiLazy.value

    suspend fun deleteTag(
        tagType: TagTypeForPicker,
        idList: List<String>,
        isDeleteParent: Boolean = false
    ) {
        // Ids are sent as a set, so duplicates are dropped.
        val data = hashMapOf(
            "ids" to idList.toSet()
        )
        val bundle = Bundle()
        val notiName = when (tagType) {
            TagTypeForPicker.Account -> {
                api().deleteAccountTags(data)
                "account_delete"
            }

            TagTypeForPicker.SubAccount -> {
                api().deleteAccountTags(data)
                // Only the SubAccount path puts this flag in the bundle; the other types post an
                // empty bundle.
                bundle.putBoolean("extra_account_group_all_delete", isDeleteParent)
                "account_delete"
            }

            TagTypeForPicker.IncomeCategory -> {
                api().deleteCategoryTags(data)
                "income_category_delete"
            }

            TagTypeForPicker.PayoutCategory -> {
                api().deleteCategoryTags(data)
                "payout_category_delete"
            }

            TagTypeForPicker.Project -> {
                api().deleteProjectTags(data)
                "project_delete"
            }

            TagTypeForPicker.Merchant -> {
                api().deleteCropTags(data)
                "crop_delete"
            }

            TagTypeForPicker.Member -> {
                api().deleteMemberTags(data)
                "member_delete"
            }

            TagTypeForPicker.Lender -> {
                api().deleteLenders(data)
                "lender_delete"
            }

            else -> throw UnsupportedOperationException("不支持的标签类型: $tagType")
        }
        // Reached only after the delete call returns. An unsupported type throws before any
        // request is made, and a failing request skips the notification.
        NotificationCenter.post(notiName, bundle)
    }

    companion object {
        private fun createApi(): YunMetaDataApi {
            return YunMetaDataApi.getApi()
        }
    }

}
