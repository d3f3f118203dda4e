/*
 * Captures a bill either as a photo (live camera or a gallery pick) or by scanning a code, and
 * passes the saved image path or the decoded text to BillRecognizeVM; when the view model
 * publishes an invoice, BillEditActivity is opened and this screen finishes. Photo mode uses
 * binding.viewCamera, while scan mode uses ScanCameraManager with a CaptureHandler driving
 * binding.viewScan, and switching modes releases one camera before starting the other. The mode,
 * cameraHelper and loadingDialog fields are shared by the listeners, lifecycle callbacks and
 * view-model observers. Error, limit and forbidden results hide the shown photo and restart the
 * live preview so the user can try again.
 */
package com.beltezo.biz.billimport.billrecognize

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zenlanix.lib.base.R
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.billrecognize.activity.BillEditActivity
import com.beltezo.data.kv.AppKv
import com.beltezo.trans.databinding.ActivityBillCameraRecognizeBinding
import com.beltezo.vendor.router.MRouter
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.math.roundToInt
import unnamed.ApiUrlConfig
import unnamed.BarcodeResult
import unnamed.BitmapCallback2
import unnamed.BitmapHolder2
import unnamed.ScanCameraManager
import unnamed.CaptureHandler
import unnamed.CardSource
import unnamed.FileUtils3
import unnamed.ImageUtils
import unnamed.LogHelper
import unnamed.PhotoFileManager
import unnamed.PickPhotoUtil
import unnamed.ProgressDialog2
import unnamed.QrCodeUtils
import com.jakewharton.rxbinding2.view.RxView
import unnamed.StoragePaths
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.TransPhotoHelper
import unnamed.WindowCutoutHelper

class BillCameraRecognizeActivity : BaseActivity(), CardSource {

    /**
     * Mode values travel in the "bill_mode" extra; a value other than these two matches neither
     * branch of initMode or applyModeStyles.
     */
    companion object {
        private const val MODE_PICTURE = 100
        private const val MODE_SCAN = 101

        fun startActivity(context: Context, mode: Int) {
            val intent = Intent(context, BillCameraRecognizeActivity::class.java)
            intent.putExtra("bill_mode", mode)
            context.startActivity(intent)
        }
    }

    /**
     * Filled in by initDefaults and zero until then, so applyModeStyles must not run before
     * initDefaults.
     */
    private var normalColor = 0
    private var dimColor = 0
    private var dimAlpha = 0
    private var normalAlpha = 0
    private lateinit var binding: ActivityBillCameraRecognizeBinding

    /**
     * Read by onResume to pick which camera to restart, by setGuideVisible, and forwarded to
     * BillEditActivity with the invoice.
     */
    private var mode = MODE_PICTURE

    private val viewModel by lazy { ViewModelProvider(this).get(BillRecognizeVM::class.java) }

    private lateinit var translateAnimation: TranslateAnimation

    /**
     * Created lazily inside startCamera's callback and set back to null by releaseCamera, so it is
     * non-null only while scanning; getCard exposes it.
     */
    private var cameraHelper: CaptureHandler? = null
    /**
     * Replaced each time messageLiveData emits non-empty text; every observer dismisses the
     * previous dialog first.
     */
    private var loadingDialog: ProgressDialog2? = null

