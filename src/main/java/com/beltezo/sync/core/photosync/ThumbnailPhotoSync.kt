/*
 * Keeps each account book's thumbnail directory in step with the photo aliases held by its sync
 * DAO, feeding those directories and aliases into the inherited PhotoSet logic. generateThumbnails
 * scans the current thumbnail directories, deletes stale local files, then downloads the missing
 * group photos. uploadPhotos scans both the current and the old thumbnail directory and uploads
 * the matched non-group photos from each, with one shared rename callback.
 */
package com.beltezo.sync.core.photosync

import com.beltezo.helper.ImageHelper
import com.beltezo.model.AccountBookVo
import unnamed.EventBus as EventNotifier
import unnamed.HttpClient as FileDownloader
import unnamed.LogHelper
import unnamed.PhotoDirectories
import unnamed.PhotoFileManager
import unnamed.SyncDaoProvider
import java.io.File
import java.util.concurrent.ExecutionException

object ThumbnailPhotoSync: PhotoSync() {

    override val dirPicker: (AccountBookVo) -> (String) = { accountBookVo ->
        PhotoFileManager.getInstance(accountBookVo).thumbnailDir
    }
    override val oldDirPicker: (AccountBookVo) -> (String) = { accountBookVo ->
        PhotoFileManager.getInstance(accountBookVo)
                .getThumbnailDirFor(PhotoDirectories.getAccountbookThumbnailDir())
    }
    override val dbPhotoPicker: (AccountBookVo) -> (MutableSet<String>) = { accountBookVo ->
        SyncDaoProvider.getInstance(accountBookVo.openOptions).syncPhotoDao.aliases
    }

    override fun generateThumbnails(accountBookList: List<AccountBookVo>) {
        val fileMap = BookFileMap(accountBookList, false)
        accountBookList.forEach { book ->
            val photoSet = PhotoSet(book, fileMap)
            // Deletion runs before the download set is read, and files modified within the last
            // hour are spared, so recent downloads survive.
            deleteFiles(photoSet)
            val thumbnailDir = PhotoFileManager.getInstance(book).thumbnailDir
            var anyDownloadFinished = false
            photoSet.downloadSet.forEach {
                try {
                    val imageUrl = ImageHelper.resolveImageUrl(it)
                    // The target path is plain string concatenation, so thumbnailDir must end with
                    // a separator; a failed download is logged and the loop goes on to the next
                    // name.
                    FileDownloader.download(imageUrl, thumbnailDir + it)
                    anyDownloadFinished = true
                } catch (e: Exception) {
                    LogHelper.logCaught("", "", "ThumbnailPhotoSync", e)
                }
            }
            // Notifies the book's group only when at least one download succeeded.
            if (anyDownloadFinished)
                EventNotifier.postToGroup(book.group, "topBoardPhotoSyncFinish")
        }
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun uploadPhotos(accountBookList: List<AccountBookVo>) {
        val fileMap = BookFileMap(accountBookList, false)
        val oldFileMap = BookFileMap(accountBookList, true)
        accountBookList.forEach { book ->
            val syncPhotoDao = SyncDaoProvider.getInstance(book.openOptions).syncPhotoDao
            // The alias is removed only after the rename succeeds; otherwise file and record still
            // match, so the photo is uploaded again on the next run.
            val onUploaded: (File, String) -> Unit = { localFile, serverName ->
                if (localFile.renameTo(File(localFile.parent, serverName)))
                    syncPhotoDao.removeItem(serverName)
            }
            uploadFiles(PhotoSet(book, fileMap), onUploaded)
            uploadFiles(PhotoSet(book, oldFileMap), onUploaded)
        }
    }
}
