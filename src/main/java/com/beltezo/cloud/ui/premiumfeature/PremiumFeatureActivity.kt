/*
 * Shows premium-feature content as a dimmed, dialog-style screen and returns a result to the
 * caller that says whether the user paid, applied, assigned or added users. onCreate injects the
 * router extras, inflates the binding and dims the window. It then takes one of two routes: the
 * coupon page with an early return, or observers on both view models followed by a data load.
 * Account-book results, or the personal view model's paying and dialog state, decide in finish
 * which result code and extras are sent back.
 */
package com.beltezo.cloud.ui.premiumfeature

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.databinding.ActivityCommonDialogBinding
import com.beltezo.cloud.manager.PersonalPermissionManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.premiumfeature.fragment.PremiumArrearsFragment
import com.beltezo.cloud.ui.premiumfeature.fragment.PremiumBookArrearsAndRecoverFragment
import com.beltezo.cloud.ui.premiumfeature.fragment.PremiumCouponFragment
import com.beltezo.cloud.ui.premiumfeature.fragment.PremiumDetailFragment
import com.beltezo.cloud.ui.premiumfeature.merchant.MerchantPremiumFeatureFragment
import com.beltezo.cloud.ui.premiumfeature.personal.PersonalPremiumFeatureFragment
import com.beltezo.cloud.ui.premiumfeature.personal.PersonalPremiumFeatureVM
import com.beltezo.vendor.router.MRouter
import com.beltezo.vendor.thirdad.ThirdAdHelper
import unnamed.AccountBookManager
import unnamed.ActivityResultHelper
import unnamed.AdExposureTracker
import unnamed.BaseApplication
import unnamed.NetworkUtils2
import unnamed.ProgressDialog2
import unnamed.ToastUtils
import com.beltezo.trans.R as TransR

class PremiumFeatureActivity : BaseActivity() {

    /**
     * Filled from the "is_personal" extra by MRouter.inject; only true selects the personal view
     * model, so both null and false follow the account-book path.
     */
    @JvmField
    @Autowired(name = "is_personal")
    var isPersonal: Boolean? = false
    /**
     * In coupon mode a null value makes handleDiscountCouponIntent return false, so normal loading
     * runs instead.
     */
    @JvmField
    @Autowired(name = "premium_code")
    var premiumCode: String? = ""
    @JvmField
    @Autowired(name = "permission_code")
    var permissionCode: String? = ""
    /**
     * Forwarded only to MerchantPremiumFeatureFragment, which is shown when the detail's roleScope
     * is 1.
     */
    @JvmField
    @Autowired(name = "apply_id")
    var applyId: String? = ""
    /**
     * When set, loadData switches the current suite to the stored account book whose cloudBookId
     * matches it; with no match, nothing is switched.
     */
    @JvmField
    @Autowired(name = "extra.bookId")
    var bookId: String? = ""
    @JvmField
    @Autowired(name = "sourceFrom")
    var sourceFrom: String? = ""

    private val premiumFeatureVM by ViewModelUtil.activityViewModel(this, PremiumFeatureVM::class)

    private val personalPremiumFeatureVM by ViewModelUtil.activityViewModel(this, PersonalPremiumFeatureVM::class)

    private var loadingDialog: ProgressDialog2? = null

    private lateinit var binding: ActivityCommonDialogBinding

    /**
     * Set only after the coupon page opens, so that finish returns plain RESULT_OK and skips every
     * view-model check.
     */
    private var finishWithoutResult = false

