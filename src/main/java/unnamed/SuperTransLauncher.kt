/*
 * Opens SuperTransActivity pre-filtered on one item from a cross-book search. A CloudTransFilter
 * scoped to item.bookId is filled according to item.type. It is then passed along with the
 * matching SourceFrom and with the same book id as relateAccountBookId.
 */
package unnamed

import android.app.Activity

import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.SourceFrom
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.supertrans.SuperTransActivity

object SuperTransLauncher {
    fun launchSuperTrans(context: Activity, item: AcrossBookSearchCommon) {
        val filter = CloudTransFilter()
        filter.bookId = item.bookId
        // Each handled type names the filter with a Chinese type prefix plus commonName, and adds
        // that name and commonItem.id to the type's own lists. For example, a Category item named
        // "Food" gives the name "分类-Food" and SourceFrom.CATEGORY.
        val sourceFrom = when (item.type) {
            TagTypeForPicker.Project -> {
                filter.name = "项目-${item.commonName}"
                filter.projectDisplayName.add(item.commonName)
                filter.projectIds.add(item.commonItem.id)
                SourceFrom.PROJECT
            }

            TagTypeForPicker.Category -> {
                filter.name = "分类-${item.commonName}"
                filter.categoryDisplayName.add(item.commonName)
                filter.categoryIds.add(item.commonItem.id)
                SourceFrom.CATEGORY
            }

            TagTypeForPicker.Merchant -> {
                filter.name = "商家-${item.commonName}"
                filter.merchantDisplayName.add(item.commonName)
                filter.merchantIds.add(item.commonItem.id)
                SourceFrom.MERCHANT
            }

            TagTypeForPicker.Member -> {
                filter.name = "成员-${item.commonName}"
                filter.memberDisplayName.add(item.commonName)
                filter.memberIds.add(item.commonItem.id)
                SourceFrom.MEMBER
            }
            TagTypeForPicker.Account -> {
                filter.name = "账户-${item.commonName}"
                filter.accountDisplayName.add(item.commonName)
                filter.accountIds.add(item.commonItem.id)
                SourceFrom.ACCOUNT
            }

            else -> {
                // Any other type sets no name or ids here, leaving only bookId on the filter.
                SourceFrom.DEFAULT
            }
        }
        // The bottom grouping always starts at TIME_MONTH.
        SuperTransActivity.startWithExtras(
            context = context,
            sourceFrom = sourceFrom,
            filter = filter,
            groupBy = SuperTransBottomGroup.TIME_MONTH.key,
            relateAccountBookId = item.bookId
        )
    }
}
