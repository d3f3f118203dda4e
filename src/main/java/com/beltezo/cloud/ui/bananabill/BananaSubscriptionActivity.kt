/*
 * Hosts a Compose subscription screen backed by BananaSubscriptionViewModel, in one of two modes
 * taken from an int extra. The mode flag isFullLevel is copied into the view model. It decides
 * which click targets navigate, and it picks which of two event trackers logs the clicks. Clicks
 * from the screen reach handleItemClick, which first navigates by item id and then logs the click.
 * Lifecycle callbacks reload data on restart and log view and leave events timed from onResume.
 * They also reload permission configs when request 1001 returns.
 */
package com.beltezo.cloud.ui.bananabill

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.manager.PersonalPermissionManager
import com.beltezo.cloud.ui.bananabill.viewmodel.BananaSubscriptionViewModel
import com.beltezo.cloud.ui.bananabill.widget.AddSubscriptionBottomSheetDialog
import com.beltezo.cloud.ui.invite.role.RoleListActivity
import com.beltezo.cloud.ui.premiumfeature.details.PremiumFeatureDetailsActivity
import com.pritaro.ui.SuiThemeImmersion
import unnamed.BananaItemClickData
import unnamed.CloudPageUrls
import unnamed.CustomerServiceHelper
import unnamed.EventTracker2
import unnamed.EventTracker6

class BananaSubscriptionActivity : BaseActivity() {

    companion object {
        /**
         * The extra holds 1 or 0 rather than a boolean, and onCreate reads a missing extra as 1,
         * so an Intent built without these helpers opens in full-level mode.
         */
        private const val EXTRA_BILL_LEVEL = "extra.bill.level"

        /**
         * Uses startActivityForResult so the calling Activity receives the result under
         * requestCode, which is why this variant needs an Activity rather than any Context.
         */
        fun startForResult(context: Activity, isFullLevel: Boolean, requestCode: Int) {
            val intent = Intent(context, BananaSubscriptionActivity::class.java)
            intent.putExtra(EXTRA_BILL_LEVEL, if (isFullLevel) 1 else 0)
            context.startActivityForResult(intent, requestCode)
        }

        fun start(context: Context, isFullLevel: Boolean) {
            val intent = Intent(context, BananaSubscriptionActivity::class.java)
            intent.putExtra(EXTRA_BILL_LEVEL, if (isFullLevel) 1 else 0)
            context.startActivity(intent)
        }
    }

    private var isFullLevel = false
    /**
     * Reset in every onResume and read in onStop, so a leave duration covers only the latest
     * visible period; for example, resume at 10000 ms and stop at 13500 ms logs "3500".
     */
    private var startTime: Long = 0

    private val viewModel by ViewModelUtil.activityViewModel(this, BananaSubscriptionViewModel::class)

    /**
     * Builds a one-field JSON payload for EventTracker2; trimIndent drops the blank first and last
     * lines and the shared indentation, leaving a single-line object.
     */
    private fun buildFunctionsJson(): String {
       return """
            {"subscription_functions":"${viewModel.subscriptionIdsText()}"}
        """.trimIndent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the Compose content draw edge to edge under the system bars instead of being inset
        // by the window.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The default of 1 makes an absent extra count as full level.
        isFullLevel = intent.getIntExtra(EXTRA_BILL_LEVEL, 1) == 1
        // Set before loadAll below, so the view model already has the mode when loading starts.
        viewModel.isPersonal = isFullLevel
        setContent {
            SuiThemeImmersion {
                BananaBillSubscriptionScreen(
                    viewModel = viewModel,
                    onItemClick = { handleItemClick(it) }
                )
            }
        }
        // Initial load; onRestart repeats it so the data is refreshed when the user returns from
        // pages opened here.
        viewModel.loadAll()
    }