    /**
     * Hides the toolbar, disables the state helper and makes the status bar translucent, so only
     * the dialog layout is drawn.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setToolbarVisible(false)
        stateHelper.setEnabled(false)
        stateHelper.setTranslucentStatusBar(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything reads the @Autowired fields; otherwise they keep their defaults
        // of false and empty strings.
        MRouter.get().inject(this)

        // Create view binding
        binding = ActivityCommonDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setWindowDim(true)

        setupCloseClickListener()

        // Coupon mode returns here, so no observers are attached and loadData never runs.
        if (handleDiscountCouponIntent()) {
            finishWithoutResult = true
            return
        }

        subscribeUIForAccountBook()
        subscribeUIForPersonal()
        loadData()
    }

    private fun setupCloseClickListener() {
        // Tapping the space outside the content goes through onBackPressed, the same path as the
        // back key.
        findViewById<View>(R.id.view_space).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * 处理优惠券页面Intent，如果匹配则加载VM数据、显示优惠券页、返回true
     */
    private fun handleDiscountCouponIntent(): Boolean {
        val functionCode = intent.getStringExtra("function_code")
        // Returns false unless function_code is "discountCouponPage" and premiumCode is non-null;
        // an empty code still passes.
        if (functionCode != "discountCouponPage") return false
        val premiumCode = this.premiumCode ?: return false

        // The personal view model takes the code as an argument, while the account-book view model
        // needs discountCode set before loadCoupons.
        if (isPersonal == true) {
            personalPremiumFeatureVM.loadCoupons(premiumCode)
        } else {
            premiumFeatureVM.discountCode = premiumCode.orEmpty()
            premiumFeatureVM.loadCoupons()
        }

        binding.dialogContentLy.visibility = View.VISIBLE
        PremiumCouponFragment.show(this, outActivityIn = true)
        return true
    }

    private fun loadData() {
        bookId?.let { bookId ->
            val vo = StoreManager.getAccountBookVos().firstOrNull { it.cloudBookId == bookId }
            vo?.let {
                AccountBookManager.getInstance().switchSuite(it, true)
            }
        }

        // This check runs after the suite switch, so the switch can happen even when the activity
        // then finishes offline through the overridden finish.
        if (!NetworkUtils2.isNetworkAvailable(mContext)) {
            ToastUtils.show("网络没有连接")
            finish()
            return
        }

        // 执行业务操作
        if (isPersonal == true) {
            personalPremiumFeatureVM.pullPremiumFeaturesInfoBy(permissionCode)
        } else {
            premiumFeatureVM.loadPremiumDetailData(permissionCode, premiumCode)
        }

    }

    /**
     * 显示Toast并退出页面
     */
    private fun showToastAndExit(message: String) {
        ToastUtils.show(message)
        // Finishes only while no fragment has been added; once a fragment is showing, the error is
        // just toasted and the page stays open.
        if (supportFragmentManager.fragments.isNullOrEmpty()) {
            // 只有页面没有fragment被添加时退出页面
            finish()
        }
    }

