/*
 * Shows the banana bill detail page for either the personal level or the book level. onCreate
 * copies the launch extras into the view model, mounts the Compose screen, starts a load and
 * registers a recharge listener that onDestroy removes. Every click from the screen goes through
 * handleAction, which opens a route, dialog or web page by click type and then logs an analytics
 * event for the book level only. The launching screen gets RESULT_OK when recharge becomes enabled
 * or when the change screen is opened.
 */
package com.beltezo.cloud.ui.bananabill

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat

import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.bananabill.viewmodel.BananaBillDetailViewModel
import com.beltezo.cloud.ui.bananabill.widget.BananaInfoBottomSheetDialog
import com.beltezo.cloud.ui.customersuimoneybinding.SuiBindingListActivity
import com.beltezo.cloud.ui.customersuimoneybinding.SuiMoneyBindingActivity
import com.beltezo.helper.CustomerServiceVisBmsConfigHelper
import com.beltezo.vendor.pay.HwPay
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.SuiThemeImmersion

import unnamed.BananaBillClickEvent
import unnamed.CustomerServiceHelper
import unnamed.EventTracker6
import unnamed.RechargeListenerManager

/**
 * 香蕉贝详情页
 */
class BananaBillDetailActivity : BaseActivity() {

    /**
     * Passed to the Compose screen as its state holder. loadAll is called on it at create, on
     * restart and when recharge becomes enabled.
     */
    private val viewModel by ViewModelUtil.activityViewModel(this, BananaBillDetailViewModel::class)

    /**
     * Set near the end of onCreate. onDestroy subtracts it from the current time to report how
     * long the page stayed open.
     */
    private var createdAtMillis = 0L
    /**
     * Passed as fragmentType when click type 13 routes to the home screen.
     */
    private val homeFragmentType = 2

    /**
     * True for the personal level. It decides the customer service code, the URL suffix, route
     * extras, and whether analytics are logged, which happens only when it is false.
     */
    private var levelOne = false

