/*
 * Keeps the custom icons of each account book's basic data in step between the book folders, two
 * shared icon folders and the network, using PhotoSync's deleteFiles and uploadFiles.
 * generateThumbnails scans the shared folders once, then for each book runs deleteFiles and fills
 * its downloadSet, preferring a copy from a shared folder over a download. uploadPhotos runs
 * uploadFiles over the current and the older folder layouts. renamePhoto then applies each new
 * name that uploadFiles passes back to the files, the name maps and the database.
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
import unnamed.TableNames

/**
 * 基础数据图片同步功能
 */
object BasicDataPhotoSync : PhotoSync() {

    /**
     * Merges the photo names listed under every table in TableNames into one set, so a name used
     * by several tables counts once.
     */
    override val dbPhotoPicker = { accountBookVo: AccountBookVo ->
        val set = HashSet<String>()
        val dbPhotos = SyncDaoProvider.getInstance(accountBookVo.openOptions)
            .syncPhotoDao.tagMap
        TableNames.tableNames.forEach { tableName ->
            set.addAll(HashSet(dbPhotos[tableName]))
        }
        set
    }

    override val dirPicker = { accountBookVo: AccountBookVo ->
        val fileManager = PhotoFileManager.getInstance(accountBookVo)
        fileManager.basicIconDirPath
    }

    /**
     * Same kind of icon folder as dirPicker, but resolved under the older root that
     * PhotoDirectories returns.
     */
    override val oldDirPicker = { accountBookVo: AccountBookVo ->
        val fileManager = PhotoFileManager.getInstance(accountBookVo)
        fileManager.getBasicIconDirFor(PhotoDirectories.getAccountbookBasicDataIconDir())
    }

    /**
     * 同步下载图片功能
     */
    override fun generateThumbnails(accountBookList: List<AccountBookVo>) {
        // Both shared folders are scanned once, before the loop, into maps keyed by file name, so
        // later books in the loop see files added for earlier ones.
        val commonDirMap = PhotoSyncHelper.scanPhotoFiles(PhotoFileManager.BOOK_BASIC_DATA_ICON_DIR_PATH)
        val oldCommonDirMap = PhotoSyncHelper.scanPhotoFiles(PhotoDirectories.getAccountbookBasicDataIconDir())
        val bookFileMap = BookFileMap(accountBookList, false)

        accountBookList.forEach { accountBookVo ->
            val photoSet = PhotoSet(accountBookVo, bookFileMap, commonDirMap)
            deleteFiles(photoSet)

            //下载图片
            val oldCommonDir = PhotoDirectories.getAccountbookBasicDataIconDir()
            val iconDir = PhotoFileManager.getInstance(accountBookVo).basicIconDirPath
            photoSet.downloadSet.forEach { photo ->
                if (commonDirMap.containsKey(photo)) {
                    // iconDir + photo joins the two by plain concatenation, so basicIconDirPath
                    // must end with a path separator.
                    FileUtils3.copyFile(File(PhotoFileManager.BOOK_BASIC_DATA_ICON_DIR_PATH, photo), File(iconDir + photo))
                } else if (oldCommonDirMap.containsKey(photo)) {
                    FileUtils3.copyFile(File(oldCommonDir, photo), File(iconDir + photo))
                } else {
                    try {
                        // A null result fails the !! with a NullPointerException, which the catch
                        // below logs, so that photo is skipped for this book.
                        val file = HttpClient.downloadFile(ImageHelper.resolveImageUrl(photo), iconDir + photo)!!
                        FileUtils3.copyFile(file, File(PhotoFileManager.BOOK_BASIC_DATA_ICON_DIR_PATH, photo))
                        // Recording the download lets later books in this loop take the first
                        // branch and copy it from the shared folder instead of downloading it
                        // again.
                        commonDirMap[photo] = file
                    } catch (e: Exception) {
                        LogHelper.logCaught("", "", "BasicDataPhotoSync", e)
                    }
                }
            }

            // 有下载的图片时通知刷新
            if (photoSet.downloadSet.isNotEmpty()) {
                // Fires whenever downloadSet was non-empty, even if every copy or download for it
                // failed.
                EventBus.postToGroup(accountBookVo.group, "basicDataCustomIconSyncFinish")
            }
        }
    }

    /**
     * 上传图片功能
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun uploadPhotos(accountBookList: List<AccountBookVo>) {
        val commonDirMap = PhotoSyncHelper.scanPhotoFiles(PhotoFileManager.BOOK_BASIC_DATA_ICON_DIR_PATH)
        val oldCommonDir = PhotoDirectories.getAccountbookBasicDataIconDir()
        val oldCommonDirMap = PhotoSyncHelper.scanPhotoFiles(oldCommonDir)
        val bookFileMap = BookFileMap(accountBookList, false)
        // The true flag builds the map for the older layout, which is paired below with the older
        // shared folder map.
        val oldBookFileMap = BookFileMap(accountBookList, true)

        accountBookList.forEach { accountBookVo ->
            val photoSet = PhotoSet(accountBookVo, bookFileMap, commonDirMap)
            uploadFiles(photoSet) { file, newName ->
                renamePhoto(file.name, newName, photoSet)
            }

            val oldPhotoSet = PhotoSet(accountBookVo, oldBookFileMap, oldCommonDirMap)
            // Second pass over the older layout; each closure renames within the set it was made
            // for, so one layout's maps are not touched from the other pass.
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
        // Walks every book in the map, not only the PhotoSet's own book, so a file with the old
        // name is renamed in each book folder that has it.
        for ((book, fileMap) in photoSet.bookList.fileMap) {
            val mine = fileMap[oldName]
            if (mine != null && mine.exists() &&
                mine.renameTo(File(mine.parent, newName))
            ) {
                fileMap.remove(oldName)
            }
            // The test uses this PhotoSet's dbPhotos, but removeEntry runs on the database of each
            // book walked.
            if (photoSet.dbPhotos.contains(oldName)) {
                val db = SyncDaoProvider.getInstance(book.openOptions)
                db.syncPhotoDao.removeEntry(oldName, newName)
            }
        }
        // Posted once per call, whether or not any rename succeeded.
        EventBus.post("updateCategory")
    }
}
