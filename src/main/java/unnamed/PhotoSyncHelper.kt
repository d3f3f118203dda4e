/*
 * Drives photo syncing for online account books by passing them to a fixed set of PhotoSync
 * handlers. Both batch methods first keep only books with a positive syncAccountBookID, then call
 * each handler in array order. Both are synchronized on this object, so they cannot run at the
 * same time. Thumbnail generation skips TransactionPhotoSync and lets AccountBookException
 * propagate, while upload logs and swallows any Exception.
 */
package unnamed

import com.beltezo.exception.AccountBookException
import com.beltezo.model.AccountBookVo
import com.beltezo.sync.core.photosync.BasicDataPhotoSync
import com.beltezo.sync.core.photosync.CoverPhotoSync
import com.beltezo.sync.core.photosync.PhotoSync
import com.beltezo.sync.core.photosync.ThumbnailPhotoSync
import com.beltezo.sync.core.photosync.TransactionPhotoSync
import java.io.File

object PhotoSyncHelper {

    private val syncTargets = arrayOf<PhotoSync>(
            BasicDataPhotoSync,
            CoverPhotoSync,
            ThumbnailPhotoSync,
            TransactionPhotoSync
    )

    @Synchronized
    @Throws(AccountBookException::class)
    fun syncOnlineAccountBooks() {
        val accountBookVoList = AccountBookService.getOnlineAccountBookList().filter { accountBookVo -> accountBookVo.syncAccountBookID > 0 }
        for (i in syncTargets) {
            if (TransactionPhotoSync == i) {
                continue
            }
            i.generateThumbnails(accountBookVoList)
        }
    }

    fun syncAccountBook(accountBookVo: AccountBookVo) {
        // The single-book path uses only the cover and thumbnail handlers.
        val list = arrayOf<PhotoSync>(CoverPhotoSync, ThumbnailPhotoSync)
        for (i in list) {
            i.generateThumbnails(listOf(accountBookVo))
        }
    }

    /**
     * Maps each file name to a regular file directly inside path; subfolders are skipped. Returns
     * an empty map when path is missing or cannot be listed.
     */
    fun scanPhotoFiles(path: String): HashMap<String, File> {
        val result = HashMap<String, File>()
        val file = File(path).takeIf(File::exists)
        val listOfFile = file?.listFiles()
        val fileList = listOfFile?.asSequence()?.filter(File::isFile)?.toList()
        fileList?.forEach {f -> result[f.name] = f }
        return result
    }

    fun isGroupPhoto(photoName: String): Boolean {
        // The prefix check is case-sensitive.
        return photoName.startsWith("group", false)
    }

    @Synchronized
    fun syncOnlineAccountBooksSafely() {
        try {
            val accountBookVoList = AccountBookService.getOnlineAccountBookList().filter { accountBookVo -> accountBookVo.syncAccountBookID > 0 }
            for (i in syncTargets) {
                i.uploadPhotos(accountBookVoList)
            }
        } catch (e: Exception) {
            Logger2.error("", "", "NewPhotoSyncHelper", e)
        }
    }
}