    private fun subscribeUIForAccountBook() {
        // An empty message dismisses the current progress dialog if it is showing; a non-empty one
        // creates a new dialog and stores it in loadingDialog.
        premiumFeatureVM.messageLiveData.observe(this) { message ->
            // 显示Loading框
            if (TextUtils.isEmpty(message)) {
                loadingDialog?.let { dialog ->
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
            } else {
                loadingDialog = ProgressDialog2.createWithTitle(mContext, null, message, false, false)
            }
        }

        premiumFeatureVM.premiumDetailLiveData.observe(this) { premiumDetail ->
            binding.dialogContentLy.visibility = View.VISIBLE
            // A roleScope of 1 opens the merchant fragment; any other value opens
            // PremiumDetailFragment.
            if (premiumDetail.roleScope != 1) {
                PremiumDetailFragment.start(this)
            } else {
                MerchantPremiumFeatureFragment.launch(this, sourceFrom, permissionCode, applyId)
            }
        }

        // Clearing the pending message first keeps toggles from stacking. The dialog appears only
        // 500 ms after true. Example: true at 0 ms and false at 300 ms shows nothing; false at 800
        // ms shows the dialog at 500 ms and clears it at 800 ms.
        premiumFeatureVM.loading.observe(this) { loading ->
            // 先将缓存消息移除
            handler.removeMessages(MESSAGE_LOADING)
            if (loading) {
                // 加载提示框livedata设置
                val message = handler.obtainMessage()
                message.what = MESSAGE_LOADING
                handler.sendMessageDelayed(message, 500)
            } else {
                premiumFeatureVM.messageLiveData.value = ""
            }
        }

        premiumFeatureVM.errorLiveData.observe(this) { message ->
            showToastAndExit(message)
        }

        premiumFeatureVM.freeTrial.observe(this) {
            binding.dialogContentLy.visibility = View.VISIBLE
            // The content layout becomes visible even when priceInfo is null, but the fragment
            // opens only with a non-null priceInfo; a missing remark becomes "".
            val priceInfo = premiumFeatureVM.priceInfo.value
            val priceRemark = premiumFeatureVM.priceRemark.value ?: ""
            priceInfo?.let {
                PremiumBookArrearsAndRecoverFragment.show(this, sourceFrom, priceRemark, priceInfo)
            }
        }

        // 获得试用机会
        premiumFeatureVM.rewardPermissionCode.observe(this) {
            ToastUtils.show("恭喜！获得本次试用机会")
            finish()
        }

        // 获取广告奖励信息，然后加载广告奖励
        premiumFeatureVM.adRewardInfoLiveData.observe(this) { adRewardState ->
            ThirdAdHelper.loadRewardAd(this@PremiumFeatureActivity, adRewardState.adConfig, object : ThirdAdHelper.RewardAdListener {
                override fun onReward(rewardAmount: Int?, rewardName: String?) {
                    if (NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
                        premiumFeatureVM.confirmAdReward(adRewardState.code, adRewardState.featureTitle, adRewardState.reqCode, adRewardState.adConfig.positionId)
                    } else {
                        ToastUtils.show("广告加载失败，请稍后再试")
                    }
                }

                override fun onError(errMsg: String?) {
                    super.onError(errMsg)
                    ToastUtils.show("广告加载失败，请稍后再试")
                }
            })
        }
    }

    private fun subscribeUIForPersonal() {
        // The same tracker is handed to the view model and to each PersonalPremiumFeatureFragment,
        // so both record through one instance.
        val logHelper = AdExposureTracker(sourceFrom ?: "", permissionCode ?: "")
        personalPremiumFeatureVM.setDialogHelper(logHelper)

        personalPremiumFeatureVM.dialogEvent.observe(this) { pair ->
            binding.dialogContentLy.visibility = View.VISIBLE
            // The two parts of the pair are independent: one event can show the arrears fragment
            // and also start loading dialog info for a non-null second value.
            if (pair.first) {
                PremiumArrearsFragment.show(this, sourceFrom, resourceCode = permissionCode)
            }
            pair.second?.let {
                personalPremiumFeatureVM.startLoadDialogInfo(it, permissionCode)
            }
        }

        personalPremiumFeatureVM.featureInfoLiveData.observe(this) { info ->
            if (info == null) return@observe
            // 使用增值权益专用的弹框组件展示和埋点
            PersonalPremiumFeatureFragment.show(this, logHelper, info.featureCode)
        }

        personalPremiumFeatureVM.errorLiveData.observe(this) { message ->
            showToastAndExit(message)
        }
    }

    /**
     * Turning dim off only clears FLAG_DIM_BEHIND and leaves dimAmount unchanged; turning it on
     * sets 0.5 and adds the flag.
     */
    private fun setWindowDim(dim: Boolean = true) {
        if (!dim) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            return
        }
        val layoutParams = window.attributes
        layoutParams.dimAmount = 0.5f
        window.attributes = layoutParams
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    /**
     * Handles the delayed message queued by the loading observer and sets the loading text, which
     * the messageLiveData observer turns into a progress dialog.
     */
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        msg?.let {
            when (msg.what) {
                MESSAGE_LOADING -> {
                    premiumFeatureVM.messageLiveData.value = "加载中..."
                }
            }
        }
    }

