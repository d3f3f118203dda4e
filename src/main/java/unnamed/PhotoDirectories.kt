/*
 * Builds storage directory paths by joining strings onto StoragePaths.rootPath. Most photo folders
 * sit inside mymoney_photo. Every result except the template path ends with a separator.
 */
package unnamed

import java.io.File

object PhotoDirectories {
    fun getMymoneyPhotoDir(): String {
        // No separator is added before the folder name, so rootPath must already end with one.
        return StoragePaths.rootPath + "mymoney_photo" + File.separator
    }

    @JvmStatic
    fun getTemplateDir(): String {
        // There is no trailing separator here, so callers must add one before appending a file
        // name.
        return StoragePaths.rootPath + "template"
    }

    @JvmStatic
    fun getPhotoRootDir(): String {
        // Returns exactly the mymoney_photo path, exposed as static for Java.
        return getMymoneyPhotoDir()
    }

    @JvmStatic
    fun getAccountbookCoverDir(): String {
        return getMymoneyPhotoDir() + "AccountbookCover" + File.separator
    }

    @JvmStatic
    fun getAccountbookThumbnailDir(): String {
        return getMymoneyPhotoDir() + "AccountbookThumbnail" + File.separator
    }

    @JvmStatic
    fun getAccountbookBasicDataIconDir(): String {
        return getMymoneyPhotoDir() + "AccountbookBasicDataIcon" + File.separator
    }

    @JvmStatic
    fun getGrowPhotosDir(): String {
        return getMymoneyPhotoDir() + "GrowPhotos" + File.separator
    }

    @JvmStatic
    fun getMessageThumbnailDir(): String {
        return StoragePaths.rootPath + "message_thumbnail" + File.separator
    }
}
