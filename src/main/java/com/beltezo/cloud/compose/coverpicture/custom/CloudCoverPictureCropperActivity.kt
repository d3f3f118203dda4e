/*
 * Activity that hosts the Compose picture cropper for a cover slot. launch puts the picture Uri in
 * the Intent data and a preview type number in an extra. onCreate checks both, tells the shared
 * view model which slot is being edited, then shows the cropper. When the view model sends a
 * Confirm event, the screen closes. onResume and onStop log analytics built from the view model's
 * upload params.
 */
package com.beltezo.cloud.compose.coverpicture.custom

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.compose.coverpicture.model.CloudCoverPictureVM
import com.beltezo.cloud.compose.coverpicture.model.CoverPictureEvent
import com.beltezo.cloud.compose.coverpicture.model.CoverPicturePreviewType
import com.pritaro.ui.suiThemeImmersion
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.ToastUtils

/**
 * 自定义图片裁剪上传页
 */
class CloudCoverPictureCropperActivity : BaseActivity() {
    private var pictureUri: Uri? = null
    private val viewModel by ViewModelUtil.activityViewModel(this, CloudCoverPictureVM::class)

    private fun initFromIntent() {
        pictureUri = intent.data
        // A missing Uri finishes the screen. The return only leaves this method, so onCreate still
        // calls setContent, and the null check there keeps the cropper from being drawn.
        if (null == pictureUri) {
            ToastUtils.show("图片无效")
            finish()
            return
        }
        // Turns the numeric extra into the string key the view model expects, for example BOOK
        // becomes "cover". The default -1 and any unknown number give null.
        val tmpType: String? = when (intent.getIntExtra("key_cover_picture_type", -1)) {
            CoverPicturePreviewType.BOOK.type -> "cover"
            CoverPicturePreviewType.HOME.type -> "home_card"
            CoverPicturePreviewType.TRANS.type -> "transaction_top"
            else -> null
        }
        if (null == tmpType) {
            LogHelper.logDetailed(
                "",
                "suicloud",
                "CloudCoverPictureCropperActivity",
                "CoverPicturePreviewType为null"
            )
            ToastUtils.show("加载失败，请稍后重试或联系客服")
            finish()
            return
        }
        // Reached only when both the Uri and the type are valid, so the view model never gets a
        // null type.
        viewModel.selectPreviewType(tmpType)
    }

    private fun observeNavigation() {
        viewModel.eventLiveData.observe(this) {
            when (it) {
                // Confirm is treated like a back press and closes the screen; all other events are
                // ignored here.
                CoverPictureEvent.Confirm -> onBackPressed()
                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFromIntent()
        setContent {
            suiThemeImmersion {
                // pictureUri is null only on the failed-Uri path, and then nothing is drawn while
                // the activity finishes.
                pictureUri?.let { CoverPictureCropperUI(viewModel, it) }
            }
        }
        observeNavigation()
    }

    override fun onResume() {
        super.onResume()
        EventTracker6.logViewWithExtra(
            "图片商城自定义上传页",
            viewModel.buildUploadParams(uploadType = false)
        )
    }

    override fun onStop() {
        super.onStop()
        // The leave event carries the stay length as text: the milliseconds since
        // resumeTimeMillis, for example "1500" for 1.5 seconds.
        EventTracker6.logLeave(
            "图片商城自定义上传页_离开",
            viewModel.buildUploadParams(
                "${(System.currentTimeMillis() - resumeTimeMillis)}",
                false
            )
        )
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on each focus gain, so the full-screen and sticky immersive flags are set again
        // after another window has held focus.
        if (hasFocus) {
            this.window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    or View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    companion object Launcher {
        /**
         * Must write the same extra key and put the Uri in data that initFromIntent reads;
         * otherwise the screen shows an error toast and closes.
         */
        fun launch(context: Activity, type: CoverPicturePreviewType, picUri: Uri) {
            context.startActivity(
                Intent(context, CloudCoverPictureCropperActivity::class.java).apply {
                    putExtra("key_cover_picture_type", type.type)
                    data = picUri
                }
            )
        }
    }
}