    /**
     * Result priority: coupon mode, then the personal path, then account-book state. Example: a
     * non-empty applyId together with assignResult true sends only the apply_success extras.
     */
    override fun finish() {
        if (finishWithoutResult) {
            finishWithSuccess()
            return
        }
        if (isPersonal == true) {
            finishWithPersonalResult()
            return
        }
        val result = premiumFeatureVM.addUserResult.value
        val assignResult = premiumFeatureVM.assignResult.value ?: false
        val applyResult = premiumFeatureVM.applyResultLiveData.value
        if (applyResult?.applyId?.isNotEmpty() == true) {
            val data = Intent()
            data.putExtra("result", true)
            data.putExtra("apply_success", true)
            setResult(Activity.RESULT_OK, data)
        } else if (assignResult) {
            val data = Intent()
            data.putExtra("result", true)
            data.putExtra("is_opened_current_user", true)
            setResult(Activity.RESULT_OK, data)
        } else if (result == null) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            val data = Intent()
            data.putExtra("result", result.result)
            // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
            data.putStringArrayListExtra("user_ids", ArrayList(result.addUserIds))
            data.putExtra("is_opened_current_user", result.isOpenedItself)
            setResult(Activity.RESULT_OK, data)
        }
        super.finish()
        // Runs after super.finish and plays no enter animation with the activity_close_top exit
        // animation; both other finish paths repeat this.
        overridePendingTransition(0, TransR.anim.activity_close_top)
    }

    private fun finishWithPersonalResult() {
        // Paying takes precedence over a visible dialog. Both give RESULT_OK with result true;
        // otherwise RESULT_CANCELED is sent with result false.
        val isPaying = personalPremiumFeatureVM.payingLiveData.value ?: false
        val isShowingDialogEvent = personalPremiumFeatureVM.dialogVisibleState.value ?: false
        val data = Intent()
        if (isPaying) {
            data.putExtra("result", true)
            setResult(Activity.RESULT_OK, data)
        } else if (isShowingDialogEvent) {
            // Permission configs are reloaded 500 ms later on the activity's handler, after the
            // finish call below.
            handler.postDelayed({ PersonalPermissionManager.loadPermissionConfigs() }, 500)
            data.putExtra("result", true)
            setResult(Activity.RESULT_OK, data)
        } else {
            data.putExtra("result", false)
            setResult(Activity.RESULT_CANCELED, data)
        }
        super.finish()
        overridePendingTransition(0, TransR.anim.activity_close_top)
    }

    private fun finishWithSuccess() {
        // Sends no Intent, so callers in coupon mode get only the result code.
        setResult(Activity.RESULT_OK)
        super.finish()
        overridePendingTransition(0, TransR.anim.activity_close_top)
    }

    /**
     * Called from outside the class within the module; it shows the content layout and dims the
     * window again.
     */
    internal fun showLoading() {
        binding.dialogContentLy.visibility = View.VISIBLE
        setWindowDim(true)
    }

    internal fun hideLoading() {
        // INVISIBLE keeps the layout's space while hiding it, and the dim is removed as well.
        binding.dialogContentLy.visibility = View.INVISIBLE
        setWindowDim(false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val mode = mContext.resources.configuration.uiMode
        super.onConfigurationChanged(newConfig)
    }

    companion object {
        private const val MESSAGE_LOADING = 1

        /**
         * 启动优惠券列表页
         */
        fun navigateToDiscountFragment(context: Activity, featureCode: String, onSuccess: (Intent) -> Unit = {}, isPersonal: Boolean = true) {
            val intent = Intent(context, PremiumFeatureActivity::class.java).apply {
                putExtra("function_code", "discountCouponPage")
                putExtra("premium_code", featureCode)
                putExtra("is_personal", isPersonal)
            }
            if (context is FragmentActivity) {
                ActivityResultHelper.startForSuccess(context, intent, onSuccess)
            }
        }
    }
}
