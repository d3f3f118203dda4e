/*
 * Converts an AccountBookVo into a MainBookItem for display. It formats the creation date, picks a
 * member count by book kind, and chooses a creator label. Several fields are force-unwrapped, so
 * group, accountBookName, authStatusText and bookId must be non-null or the call throws.
 */
package unnamed

import com.beltezo.book.helper.RssAccountBookHelper
import com.beltezo.model.AccountBookVo
import org.json.JSONObject
import java.text.SimpleDateFormat

/**
 * AccountBookVo 转换为 MainBookItem
 */
fun AccountBookVo.toDisplayModel(): MainBookItem {
    val year = DateUtil.getYear(accountBookCreatedTime)
    // Books created in the current year show only month and day. Older books also show the year.
    val formatter = if (year == DateUtil.getCurrentYear()) {
        SimpleDateFormat("M月d日")
    } else {
        SimpleDateFormat("yyyy年M月d日")
    }
    val formatTime = formatter.format(accountBookCreatedTime)

    // For share books, the count is the number of entries in the "members" array of the
    // shareMembers JSON. Null, empty or unparsable share info gives 1. Books that are neither
    // share nor cloud books also get 1.
    val memberCount = when {
        isShareBook -> {
            var count: Int
            val shareInfo = ShareInfoStore.forBook(this).shareMembers
            if (shareInfo != null) {
                try {
                    count = if (shareInfo.isNotEmpty()) {
                        JSONObject(shareInfo).getJSONArray("members").length()
                    } else {
                        1
                    }
                } catch (e: Exception) {
                    count = 1
                    LogHelper.logCaught("", "MyMoney", "MainVm", e)
                }
            } else {
                count = 1
            }
            count
        }
        isCloudBook -> this.memberCount
        else -> 1
    }
    val creator = if (this.type == "share") "我参与" else "我创建"
    return MainBookItem(
        id = group!!,
        name = accountBookName!!,
        iconUrl = accountBookCover,
        creator = if (RssAccountBookHelper.needsShareRecord(this)) "我订阅" else creator,
        isLocal = !hasBindAccount() && !RssAccountBookHelper.needsShareRecord(this),
        time = formatTime!!,
        memberCount = memberCount,
        rawData = this,
        cloudAuthStatus = authStatusText!!,
        isCloudBookArrears = isInArrears,
        bookId = this.bookId!!
    )
}