    /**
     * 分发点击事件
     */
    private fun handleItemClick(item: BananaItemClickData) {
        // Navigation depends on item.id, and the click is then always logged, so ids with no
        // navigation here, such as 2, are still tracked.
        val url: String = item.url

        // Ids 3 and 5 depend on the mode: 3 opens its URL only in basic mode, and 5 opens the
        // personal feature page for a result in full mode but a bottom sheet in basic mode.
        when (item.id) {
            // 返回
            0 -> {
                onBackPressed()
            }
            // 顶部运营位点击
            1 -> {
                CustomerServiceHelper.openUrl(this, url)
            }
            // 基础功能与付费角色
            3 -> {
                if (!isFullLevel) {
                    CustomerServiceHelper.openUrl(this, url)
                }
            }
            // 增值功能
            4 -> {
                if (item.featureCode.isNotEmpty()) {
                    PremiumFeatureDetailsActivity.startPage(this, isFullLevel, item.featureCode)
                }
            }
            // 底部按钮
            5 -> {
                if (isFullLevel) {
                    // Request code 1001 is matched in onActivityResult, which reloads permission
                    // configs once that page closes.
                    CustomerServiceHelper.openUrlForResult(this, "${CloudPageUrls.personalFeaturePage}?agent=my_sub", 1001)
                } else {
                    val dialog = AddSubscriptionBottomSheetDialog(this)
                    dialog.setNavigationListeners(
                        { RoleListActivity.start(mContext) },
                        { CustomerServiceHelper.openUrl(this, CloudPageUrls.premiumFeaturesPage) }
                    )
                    dialog.show()
                }
            }
            // 套餐
            6 -> {
                // A combo with a URL opens as a web page; otherwise its primaryId and text go to
                // the native combo detail screen.
                if (!url.isNullOrEmpty()) {
                    CustomerServiceHelper.openUrl(this, url)
                } else {
                    val comboId = item.primaryId
                    val comboName = item.text
                    CloudComboDetailActivity.start(this, comboId, comboName, isFullLevel)
                }
            }
            else -> {}
        }

        // Runs for every id, including unknown ones; both tracking methods simply ignore ids they
        // do not list.
        if (isFullLevel) {
            trackItemClick(item)
        } else {
            trackPageClick(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked, so configs reload however the page was closed; other request
        // codes go to the superclass.
        if (requestCode == 1001) {
            PersonalPermissionManager.loadPermissionConfigs()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks the start of the visible period that onStop measures.
        startTime = System.currentTimeMillis()
        runIfFullLevel {
            EventTracker2.trackView("个人中心_我的订阅页", buildFunctionsJson())
        }
    }

    /**
     * Both the system back action and item id 0 arrive here, so the full-level back event is
     * logged once either way.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        runIfFullLevel {
            EventTracker2.trackClick("个人中心_我的订阅页_返回", buildFunctionsJson())
        }
    }

    override fun onStop() {
        super.onStop()
        // Logged in both modes; in full mode the EventTracker2 leave event below carries the same
        // duration inside its JSON.
        EventTracker6.logLeave("订阅功能页_%s_离开", (System.currentTimeMillis() - startTime).toString())
        runIfFullLevel {
            EventTracker2.trackLeave(
                "个人中心_我的订阅页_离开",
                """
                {"time_op":"${System.currentTimeMillis() - startTime}","subscription_functions":"${viewModel.subscriptionIdsText()}"}
            """.trimIndent()
            )
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Refreshes after returning from another activity; the first load happens in onCreate, not
        // here.
        this.viewModel.loadAll()
    }
    private fun runIfFullLevel(block: () -> Unit) {
        if (isFullLevel) block()
    }

    /**
     * 完整交互下 埋点
     */
    private fun trackItemClick(item: BananaItemClickData) {
        // Full-level keys join fixed section names with item.text; ids 1 and 2 send item.text as
        // the payload instead of putting it in the key.
        when (item.id) {
            1 -> {
                EventTracker2.trackClick("个人中心_我的订阅页_顶部运营位_点击", item.text)
            }
            2 -> {
                EventTracker2.trackClick("个人中心_我的订阅页_顶部运营位_关闭", item.text)
            }
            3 -> {
                val itemKey = String.format("个人中心_我的订阅页_%s_%s", "基础功能与付费角色", item.text)
                EventTracker2.trackClick(itemKey, "")
            }
            4 -> {
                val itemKey = String.format("个人中心_我的订阅页_%s_%s", "增值功能", item.text)
                EventTracker2.trackClick(itemKey, "")
            }
            5 -> {
                val itemKey = String.format("个人中心_我的订阅页_底部按钮_%s", item.text)
                EventTracker2.trackClick(itemKey, "")
            }
        }
    }

    /**
     * 基础交互下 埋点
     */
    private fun trackPageClick(item: BananaItemClickData) {
        // Basic-mode keys; ids 0 and 5 insert viewModel.emptyStateLabel() into the key.
        when (item.id) {
            0 -> {
                val formattedString = String.format("订阅功能页_%s_返回", viewModel.emptyStateLabel())
                EventTracker6.logClickEvent(formattedString)
            }
            1 -> {
                // The format has no placeholder, so String.format ignores the label argument and
                // the key is the literal text.
                val formattedString = String.format("订阅功能页_顶部运营位_点击", viewModel.emptyStateLabel())
                EventTracker6.logClickEvent(formattedString)
            }
            2 -> {
                val formattedString = String.format("订阅功能页_顶部运营位_关闭", viewModel.emptyStateLabel())
                EventTracker6.logClickEvent(formattedString)
            }
            3 -> {
                val formattedString = String.format("订阅功能页_基础功能与付费角色_%s", item.text)
                EventTracker6.logClickEvent(formattedString)
            }
            4 -> {
                val formattedString = String.format("订阅功能页_增值功能_%s", item.text)
                EventTracker6.logClickEvent(formattedString)
            }
            5 -> {
                val formattedString = String.format("订阅功能页_%s_底部按钮_%s", viewModel.emptyStateLabel(), item.text)
                EventTracker6.logClickEvent(formattedString)
            }
        }
    }
}