    /**
     * throttleFirst keeps only the first tap in each one-second window, so two taps 300 ms apart
     * take a single picture.
     */
    @SuppressLint("CheckResult")
    private fun bindListeners() {
        // Shutter button: take a picture, or go back to the live preview when a photo is shown
        RxView.clicks(binding.ivTakePhoto).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // A GONE photo view means the live preview is showing; otherwise the tap discards the
            // shown photo and restarts the preview.
            if (binding.ivPhoto.visibility == View.GONE) {
                binding.viewCamera.takePicture()
            } else {
                binding.ivPhoto.visibility = View.GONE
                binding.viewCamera.startCamera()
            }
        }
        binding.ivClose.setOnClickListener { finish() }
        binding.ivScan.setOnClickListener { switchMode(MODE_SCAN) }
        binding.tvScan.setOnClickListener { switchMode(MODE_SCAN) }
        binding.ivPicture.setOnClickListener { switchMode(MODE_PICTURE) }
        binding.tvPicture.setOnClickListener { switchMode(MODE_PICTURE) }
        binding.ivGallery.setOnClickListener { PickPhotoUtil.pickImageFromActivity(this, 1) }
        binding.tvGallery.setOnClickListener { PickPhotoUtil.pickImageFromActivity(this, 1) }
        binding.ivHelp.setOnClickListener { setGuideVisible(true) }
        binding.guideView.setCallback { setGuideVisible(false) }
    }

    /**
     * The handler is stopped and cleared before the driver is closed; clearing it makes the next
     * startCamera build a new CaptureHandler instead of restarting the old one.
     */
    private fun releaseCamera() {
        val helper = cameraHelper
        if (helper != null) {
            helper.quitSynchronously()
            cameraHelper = null
        }
        ScanCameraManager.getInstance().closeDriver()
    }

    private fun observeViewModel() {
        // A non-null invoice ends this screen and hands the result, together with the current
        // mode, to the edit screen.
        viewModel.invoiceLiveData.observe(this, Observer {
            if (it != null) {
                BillEditActivity.startActivity(this, true, it, mode)
                finish()
            }
        })
        // A forbidden message is shown in a dialog, and the photo preview is reset so another
        // capture is possible.
        viewModel.forbiddenMessageLiveData.observe(this, Observer {
            loadingDialog?.dismiss()
            if (it != null) {
                TextContentDialog.TextContentDialogBuilder(activity)
                        .setTitle(R.string.tips)
                        .setContent(it)
                        .setPositiveButton("好的", null).show()
                binding.ivPhoto.visibility = View.GONE
                binding.viewCamera.startCamera()
            }
        })
        viewModel.limitLiveData.observe(this, Observer {
            loadingDialog?.dismiss()
            // Only an explicit true shows the limit dialog; false or null just dismisses the
            // loading dialog.
            if (it == true) {
                showDailyLimitDialog()
                binding.ivPhoto.visibility = View.GONE
                binding.viewCamera.startCamera()
            }
        })
        viewModel.messageLiveData.observe(this, Observer {
            loadingDialog?.dismiss()
            // Null or empty text leaves no loading dialog on screen, because the old one was
            // dismissed above.
            if (it != null && it.isNotEmpty()) {
                loadingDialog = ProgressDialog2.FACTORY.createWithMessage(this, it)
            }
        })
        viewModel.errorLiveData.observe(this, Observer {
            loadingDialog?.dismiss()
            ToastUtils.show(it)
            binding.ivPhoto.visibility = View.GONE
            binding.viewCamera.startCamera()
        })
        viewModel.failedLiveData.observe(this, Observer {
            // A failed scan restarts decoding after 1000 ms; if scanning was released during that
            // delay, cameraHelper is null and nothing happens.
            themeHelper.postDelayed({ cameraHelper?.restartPreviewAndDecode() }, 1000)
        })
        // The guide is shown once per install, posted 50 ms after layout, and the flag is set as
        // soon as it appears.
        if (!AppKv.instance.hasShowBillImportGuide) {
            binding.guideFl.postDelayed({
                setGuideVisible(true)
                AppKv.instance.hasShowBillImportGuide = true
            }, 50)
        }
    }

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    /**
     * Unlike initMode, this runs on user switches, so the camera of the other mode is released
     * before this mode's camera starts.
     */
    private fun switchMode(mode1: Int) {
        mode = mode1
        if (mode1 == MODE_PICTURE) {
            binding.scanGroup.visibility = View.GONE
            setTakePhotoGroupVisible(true)
            // The scan camera is released first; starting the photo camera runs on a worker thread.
            // Failures are logged and reported by toast.
            releaseCamera()
            thread {
                try {
                    // The photo camera is started only if it reports ready; otherwise this branch
                    // does nothing.
                    if (binding.viewCamera.isCameraReady) {
                        binding.viewCamera.startCamera()
                    }
                } catch (e: Exception) {
                    ToastUtils.show("相机打开失败")
                    LogHelper.logCaught("", "trans", "BillCameraRecognizeActivity", e)
                }
            }
            // The scan line animation runs only in scan mode.
            binding.ivFocusLine.clearAnimation()
        } else if (mode1 == MODE_SCAN) {
            binding.scanGroup.visibility = View.VISIBLE
            setTakePhotoGroupVisible(false)
            // The photo camera is released before the scan camera is opened through startCamera.
            binding.viewCamera.release()
            startCamera()
            binding.ivFocusLine.startAnimation(translateAnimation)
        }
        applyModeStyles(mode1)
    }

    /**
     * Returns null whenever the scan camera is not running.
     */
    override fun getCard(): CaptureHandler? {
        return cameraHelper
    }

    override fun setListener(result: BarcodeResult?) {
        // The result's text is converted with fixGb2312Charset; the non-null assertion throws if
        // that returns null.
        val text = QrCodeUtils.fixGb2312Charset(result.toString())
        viewModel.sweepCodeRecognize(text!!)
    }

    private fun setCameraListener() {
        binding.viewCamera.setJCameraLisenter(object : BitmapCallback2 {
            // saveAndShowPhoto sets FIT_CENTER, so for mirrored frames the FIT_XY assignment after
            // it is the one that takes effect.
            override fun onBitmapReady(bitmap: Bitmap?, mirror: Boolean) {
            saveAndShowPhoto(bitmap!!)
            if (mirror) {
                binding.ivPhoto.scaleType = ImageView.ScaleType.FIT_XY
            } else {
                binding.ivPhoto.scaleType = ImageView.ScaleType.FIT_CENTER
            }
            }
        })
    }

    /**
     * Initial setup: no camera is open yet, so nothing is released. The gallery entry is dimmed
     * here and no other method changes its style.
     */
    private fun initMode(mode1: Int) {
        mode = mode1
        if (mode1 == MODE_PICTURE) {
            binding.scanGroup.visibility = View.GONE
            setTakePhotoGroupVisible(true)
        } else if (mode1 == MODE_SCAN) {
            binding.scanGroup.visibility = View.VISIBLE
            setTakePhotoGroupVisible(false)
            startCamera()
            binding.ivFocusLine.startAnimation(translateAnimation)
        }
        applyModeStyles(mode1)
        binding.ivGallery.imageAlpha = dimAlpha
        binding.tvGallery.setTextColor(dimColor)
    }

    /**
     * The bitmap is written as a JPEG to a new file under PHOTO_DIR, and the shown image is
     * decoded back from that file, so the preview matches what is sent for recognition. If touch
     * returns false, no JPEG is written, but the path is still passed to photoRecognize.
     */
    private fun saveAndShowPhoto(bitmap: Bitmap) {
        val photoPath = StoragePaths.PHOTO_DIR + PhotoFileManager.newJpgName()
        val file = File(photoPath)
        if (FileUtils3.touch(file)) {
            ImageUtils.saveBitmapAsJpeg(bitmap, file)
        }
        binding.ivPhoto.setImageBitmap(BitmapFactory.decodeFile(photoPath))
        binding.ivPhoto.visibility = View.VISIBLE
        binding.ivPhoto.scaleType = ImageView.ScaleType.FIT_CENTER
        viewModel.photoRecognize(photoPath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any OK result that carries a data URI is treated as
        // a picked photo.
        if (resultCode != RESULT_OK) {
            return
        }
        if (data != null && data.data != null) {
            val photoHolder = BitmapHolder2()
            TransPhotoHelper.pickPhotoFromIntent(data, photoHolder)
            val bitmap = photoHolder.photoBitmap
            saveAndShowPhoto(bitmap)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, which comes later in this
        // method.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = this.window
        if (window != null) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // On Android P and later the layout extends into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = this.window.attributes
            WindowCutoutHelper.setLayoutInDisplayCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
            this.window.attributes = params
        }
        binding = ActivityBillCameraRecognizeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // ScanCameraManager must be initialised before initDefaults, because initMode may call
        // startCamera, which uses ScanCameraManager.getInstance().
        ScanCameraManager.init(application)
        initDefaults()
        bindListeners()
        setCameraListener()
        observeViewModel()
    }

    override fun onPause() {
        super.onPause()
        // Both cameras are stopped, whichever mode is active; onResume reopens only the one for
        // the current mode.
        binding.viewCamera.stopCamera()
        releaseCamera()
    }

    override fun onResume() {
        super.onResume()
        if (mode == MODE_SCAN) {
            startCamera()
        } else {
            binding.viewCamera.startCamera()
        }
    }

    /**
     * In picture mode the guide hides takePhotoGroup2 while it is shown; in scan mode both groups
     * are already hidden, so they are left alone.
     */
    private fun setGuideVisible(visible: Boolean) {
        binding.guideFl.visibility = if (visible) View.VISIBLE else View.GONE
        if (mode == MODE_PICTURE) {
            binding.takePhotoGroup2.visibility = if (visible) View.GONE else View.VISIBLE
        }
    }

    private fun initDefaults() {
        normalAlpha = 255
        // 153 equals the 0x99 alpha byte of dimColor, about 60% of full opacity (255), so dimmed
        // icons and dimmed labels match.
        dimAlpha = 153.0.roundToInt()
        normalColor = Color.parseColor("#FFFFFF")
        dimColor = Color.parseColor("#99FFFFFF")
        // The focus line moves from the top to 0.9 of the parent's height over 2500 ms and jumps
        // back to the start on each repeat.
        translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f
        )
        translateAnimation.apply {
            duration = 2500
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }

        val intMode = intent.getIntExtra("bill_mode", MODE_PICTURE)
        initMode(intMode)
    }

    /**
     * The active mode's icon and label are drawn at full alpha and in white, and the other mode's
     * are dimmed.
     */
    private fun applyModeStyles(mode: Int) {
        if (mode == MODE_PICTURE) {
            binding.ivPicture.imageAlpha = normalAlpha
            binding.tvPicture.setTextColor(normalColor)
            binding.ivScan.imageAlpha = dimAlpha
            binding.tvScan.setTextColor(dimColor)
        } else if (mode == MODE_SCAN) {
            binding.ivScan.imageAlpha = normalAlpha
            binding.tvScan.setTextColor(normalColor)
            binding.ivPicture.imageAlpha = dimAlpha
            binding.tvPicture.setTextColor(dimColor)
        }
    }

    private fun setTakePhotoGroupVisible(visible: Boolean) {
        binding.takePhotoGroup1.visibility = if (visible) View.VISIBLE else View.GONE
        binding.takePhotoGroup2.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The positive button opens the VIP page through the router and closes this screen; the
     * negative button only closes the dialog.
     */
    private fun showDailyLimitDialog() {
        TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(R.string.tips)
                .setContent("您今天的票据识别次数已达上限，请明天再试。您也可以开通随享会员，" +
                        "享受高达100次/天的极致体验。")
                .setPositiveButton("去开通") { _, _ ->
                    MRouter.get().build("/forum/detail")
                            .withString("url", ApiUrlConfig.getInstance().getVipIndexUrl()).navigation(activity)
                    finish()
                }.setNegativeButton("下次再说", null).show()
    }

    /**
     * resetCamera's callback builds the CaptureHandler the first time, or restarts preview and
     * decoding on an existing one. Any exception while opening the camera is reported by a toast.
     */
    private fun startCamera() {
        try {
            binding.viewScan.resetCamera(ScanCameraManager.getInstance().camera) {
                if (cameraHelper == null) {
                    cameraHelper = CaptureHandler(this, false)
                } else {
                    cameraHelper?.restartPreviewAndDecode()
                }
            }
        } catch (e: Exception) {
            ToastUtils.show("相机打开失败")
        }
    }
}
