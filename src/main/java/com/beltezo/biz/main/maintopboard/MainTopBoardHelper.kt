/*
 * Builds the top board background Drawable on a worker thread, loading images synchronously with
 * Coil's executeBlocking and with hardware bitmaps disabled. loadBackgroundSafely is the entry
 * point. It sends "predefined" backgrounds to loadPredefinedBackground and everything else to
 * resolveBackground. If the result is still null, it falls back to loadPredefinedBackground, which
 * itself ends with the default homepage image. resolveBackground prefers a template id over a
 * custom image name and looks for custom images in several places, downloading a missing one
 * through GetFileTask and waiting a bounded time for it.
 */
package com.beltezo.biz.main.maintopboard

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import coil.executeBlocking
import coil.request.ImageRequest
import com.zenlanix.lib.base.R
import com.beltezo.base.sqlite.exception.DatabaseDowngradeException
import com.beltezo.helper.ImageHelper
import com.beltezo.model.AccountBookVo
import com.ixterio.worker.IOAsyncTask
import java.io.File
import java.util.concurrent.TimeUnit
import pl.droidsonroids.gif.GifDrawable
import unnamed.AccountBookManager
import unnamed.AccountBookUtils
import unnamed.HttpClient
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.LogHelper
import unnamed.PhotoFileManager
import unnamed.SuiteTemplateManager
import com.beltezo.biz.main.maintopboard.TopBoardTemplateManager
import unnamed.TopBoardBackground
import unnamed.TopBoardHelper

class MainTopBoardHelper {

