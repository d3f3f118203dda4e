/*
 * Shows a Compose screen that reads a book id, a count and a cloud flag from the launching intent,
 * asks the view model to load info for that book, and sends every click from the screen through
 * one handler. The handler closes the screen, navigates to a router path with the current extras,
 * asks the view model to create the book from a template id, or opens a URL, and then logs
 * tracking events. A recharge listener is registered while the screen is created and removed in
 * onDestroy; it also closes the screen or navigates. Any value posted to the view model's create
 * result closes the screen.
 */
package com.beltezo.cloud.ui.createlimitbook

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.lifecycle.Observer
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.trans.R
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.SCTheme
import org.json.JSONObject
import unnamed.ConfirmInfo
import unnamed.CreateLimitDialogState
import unnamed.EventTracker6
import unnamed.ItemClickData
import unnamed.RechargeListenerManager
import unnamed.openForumDetail as openUrl

/**
 * 创建超额账本的弹窗页面
 * */
internal class CreateLimitBookActivity : BaseActivity() {

    /**
     * The view model is scoped to this activity, so the Compose screen and this class share one
     * instance.
     */
    private val viewModel: CreateLimitBookVM by ViewModelUtil.activityViewModel(this, CreateLimitBookVM::class)
    private var bookId = ""
    private var limitBookNum = ""
    private var isCloudBook: Boolean = false
    private var fromSource = ""

    /**
     * Missing extras become empty strings or false, so bookId may be empty when the load request
     * is sent. The count is copied into the view model before the load starts.
     */
    private fun readIntentExtras() {
        fromSource = intent.getStringExtra("dfrom") ?: ""
        bookId = intent.getStringExtra("book_id") ?: ""
        limitBookNum = intent.getStringExtra("limitBookNum") ?: ""
        isCloudBook = intent.getBooleanExtra("isCloudBook", false)
        viewModel.limitBookNum = limitBookNum
        viewModel.loadCreateLimitBookInfo(bookId)

        // Added on each onCreate and removed only in onDestroy.
        RechargeListenerManager.addRechargeListener(actionCallback)
    }

    /**
     * Amount 0 closes the screen. Amount 1 closes it and then navigates with the same three
     * extras. Any other amount is ignored.
     */
    private val actionCallback = object : RechargeListenerManager.RechargeListener {
        override fun onAmountChanged(amount: Int) {
            when (amount) {
                0 -> {
                    finish()
                }
                1 -> {
                    finish()
                    MRouter.get().build("/cloudbook/create_book_limit_activity")
                        .withString("book_id", bookId)
                        .withBoolean("isCloudBook", isCloudBook)
                        .withString("limitBookNum", limitBookNum)
                        .navigation()
                }
                else -> {}
            }
        }

        override fun onEnabledChanged(enabled: Boolean) {

        }
    }

    /**
     * Id 1 closes the screen, and id 5 acts like amount 1 above. Ids 4, 2 and 3 act only when info
     * has the expected type. Any other id, such as 6, does nothing here but is still tracked.
     */
    fun handleItemAction(itemData: ItemClickData) {
        when (itemData.id) {
            1 -> finish()
            5 -> {
                finish()
                MRouter.get().build("/cloudbook/create_book_limit_activity")
                    .withString("book_id", bookId)
                    .withBoolean("isCloudBook", isCloudBook)
                    .withString("limitBookNum", limitBookNum)
                    .navigation()
            }
            4 -> {
                val info = itemData.info
                if (info is ConfirmInfo) {
                    viewModel.createLimitBook(info.templateId, isCloudBook)
                }
            }
            2,
            3 -> {
                val info = itemData.info
                if (info is CreateLimitDialogState) {
                    openUrl(info.topUrl)
                }
            }
        }

        // Tracking runs after the action, even when finish() has already been called.
        trackItemEvent(itemData)
    }

    private fun trackItemEvent(itemData: ItemClickData, eventName: String = "") {
        // The same JSON object holds dfrom and storeId for the base event and the id-specific
        // event. So a click with id 1, or id 4 with ConfirmInfo, logs two events, and an unmatched
        // id logs one.
        val json = JSONObject()
        json.putOpt("dfrom", fromSource)
        json.putOpt("storeId", bookId)
        EventTracker6.logViewWithExtra("账本超额付费创建浮层", json.toString())
        when (itemData.id) {
            1 -> {
                EventTracker6.logViewWithExtra("账本超额付费创建浮层"+"_关闭", json.toString())
            }
            6 -> {
                EventTracker6.logViewWithExtra("账本超额付费创建浮层_创建失败", json.toString())
            }
            4 -> {
                val info = itemData.info
                if (info is ConfirmInfo) {
                    EventTracker6.logViewWithExtra(String.format("账本超额付费创建浮层_底部按钮_%s", info.text), json.toString())
                }
            }
            2 -> {
                val s = itemData.info
                if (s is CreateLimitDialogState) {
                    // Content is added after the base event has been logged, so only the second
                    // event carries it.
                    json.putOpt("content", s.topTip)
                    EventTracker6.logViewWithExtra("账本超额付费创建浮层"+"_顶部运营位_点击", json.toString())
                }
            }
            3 -> {
                val dialogState = itemData.info
                if (dialogState is CreateLimitDialogState) {
                    json.putOpt("content", dialogState.topTip)
                    EventTracker6.logViewWithExtra(String.format("账本超额付费创建浮层"+"_创建失败_底部按钮_%s", "联系客服"), json.toString())
                }
            }
            5 -> {
                EventTracker6.logViewWithExtra(String.format("账本超额付费创建浮层"+"_创建失败_底部按钮_%s", "重试"), json.toString())
            }
        }
    }

    private fun observeCloseEvent() {
        // The screen closes on any emitted value, true or false.
        viewModel.createResult.observe(this, Observer<Boolean> {
            finish()
        })
    }


    override fun finish() {
        super.finish()
        // Uses the same transition that onCreate sets when the screen opens.
        overridePendingTransition(R.anim.activity_open_nothing, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets content draw under a transparent status bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT

        overridePendingTransition(R.anim.activity_open_nothing, 0)

        setContent {
            SCTheme {
                CreateBookScreen(createLimitBookVm = viewModel, onClick = { handleItemAction(it) })
            }
        }
        // Runs after setContent, so the first composition sees the view model before loading
        // starts.
        readIntentExtras()
        observeCloseEvent()
    }


    override fun onDestroy() {
        super.onDestroy()
        RechargeListenerManager.removeRechargeListener(actionCallback)
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen resumes, the view model's count is set again from the intent value.
        viewModel.limitBookNum = limitBookNum
    }

    companion object {}
}
