package com.beltezo.cloud.ui.bookkeeping

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Interpolator
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.databinding.CloudBookAddCheckoutTransFragmentBinding
import com.beltezo.cloud.databinding.TransAccountTransferLayoutBinding
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.ui.bookkeeping.data.WebTransData
import com.beltezo.cloud.ui.bookkeeping.entity.TransPageType
import com.beltezo.data.entity.BookUserEntity.PickerPanelMode
import com.beltezo.data.kv.AppKv
import com.beltezo.trans.R
import java.net.URLEncoder
import unnamed.EventTracker6
import unnamed.GroupedEventReceiver
import unnamed.LogHelper
import unnamed.CalendarUtil2
import unnamed.NetworkUtils2
import unnamed.PermissionGuideHelper
import unnamed.OperationAnalytics
import unnamed.AccountBookUtils
import unnamed.TaskTracker
import unnamed.ToastUtils

class BookKeepingFragment(
) : BaseBookKeepingFragment(), GroupedEventReceiver {

    internal lateinit var binding: CloudBookAddCheckoutTransFragmentBinding
    private lateinit var stubBinding: TransAccountTransferLayoutBinding

    private lateinit var  pickerPanelMode : PickerPanelMode
    private lateinit var  entrySource : String
    private var isAmountEdited = false

    private var hasBasicDataLabels = false
    private var isCategoryEditing = false
    private var isMemberPicking = false

    private var netErrorView: View? = null

    private var amount = 0.0

    private lateinit var  eventSubject: unnamed.TaskTracker


    private lateinit var tradeType: String

    private lateinit var webTransData: WebTransData

    private var animatorSet: AnimatorSet? = null



    fun reverseAccount() {
        val alphaInterpolator = { input: Float -> input }
        val fromView = stubBinding.fromAccountTv
        val toView = stubBinding.toAccountTv
        val btn = stubBinding.reverseBtn
        // Slide distance equals the source spinner width plus the button width, so each label ends
        // roughly where the other began. For example, widths of 300 and 60 give 360 px.
        val offset =
            (stubBinding.fromAccountSp.width + stubBinding.reverseBtn.width).toFloat()
        val aniRightToLeft = ObjectAnimator.ofFloat(fromView, View.TRANSLATION_X, 0f, offset)
        val aniLeftToRight = ObjectAnimator.ofFloat(toView, View.TRANSLATION_X, 0f, -offset)

        // Fades out and back in over the same 400 ms, so each label is fully visible again when
        // the swap lands.
        val alphaFrom: Animator =
            ObjectAnimator.ofFloat(fromView, View.ALPHA, 1f, 0f, 1f)
        alphaFrom.setInterpolator { alphaInterpolator.invoke(it) }
        val alphaTo: Animator =
            ObjectAnimator.ofFloat(toView, View.ALPHA, 1f, 0f, 1f)
        alphaTo.interpolator = Interpolator { alphaInterpolator.invoke(it) }
        val btnALR = ObjectAnimator.ofFloat(btn, View.ROTATION, 0f, 180f)

        animatorSet = AnimatorSet().apply {
            playTogether(
                aniRightToLeft,
                aniLeftToRight,
                alphaFrom,
                alphaTo,
                btnALR
            )
            duration = 400L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // onAnimationEnd also fires after a cancel, so the swap and reset happen either
                // way. The views are snapped back to their own places because, once the view model
                // swaps the accounts, each label shows the other account's text in its original
                // spot.
                override fun onAnimationEnd(animation: Animator) {
                    bookKeepingViewModel.swapTransferAccounts()
                    stubBinding.fromAccountTv.translationX = 0f
                    stubBinding.toAccountTv.translationX = 0f
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }
    }


    fun saveClick(event: String) {
        if (isAmountEdited) {
            if (!NetworkUtils2.isNetworkAvailable(mContext)) {
                ToastUtils.show(com.beltezo.cloud.R.string.network_disable_tips)
                return
            }
            val transaction = buildTransaction()
            // A transfer needs both a from-account and a to-account. Every other type needs a
            // single account.
            if ((transaction.tradeType != TradeType.TRANSFER.value && transaction.account == null)
                    || (transaction.tradeType == TradeType.TRANSFER.value && (transaction.fromAccount == null
                            || transaction.toAccount == null))) {
                ToastUtils.show(R.string.trans_common_res_id_299)
                return
            }

            // Any repeat rule other than NO_REPEAT writes a calendar event, so it needs calendar
            // permission first. Returning here skips the lab-config refresh and analytics until
            // the user saves again.
            if (globalVM.tagName != NotifyType.NO_REPEAT.value) {
                if (!PermissionGuideHelper.hasCalendarPermission()) {
                    requestCalendarPermission()
                    return
                } else {
                    saveTransactionWithCalendar(transaction)
                }
            } else {
                saveTransaction(transaction)
            }
        } else {
            if (netErrorView?.visibility == View.VISIBLE) {
                ToastUtils.show(com.beltezo.cloud.R.string.net_error_tip3)
            } else {
                checkExchangeRateAndRun {
                    submitTransaction()
                }
            }
        }
        CloudBookConfigManager.updateLabConfig()

        OperationAnalytics.reportEvent(
            1,
            event,
            tradeType = TransPageType.pageNameOf(tradeType)
        )
        EventTracker6.logClickWithExtra(event,
            OperationAnalytics.buildEventParams(
                tradeType = if (!isAmountEdited) TransPageType.pageNameOf(tradeType) else null,
                pickerStatus = pickerPanelMode.value,
                fromPage = entrySource))
    }

    fun saveTransaction(transaction: YunTransApi.TemplateBody) {
        globalVM.templateSwitch.value = true
        getTemplateVm().apply {
            // A new template is added when nothing is being edited or the body has no id yet.
            // Otherwise the existing one is updated.
            if (globalVM.state.templateInfo().editingTemplate() == null || transaction.templateId.isEmpty()){
                addTemplate(transaction)
            } else {
                updateTemplate(transaction)
            }
        }
        // Calendar events are keyed by template name. Turning reminders off removes any event left
        // over from an earlier save.
        if (transaction.notifyType == NotifyType.NO_REPEAT.value){//没有提醒规则
            CalendarUtil2.deleteEventByKey(context, transaction.templateName)
        }
    }


    fun saveTransactionWithCalendar(transaction: YunTransApi.TemplateBody) {
        saveTransaction(transaction)
        val title = String.format(
            getString(R.string.add_trans_template_res_calendar_title),
            transaction.templateName
        )
        // Maps the reminder type to a calendar RRULE. A season is every 3 months, and a half year
        // is every 6. ONE_TIME and unknown types give an empty rule, so the event does not repeat.
        val notifyType: String = when {
            transaction.notifyType == NotifyType.ONE_TIME.value -> ""
            transaction.notifyType == NotifyType.EVERY_DAY.value -> "FREQ=DAILY"
            transaction.notifyType == NotifyType.EVERY_WEEK.value -> "FREQ=WEEKLY"
            transaction.notifyType == NotifyType.EVERY_MONTH.value -> "FREQ=MONTHLY"
            transaction.notifyType == NotifyType.EVERY_YEAR.value -> "FREQ=YEARLY"
            transaction.notifyType == NotifyType.EVERY_TWO_WEEK.value -> "FREQ=WEEKLY;INTERVAL=2"
            transaction.notifyType == NotifyType.EVERY_SEASON.value -> "FREQ=MONTHLY;INTERVAL=3"
            transaction.notifyType == NotifyType.EVERY_HALF_YEAR.value -> "FREQ=MONTHLY;INTERVAL=6"
            transaction.notifyType == NotifyType.WEEK_DAY.value -> "FREQ=DAILY;BYDAY=MO,TU,WE,TH,FR"
            else -> ""
        }
        // If building the description fails, the event is still added, just with an empty
        // description.
        val description: String = try {
            val encodeTemplateName = URLEncoder.encode(transaction.templateName, "UTF-8")
            String.format(
                getString(R.string.add_cloud_trans_template_res_calendar_desc),
                AccountBookUtils.getCurrentBookName(),
                transaction.templateName,
                encodeTemplateName
            )
        } catch (e: Exception) {
            LogHelper.logInfo("", "AddCloudTransFragment", "记一笔日历模板保存错误")
            ""
        }
        CalendarUtil2.addCalendarEvent(
            context,
            transaction.templateName,
            title,
            description,
            transaction.notifyTime ?: System.currentTimeMillis(),
            notifyType,
            true
        )

    }

    /**
     * 提交记账数据
     */
    fun submitTransaction(divider: Boolean = false) {
        val isBalanceKeepBook =
            tradeType == TradeType.BALANCE.value
        // memo is parsed only for balance entries, because && short-circuits. When the new balance
        // equals the current one, nothing is submitted and the page closes as if saved.
        if (isBalanceKeepBook && amount == globalVM.memo.toDouble()){//结余结果跟当前已有的结余值相同
            ToastUtils.showText("保存成功")
            if (activity != null)
                requireActivity().finish()
            return
        }
        val appKv = AppKv
        // Capped at Int.MAX_VALUE so the increment never wraps to a negative count. Once the cap
        // is reached, the highlight style is no longer applied.
        if (appKv.addTransCounter2 < Int.Companion.MAX_VALUE) {
            appKv.addTransCounter2 = appKv.addTransCounter2 + 1
            applyHighlightStyle()
        }

        // Each label is sent only if its row is shown. A hidden merchant or project row sends
        // null.
        val user1 = if (binding.memberItem.visibility == View.VISIBLE) {
            globalVM.categoryTag
        } else {
            globalVM.resolveMemberTag(binding.flowTabLayout.addMemberLy.visibility == View.VISIBLE, isMemberPicking, hasBasicDataLabels, isCategoryEditing)
        }
        val merchant = if (binding.merchantItem.visibility == View.VISIBLE) globalVM.accountTag else null
        val project = if (binding.projectItem.visibility == View.VISIBLE) globalVM.secondaryTag else null
        val labels = Triple(user1, merchant, project)

        globalVM.doBookKeeping(shareViewModel.currentAmount(),
            binding.memoEt.text?.toString(), globalVM.savedTimeValue,
            tradeType,
            webTransData.transGroupId,
            bookKeepingViewModel.currentSelection(),
            webTransData.debtTransIdList,
            labels, divider)
    }

    override fun onLazyLoadData() {
        // Only debt-related trade types load debt counterparties. The flag is true when globalVM
        // has no effective id.
        when (tradeType) {
            TradeType.BORROW.value,
            TradeType.LOAN.value,
            TradeType.DEBT_COLLECTION.value,
            TradeType.DEBT_REPAYMENT.value,
            TradeType.PAYMENT.value,
            TradeType.REIMBURSEMENT.value -> bookKeepingViewModel.loadDebtObjects(eventSubject = eventSubject,
                tradeType = tradeType,
                isBindWxAccountFun = !globalVM.hasEffectiveId())
            TradeType.BAD_LOAN.value,
            TradeType.DEBT_RELIEF.value -> bookKeepingViewModel.loadDebtObjects(eventSubject = eventSubject,
                tradeType = tradeType,
                isBindWxAccountFun = !globalVM.hasEffectiveId())
        }
        // These run for every trade type, including those that skip the debt load above.
        bookKeepingViewModel.loadTradeTypeData(eventSubject, tradeType)
        bookKeepingViewModel.loadTradeTypeConfig(eventSubject, tradeType)
    }
}
