/*
 * Shows one photo, given as a local path or a network URL, and offers a long-press bottom sheet to
 * save it to DCIM/Camera, cancel, or, when enabled, delete it. The URL is stored in the arguments
 * bundle and read back by both loading and saving. Loading turns the value into a URI and sends it
 * to the shared image loader with a custom target, which may request the image again at a larger
 * size. Saving checks storage permission first, then copies the local file or the disk-cache entry
 * on the IO dispatcher, re-decoding the image only when no copy was made.
 */
package com.beltezo.biz.addtrans.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import com.beltezo.base.ui.BaseFragment
import com.beltezo.quickdialog.FixedBottomSheetDialog
import com.beltezo.trans.R
import com.beltezo.trans.databinding.FragmentPhotoPreviewBinding
import com.ixterio.ui.btn.SuiButton
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ImageLoaderProvider
import coil.target.Target
import unnamed.LogHelper
import unnamed.StoragePermissions
import unnamed.StringArrayCallback
import unnamed.ToastUtils
import unnamed.getScreenLongSide
import unnamed.getScreenShortSide
import androidx.core.graphics.drawable.toBitmap

class PhotoPreviewFragment : BaseFragment() {
    companion object {
        /**
         * 查看单张图片
         * @param photoUrl 本地路径或者网络路径
         * @param photoType 图片类型
         * @param showDelete 是否展示“删除图片”选项
         * @param deleteCallback 点击“删除图片”时的回调
         */
        fun create2(
            photoUrl: String,
            photoType: Int = 0,
            showDelete: Boolean = false,
            deleteCallback: (() -> Unit)? = null
        ) =
            PhotoPreviewFragment().apply {
                // Only the URL and type go into the arguments; the URL is read under the
                // "extra_url" key by loadImage and saveImage2Gallery.
                arguments = Bundle().apply {
                    putString("extra_url", photoUrl)
                    putInt("extra_photo_type", photoType)
                }
                // These two are set as fields on the new instance, not in the bundle, and have to
                // be set before photoDialog is first used, since that lazy block reads showDelete
                // only once.
                this@apply.showDelete = showDelete
                this@apply.deleteCallback = deleteCallback
            }
    }

    /**
     * Chooses which dialog layout photoDialog inflates. It is read only when the dialog is first
     * built.
     */
    private var showDelete: Boolean = false
    private var deleteCallback: (() -> Unit)? = null

    private lateinit var binding: FragmentPhotoPreviewBinding

