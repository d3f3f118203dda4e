/*
 * Shows a full-screen preview of one cover picture item and lets the user confirm it or go top up
 * their balance. `start` packs the item, scenes, preview type code and subscribe flag into intent
 * extras. `onCreate` reads them back in `initData`, sets flags on the activity-scoped view model,
 * turns the type code into a UI state and asks the view model to load the preview list. After that
 * it sets the Compose content, observes the view model's error and event LiveData, and registers
 * as a recharge listener until `onDestroy`. Resume, stop and back each log a tracking event built
 * from view model parameters.
 */
package com.beltezo.cloud.compose.coverpicture

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.runtime.CompositionLocalProvider
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.api.YunCoverPictureApi
import com.beltezo.cloud.compose.coverpicture.model.CloudCoverPictureVM
import com.beltezo.cloud.compose.coverpicture.model.CoverPictureEvent
import com.beltezo.cloud.compose.coverpicture.model.CoverPicturePreviewType
import com.beltezo.cloud.compose.coverpicture.model.CoverPictureUiState
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.SCTheme
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.RechargeListenerManager
import unnamed.ToastUtils

/**
 * 预览页面入口
 */
class CloudPreviewCoverPictureActivity : BaseActivity(), RechargeListenerManager.RechargeListener {
    companion object {
        /**
         * @param previewType ：trans、book或home
         * @param isSubscribe：是否订阅
         */
        fun start(
            activity: Activity,
            useScene: String,
            previewItem: YunCoverPictureApi.CoverPictureItem,
            previewType: CoverPicturePreviewType,
            showScene: String = "recommend",
            isSubscribe: Boolean = false
        ) {
            // The extra keys written here must match the ones read in `initData` and `onCreate`;
            // the preview type travels as its int code so it can be read back with `getIntExtra`.
            val intent = Intent(activity, CloudPreviewCoverPictureActivity::class.java)
            intent.putExtra("key_preview_item", previewItem)
            intent.putExtra("key_preview_show_scene", showScene)
            intent.putExtra("key_preview_use_scene", useScene)
            intent.putExtra("key_preview_item_type", previewType.type)
            intent.putExtra("key_preview_theme_mall_subscribe", isSubscribe)
            activity.startActivity(intent)
        }
    }

    /**
     * The same activity-scoped instance is passed to `PreviewCoverPictureUI`, so the UI and these
     * observers share one state.
     */
    private val viewModel by ViewModelUtil.activityViewModel(this, CloudCoverPictureVM::class)

    private fun initData() {
        val previewItemData =
            intent.getParcelableExtra<YunCoverPictureApi.CoverPictureItem>("key_preview_item")
        val showScene =
            intent.getStringExtra("key_preview_show_scene") ?: "recommend"
        val useScene = intent.getStringExtra("key_preview_use_scene")
        val type = intent.getIntExtra("key_preview_item_type", -1)
        // When either the item or the use scene is missing, it logs which one is absent, shows a
        // load-failure toast and closes the page. An empty use scene does not trigger this path.
        if (useScene == null || previewItemData == null) {
            LogHelper.logDetailed(
                "",
                "suicloud",
                "CloudPreviewCoverPictureActivity",
                "initData:useScene=${useScene.isNullOrEmpty()}," +
                        "previewItemData=${previewItemData == null}"
            )
            ToastUtils.show("加载失败，请稍后重试或联系客服")
            finish()
            return
        }

        viewModel.customPic = previewItemData.source == 2
        // Both flags come from the item alone and are set before any load call below;
        // `nonCustomAnim` is true only when a dynamic preview image URL is present and non-empty.
        viewModel.nonCustomAnim = !previewItemData.previewDynamicImage?.url.isNullOrEmpty()

        // The type code picks the preview state; for example, an intent carrying `BOOK`'s code
        // gives `BookCoverPreview` wrapping the item. The default -1 (extra absent) or any unknown
        // code falls to `else`.
        val uiState = when (type) {
            CoverPicturePreviewType.BOOK.type -> {
                CoverPictureUiState.BookCoverPreview(item = previewItemData)
            }
            CoverPicturePreviewType.HOME.type -> {
                CoverPictureUiState.HomeCoverPreview(item = previewItemData)
            }
            CoverPicturePreviewType.TRANS.type -> {
                CoverPictureUiState.TransTopCoverPreview(item = previewItemData)
            }
            else -> {
                LogHelper.logDetailed(
                    "",
                    "suicloud",
                    "CloudPreviewCoverPictureActivity",
                    "initData:type=$type"
                )
                ToastUtils.show("加载失败，请稍后重试或联系客服")
                finish()
                return
            }
        }
        // The call order is: preview type from the use scene, then a balance refresh, then list
        // loading with the state built above.
        viewModel.selectPreviewType(useScene)
        viewModel.getPersonalTotalAmount()
        //设置相关的预览数据
        viewModel.getPreviewCoverPictureList(showScene, useScene, uiState)
    }

    private fun subscribe() {
        //监听错误信息，进行吐司操作
        viewModel.errorLiveData.observe(this) { msg ->
            if (!msg.isNullOrEmpty()) {
                ToastUtils.show(msg)
            }
        }
        //监听事件,主要是进行交互相关的操作
        viewModel.eventLiveData.observe(this) { event ->
            when (event) {
                CoverPictureEvent.Confirm -> {
                    // `Confirm` leaves the page through `onBackPressed`, so it also sends the
                    // back-click tracking event.
                    onBackPressed()
                }
                is CoverPictureEvent.Preview -> {

                }
                // After navigating to the recharge page, the balance here is refreshed through the
                // listener callback `onEnabledChanged`; `onAmountChanged` does nothing.
                CoverPictureEvent.Retry -> {
                    //去充值页面
                    MRouter.get().build("/cloudbook/cloud_recharge")
                        .withString("dfrom", "图片商城")
                        .withString("payMode", "user_recharge")
                        .navigation()
                }
                else -> {}
            }
        }
    }

    override fun onAmountChanged(amount: Int) {
    }

    @OptIn(ExperimentalFoundationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        // The subscribe flag is read here rather than in `initData` and only feeds the composable.
        val isSubscribeThemeMall =
            intent.getBooleanExtra("key_preview_theme_mall_subscribe", false)
        setContent {
            SCTheme {
                CompositionLocalProvider(
                    LocalOverscrollConfiguration provides null
                ) {
                    PreviewCoverPictureUI(isSubscribeThemeMall, viewModel)
                }
            }
        }
        // Registration is paired with removal in `onDestroy`, so the manager stops holding this
        // activity once it is destroyed.
        subscribe()
        RechargeListenerManager.addRechargeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RechargeListenerManager.removeRechargeListener(this)
    }

    override fun onEnabledChanged(isEnabled: Boolean) {
        //刷新一下当前页面数据
        viewModel.getPersonalTotalAmount()
    }

    override fun onResume() {
        super.onResume()
        // A view event is logged on every resume, not only the first.
        EventTracker6.logViewWithExtra("图片预览页", viewModel.buildUploadParams())
    }

    override fun onStop() {
        super.onStop()
        // This is the time since resumeTimeMillis in milliseconds, sent as a string.
        val elapseTime = (System.currentTimeMillis() - resumeTimeMillis).toString()
        // The leave event carries the elapsed time as an extra parameter on each stop.
        EventTracker6.logLeave("图片预览页_离开", viewModel.buildUploadParams(elapseTime))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after `super`, for both the system back action and the `Confirm` event.
        EventTracker6.logClickWithExtra("图片预览页_返回", viewModel.buildUploadParams())
    }
}
