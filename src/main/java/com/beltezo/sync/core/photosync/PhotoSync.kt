package com.beltezo.sync.core.photosync

import com.beltezo.helper.ImageUploader
import com.beltezo.model.AccountBookVo
import unnamed.LogHelper
import unnamed.PhotoSyncHelper
import java.io.File
import java.util.concurrent.ExecutionException

abstract class PhotoSync {

    abstract val dirPicker: (AccountBookVo) -> String
    abstract val oldDirPicker: (AccountBookVo) -> String
    abstract val dbPhotoPicker: (AccountBookVo) -> MutableSet<String>

    @Throws(InterruptedException::class, ExecutionException::class)
    abstract fun uploadPhotos(accountBookList: List<AccountBookVo>)
    abstract fun generateThumbnails(accountBookList: List<AccountBookVo>)

    /**
     * Maintains a distinct, up-to-date state of photos for an account book, and
     * provides generated file sets for further photo operations.
     */
    inner class PhotoSet(
            accountBookVo: AccountBookVo,
            val bookList: BookFileMap,
            /**
             * These files are not included in photo deletion, regardless of whether they
             * appear in the records.
             */
            val commonFiles: HashMap<String, File> = HashMap()
    ) {
        /**
         * Generates a complete set of local photos including both photo-book specific
         * ones and common ones.
         */
        val allFiles = HashMap(bookList.fileMap[accountBookVo] ?: HashMap()).also { it.putAll(commonFiles) }

        /**
         * Fetches original record of online photos from user database.
         */
        val dbPhotos = dbPhotoPicker(accountBookVo)

        /**
         * The names of local photos.
         */
        private val localNames = HashSet(allFiles.keys)

        /**
         * Local photos that have a record in the user's database.
         */
        private val matchedNames = HashSet(dbPhotos).also { it.retainAll(localNames) }

        /**
         * Photos yet to be uploaded.
         */
        val uploadSet by lazy { matchedNames.filter { !PhotoSyncHelper.isGroupPhoto(it) } }

        /**
         * Photos yet to be downloaded.
         */
        val downloadSet by lazy {
            // Removes matched names from dbPhotos itself, so after the first read of downloadSet,
            // dbPhotos holds only names with no local file.
            dbPhotos.removeAll(matchedNames)
            dbPhotos.filter { PhotoSyncHelper.isGroupPhoto(it) }
        }

        /**
         * Local photos that need to be deleted. Ignores common files and newly downloaded
         * photos.
         */
        val deleteSet by lazy {
            // Mutates localNames on first access. uploadSet reads matchedNames instead, so the
            // order in which the sets are read doesn't change either result.
            localNames.removeAll(matchedNames)
            localNames.removeAll(commonFiles.keys)
            // allFiles[it] is never null here, since localNames came from the allFiles keys. A
            // file modified 10 minutes ago (600,000 ms) is kept, because the limit is 3,600,000
            // ms.
            return@lazy localNames
                    // Retain photos that are older than 3600 seconds. These are likely to be
                    // newly downloaded.
                    .filter { System.currentTimeMillis() - allFiles[it]!!.lastModified() > 3600 * 1000L }
        }
    }

    /**
     * Holds local files of account books.
     */
    inner class BookFileMap constructor(
            accountBookList: List<AccountBookVo>, isOldDir: Boolean
    ) {
        val fileMap = HashMap<AccountBookVo, HashMap<String, File>>()

        init {
            for (book in accountBookList) {
                if (isOldDir) {
                    fileMap[book] = PhotoSyncHelper.scanPhotoFiles(oldDirPicker(book))
                } else {
                    fileMap[book] = PhotoSyncHelper.scanPhotoFiles(dirPicker(book))
                }
            }
        }
    }

    /**
     * The first exception ends the loop, so later files stay until the next run. A false return
     * from delete is ignored.
     */
    fun deleteFiles(photoSet: PhotoSet) {
        try {
            photoSet.deleteSet.forEach { photoSet.allFiles[it]?.delete() }
        } catch (e: Exception) {
            LogHelper.logCaught("", "", "PhotoSync", e)
        }
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun uploadFiles(photoSet: PhotoSet, uploader: (File, String) -> Unit) {
        // Nothing here catches what uploadImage throws, so one failure ends the remaining uploads.
        // A null or empty URL skips the callback and leaves the file unchanged.
        photoSet.uploadSet.forEach {
            val file = photoSet.allFiles[it] ?: return@forEach
            val url = ImageUploader.uploadImage(file.path, "group_oss_trans")
            if (!url.isNullOrEmpty())
                uploader(file, url)
        }
    }
}
