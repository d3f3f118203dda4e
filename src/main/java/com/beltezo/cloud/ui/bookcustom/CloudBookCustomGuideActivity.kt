/*
 * Hosts the guide variant of the book customization screen, driven by the same
 * CloudBookCustomViewModel type. onCreate requires a guide id and a book, builds the immersive
 * Compose UI, and then sets the book, loads guide data for that id and starts observing errors.
 * Item clicks go through BookCustomRouterHelper with true as the third argument. Results from the
 * opened screens trigger the same refreshes as on the main customization screen.
 */
package com.beltezo.cloud.ui.bookcustom

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.runtime.CompositionLocalProvider
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.model.AccountBookVo
import com.pritaro.ui.suiThemeImmersion
import unnamed.AccountBookManager
import unnamed.EventTracker6
import unnamed.ToastUtils

class CloudBookCustomGuideActivity : BaseActivity() {

    companion object {}

    private val viewModel: CloudBookCustomViewModel by ViewModelUtil.activityViewModel(this, CloudBookCustomViewModel::class)

    @OptIn(ExperimentalFoundationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a non-empty guide id, the activity finishes at once, before reading the book or
        // setting content.
        val guideId = intent.getStringExtra("extra_key_guide_id")
        val bookFromIntent = intent.getParcelableExtra<AccountBookVo>("account_book_vo")

        if (guideId.isNullOrEmpty()) {
            finish()
            return
        }

        // Takes the intent book, or else the manager's current book. Unlike the main screen,
        // isCloudBook is not checked, and a missing book finishes the activity with no toast.
        val accBookVo = bookFromIntent
            ?: AccountBookManager.getInstance().currentBook
            ?: run {
                finish()
                return
            }

        setContent {
            suiThemeImmersion {
                // Providing null for the overscroll configuration turns off the overscroll effect
                // for the whole guide UI.
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    with(viewModel) {
                        bookCustomGuideUI(
                            onItemClick = { itemData, params ->
                                when (itemData.key) {
                                    // key "-1" navigates back
                                    "-1" -> onBackPressed()
                                    else -> {
                                        BookCustomRouterHelper.navigation(
                                            this@CloudBookCustomGuideActivity,
                                            itemData.key,
                                            true,
                                            itemData.title,
                                            params,
                                            itemData.checkLogin
                                        )
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }

        // The book is assigned before loadGuideData, so the view model already holds it when guide
        // data is requested.
        viewModel.currentBook = accBookVo
        viewModel.loadGuideData(guideId)
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        EventTracker6.logView("账本新用户引导自定义页")
    }

    override fun onStop() {
        super.onStop()
        EventTracker6.logLeave(
            "账本新用户引导自定义页_离开",
            "{\"time_op\":\"${System.currentTimeMillis() - resumeTimeMillis}\"}"
        )
    }

    override fun onBackPressed() {
        // Unlike the main screen, no cache is saved here, and the click is logged after super
        // returns.
        super.onBackPressed()
        EventTracker6.logClickEvent("账本新用户引导自定义页_返回")
    }

    private fun observeViewModel() {
        // Null or empty messages are ignored. Any other value is shown as a toast each time the
        // LiveData delivers it while the activity is started.
        viewModel.errorLiveData.observe(this) { errorMsg: String? ->
            if (!errorMsg.isNullOrEmpty()) {
                ToastUtils.show(errorMsg)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handled the same way as on the main screen: 1001 reloads permission configs and
        // schedules a cache refresh after 800 ms, while 1002 and 1003 refresh only on RESULT_OK.
        if (requestCode == 1001) {
            CloudBookConfigManager.loadPermissionConfigs()
            themeHelper.postDelayed({ refreshAfterDelay() }, 800L)
        }
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1002 -> { viewModel.updateData(refreshRole = true, refreshPermission = true) }
                1003 -> { viewModel.updateData(refreshPermission = true) }
            }
        }
    }

    private fun refreshAfterDelay() {
        viewModel.updateData(refreshCache = true)
    }
}
