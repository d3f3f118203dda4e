/*
 * Declares the account-book capabilities a host supplies: book ids, names, types and owners, the
 * current book and user, login, cloud and sync state, permission checks, screens and dialogs
 * opened from an Activity, and bar-item notices. Suspend members must be called from a coroutine,
 * and the rest are plain calls.
 */
package unnamed

import retrofit2.Response

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.ixterio.cometengine.model.BarItemNotice
import com.ixterio.cometengine.parser.node.card.BarItemNode
import okhttp3.ResponseBody
import unnamed.SummaryCoverPictureData as SummaryCoverPicture
import kotlinx.coroutines.flow.Flow

/**
 * 账本能力
 */
interface BookService {
    suspend fun getAllBookIds(): List<String>
    fun getBookName(bookId: String): String
    fun getCurrentBookId(): String
    fun getCurrentUserId(): String
    fun getBookType(bookId: String): Int
    fun getBookOwner(bookId: String): String
    fun openBookManager(activity: Activity)
    /**
     * The flag selects whether ids of books the implementation treats as abnormal are left out;
     * unlike getAllBookIds, this is not a suspend call.
     */
    fun getBookIds(filterAbnormalBook: Boolean): List<String>
    fun checkPermission(code: String): Boolean
    fun isNewUser(): Boolean
    fun showBookSwitchDialog(
        activity: FragmentActivity,
        targetBookId: String,
        bookName:String,
        joinResultCallback: () -> Unit
    )
    fun refresh()
    fun getErrorMessage(throwable: Throwable): String
    fun isLoggedIn(): Boolean
    fun isCloudEnabled(): Boolean
    suspend fun getBookInfo(bookId: String, userCache: Boolean): Flow<String>
    /**
     * SummaryCoverPicture is the import alias for SummaryCoverPictureData.
     */
    suspend fun getBookDetail(bookId: String): Flow<SummaryCoverPicture>

    suspend fun getBarItemNotice(barItemNode: BarItemNode, isTopBar: Boolean):BarItemNotice
    suspend fun updateBarItemNotice(barItemNode: BarItemNode, oldItemNotice: BarItemNotice, isTopBar: Boolean):BarItemNotice

    // 下载CUL升级日志
    suspend fun fetchCulUpgradeLog(fromCulVersion: String, toCulVersion: String): Response<ResponseBody>

    suspend fun checkSyncPending(): Boolean

    fun isSyncing(): Boolean

    fun setSyncEnabled(enabled: Boolean)

    fun recordEvent(name: String, value: Int)

    /** Whether the engine's OSS assets are read from the alternate host (UrlConfig). */
    fun useAlternateOssHost(): Boolean

    /** The "can create" limit a data-source host reports when it sets none itself. */
    val defaultCanCreateLimit: Boolean
}
