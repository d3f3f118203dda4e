/*
 * Reads whether the current book from AccountBookManager is a cloud book, and saves that cloud
 * book as JSON into the current AccountKv store.
 */
package unnamed

import com.beltezo.data.kv.AccountKv
import com.beltezo.model.AccountBookVo

object AccountBookUtils {
    @JvmStatic
    fun isCurrentBookFlag(): Boolean {
        val vo = AccountBookManager.getInstance().currentBook
        // No current book counts as not a cloud book.
        return vo?.isCloudBook ?: false
    }

    /** The form most callers use; same answer as isCurrentBookFlag. */
    @JvmStatic
    fun isCloudBook(): Boolean = isCurrentBookFlag()

    /**
     * 保存当前云账本，仅当存在用户账号或本地访客 ID 时执行
     */
    @JvmStatic
    fun saveBookFlag(vo: AccountBookVo?) {
        if (AccountManager.hasUserAccount() || GuestIdManager.hasLocalGuestId()) {
            // A null book leaves the stored value untouched.
            if (vo != null) {
                if (vo.isCloudBook) {
                    AccountKv.getCurrent().curCloudBook = JsonUtils3.toJsonString(vo)
                } else {
                    // Saving a local book clears any previously stored cloud book.
                    AccountKv.getCurrent().curCloudBook = ""
                }
            }
        }
    }


    /**
     * 获取当前账本的云账本 ID，没有时返回空字符串
     */
    fun getCurrentBookName(): String {
        val vo = AccountBookManager.getInstance().currentBook
        return vo?.cloudBookId ?: ""
    }
}
