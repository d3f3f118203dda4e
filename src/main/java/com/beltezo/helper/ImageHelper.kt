/*
 * Turns stored image names into full URLs, adds or strips a query string, and saves bitmaps to the
 * album. Each save first goes through checkStoragePermission, whose StoragePermissionCallback runs
 * the save lambda on success or shows a dialog pointing to app settings on failure. The
 * rounded-corner save renders a copy with roundCorners on an IO coroutine before writing it as
 * PNG.
 */
package com.beltezo.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.zenlanix.lib.base.R
import com.beltezo.common.url.URLConfig
import com.beltezo.utils.saveBitmapToAlbumWithMaxSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BaseApplication
import unnamed.LogHelper
import unnamed.PermissionHelper
import unnamed.StoragePermissions
import unnamed.StringArrayCallback
import unnamed.StringUtils5
import unnamed.TextContentDialog
import unnamed.ToastUtil

object ImageHelper {

    @JvmStatic
    fun resolveImageUrl(name: String): String {
        return when {
            // Full URLs pass unchanged and group_oss names are put under URLConfig.ossUrl;
            // anything else gets a base chosen by BaseApplication.sInitialized.
            name.startsWith("http") -> name
            name.startsWith("group_oss") -> URLConfig.ossUrl + "/oss/" + name
            else -> {
                var imgUrl = if (BaseApplication.sInitialized) {
                    "http://cloud-test.example/"
                } else {
                    "https://cloud.example/"
                }
                // A longer name has its first 17 characters run through StringUtils5.replaceChar
                // with '_' and '/', and the rest appended as is; a name of 17 characters or fewer
                // is appended whole.
                if (name.length > 17) {
                    val front = StringUtils5.replaceChar(name.substring(0, 17), '_', '/')
                    val back = name.substring(17)
                    imgUrl += front
                    imgUrl += back
                } else {
                    imgUrl += name
                }
                imgUrl
            }
        }
    }

    fun checkStoragePermission(context: Context, saveAction: () -> Unit) {
        StoragePermissions.requestStoragePermissionWithOptions(
            context,
            StoragePermissionCallback(saveAction, context)
        )
    }

    fun saveBitmapToGallery(context: Context, bitmap: Bitmap) {
        checkStoragePermission(context) { saveBitmap(context, bitmap) }
    }

    fun saveBitmap(context: Context, bitmap: Bitmap) {
        // The save result drives the toasts: success shows the saved message, and an exception is
        // logged and shows the failure message.
        context.saveBitmapToAlbumWithMaxSize(bitmap, format = Bitmap.CompressFormat.JPEG, maxSize = 2048).also {
            if (it.isSuccess) {
                ToastUtil.showToast(R.string.image_save_success)
            }
            it.exceptionOrNull()?.let { e: Throwable ->
                LogHelper.logThrowable("base", "ImageHelper", "", e)
                ToastUtil.showToast(R.string.screenshot_share_save_to_gallery_fail)
            }
        }
    }

    // 带圆角背景用
    fun saveBitmapWithPermissionAndRadius(activity: ComponentActivity, bitmap: Bitmap, radius: Float) {
        checkStoragePermission(activity) {
            // lifecycleScope ties the job to the activity's lifecycle, and IO keeps the bitmap
            // copy and the file write off the main thread.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val bitmapWithRadius = roundCorners(activity, bitmap, radius)
                // If rounding fails for lack of memory, the original bitmap is saved instead; PNG
                // keeps the transparent corners that JPEG would lose.
                activity.saveBitmapToAlbumWithMaxSize(
                    bitmapWithRadius ?: bitmap,
                    format = Bitmap.CompressFormat.PNG,
                    maxSize = 5120
                ).also {
                    if (it.isSuccess) {
                        ToastUtil.showToast(R.string.image_save_success)
                    }
                    it.exceptionOrNull()?.let { e: Throwable ->
                        LogHelper.logThrowable("base", "ImageHelper", "", e)
                        ToastUtil.showToast(R.string.screenshot_share_save_to_gallery_fail)
                    }
                }
            }
        }
    }

    /**
     * @param cornerRadius 圆角，像素为单位
     */
    fun roundCorners(context: Context, bitmap: Bitmap, cornerRadius: Float): Bitmap? {
        var output: Bitmap? = null

        // Falls back to the smaller RGB_565 config when ARGB_8888 runs out of memory, and returns
        // null when both fail.
        try {
            output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        } catch (outEx: OutOfMemoryError) {
            try {
                output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.RGB_565)
            } catch (outEx2: OutOfMemoryError) {
                return null
            }

        }

        if (output == null) {
            return null
        }
        val canvas = Canvas(output)

        val paint = Paint()
        paint.isAntiAlias = true
        val rect = Rect(0, 0, bitmap.width, bitmap.height)

        val rectF = RectF(rect)
        // The rounded rectangle marks the area to keep; with SRC_IN the source bitmap is then
        // drawn only where that shape has alpha, so corner pixels stay transparent. The output
        // keeps the source width and height.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)

        return output
    }

    /**
     * 非空白的图片url后追加参数"?minWidth=200"
     */
    fun appendMinWidth(url: String): String {
        if (url.isNotBlank()) {
            // For example "a.jpg" becomes "a.jpg?minWidth=200"; blank input is returned as is.
            return "$url?minWidth=200"
        } else {
            return url
        }
    }

    /**
     * 去掉图片url中问号后的参数
     */
    fun stripQuery(url: String): String {
        var result = url
        if (!result.isBlank()) {
            val uriStrings = result.split("?")

            // Only a URL with exactly one '?' is cut, so "a.jpg?minWidth=200" gives "a.jpg", while
            // "a?b?c" is returned whole.
            if (uriStrings.size == 2) {
                result = uriStrings[0]
            }
        }

        return result
    }

    /**
     * Bridges the permission result to ImageHelper: the save action runs only on success.
     */
    class StoragePermissionCallback(
        private val saveAction: () -> Unit,
        private val context: Context
    ) :
        StringArrayCallback {
        override fun onSucceed(permissions: Array<String>) {
            saveAction()

        }

        override fun onFailed(permissions: Array<String>) {
            showPermissionDialog(context)
        }
    }

    /**
     * 图片下载的二次提示框
     */
    private fun showPermissionDialog(context: Context) {
        // Cancel just closes the dialog; the positive button opens this app's settings page and
        // then closes it.
        TextContentDialog.TextContentDialogBuilder(context)
            .setTitle(R.string.tips)
            .setContent("请授权${context.getString(R.string.app_name)}使用存储权限来保存图片")
            .setCancelable3(false)
            .setNegativeButton(R.string.action_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.permission_request_dialog_go_setting) { dialog, _ ->
                PermissionHelper.openAppSettings(context)
                dialog.dismiss()
            }.show()
    }

    @JvmStatic
    fun extractGroupOssPath(url: String): String {
        // 截取从group_oss开始的部分
        val secondIndex = url.indexOf("group_oss")
        if (secondIndex > 0) {
            return url.substring(secondIndex)
        } else {
            // 截取从group开始的部分，并将'/'替换为'_'
            val firstIndex = url.indexOf("group")
            // Without group_oss, the tail from the first "group" is passed through
            // StringUtils5.replaceChar with '/' and '_'.
            if (firstIndex > 0) {
                return StringUtils5.replaceChar(url.substring(firstIndex), '/', '_')
            } else {
                throw IllegalArgumentException("illegal url : $url")
            }
        }
    }
}
