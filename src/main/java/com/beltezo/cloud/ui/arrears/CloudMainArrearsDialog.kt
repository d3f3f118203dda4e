/*
 * A dialog-styled activity shown after a failed deduction, which loads the user's pending bill and
 * then either stays open or closes. onCreate dims the window, subscribes to the view model's
 * LiveData, registers a recharge listener and shows CloudMainArrearsFragment; each onStart checks
 * the network and asks the view model for the pending bill. The observers turn loading text into a
 * progress dialog, close the page on errors, and close it with RESULT_OK when nothing is owed. The
 * overridden finish() closes the activity only when backToHome is set or the user is not a member;
 * otherwise it routes to the home page and the activity stays.
 */
package com.beltezo.cloud.ui.arrears

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.databinding.ActivityCommonDialogBinding
import com.beltezo.cloud.ui.arrears.fragment.CloudMainArrearsFragment
import com.beltezo.trans.R
import com.beltezo.vendor.router.MRouter
import unnamed.NetworkUtils2
import unnamed.PageTracker
import unnamed.ProgressDialog2
import unnamed.RechargeListenerManager
import unnamed.ToastUtils

class CloudMainArrearsDialog : BaseActivity() {

    /**
     * Read lazily from the "dfrom" extra, defaulting to an empty string, and copied into the page
     * tracker on every onStart.
     */
    private val dFrom : String by lazy { intent?.getStringExtra("dfrom") ?: "" }
    /**
     * Defaults to false; it picks the tracker's page title, seeds loadingLive and decides whether
     * finish() really closes the activity.
     */
    private val isMember : Boolean by lazy { intent?.getBooleanExtra("isMember",false) ?: false }
    private val viewModel by ViewModelUtil.activityViewModel(this, CloudMainArrearsVM::class)
    private lateinit var pageLogHelper: PageTracker
    private lateinit var binding : ActivityCommonDialogBinding
    /**
     * Kept so that an empty message, a pending-bill result or onDestroy can dismiss the progress
     * dialog last created for non-empty loading text.
     */
    private var dialog: ProgressDialog2? = null
    /**
     * Set only by the recharge listener; once true, finish() closes the activity even for members.
     */
    private var backToHome = false

    companion object {
        fun start(context : FragmentActivity, isMember : Boolean, dFrom : String) {
            val intent = Intent(context, CloudMainArrearsDialog::class.java)
            intent.putExtra("isMember",isMember)
            intent.putExtra("dfrom",dFrom)
            context.startActivity(intent)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val nightMode = mContext.resources.configuration.uiMode
        super.onConfigurationChanged(newConfig)
    }


    /**
     * The binding must exist before subscribeUI, since the observers touch it, and pageLogHelper
     * must be assigned here because onStart reads this lateinit field.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommonDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setWindowDim(true)
        subscribeUI()
        RechargeListenerManager.addRechargeListener(dialogCallback)
        pageLogHelper = viewModel.pageLogHelper
        viewModel.loadingLive.value = isMember
        CloudMainArrearsFragment.show(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        RechargeListenerManager.removeRechargeListener(dialogCallback)
    }

    /**
     * This runs on every start, so returning from another screen, such as the recharge page,
     * queries the pending bill again.
     */
    override fun onStart() {
        super.onStart()
        pageLogHelper.pageTitle = if(isMember) "扣费失败付费角色拦截弹窗" else "香蕉贝扣贝失败弹窗"
        pageLogHelper.dFrom = dFrom
        pageLogHelper.startTiming()
        checkNetwork()
    }


    /**
     * With no network it shows a toast and calls finish(), which for a member without backToHome
     * navigates home instead of closing.
     */
    private fun checkNetwork() {
        if (!NetworkUtils2.isNetworkAvailable(mContext)) {
            ToastUtils.show("网络没有连接")
            finish()
            return
        }
        viewModel.queryBookPendingBillTask("deduct_xb_failure_below")
    }

    override fun finish() {
        if(backToHome || !isMember) {
            super.finish()
            overridePendingTransition(0, R.anim.activity_close_top)
        }else {
            MRouter.get().build("/main/home").navigation()
        }
    }

    private fun subscribeUI() {
        viewModel.messageLiveData.observe(this) {
            if (TextUtils.isEmpty(it)) {
                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            } else {
                dialog = ProgressDialog2.FACTORY.createWithTitle(mContext,null,it,false,false)
            }
        }
        // Every error shows a toast and then goes through the overridden finish().
        viewModel.errorLiveData.observe(this) {
            ToastUtils.show(it)
            finish()
        }
        viewModel.pendingBillLive.observe(this) {
            binding.dialogContentLy.visibility = View.VISIBLE
            // Nothing left to pay: report success and close
            if(viewModel.deductEnabled && (it.featureList.isNullOrEmpty() && it.memberList.isNullOrEmpty())) {
                setResult(Activity.RESULT_OK)
                finish()
                return@observe
            }
            if(dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
    }

    /**
     * Passing true sets a dim of 0.5 before adding FLAG_DIM_BEHIND; passing false only clears the
     * flag and leaves dimAmount as it was.
     */
    private fun setWindowDim(addDim : Boolean) {
        if(!addDim) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }else {
            val params: android.view.WindowManager.LayoutParams = window.attributes
            params.dimAmount = 0.5f
            window.attributes = params
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    private val dialogCallback = object : RechargeListenerManager.RechargeListener {
        override fun onAmountChanged(amount: Int) {
            showMask()
        }

        // Enabling sets backToHome first, so the following finish() really closes the activity.
        override fun onEnabledChanged(isEnabled: Boolean) {
            backToHome = isEnabled
            if(isEnabled) {
                finish()
            }
        }
    }

    private fun showMask() {
        binding.dialogContentLy.visibility = View.VISIBLE
        setWindowDim(true)
    }

    /**
     * Hides the content and the dim before opening the recharge route with an empty dfrom;
     * onAmountChanged brings the mask back through showMask.
     */
    fun goRecharge() {
        hideMask()
        MRouter.get().build("/cloudbook/cloud_recharge")
            .withString("dfrom", "")
            .withString("payMode", "book_recharge")
            .navigation()
    }

    private fun hideMask() {
        binding.dialogContentLy.visibility = View.INVISIBLE
        setWindowDim(false)
    }

}