    companion object {

        /**
         * 被调用前，需要确保入参[backgroundVo]不为空，否则，抛出空指针，请注意
         *
         */
        @Throws(Exception::class)
        @WorkerThread
        fun resolveBackground(context: Context, backgroundVo: TopBoardBackground, bookVo: AccountBookVo?, templateId: String?): Drawable? {
            // Stays null when both templateId and customImgName are empty, or when no file is
            // found.
            var result: Drawable? = null
            val customImgName = backgroundVo.customImgName
            // A non-empty templateId wins and returns directly, even if loadTemplateBackground
            // yields null.
            if (!TextUtils.isEmpty(templateId)) {
                // 官方模板
                return loadTemplateBackground(context, templateId)
            } else if (!TextUtils.isEmpty(customImgName)) {
                // 自定义底图
                if (AccountBookUtils.isCurrentBookFlag()) {
                    // When isCurrentBookFlag() is true, only the default photo directory is
                    // checked; a missing file leaves the result null.
                    var backgroundFile = File(PhotoFileManager.getDefaultDir() + customImgName)
                    if (backgroundFile.exists()) {
                        result = ImageLoader3.get(context)
                                .executeBlocking(ImageRequest.Builder(context)
                                        .data(backgroundFile.absolutePath)
                                        .allowHardware(false)
                                        .build())
                                .drawable
                    }
                } else if (TopBoardHelper.isRemoteUrl(customImgName)) {
                    // 自定义远程图片
                    result = ImageLoader3.get(context)
                            .executeBlocking(ImageRequest.Builder(context)
                                    .data(customImgName)
                                    .allowHardware(false)
                                    .build())
                            .drawable
                } else {
                    // 自定义本地图片
                    var localBook = bookVo
                    // With no book passed in, the current book is loaded so its cover directory
                    // can be used.
                    if (localBook == null) {
                        // 未传入账本时使用当前账本
                        localBook = AccountBookManager.getInstance().orLoadCurrentBook
                    }
                    // customImgName is non-null here because TextUtils.isEmpty returned false
                    // above.
                    var backgroundFile: File = File(PhotoFileManager.getInstance(localBook).coverDirPath + customImgName!!)
                    // 账本目录下不存在时，使用备份路径下的图片
                    if (!backgroundFile.exists()) {
                        // Falls back to the backup location when the book's cover directory lacks
                        // the file.
                        backgroundFile = File(PhotoFileManager.getBackupPath(customImgName))
                    }
                    // 图片不存在，需要尝试下载
                    if (!backgroundFile.exists() && customImgName.startsWith("group")) {
                        // 同步下载图片
                        val task = GetFileTask()
                        // The download runs on the task's executor, while this thread blocks on
                        // the future for at most 10 seconds. A timeout or a download failure
                        // throws out of this method; loadBackgroundSafely catches it. The returned
                        // file is not used, and existence is checked again below.
                        task.execute(customImgName, backgroundFile.path)
                        val file = task.future.get(10, TimeUnit.SECONDS)
                    }
                    if (backgroundFile.exists()) {
                        val path = backgroundFile.absolutePath
                        // GIFs are decoded with GifDrawable; all other images go through Coil.
                        if (path.endsWith(".gif")) {
                            result = GifDrawable(backgroundFile)
                        } else {
                            result = ImageLoader3.get(context)
                                    .executeBlocking(ImageRequest.Builder(context)
                                            .data(backgroundFile.absolutePath)
                                            .allowHardware(false)
                                            .build())
                                    .drawable
                        }
                    }
                }
            }
            return result
        }

        /**
         * 加载模板背景
         *
         * @param context Context
         * @param templateId 模板ID
         * @return 模板背景
         */
        @WorkerThread
        fun loadTemplateBackground(context: Context, templateId: String?): Drawable? {
            // Opens the template's database file and reads the template. Only a background of type
            // "custom" yields an image, taken from backgroundPath under the template's cover path.
            // For example, a name "bg" becomes dir + "bg.jpeg", while "bg.png" is kept as dir +
            // "bg.png". If the file does not exist, null is returned.
            var templateBackground: Drawable? = null
            try {
                if (!TextUtils.isEmpty(templateId)) {
                    val file = SuiteTemplateManager.getInstance().getDatabasePath(templateId)
                    if (!TextUtils.isEmpty(file)) {
                        val manager = TopBoardTemplateManager.getInstance()
                        val vo = manager.loadTemplateFromFile(File(file))
                        // 官方模板背景
                        if (vo != null && "custom" == vo.backgroundVo.type) {
                            var templateImgName = vo.backgroundPath
                            val templateImgAbsoluteDir = SuiteTemplateManager.getInstance().getCoverPath(templateId)
                            // 如果模板中没有后缀，则使用jpeg后缀
                            val absoluteURI = if (!TextUtils.isEmpty(templateImgAbsoluteDir) && !TextUtils.isEmpty(templateImgName)) {
                                if (templateImgName!!.contains(".")) {
                                    templateImgAbsoluteDir + templateImgName
                                } else {
                                    templateImgAbsoluteDir + templateImgName + ".jpeg"
                                }
                            } else {
                                ""
                            }
                            val templateImg = File(absoluteURI)
                            if (templateImg.exists()) {
                                templateBackground = ImageLoader3.get(context)
                                        .executeBlocking(ImageRequest.Builder(context)
                                                .data(templateImg.absolutePath)
                                                .allowHardware(false)
                                                .build())
                                        .drawable
                            }
                        }
                    }
                }
            } catch (e: DatabaseDowngradeException) {
                // Both catch branches only log, so any failure here returns null instead of
                // throwing.
                LogHelper.logCaught("", "MyMoney", "MainTopBoardHelper", e)
            } catch (e: Exception) {
                LogHelper.logCaught("", "MyMoney", "MainTopBoardHelper", e)
            }

            return templateBackground
        }

        /**
         * 加载预设模板背景
         */
        @WorkerThread
        fun loadPredefinedBackground(context: Context, backgroundVo: TopBoardBackground): Drawable? {
            // Tries sources in order: the local template photo, then the photo fetched by
            // ensureBackgroundPhoto, or for non-template images backgroundResId. It then falls
            // back to the default image via Coil and finally via Resources. For example, imgId 13
            // maps to photo 3.
            var result: Drawable? = null

            // 外部模板兼容
            if (TopBoardBackground.isTemplateImage(backgroundVo.imgId)) {
                // 模板图片的id减10后对应预设图片
                val templateImgPath = TopBoardBackground.getLocalPhotoPath(backgroundVo.imgId - 10)
                val templateImg = File(templateImgPath)
                if (templateImg.exists()) {
                    result = ImageLoader3.get(context)
                            .executeBlocking(ImageRequest.Builder(context)
                                    .data(templateImgPath)
                                    .allowHardware(false)
                                    .build())
                            .drawable
                }
                // 本地不存在时重新获取背景
                if (result == null) {
                    try {
                        val url = TopBoardBackground.ensureBackgroundPhoto(backgroundVo.imgId - 10)
                        result = ImageLoader3.get(context)
                                .executeBlocking(ImageRequest.Builder(context)
                                        .data(url)
                                        .allowHardware(false)
                                        .build())
                                .drawable
                    } catch (e: Exception) {
                        // A failed fetch is swallowed so the default image below is used.
                        result = null
                    }

                }
            } else {
                result = ImageLoader3.get(context)
                        .executeBlocking(ImageRequest.Builder(context)
                                .data(backgroundVo.backgroundResId)
                                .allowHardware(false)
                                .build())
                        .drawable
            }

            // 设置默认背景
            if (result == null) {
                result = ImageLoader3.get(context)
                        .executeBlocking(ImageRequest.Builder(context)
                                .data(R.drawable.default_homepage_background_v12)
                                .allowHardware(false)
                                .build())
                        .drawable
            }
            if (result == null) {
                // A last resort used only if Coil returned no drawable for the bundled resource.
                result = context.resources.getDrawable(R.drawable.default_homepage_background_v12, null)
            }
            return result
        }

        /**
         * 安全加载背景，保证不抛异常
         */
        @JvmStatic
        @WorkerThread
        fun loadBackgroundSafely(context: Context?, backgroundVo: TopBoardBackground?, bookVo: AccountBookVo?, templateId: String?): Drawable? {
            // A null context yields null. A null backgroundVo yields the default drawable
            // directly, without trying any loader.
            if (context == null) {
                return null
            } else if (backgroundVo == null) {
                return ContextCompat.getDrawable(context, R.drawable.default_homepage_background_v12)
            }

            var result: Drawable? = null
            try {
                if ("predefined" == backgroundVo.type) {
                    // 系统背景图
                    result = loadPredefinedBackground(context, backgroundVo)
                } else {
                    // 其他类型的背景
                    result = try {
                        // Exceptions from resolveBackground are logged and turned into null, so
                        // the predefined fallback below still runs.
                        resolveBackground(context, backgroundVo, bookVo, templateId)
                    } catch (e: Exception) {
                        LogHelper.logCaught("", "MyMoney", "MainTopBoardHelper", e)
                        null
                    }
                }

                // 如果任何原因未获取到，则加载系统图片。
                if (result == null) {
                    // Runs even for non-predefined types, so a failed custom or template
                    // background shows the predefined or default image. An exception anywhere in
                    // this block is dropped by the outer catch, and whatever result held at that
                    // point is returned.
                    result = loadPredefinedBackground(context, backgroundVo)
                }
            } catch (ignored: Exception) {
            }

            return result
        }

        /**
         * Expects exactly two parameters: the image name, which ImageHelper turns into a URL, and
         * the destination path. It returns whatever HttpClient.download gives for them.
         */
        private class GetFileTask : IOAsyncTask<String, Void, File>() {
            override fun doInBackground(vararg params: String): File? {
                val url = ImageHelper.resolveImageUrl(params[0])
                val path = params[1]
                return HttpClient.download(url, path)
            }
        }
    }
}
