/*
 * Turns an icon URL into a local File. The path ImageHelper extracts from the URL is tried under
 * PhotoFileManager.PHOTO_DIR first, and only when no file exists there is the current book's basic
 * icon directory used.
 */
package unnamed

import com.beltezo.helper.ImageHelper

import java.io.File

/**
 * 图标文件路径 `Url` 解析器。
 */
internal object IconFileResolver : FileResolver {
    override fun resolve(url: String): File {
        val iconName = ImageHelper.extractGroupOssPath(url)
        return File(resolveIconPath(iconName = iconName))
    }

    fun resolveIconPath(iconName: String): String {
        // 图标位置优先查找新的图标资源路径
        val iconPath = PhotoFileManager.PHOTO_DIR + iconName
        val iconFile = File(iconPath)
        if (iconFile.exists()) {
            return iconPath
        }

        val photoFileManager =
            PhotoFileManager.getInstance(AccountBookManager.getInstance().currentBook)
        return photoFileManager.getBasicIconDir(iconName)
    }
}
