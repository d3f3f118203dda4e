/*
 * Keeps each account book's transaction photos in step with the server by giving PhotoSync the
 * book's base paths and stored photo names, and by running per-book upload and download passes.
 * Each upload renames the local file to the name the server returns, records the old-to-new pair
 * in the book's sync photo DAO and announces the change on the main thread. The download pass
 * calls deleteFiles on each book's set, then fetches each name in its downloadSet one at a time.
 */
package com.beltezo.sync.core.photosync

import android.os.Looper
import com.beltezo.helper.ImageHelper
import com.beltezo.model.AccountBookVo
import java.io.File
import unnamed.WeakHandler as CallbackHandler
import unnamed.EventBus as EventNotifier
import unnamed.HttpClient as FileDownloader
import unnamed.LogHelper
import unnamed.PhotoDirectories
import unnamed.PhotoFileManager
import unnamed.SyncDaoProvider

object TransactionPhotoSync : PhotoSync() {

    override val dirPicker: (AccountBookVo) -> String
        get() = { PhotoFileManager.getInstance(it).baseDirPath }

    /**
     * Same manager, resolved against the root directory from PhotoDirectories, so it yields a
     * second base path beside dirPicker.
     */
    override val oldDirPicker: (AccountBookVo) -> String
        get() = {
            PhotoFileManager.getInstance(it)
                .getBaseDirPathFor(PhotoDirectories.getPhotoRootDir())
        }

    /**
     * Stored photo names come from the tags of the book's sync photo DAO.
     */
    override val dbPhotoPicker: (AccountBookVo) -> MutableSet<String>
        get() = { SyncDaoProvider.getInstance(it.openOptions).syncPhotoDao.tags }

    override fun uploadPhotos(accountBookList: List<AccountBookVo>) {
        // Both maps are built once for all books before the loop and differ only in the boolean
        // flag; each feeds its own upload pass below.
        val accountBookFileMap = BookFileMap(accountBookList, false)
        val accountBookUploadFileMap = BookFileMap(accountBookList, true)
        for (accountBookVo in accountBookList) {
            // One DAO per book, shared by both callbacks, so renames are recorded in that book's
            // store.
            val syncPhotoDao = SyncDaoProvider.getInstance(accountBookVo.openOptions).syncPhotoDao
            //交易图片
            uploadFiles(
                PhotoSet(
                    accountBookVo,
                    accountBookFileMap
                )
            ) { localFile: File, serverName: String ->
                if (localFile.renameTo(File(localFile.parent, serverName))) {
                    // renameTo leaves this File object unchanged, so name is still the old local
                    // name and the DAO maps old to server name; a failed rename records nothing.
                    syncPhotoDao.putItem(localFile.name, serverName)
                    // Posting through a main-looper handler delivers the event on the UI thread,
                    // whatever thread runs the callback.
                    CallbackHandler({ }, Looper.getMainLooper()).post {
                        EventNotifier.post("trans_photo_file_name_change")
                    }
                }
            }
            // Second pass with the same callback, over files from the map built with the flag
            // true.
            uploadFiles(
                PhotoSet(
                    accountBookVo,
                    accountBookUploadFileMap
                )
            ) { localFile: File, serverName: String ->
                if (localFile.renameTo(File(localFile.parent, serverName))) {
                    syncPhotoDao.putItem(localFile.name, serverName)
                    CallbackHandler({ }, Looper.getMainLooper()).post {
                        EventNotifier.post("trans_photo_file_name_change")
                    }
                }
            }
        }
    }

    override fun generateThumbnails(accountBookList: List<AccountBookVo>) {
        val accountBookFileMap = BookFileMap(accountBookList, false)
        for (accountBookVo in accountBookList) {
            val photoSet = PhotoSet(accountBookVo, accountBookFileMap)
            // Runs on the same set before any download starts.
            deleteFiles(photoSet)
            val dirPath = PhotoFileManager.getInstance(accountBookVo).baseDirPath
            for (file in photoSet.downloadSet) {
                try {
                    // The target path is dirPath with the name appended directly; no separator is
                    // added here.
                    FileDownloader.download(ImageHelper.resolveImageUrl(file), dirPath + file)
                } catch (e: Exception) {
                    // A failed download is logged and the loop goes on with the next file.
                    LogHelper.logCaught("", "", "TransactionPhotoSync", e)
                }
            }
        }
    }
}
