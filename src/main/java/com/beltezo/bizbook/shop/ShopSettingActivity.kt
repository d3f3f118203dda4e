/*
 * Shows the shop's icon and name from ShopSettingVM and lets users who are not staff change them.
 * Tapping the icon cell opens a camera or album picker that writes into a temp file.
 * onActivityResult turns the picked or captured image into a Uri and starts a crop. When the crop
 * returns, it decodes cropUri, compresses the image and hands the bytes to the view model, whose
 * LiveData update redraws the icon through onShopInfoChanged. photoFile and cropUri carry state
 * across these screens, so they are saved in onSaveInstanceState and restored in onCreate.
 */
package com.beltezo.bizbook.shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import coil.load
import com.beltezo.api.BizShopApi
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.ShopSettingActivityBinding
import com.beltezo.helper.BizBookHelper
import unnamed.EventTracker
import unnamed.ImagePicker
import unnamed.PhotoFileManager
import unnamed.ToastUtil
import unnamed.ImageCompressUtil
import unnamed.ImageUtils
import unnamed.startImageCrop
import java.io.File

class ShopSettingActivity : BaseToolBarActivity() {

    private val viewModel by ViewModelUtil.lazyViewModel(this, ShopSettingVM::class)
    private lateinit var binding: ShopSettingActivityBinding

    /**
     * Temp file the camera writes into. It is set before the picker launches and read when the
     * photo result arrives, and it is lateinit until then.
     */
    private lateinit var photoFile: File
    /**
     * Crop target returned by startImageCrop. The crop-result branch of onActivityResult decodes
     * the image from it.
     */
    private lateinit var cropUri: Uri

    // 拍照
    private fun onTakePhotoClick(v: View) {
        // Staff users cannot change the icon, so the tap does nothing; hideArrowIcons hides the
        // matching arrow.
        if (BizBookHelper.isStaff()) {
            return
        }

        // Each tap gets a fresh temp file. Storing it in photoFile lets the camera result find the
        // captured image.
        val tmpFile = PhotoFileManager.getTempFile()
        photoFile = tmpFile
        // 启动拍照.相册
        ImagePicker.builder(mContext)
            .fromActivity(this, tmpFile)
            .build()
            .show()
    }

    // 编辑名称
    private fun onShopNameClick(v: View) {
        if (BizBookHelper.isStaff()) {
            return
        }

        // Passes the name currently shown so the editor starts with it.
        val shopName = binding.shopNameTv.text.toString()
        EditShopNameActivity.start(this, shopName)
    }

    private fun observeShopInfo() {
        // The observer is bound to this activity's lifecycle.
        viewModel.shopInfoLiveData.observe(this) { i -> onShopInfoChanged(i) }
    }

    private fun onShopInfoChanged(info: BizShopApi.ShopInfo?) {
        // A null value leaves the current icon and name as they are.
        info ?: return

        // 加载头像
        if (::photoFile.isInitialized && photoFile.exists()) {
            // 已选过照片时不使用默认占位图
            val iconIv = binding.shopIconIv
            // Same URL as the else branch; the only difference is that no default placeholder is
            // set once a captured photo file exists.
            val iconUrl = info.icon
            iconIv.load(iconUrl) {}
        } else {
            val iconIv = binding.shopIconIv
            val iconUrl = info.icon
            iconIv.load(iconUrl) {
                placeholder(R.drawable.default_shop_icon)
            }
        }

        // 加载名称
        binding.shopNameTv.text = info.name
    }

    private fun initListeners() {
        binding.shopIconCellBg.setOnClickListener { v -> onTakePhotoClick(v) }
        binding.shopNameCl.setOnClickListener { v -> onShopNameClick(v) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results are ignored for every request code, so a cancelled crop leaves the
        // icon unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return
        }

        // 7708: 拍照, 7707: 相册; 其他为裁剪结果
        if (arrayOf(7708, 7707).contains(requestCode)) {
            // 可以裁剪了
            val src: Uri?
            if (requestCode == 7707) {
                // pick image.
                src = data?.let { ImagePicker.getFirstUri(it) } ?: run {
                    // A null intent or one without a Uri ends handling here with a toast.
                    ToastUtil.show("获取相册图片失败")
                    return
                }
            } else {
                // take photo.
                val file = photoFile
                // photoFile was set when the picker launched or was restored in onCreate. A
                // missing file means no photo was written.
                if (!file.exists()) {
                    ToastUtil.show("文件不存在")
                    return
                }
                // The file is exposed through a FileProvider with authority packageName +
                // ".provider", so the crop step gets a content Uri instead of a file path.
                src = FileProvider.getUriForFile(
                    this,
                    mContext.packageName + ".provider",
                    photoFile
                )
            }
            // The returned crop target is kept in cropUri for the crop result; a null return
            // aborts with a toast.
            val dest = startImageCrop(src!!, 0)
            this.cropUri = dest ?: run {
                ToastUtil.show("启动图片裁剪失败")
                return
            }
        } else {
            // load uri.
            val uri = cropUri
            // Any other request code with RESULT_OK is treated as the crop result. The image is
            // decoded from cropUri, compressed to bytes with arguments 300 and true, and then
            // uploaded.
            val bitmap = ImageUtils.decodeUriBitmap(uri)
            val bytes = ImageCompressUtil.compressToBytes(bitmap, 300, true)
            viewModel.updateShopIcon(bytes)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ShopSettingActivityBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)

        // Restores the file and crop Uri saved before recreation, so a result that arrives
        // afterwards still finds them.
        savedInstanceState?.getString("extra.photoPath")?.let {
            photoFile = File(it)
        }

        savedInstanceState?.getParcelable<Uri>("extra.cropUri")?.let {
            cropUri = it
        }

        setTitle(R.string.title_shop_setting)

        hideArrowIcons()
        initListeners()
        observeShopInfo()

        // Runs after observeShopInfo so the loaded info is rendered.
        viewModel.loadShopInfo()

        EventTracker.logView(EventTracker.prefixWithBookName("_店铺设置"))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only initialized lateinit fields are saved, because reading an uninitialized one throws.
        if (::photoFile.isInitialized) {
            outState.putString("extra.photoPath", photoFile.absolutePath)
        }
        if (::cropUri.isInitialized) {
            outState.putParcelable("extra.cropUri", cropUri)
        }
    }

    private fun hideArrowIcons() {
        if (BizBookHelper.isStaff()) {
            binding.shopIconArrowIv.visibility = View.GONE
            binding.shopNameArrowIv.visibility = View.GONE
        }
    }

    companion object {

        /**
         * 启动ShopSettingActivity
         */
        fun start(context: Context) {
            // Launches the screen without any extras.
            context.startActivity(Intent(context, ShopSettingActivity::class.java))
        }
    }
}
