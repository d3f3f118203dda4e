/*
 * Shows the details of one premium feature, either for the user or for an account book, as a
 * Compose screen driven by PremiumFeatureDetailsVM. Every resume re-reads the intent, may switch
 * the current account book, and asks the view model to load the page for the feature code. The
 * activity observes the view model's error and message LiveData to show toasts and a loading
 * dialog. It also collects the view model's event channel to open the recharge, discount,
 * notice-bar or URL targets. A recharge listener, added in onCreate and removed in onDestroy,
 * closes the page once it reports enabled as true.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.premiumfeature.PremiumFeatureActivity
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.suiThemeImmersion
import com.ixterio.library.advance.bottombar.FeatureBottomNoticeBarModel
import kotlinx.coroutines.flow.receiveAsFlow
import unnamed.AccountBookManager
import unnamed.AdMasterHelper
import unnamed.CustomerServiceHelper
import unnamed.EventTracker
import unnamed.ProgressDialog2
import unnamed.RechargeListenerManager
import unnamed.ToastUtils

class PremiumFeatureDetailsActivity : BaseActivity() {


    companion object {

        /**
         * Sends type "2" when personal and "1" otherwise; a null bookId makes parseIntent skip the
         * account book switch.
         */
        fun startPage(context: Context, personal: Boolean, featureCode: String, bookId: String? = null) {
            MRouter.get().build("/cloudbook/premium_feature_details")
                .withString("type", (if (personal) ContentType.PERSONAL else ContentType.BOOK).value)
                .withString("bookID", bookId)
                .withString("featureCode", featureCode)
                .navigation(context)
        }

        enum class ContentType(val value: String) {
            BOOK("1"),
            PERSONAL("2"),
        }
    }

    // desc: 页面的viewModel
    private val viewModel by ViewModelUtil.activityViewModel(this, PremiumFeatureDetailsVM::class)
    // desc: 页面的featureCode
    private lateinit var featureCode: String
    // desc: 加载弹框
    private var loadingDialog: ProgressDialog2? = null

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    /**
     * Only a change to enabled true matters, and it finishes the page; amount changes are ignored.
     */
    private val visibilityListener = object : RechargeListenerManager.RechargeListener {
        override fun onEnabledChanged(enabled: Boolean) {
            if (enabled) {
                finish()
            }
        }

        override fun onAmountChanged(amount: Int) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
        subscribeUI()
        setContent {
            suiThemeImmersion(true) {
                PremiumFeatureDetailsScreen(viewModel)
            }
        }
        // This is paired with the removal in onDestroy, so the listener does not outlive the
        // activity.
        RechargeListenerManager.addRechargeListener(visibilityListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        RechargeListenerManager.removeRechargeListener(visibilityListener)
        loadingDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // featureCode is lateinit and is first assigned here, so the page reloads on every return
        // to the foreground. An event that reads featureCode, such as ShowCancelAction, must
        // therefore arrive after the first resume.
        parseIntent()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.pageTitleState.trackBack()
    }

    override fun onStop() {
        super.onStop()
        viewModel.pageTitleState.reportPageLeave()
    }

    private fun setupView() {

    }

    private fun subscribeUI() {
        viewModel.errorLiveData.observe(this) { msg ->
            msg?.let { ToastUtils.show(it) }
        }
        // Any open dialog is dismissed first. A null or blank message only closes it, while a
        // non-blank message opens a new cancelable dialog with that text.
        viewModel.messageLiveData.observe(this) { msg ->
            loadingDialog?.dismiss()
            if (!msg.isNullOrBlank()) {
                loadingDialog =
                    ProgressDialog2.createCancelable(mContext, msg, true)
            }
        }
        lifecycleScope.launchWhenCreated {
            // receiveAsFlow hands each event from the channel to one collector, so each action is
            // handled once.
            viewModel.eventChannel.receiveAsFlow().collect { value ->
                if (value is PremiumFeatureAction.BackAction) {
                    openRecharge(viewModel.personal)
                    // For a personal page the event name becomes "用户增值功能详情页_用户高级功能_去充值"; for a
                    // book page "账本" replaces "用户".
                    val desc = if (viewModel.personal) "用户" else "账本"
                    // 埋点
                    EventTracker.logClickEvent("${desc}增值功能详情页_${desc}高级功能_去充值")
                } else if (value is PremiumFeatureAction.ShowCancelAction) {
                    PremiumFeatureActivity.navigateToDiscountFragment(mContext, featureCode, isPersonal = viewModel.personal)
                } else if (value is PremiumFeatureAction.ShowNoticeBarAction) {
                    val model = value.data as FeatureBottomNoticeBarModel
                    // The ad click URLs are reported before the notice bar's target URL is opened.
                    AdMasterHelper.instance.reportClickUrls(model.clickUrls)
                    CustomerServiceHelper.openUrl(mContext, model.gotoUrl)
                } else if (value is PremiumFeatureAction.OpenUrlAction) {
                    CustomerServiceHelper.openUrl(mContext, value.data as String)
                }
            }
        }
    }

    private fun openRecharge(personal: Boolean) {
        // Maps personal to "user_recharge" and book to "book_recharge".
        val payMode = if (personal) "user_recharge" else "book_recharge"
        MRouter.get().build("/cloudbook/cloud_recharge")
            .withString("dfrom", "APP原生_账本设置页充值按钮")
            .withString("payMode", payMode)
            .navigation()
    }

    private fun parseIntent() {
        // 标识是个人(点击进入用户-详情)进入还是账本(账本-详情)进入
        val type = intent.getStringExtra("type") ?: ContentType.PERSONAL.value
        featureCode = intent.getStringExtra("featureCode") ?: ""
        val bookId = intent.getStringExtra("bookID")
        // An empty code shows a toast and returns before the book switch and the load, so
        // viewModel.personal and the page data stay unchanged.
        if (featureCode.isEmpty()) {
            ToastUtils.show("调用参数不正确")
            return
        }
        if(bookId != null) {
            // The book is switched only when bookId matches a stored cloudBookId; an unknown id is
            // skipped without notice.
            val vo = StoreManager.accountBookVos.firstOrNull { it.cloudBookId == bookId }
            if (vo != null) {
                AccountBookManager.getInstance().switchSuite(vo, true)
            }
        }
        // personal is set before loadPageInfo, so the load runs in the chosen mode.
        viewModel.personal = type == ContentType.PERSONAL.value
        viewModel.loadPageInfo(featureCode)
    }

}
