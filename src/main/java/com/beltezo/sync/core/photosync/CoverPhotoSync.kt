/*
 * Keeps each account book's cover images in step between the book cover folders, two shared cover
 * folders and the network, built on PhotoSync's deleteFiles and uploadFiles. generateThumbnails
 * fills each book's downloadSet from a shared folder when it can and downloads the rest.
 * uploadPhotos uploads from both the current and the older layouts. renamePhoto records each new
 * name through addItem and posts no event.
 */
package com.beltezo.sync.core.photosync

import com.beltezo.helper.ImageHelper
import com.beltezo.model.AccountBookVo
import java.io.File
import java.util.concurrent.ExecutionException
import unnamed.EventBus
import unnamed.FileUtils3
import unnamed.HttpClient
import unnamed.LogHelper
import unnamed.PhotoDirectories
import unnamed.PhotoFileManager
import unnamed.PhotoSyncHelper
import unnamed.SyncDaoProvider

/**
 * 账户封面图片操作功能
 */
object CoverPhotoSync : PhotoSync() {

    /**
     * Takes the database's photo names straight from the key set of syncPhotoDao, with no
     * per-table merging.
     */
    override val dbPhotoPicker = { accountBookVo: AccountBookVo ->
        SyncDaoProvider.getInstance(accountBookVo.openOptions).syncPhotoDao.keySet
    }

    override val dirPicker = { accountBookVo: AccountBookVo ->
        val fileManager = PhotoFileManager.getInstance(accountBookVo)
        fileManager.coverDirPath
    }

    /**
     * Cover folder for the book resolved under the older root that PhotoDirectories returns.
     */
    override val oldDirPicker = { accountBookVo: AccountBookVo ->
        val fileManager = PhotoFileManager.getInstance(accountBookVo)
        fileManager.getCoverDirFor(PhotoDirectories.getAccountbookCoverDir())
    }

    /**
     * 同步下载封面图片功能
     */
    override fun generateThumbnails(accountBookList: List<AccountBookVo>) {
        // Scanned once before the loop into maps keyed by file name.
        val commonDirMap = PhotoSyncHelper.scanPhotoFiles(PhotoFileManager.BOOK_COVER_DIR_PATH)
        val oldCommonDirMap = PhotoSyncHelper.scanPhotoFiles(PhotoDirectories.getAccountbookCoverDir())
        val bookFileMap = BookFileMap(accountBookList, false)

        accountBookList.forEach { accountBookVo ->
            val photoSet = PhotoSet(accountBookVo, bookFileMap, commonDirMap)
            deleteFiles(photoSet)

            //下载图片
            val oldCommonDir = PhotoDirectories.getAccountbookCoverDir()
            val iconDir = PhotoFileManager.getInstance(accountBookVo).coverDirPath
            photoSet.downloadSet.forEach { photo ->
                if (commonDirMap.containsKey(photo)) {
                    // iconDir + photo is plain concatenation, so coverDirPath must end with a path
                    // separator.
                    FileUtils3.copyFile(File(PhotoFileManager.BOOK_COVER_DIR_PATH, photo), File(iconDir + photo))
                } else if (oldCommonDirMap.containsKey(photo)) {
                    FileUtils3.copyFile(File(oldCommonDir, photo), File(iconDir + photo))
                } else {
                    try {
                        // A null result fails the !! and is logged by the catch below, leaving
                        // that cover missing for this book.
                        val file = HttpClient.downloadFile(ImageHelper.resolveImageUrl(photo), iconDir + photo)!!
                        FileUtils3.copyFile(file, File(PhotoFileManager.BOOK_COVER_DIR_PATH, photo))
                        // Later books in the loop then copy this cover from the shared folder
                        // instead of downloading it again.
                        commonDirMap[photo] = file
                    } catch (e: Exception) {
                        LogHelper.logCaught("", "", "CoverPhotoSync", e)
                    }
                }
            }

            // 有下载的图片时通知刷新
            if (photoSet.downloadSet.isNotEmpty()) {
                // Sent whenever downloadSet was non-empty, even if nothing was actually copied or
                // downloaded.
                EventBus.postToGroup(accountBookVo.group, "topBoardPhotoSyncFinish")
            }
        }
    }

    /**
     * 上传图片功能
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun uploadPhotos(accountBookList: List<AccountBookVo>) {
        val commonDirMap = PhotoSyncHelper.scanPhotoFiles(PhotoFileManager.BOOK_COVER_DIR_PATH)
        val oldCommonDir = PhotoDirectories.getAccountbookCoverDir()
        val oldCommonDirMap = PhotoSyncHelper.scanPhotoFiles(oldCommonDir)
        val bookFileMap = BookFileMap(accountBookList, false)
        val oldBookFileMap = BookFileMap(accountBookList, true)

        accountBookList.forEach { accountBookVo ->
            val photoSet = PhotoSet(accountBookVo, bookFileMap, commonDirMap)
            uploadFiles(photoSet) { file, newName ->
                renamePhoto(file.name, newName, photoSet)
            }

            // Older-layout pass; its rename closure works only on the older maps.
            val oldPhotoSet = PhotoSet(accountBookVo, oldBookFileMap, oldCommonDirMap)
            uploadFiles(oldPhotoSet) { file, newName ->
                renamePhoto(file.name, newName, oldPhotoSet)
            }
        }
    }

    /**
     * 进行新命名
     *
     * @param oldName 旧名称
     * @param newName 新名称
     * @param photoSet 图片集合
     */
    fun renamePhoto(oldName: String, newName: String, photoSet: PhotoSet) {
        val commonMine = photoSet.commonFiles[oldName]
        if (commonMine != null && commonMine.exists() &&
            commonMine.renameTo(File(commonMine.parent, newName))
        ) {
            photoSet.commonFiles.remove(oldName)
        }
        // Every book in the map is visited, so the same file name is renamed in each book folder
        // holding it.
        for ((book, fileMap) in photoSet.bookList.fileMap) {
            val mine = fileMap[oldName]
            if (mine != null && mine.exists() &&
                mine.renameTo(File(mine.parent, newName))
            ) {
                fileMap.remove(oldName)
            }
            // Membership is checked in this PhotoSet's dbPhotos, while addItem writes to each
            // visited book's database.
            if (photoSet.dbPhotos.contains(oldName)) {
                val db = SyncDaoProvider.getInstance(book.openOptions)
                db.syncPhotoDao.addItem(oldName, newName)
            }
        }
    }
}