    /**
     * Registered at the end of onCreate and removed in onDestroy, so it reacts only while this
     * page exists.
     */
    private val statusListener = object : RechargeListenerManager.RechargeListener {
        override fun onAmountChanged(amount: Int) {
        }

        // When recharge becomes enabled, this marks the result OK for the launching screen and
        // reloads all data. A change to disabled is ignored.
        override fun onEnabledChanged(enabled: Boolean) {
            if (enabled) {
                setResult(RESULT_OK)
                viewModel.loadAll()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the Compose content draw behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Elvis binds tighter than ==, so a missing extra counts as "1". An absent extra or "1"
        // gives true, and any other string, such as "2", gives false.
        levelOne = intent.getStringExtra(ARG_BANANA_BILL_LEVEL) ?: "1" == "1"

        // Missing extras fall back to "0" for the amount strings, -1 for status and remaining
        // days, and an empty URL. start passes only the level and URL, so every other default
        // applies on that path.
        viewModel.updateBananaInfo(
            personal = levelOne,
            totalAmount = intent.getStringExtra(ARG_AMOUNT) ?: "0",
            rechargeAmount = intent.getStringExtra(ARG_RECHARGE_AMOUNT) ?: "0",
            presentAmount = intent.getStringExtra(ARG_PRESENT_AMOUNT) ?: "0",
            customerUrl = intent.getStringExtra(ARG_CUSTOMER_SERVICE_URL).orEmpty(),
            billStatus = intent.getIntExtra(ARG_BILL_STATUS, -1),
            dailySubscriptionCost = intent.getStringExtra(ARG_DAILY_SUBSCRIPTION_COST) ?: "0",
            remainingDays = intent.getIntExtra(ARG_REMAINING_DAYS, -1)
        )

        setContent {
            SuiThemeImmersion(true) {
                // Every click from the screen is routed to handleAction together with the level
                // read above.
                BananaBillDetailsScreen({ clickEvent ->
                    handleAction(levelOne, clickEvent)
                }, viewModel, levelOne)
            }
        }
        // The page view is logged only for the book level. Personal pages send no analytics here,
        // in onDestroy or in trackEvent.
        if (!levelOne) {
            EventTracker6.logView("香蕉贝详情页")
        }
        this.createdAtMillis = System.currentTimeMillis()

        // Loads the page data once at creation. onRestart and the recharge listener repeat this
        // call.
        viewModel.loadAll()

        // 充值固定位曝光
        if (viewModel.userTypeState.value) {
            // Reads userTypeState once, as it stands right after loadAll was called, and logs one
            // exposure for each of the two fixed recharge entries.
            EventTracker6.logView("蕉贝详情页_充值固定位_%s_曝光".format("交易记录"))
            EventTracker6.logView("蕉贝详情页_充值固定位_%s_曝光".format("我的订阅"))
        }
        RechargeListenerManager.addRechargeListener(statusListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener here stops callbacks that would otherwise call setResult and
        // loadAll on a destroyed page.
        RechargeListenerManager.removeRechargeListener(statusListener)
        if (!levelOne) {
            // Reports the time on the page in milliseconds as a string. For example, created at
            // 1000 and destroyed at 6000 gives "5000".
            EventTracker6.logLeave("香蕉贝详情页_离开", (System.currentTimeMillis() - createdAtMillis).toString())
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads whenever the page returns from being stopped, such as after coming back from a
        // recharge or web page opened below.
        viewModel.loadAll()
    }

    private fun handleAction(levelOne: Boolean, clickEvent: BananaBillClickEvent) {
        // Customer service entry code used only by click type 1, chosen by level.
        val customerServiceCode =
            if (levelOne) "GRXJBYSJKF" else "BSXJYSJKF"
        with(clickEvent) {
            // Types 3 and 12 have no action here and are only tracked. Any other unlisted type
            // does nothing.
            when (clickType) {
                0 -> {
                    onBackPressed()
                }
                // Looks up the customer service config by the level's code and opens the URL the
                // helper returns.
                1 -> {
                    // 客服入口
                    CustomerServiceVisBmsConfigHelper.loadVisOrBMSConfig(
                        customerServiceCode,
                        "search_page_customer_service_config"
                    ) { _, url, _ ->
                        CustomerServiceHelper.open(mContext, url)
                    }
                }
                // Types 2, 9, 10 and 11 all open the URL carried by the click event itself.
                2 -> {
                    CustomerServiceHelper.open(mContext, url)
                }
                4 -> {
                    BananaInfoBottomSheetDialog(this@BananaBillDetailActivity).show()
                }
                5 -> {
                    // Checks owned purchases before opening the page. The personal level appends a
                    // query, so a url "X" becomes "X?pageType=personal".
                    HwPay.checkAndQueryOwned(this@BananaBillDetailActivity)
                    val cbUrl = if (levelOne) "?pageType=personal" else ""
                    CustomerServiceHelper.open(mContext, url + cbUrl)
                }
                6 -> {
                    // Started for result with request code 1001, so onActivityResult reloads
                    // permission configs when it returns.
                    BananaSubscriptionActivity.startForResult(
                        mContext,
                        levelOne,
                        REQUEST_CODE_SUBSCRIPTION_BANANA_BILL
                    )
                }
                7 -> {
                    MRouter.get()
                        .build("/cloudbook/sui_money_change")
                        .withBoolean(
                            "isPersonalBananaBill", // 是否个人版蕉贝
                            levelOne
                        )
                        .navigation()
                    // Marks the result OK for the launching screen right after navigating.
                    setResult(RESULT_OK)
                }
                8 -> {
                    // Payment mode follows the level: user_recharge for personal, book_recharge
                    // otherwise.
                    val dfromLevelOne = if (levelOne) "user_recharge" else "book_recharge"
                    MRouter.get()
                        .build("/cloudbook/cloud_recharge")
                        .withString("dfrom", "APP原生_账本设置页充值按钮")
                        .withString("payMode", dfromLevelOne)
                        .navigation()
                }
                9 -> {
                    CustomerServiceHelper.open(mContext, url)
                }
                10 -> {
                    CustomerServiceHelper.open(mContext, url)
                }
                11 -> {
                    CustomerServiceHelper.open(mContext, url)
                }
                13 -> {
                    // Closes this page, then opens the home screen on the fragment type held in
                    // homeFragmentType.
                    finish()
                    MRouter.get().build("/main/home")
                        .withInt("fragmentType", homeFragmentType)
                        .navigation(mContext)
                }
                14 -> {
                    // Opens the binding screen only when the book list is non-null and non-empty.
                    // Otherwise the click does nothing.
                    if (!StoreManager.getBookList().isNullOrEmpty()) {
                        SuiMoneyBindingActivity.Launcher.start(mContext, levelOne)
                    }
                }
                15 -> {
                    SuiBindingListActivity.start(mContext)
                }
                else -> {}
            }

            // Tracking runs after the action, and only for the book level.
            if (!levelOne) {
                trackEvent(this)
            }
        }
    }

    /**
     * Maps the click type to its analytics event. Types 7, 13, 14 and 15 have no event. extra
     * fills the event name for types 5, 6, 8 and 11, and is sent alongside the name for types 2,
     * 3, 9 and 12.
     */
    private fun trackEvent(clickEvent: BananaBillClickEvent) = with(clickEvent) {
        when (clickType) {
            0 -> {
                EventTracker6.logClickEvent("香蕉贝详情页_返回")
            }
            1 -> {
                EventTracker6.logClickEvent("香蕉贝详情页_客服入口")
            }
            2 -> {
                EventTracker6.logClickWithExtra("香蕉贝详情页_顶部运营位_点击", extra)
            }
            3 -> {
                EventTracker6.logClickWithExtra("香蕉贝详情页_顶部运营位_关闭", extra)
            }
            4 -> {
                EventTracker6.logClickEvent("香蕉贝详情页_香蕉贝说明入口")
            }
            // Types 5 and 6 share one event name and are told apart only by extra.
            5,
            6 -> {
                EventTracker6.logClickEvent("香蕉贝详情页_充值固定位_%s_点击".format(extra))
            }
            8 -> {
                EventTracker6.logClickEvent("香蕉贝详情页_%s".format(extra))
            }
            9 -> {
                EventTracker6.logClickWithExtra("香蕉贝详情页_按钮运营位_点击", extra)
            }
            10 -> {
                EventTracker6.logClickEvent("香蕉贝详情页_兑换码")
            }
            11 -> {
                EventTracker6.logClickEvent("香蕉贝详情页_推荐位_%s_点击".format(extra))
            }
            12 -> {
                EventTracker6.logClickWithExtra("香蕉贝详情页_广告位_点击", extra)
            }
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the subscription screen's return reloads permission configs, whatever its result
        // code.
        if (requestCode == REQUEST_CODE_SUBSCRIPTION_BANANA_BILL) {
            CloudBookConfigManager.loadPermissionConfigs()
        }
    }

    companion object {
        /**
         * Intent extra keys. onCreate reads each one back with the defaults given there.
         */
        private const val ARG_AMOUNT = "extra.amount"
        private const val ARG_RECHARGE_AMOUNT = "extra.rechargeAmount"
        private const val ARG_PRESENT_AMOUNT = "extra.presentAmount"
        private const val ARG_CUSTOMER_SERVICE_URL = "extra.customerService.url"
        private const val ARG_BANANA_BILL_LEVEL = "extra.bill.level"
        private const val ARG_BILL_STATUS = "extra.billStatus"
        private const val ARG_DAILY_SUBSCRIPTION_COST = "extra.dailySubscriptionCost"
        private const val ARG_REMAINING_DAYS = "extra.remainingDays"
        /**
         * Request code for the subscription screen, matched in onActivityResult.
         */
        private const val REQUEST_CODE_SUBSCRIPTION_BANANA_BILL = 1001

        /**
         * 启动蕉贝详情页
         * @param bananaBillLevel 详情归属，"1" 为个人版
         */
        fun start(context: Activity, bananaBillLevel: String, customerUrl: String, requestCode: Int) {
            // Passes only the level and URL, so amounts, status, cost and days start from the
            // onCreate defaults.
            context.startActivityForResult(
                Intent(context, BananaBillDetailActivity::class.java).apply {
                    putExtra(ARG_BANANA_BILL_LEVEL, bananaBillLevel)
                    putExtra(ARG_CUSTOMER_SERVICE_URL, customerUrl)
                },
                requestCode
            )
        }

        /**
         * 启动蕉贝详情页
         * @param bananaBillLevel 详情归属，"1" 为个人版
         */
        fun startWithDetails(
            context: Activity,
            bananaBillLevel: String,
            customerUrl: String,
            amount: String,
            rechargeAmount: String,
            presentAmount: String,
            billStatus: Int,
            dailySubscriptionCost: String,
            remainingDays: Int,
            requestCode: Int
        ) {
            // Passes every extra that onCreate reads, so the page starts with the caller's values
            // instead of defaults. The caller's requestCode comes back with RESULT_OK when this
            // page sets it.
            context.startActivityForResult(
                Intent(context, BananaBillDetailActivity::class.java).apply {
                    putExtra(ARG_BANANA_BILL_LEVEL, bananaBillLevel)
                    putExtra(ARG_CUSTOMER_SERVICE_URL, customerUrl)
                    putExtra(ARG_AMOUNT, amount)
                    putExtra(ARG_RECHARGE_AMOUNT, rechargeAmount)
                    putExtra(ARG_PRESENT_AMOUNT, presentAmount)
                    putExtra(ARG_BILL_STATUS, billStatus)
                    putExtra(ARG_DAILY_SUBSCRIPTION_COST, dailySubscriptionCost)
                    putExtra(ARG_REMAINING_DAYS, remainingDays)
                },
                requestCode
            )
        }
    }
}
