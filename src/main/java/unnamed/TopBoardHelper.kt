/*
 * Manages a book's top-board background and its thumbnail, both stored as strings in
 * SyncedBookConfig. getTopBoardBackground reads the saved JSON, migrates it once from the older
 * accountBookConfiguration preference, or falls back to predefined image 1. saveBackground writes
 * it back and posts topBoardTemplateUpdate to the current group. For custom backgrounds, local
 * image files are uploaded on the shared executor; on success the stored name becomes the resolved
 * remote URL and the local file is renamed. Thumbnails are clipped through the thumbnail service
 * and stored through setThumbnail.
 */
package unnamed

import android.text.TextUtils
import com.beltezo.helper.ImageHelper
import com.beltezo.helper.ImageUploader
import com.beltezo.book.data.SyncedBookConfig
import com.beltezo.model.AccountBookVo
import java.io.File
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object TopBoardHelper {
    /**
     * Upload tasks from uploadCustomImage and uploadAccountThumbnail are handed to this one
     * executor instead of running on the caller's thread.
     */
    private val executor = SerialExecutor()

    class ThumbnailCallback(private val vo: AccountBookVo?) : ClipThumbnailCallback {
        // Null or empty results are dropped, so a failed clip leaves the stored thumbnail
        // unchanged.
        override fun onResult(result: String?) {
            if (result != null && result.isNotEmpty()) {
                setThumbnail(vo, result)
            }
        }
    }

    /**
     * Synchronized on this object, so two refreshes cannot interleave their upload checks,
     * although the uploads themselves run later on the executor. Non-custom backgrounds are left
     * alone.
     */
    @JvmStatic
    @Synchronized
    fun refreshCustomBackground(book: AccountBookVo) {
        val background = getTopBoardBackground(book)
        if (background.type == "custom") {
            uploadCustomImage(book, background)
            uploadAccountThumbnail(book)
        }
    }

    fun uploadCustomImage(accountVo: AccountBookVo, topBoardBackgroundVo: TopBoardBackground) {
        val imgName = topBoardBackgroundVo.customImgName
        // Names starting with http are treated as already uploaded, so only local custom image
        // names are queued.
        if (topBoardBackgroundVo.type == "custom"
            && imgName != null
            && imgName.isNotEmpty()
            && !isRemoteUrl(imgName)
        ) {
            executor.execute {
                uploadBackgroundImage(
                    imgName,
                    topBoardBackgroundVo,
                    accountVo
                )
            }
        }
    }

    fun uploadAccountThumbnail(accountVo: AccountBookVo) {
        val fileName = getBackgroundImage(accountVo)
        if (fileName.isNotEmpty() && !isRemoteUrl(fileName)) {
            executor.execute { uploadThumbnailImage(accountVo, fileName) }
        }
    }

    /**
     * On upload success the VO's customImgName becomes the remote URL and is saved with
     * clipThumbnail false, so saving the uploaded image skips the clip step.
     */
    fun uploadBackgroundImage(
        imageName: String,
        topBoardBackgroundVo: TopBoardBackground,
        accountBookVo: AccountBookVo
    ) {
        try {
            val imgFile = File(PhotoFileManager.getBackupPath(imageName))
            if (imgFile.exists()) {
                val imgPath = ImageUploader.uploadImage(imgFile.absolutePath, "group_oss_trans")
                imgPath?.let { path ->
                    if (path.isNotEmpty()) {
                        topBoardBackgroundVo.customImgName = ImageHelper.resolveImageUrl(path)
                        try {
                            // Renaming the backup file to the returned path is best effort: a
                            // failure is ignored and the save below still runs.
                            imgFile.renameTo(File(imgFile.parent, path))
                        } catch (e: Exception) {
                        }
                        saveBackground(accountBookVo, topBoardBackgroundVo, false)
                    }
                }
            }
        } catch (e: Exception) {
            LogHelper.logCaught("", "book", "TopBoardHelper", e)
        }
    }

    fun uploadThumbnailImage(book: AccountBookVo, accountBookThumbnail: String) {
        val imgFile: File
        val name: String?
        try {
            // Any exception up to and including setThumbnail is logged and ends the method before
            // the rename.
            imgFile = File(PhotoFileManager.getInstance(book).getThumbnailPath(accountBookThumbnail))
            if (!imgFile.exists()) {
                return
            }
            name = ImageUploader.uploadImage(imgFile.absolutePath, "group_oss_trans")
            if (name == null || name.isEmpty()) {
                return
            }
            setThumbnail(book, ImageHelper.resolveImageUrl(name))
        } catch (e: Exception) {
            LogHelper.logCaught("", "book", "TopBoardHelper", e)
            return
        }
        try {
            // The rename runs only after the thumbnail URL has been stored, and its failure is
            // ignored.
            imgFile.renameTo(File(imgFile.parent, name))
        } catch (e1: Exception) {
        }
    }

    /**
     * 获得账本默认的背景图
     */
    @JvmStatic
    fun getBackgroundImage(accountVo: AccountBookVo?): String {
        val bk = accountVo ?: AccountBookManager.getInstance().currentAccountBook
        val config = SyncedBookConfig.getInstance(bk)
        var img = config.accountBookThumbnail

        // Fall back to the thumbnail stored in the book preferences.
        if (img.isEmpty()) {
            img = getThumbnail(bk) ?: ""
        }
        return img
    }

    fun getThumbnail(accountVo: AccountBookVo): String? {
        return ServiceRegistry.getInstance(accountVo).preferenceService
            .getValue("AccountbookThumbnail")
    }

    /**
     * Checks the backup path first, then the book's cover directory, and returns the first path
     * that exists. Otherwise a name starting with group resolves to a remote URL, and any other
     * name yields an empty string; for example, a missing local group/a.jpg resolves through
     * ImageHelper, while a missing cover.jpg gives an empty string.
     */
    @JvmStatic
    fun resolveImagePath(accountBookVo: AccountBookVo, imgName: String): String {
        var result = PhotoFileManager.getBackupPath(imgName)
        if (File(result).exists()) {
            return result
        }
        result = PhotoFileManager.getInstance(accountBookVo).getCoverDir(imgName)
        if (File(result).exists()) {
            return result
        }
        return if (imgName.startsWith("group")) {
            ImageHelper.resolveImageUrl(imgName)
        } else {
            ""
        }
    }

    /**
     * Only remote forms are returned: an http-prefixed name comes back as is, a group-prefixed
     * name is resolved, and a plain local name or any exception gives an empty string.
     */
    @JvmStatic
    fun getBackgroundUrl(accountBookVo: AccountBookVo): String {
        try {
            val fileName = getBackgroundImage(accountBookVo)
            if (TextUtils.isEmpty(fileName)) {
                return ""
            }
            if (fileName.startsWith("http")) {
                return fileName
            } else if (fileName.startsWith("group")) {
                return ImageHelper.resolveImageUrl(fileName)
            }
        } catch (e: Exception) {
            LogHelper.logCaught("", "book", "TopBoardHelper", e)
        }
        return ""
    }

    @JvmStatic
    fun getTopBoardBackground(accountVo: AccountBookVo?): TopBoardBackground {
        var bgVo: TopBoardBackground? = null

        val book = accountVo ?: AccountBookManager.getInstance().currentAccountBook
        val config = SyncedBookConfig.getInstance(book)

        val bgJson = config.topBoardBackground

        if (bgJson.isNotEmpty()) {
            try {
                // A stored JSON that fails to parse is swallowed, which leaves bgVo null so the
                // default below is used.
                bgVo = TopBoardBackground(JSONObject(bgJson))
            } catch (e: Exception) {
            }
        } else if (!WidgetManager.getInstance().isSyncing) {
            // Migrate from the book configuration only when not syncing.
            val obj = findBackgroundConfig(book)
            // The migrated object is written back, so later calls read it from SyncedBookConfig
            // instead of migrating again.
            if (obj != null) {
                SyncedBookConfig.getInstance(book).topBoardBackground = obj.toString()
                bgVo = TopBoardBackground(obj)
            }
        }
        // Reached when nothing is stored and migration found nothing or was skipped during sync,
        // or when parsing failed.
        if (bgVo == null) {
            bgVo = TopBoardBackground(JSONObject())
            bgVo.imgId = 1
            bgVo.type = "predefined"
        }

        return bgVo
    }

    /**
     * Returns the bgimg of the first configurations entry whose id equals currentConfigurationId,
     * with a missing id on either side counting as 0. For example, currentConfigurationId 2 with
     * entries of ids 1 and 2 returns the second entry's bgimg, with its customImgName replaced by
     * AccountBookCoverName when that is non-empty. A matching entry without bgimg returns null at
     * once, and later entries are not checked.
     */
    fun findBackgroundConfig(accountVo: AccountBookVo?): JSONObject? {
        val bk = accountVo ?: AccountBookManager.getInstance().currentAccountBook
        val service: AccountBookConfig = ServiceRegistry.getInstance(bk).preferenceService
        val obj = service.getValue("accountBookConfiguration")
        if (obj != null && obj.isNotEmpty()) {
            val currentId: Int

            // A malformed preference string throws here, outside the per-entry catch, so the
            // exception reaches the caller.
            val config = JSONObject(obj)
            currentId = config.optInt("currentConfigurationId", 0)

            val configArr: JSONArray? = config.optJSONArray("configurations")
            if (configArr != null && configArr.length() > 0) {
                for (i in 0 until configArr.length()) {
                    try {
                        val one = configArr.getJSONObject(i)
                        if (one != null
                            && one.optInt("id", 0) == currentId
                        ) {
                            val bgImg = one.optJSONObject("bgimg")

                            // Update the custom name value
                            val value = service.getValue("AccountBookCoverName")
                            if (bgImg != null && !TextUtils.isEmpty(value)) {
                                bgImg.remove("customImgName")
                                bgImg.put("customImgName", value)
                            }
                            return bgImg
                        }
                    } catch (ae: JSONException) {
                        // A bad entry is logged and the loop moves on to the next one.
                        LogHelper.logCaught("", "book", "TopBoardHelper", ae)
                    }
                }
            }
        }
        return null
    }

    @JvmStatic
    fun isRemoteUrl(imageName: String?): Boolean {
        if (imageName == null) {
            return false
        }
        return imageName.startsWith("http") || imageName.startsWith("https")
    }

    fun clipThumbnail(book: AccountBookVo?, bgVo: TopBoardBackground?) {
        if (bgVo == null) {
            return
        }
        // The user doesn't change the thumbnail image, just return directly.
        if (bgVo == getTopBoardBackground(book) ||
            // Only custom backgrounds are clipped
            bgVo.type != "custom"
        ) {
            return
        }

        // The callback stores the clipped result as the book's thumbnail. If book is null,
        // setThumbnail falls back to the current book.
        WidgetManager.getThumbnailService().clipAccBookThumbnail(book,
            bgVo.customImgName, ThumbnailCallback(book))
    }

    /**
     * 设置预览图
     */
    @JvmStatic
    fun setThumbnail(vo: AccountBookVo?, thumbnail: String?) {
        val bk: AccountBookVo = vo ?: AccountBookManager.getInstance().currentAccountBook
        // A null thumbnail is stored as an empty string, which getBackgroundImage treats as unset
        // and then falls back to the preference.
        SyncedBookConfig.getInstance(bk).accountBookThumbnail = (thumbnail ?: "")
    }

    /**
     * 保存用户修改的背景图及布局配置信息
     */
    @JvmStatic
    fun saveTopBoardBackground(book: AccountBookVo?, bgVo: TopBoardBackground?) {
        saveBackground(book, bgVo)
    }

    /**
     * 保存用户修改的背景图及布局配置信息
     */
    @JvmStatic
    fun saveBackground(book: AccountBookVo?, bgVo: TopBoardBackground?, clipThumbnail: Boolean = true) {
        if (bgVo == null) {
            return
        }
        val bk = book ?: AccountBookManager.getInstance().currentAccountBook
        // clipThumbnail compares bgVo against the background read back from the config, so it must
        // run before the new JSON is written below.
        if (clipThumbnail) {
            clipThumbnail(bk, bgVo)
        }

        val config = SyncedBookConfig.getInstance(bk)
        val json = bgVo.toJson()
        config.topBoardBackground = json.toString()

        // Notify the current group that the top board template changed.
        val groupId = AccountBookManager.getCurrentGroup()
        EventBus.postToGroup(groupId, "topBoardTemplateUpdate")
    }

}