    /**
     * The dialog is built on the first long press and reused after that. Each button dismisses the
     * sheet once its action has started.
     */
    private val photoDialog by lazy {
        FixedBottomSheetDialog(mContext, 0).also {
            val contentView =
                LayoutInflater.from(mContext).inflate(
                    if (showDelete) {
                        R.layout.dialog_trans_photo_download_delete
                    } else {
                        R.layout.dialog_trans_photo_download
                    },
                    null
                )
            it.ownerActivity = mContext
            it.setCanceledOnTouchOutside(true)
            it.setContentView(contentView)
            (contentView.parent as ViewGroup).setBackgroundResource(android.R.color.transparent)
            contentView.findViewById<SuiButton>(R.id.btn_cancel).setOnClickListener { _ ->
                it.dismiss()
            }
            // The safe call is needed because btn_delete exists only in the delete layout, so
            // findViewById returns null in the other one.
            contentView.findViewById<SuiButton>(R.id.btn_delete)?.setOnClickListener { _ ->
                deleteCallback?.invoke()
                it.dismiss()
            }
            // saveImage2Gallery only starts background work, so the sheet closes before the save
            // finishes.
            contentView.findViewById<SuiButton>(R.id.btn_save).setOnClickListener { _ ->
                saveImage2Gallery()
                it.dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPhotoPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The error icon is set first, so it stays visible when there is no URL or the load fails.
        binding.ivPhoto.setImageResource(R.drawable.icon_pic_preview_error)
        arguments?.getString("extra_url")?.let { loadImage(it) }
        // Returning true consumes the long press.
        binding.ivPhoto.setOnLongClickListener(object : View.OnLongClickListener {

            override fun onLongClick(v: View?): Boolean {
                photoDialog.show()
                return true
            }
        })
    }

    private fun loadImage(url: String) {
        var uri = url
        if (!url.startsWith("http") && !url.contains("://")) {
            // 本地路径
            uri = "file://$url"
        }
        // The short side is used as the width and the long side as the height, which bounds the
        // first decode to a portrait screen.
        val widthPixels = getScreenShortSide(mContext)
        val heightPixels = getScreenLongSide(mContext)
        val request = ImageRequest.Builder(mContext)
            .data(uri)
            .size(widthPixels, heightPixels)
            .placeholder(R.drawable.icon_pic_preview_error)
            .error(R.drawable.icon_pic_preview_error)
            .memoryCachePolicy(CachePolicy.DISABLED)
            .target(PhotoPreviewTarget(widthPixels, heightPixels, this, uri))
            .build()
        ImageLoaderProvider.getImageLoader(mContext).enqueue(request)
    }

    /**
     * 保存图片到手机 DCIM/Camera
     */
    @Synchronized
    fun saveImage2Gallery() {
        // Nothing happens when the fragment has no context.
        context?.let {
            if (StoragePermissions.hasWriteStoragePermission()) {
                // The work runs in lifecycleScope, so it is cancelled if the fragment's lifecycle
                // ends before it completes.
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        // An empty URL ends the save without any toast.
                        val url = arguments?.getString("extra_url") ?: ""
                        if (url.isEmpty()) return@withContext

                        // 保存本地图片路径
                        val dirOfImage = File(
                            Environment.getExternalStorageDirectory(),
                            "DCIM/Camera"
                        )
                        if (!dirOfImage.exists()) {
                            dirOfImage.mkdirs()
                        }
                        // Uses a millisecond timestamp as the name, for example
                        // "1234567890123.jpg".
                        val fileName = System.currentTimeMillis().toString() + ".jpg"
                        var saveImageFile: File? = null
                        if (url.startsWith("file://") || !url.contains("://")) {
                            val localUrl = if (url.contains("://")) url else "file://$url"
                            try {
                                Uri.parse(localUrl)?.path?.let { path ->
                                    File(path).let { source ->
                                        saveImageFile = File(dirOfImage, fileName).also { dest ->
                                            source.copyTo(dest, true)
                                        }
                                    }
                                }
                            } catch (e: IOException) {
                                LogHelper.logCaught("流水", "trans", "PhotoPreviewActivity", e)
                            }
                        } else {
                            // 获取图片缓存
                            ImageLoaderProvider.getImageLoader(mContext).diskCache?.get(url)?.use { snapshot ->
                                snapshot.data.toFile().let { source ->
                                    if (source.exists()) {
                                        saveImageFile = File(dirOfImage, fileName).also { dest ->
                                            source.copyTo(dest, true)
                                        }
                                    }
                                }
                            }
                        }
                        // 缓存不存在直接读取
                        if (saveImageFile == null || saveImageFile?.exists() == false) {
                            // 请求图片
                            val loader = ImageLoaderProvider.getImageLoader(mContext)
                            val imageRequest = ImageRequest.Builder(mContext)
                                .data(url)
                                .size(Size.ORIGINAL)
                                .memoryCachePolicy(CachePolicy.DISABLED)
                                .build()
                            val result = loader.execute(imageRequest)
                            val bitmap = result.drawable?.toBitmap()
                            // A request that yields no drawable shows the failure toast and ends
                            // the save.
                            if (bitmap == null) {
                                ToastUtils.show(getString(R.string.TransactionPhotoEditActivity_res_id_2))
                                return@withContext
                            }
                            try {
                                // The file is assigned before the stream opens so the IOException
                                // branch can delete a partly written file. The
                                // FileNotFoundException branch does not return and continues to
                                // the final existence check.
                                saveImageFile = File(dirOfImage, fileName)
                                FileOutputStream(saveImageFile).use { fos ->
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                                    fos.flush()
                                }
                            } catch (e: FileNotFoundException) {
                                ToastUtils.show(getString(R.string.TransactionPhotoEditActivity_res_id_3))
                                LogHelper.logCaught("流水", "trans", "PhotoPreviewActivity", e)
                            } catch (e: IOException) {
                                ToastUtils.show(getString(R.string.TransactionPhotoEditActivity_res_id_4))
                                LogHelper.logCaught("流水", "trans", "PhotoPreviewActivity", e)
                                saveImageFile?.delete()
                                return@withContext
                            }
                        }
                        // A file that exists is announced to the media scanner through a broadcast
                        // with its file URI, followed by the success toast. A missing or null file
                        // shows the failure toast.
                        saveImageFile?.let { imgFile ->
                            if (imgFile.exists()) {
                                // 把文件插入到系统图库
                                activity?.sendBroadcast(
                                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://${imgFile.absolutePath}"))
                                )
                                ToastUtils.show(getString(R.string.trans_common_res_id_365))
                            } else {
                                ToastUtils.show(getString(R.string.TransactionPhotoEditActivity_res_id_2))
                            }
                        } ?: ToastUtils.show(getString(R.string.TransactionPhotoEditActivity_res_id_2))
                    }
                }
            } else {
                // Without permission it asks for it. On success it calls this method again, which
                // checks the permission once more before saving.
                StoragePermissions.requestStoragePermissionWithOptions(it, object : StringArrayCallback {

                    override fun onSucceed(permissions: Array<String>) {
                        this@PhotoPreviewFragment.saveImage2Gallery()
                    }

                    override fun onFailed(permissions: Array<String>) {
                        // The denial message includes the app name from the base library's
                        // resources.
                        ToastUtils.show("请授权${mContext.getString(com.zenlanix.lib.base.R.string.app_name)}使用存储权限来保存图片")
                    }
                })
            }
        }
    }

