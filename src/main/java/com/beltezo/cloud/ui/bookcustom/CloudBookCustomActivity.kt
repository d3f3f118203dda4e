/*
 * Hosts the Compose customization screen for a cloud account book, backed by a
 * CloudBookCustomViewModel. onCreate resolves the book, gives it to the view model, builds the UI,
 * restores cached state and then requests a refresh with every flag set except the approval-role
 * one. Item clicks from the UI go through BookCustomRouterHelper, and results from the screens it
 * opens trigger narrower refreshes. Leaving via back saves the cache, and resume and stop log view
 * and leave events.
 */
package com.beltezo.cloud.ui.bookcustom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.model.AccountBookVo
import com.pritaro.ui.suiTheme
import unnamed.AccountBookManager
import unnamed.EventTracker6
import unnamed.ToastUtils

class CloudBookCustomActivity : BaseActivity() {

    companion object {
        fun start(context: Activity, accBookVo: AccountBookVo) {
            val intent = Intent(context, CloudBookCustomActivity::class.java)
            intent.putExtra("key_acc_book_vo", accBookVo)
            context.startActivity(intent)
        }
    }

    private val viewModel: CloudBookCustomViewModel by ViewModelUtil.activityViewModel(this, CloudBookCustomViewModel::class)
    private var fromSource: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the book passed in the intent first and the manager's current book second,
        // accepting either only when isCloudBook is true. If neither qualifies, a toast is shown
        // and the activity finishes before any UI or data loading is set up.
        val accBookVo = intent.getParcelableExtra<AccountBookVo>("key_acc_book_vo")
            .takeIf { it != null && it.isCloudBook }
            ?: AccountBookManager.getInstance().currentBook.takeIf { it != null && it.isCloudBook }
            ?: run {
                ToastUtils.show("参数异常")
                finish()
                return
            }

        viewModel.currentBook = accBookVo

        fromSource = intent.getStringExtra("extra_key_dfrom") ?: ""

        setContent {
            suiTheme {
                viewModel.bookCustomUI(
                    onItemClick = { itemData, params ->
                        when (itemData.key) {
                            // key "-1" navigates back
                            "-1" -> onBackPressed()

                            else -> when (itemData) {
                                is BookCustomItem.CommonItemData -> {
                                    // Common items pass their own title to the router, while role
                                    // items pass an empty title. Both pass false as the third
                                    // argument, where the guide screen passes true.
                                    BookCustomRouterHelper.navigation(
                                        this,
                                        itemData.key,
                                        false,
                                        itemData.title,
                                        params,
                                        itemData.checkLogin
                                    )
                                }

                                is BookCustomItem.RoleItemData -> {
                                    BookCustomRouterHelper.navigation(
                                        this,
                                        itemData.key,
                                        false,
                                        "",
                                        params,
                                        itemData.checkLogin
                                    )
                                }
                            }
                        }
                    }
                )
            }
        }

        viewModel.restoreCache()

        viewModel.updateData(
            refreshApprovalRole = false,
            refreshRole = true,
            refreshPermission = true,
            refreshCache = true,
            refreshConfig = true
        )
    }

    override fun onResume() {
        super.onResume()
        // The extra is a small JSON object carrying dfrom, so a source of "x" gives {"dfrom":"x"}.
        // With no source, an empty string is sent.
        EventTracker6.logViewWithExtra(
            "神象云账本自定义页",
            if (fromSource.isNotEmpty()) "{\"dfrom\":\"$fromSource\"}" else ""
        )
    }

    override fun onStop() {
        super.onStop()
        // Logs the milliseconds since resumeTimeMillis: resumed at 1000 and stopped at 4500 gives
        // time_op 3500.
        EventTracker6.logLeave(
            "神象云账本自定义页_离开",
            "{\"time_op\":\"${System.currentTimeMillis() - resumeTimeMillis}\"}"
        )
    }

    override fun onBackPressed() {
        // The cache is saved before super finishes the activity. The "-1" item click also reaches
        // this path.
        viewModel.saveCache()
        EventTracker6.logClickEvent("神象云账本自定义页_返回")
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1001 reloads permission configs whatever the result code, then refreshes the
        // cache 800 ms later through refreshAfterDelay.
        if (requestCode == 1001) {
            CloudBookConfigManager.loadPermissionConfigs()
            themeHelper.postDelayed({ refreshAfterDelay() }, 800L)
        }
        // Only successful results refresh here: 1002 refreshes role and permission, and 1003
        // refreshes permission only. Other codes, including 1001, do nothing in this block.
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
