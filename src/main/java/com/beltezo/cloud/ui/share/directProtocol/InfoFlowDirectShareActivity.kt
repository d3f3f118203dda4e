/*
 * Opens with no transition animation and a transparent, fullscreen-layout status bar. When the
 * network is available it asks ShareVm for user info. A non-null result is forwarded to
 * CloudCommonShareActivity with an IndexInfoShareScreen. On any emission from userInfoLiveData the
 * activity finishes itself, so it acts only as a relay.
 */
package com.beltezo.cloud.ui.share.directProtocol

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.ui.share.CloudCommonShareActivity
import com.beltezo.cloud.ui.share.ShareVm
import com.beltezo.cloud.ui.share.indexInfodraw.IndexInfoShareScreen
import com.beltezo.trans.R
import unnamed.NetworkUtils
import unnamed.ToastUtils

/**
 * 应用层 同协议 直接跳转  分享界面
 */
class InfoFlowDirectShareActivity() : BaseActivity() {

    private val shareVm: ShareVm by ViewModelUtil.activityViewModel(this, ShareVm::class)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.activity_open_nothing, R.anim.activity_open_nothing)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        // Without a network, a toast is shown and the activity finishes before any request is
        // made.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            shareVm.loadUserInfoData()
        } else {
            ToastUtils.show("当前网络不可用")
            finish()
        }
        subscribeUserInfo()
    }

    private fun subscribeUserInfo() {
        // A null value means there is nothing to share, so only finish runs.
        shareVm.userInfoLiveData.observe(this) {
            it?.let {
                CloudCommonShareActivity.start(
                    this@InfoFlowDirectShareActivity,
                    "今日分享",
                    "今日分享页",
                    12
                ) { IndexInfoShareScreen(it) }
            }
            finish()
        }
    }
}