    /**
     * Receives the first decode, at screen size, and either shows it directly or starts a second
     * request at an upscaled size straight into the fragment's ImageView.
     */
    private class PhotoPreviewTarget(
        val screenShortSide: Int,
        val screenLongSide: Int,
        val fragment: PhotoPreviewFragment,
        val url: String
    ) : Target {

        override fun onSuccess(drawable: Drawable) {
            val w = drawable.intrinsicWidth
            val h = drawable.intrinsicHeight
            // Width is checked before height. For a 1080×2340 screen and a 400×300 image, 540/400
            // = 1.35, giving 540×405. A 100-wide image gives 5.4, clamped to 5. An 800-wide image
            // gives 0.675, raised to 1, so it is shown as is. A 2000×1000 image fails the width
            // test, then gets 1170/1000 = 1.17. A drawable with no intrinsic size (-1) ends up at
            // scale 1.
            val scale = when {
                w < screenShortSide -> (screenShortSide * 0.5f / w).coerceIn(1F, 5F)
                h < screenLongSide -> (screenLongSide * 0.5f / h).coerceIn(1F, 5F)
                else -> 1F
            }
            // At any scale other than 1, the same URL is requested again at the scaled size.
            // Otherwise the first drawable is used.
            if (scale != 1F) {
                val size = Size((w * scale).toInt(), (h * scale).toInt())
                fragment.binding.ivPhoto.run {
                    ImageLoaderProvider.getImageLoader(context).enqueue(
                        ImageRequest.Builder(context)
                            .data(url)
                            .target(this)
                            .apply {
                                placeholder(R.drawable.icon_pic_preview_error)
                                size(size)
                                memoryCacheKey(url)
                                error(R.drawable.icon_pic_preview_error)
                            }.build()
                    )
                }
            } else {
                fragment.binding.ivPhoto.setImageDrawable(drawable)
            }
        }

        /**
         * Both callbacks are empty, so the placeholder and error drawables from the first request
         * are never applied; the view keeps the icon set in onActivityCreated.
         */
        override fun onError(error: Drawable?) {
        }

        override fun onStart(placeholder: Drawable?) {
        }
    }
}
