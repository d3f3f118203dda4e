package unnamed

import com.beltezo.model.AccountBookVo
import org.json.JSONObject

/** Tracks the opening of a cloud book's home (view event with the book's ids). */
object CloudBookTracker {
    fun track(book: AccountBookVo) {
        try {
            EventTracker6.logViewWithExtra(
                "云账本首页",
                JSONObject().put("bookid", book.bookId).put("cloudbookid", book.cloudBookId).toString()
            )
        } catch (e: Exception) {
            LogHelper.logCaught("", "MyMoney", "CloudBookTracker", e)
        }
    }
}
