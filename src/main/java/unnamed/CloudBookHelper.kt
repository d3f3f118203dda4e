/*
 * Handles pushed cloud-book messages. A member-review message is rebroadcast as an event. A
 * permission-change message records its bookId and reloads permission configs only when that book
 * is the one open in the account-book service. Any exception during handling is caught and
 * printed, so a bad message does nothing further.
 */
package unnamed

import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.StoreManager
import org.json.JSONObject

class CloudBookHelper {
    companion object {
        private val TAG = "SuiCloudHelper"
        /**
         * Written only by parseBookId and kept across messages.
         */
        private var currentBookId = ""

        /** Id of the cloud book now open ("" when none is), as the book store holds it. */
        fun getCurrentBookId(): String = StoreManager.getCurrentBook()?.bookId.orEmpty()

        fun handleMessage(msgJson: JSONObject) {
            try {

                val bizType = msgJson.optString("bizType")
                LogHelper.logDebug(
                    TAG, "SuiCloudHelper解析后的结果  bizType:$bizType"
                )

                val args = msgJson.optJSONObject("args")
                if (bizType == "memberReview") {
                    EventBus.post("biz_member_review")
                } else if (bizType == "PermissionChanged") {
                    // If args is absent, the !! throws and the catch below ends handling without a
                    // reload.
                    parseBookId(args!!)
                    val currentAccountBookId = AccountBookService.getCurrentAccountBookId().toString()
                    if (currentAccountBookId == currentBookId) {
                        CloudBookConfigManager.loadPermissionConfigs()
                    }
                    LogHelper.logDebug(
                        TAG,
                        "SuiCloudHelper解析后的结果  currentAccountBookId:" + currentAccountBookId + "    bookId:" + currentBookId
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Only overwrites currentBookId when args has a bookId key; otherwise the value from an
         * earlier message stays.
         */
        fun parseBookId(args: JSONObject) {
            val keys = args.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if (key == "bookId") {
                    val bookId = args.optString("bookId")
                    currentBookId = bookId
                }
            }
        }
    }
}
