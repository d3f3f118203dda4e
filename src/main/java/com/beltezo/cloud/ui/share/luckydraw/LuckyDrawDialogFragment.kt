/*
 * Shows a lucky-draw win notice as a Compose dialog. show() puts the notice into the fragment
 * arguments, and onCreate reads it back before onCreateView renders LuckyDrawDialog with it. Each
 * of the three dialog callbacks (bill detail, share, close) calls dismissAndRecordTime and then
 * logs a click on the tracker. dismissAndRecordTime writes the current formatted time to the
 * account book store. onStart begins a browse timing on the same tracker.
 */
package com.beltezo.cloud.ui.share.luckydraw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.zenlanix.lib.base.R
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.ui.bananabill.BananaBillDetailActivity
import com.beltezo.cloud.ui.share.CloudCommonShareActivity
import com.beltezo.data.kv.AccountBookKv
import com.pritaro.ui.suiTheme
import unnamed.CustomerServiceConfigHelper
import unnamed.DateUtil
import unnamed.PageTracker
import java.util.Date

/**
 * 记账抽奖中奖的弹窗
 */
internal class LuckyDrawDialogFragment : DialogFragment() {
    private val tracker = PageTracker("记账抽奖活动弹窗")

    /**
     * Assigned on every path in onCreate, so it is set before onCreateView and the click callbacks
     * read it.
     */
    private lateinit var noticeVo: CloudBookApi.LuckyDrawResult.NoticeRespVo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseTheme_Dialog_Alert)
        // This is null when the arguments or the key are missing. The type check turns null, or
        // any other stored type, into a default-constructed notice so the dialog still renders.
        val noticeVo = arguments?.getSerializable(ExtraKeyNoticeVo)
        this.noticeVo = if (noticeVo is CloudBookApi.LuckyDrawResult.NoticeRespVo) {
            noticeVo
        } else {
            CloudBookApi.LuckyDrawResult.NoticeRespVo()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            // Keeps the composition until the fragment's view tree lifecycle is destroyed, not
            // merely when the view is detached from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                suiTheme {
                    // In both button callbacks the target screen is started before
                    // dismissAndRecordTime, so requireActivity and requireContext run before
                    // dismiss, and tracking comes last.
                    LuckyDrawDialog(noticeVo = noticeVo, onLeftButtonClick = {
                        BananaBillDetailActivity.start(
                            context = requireActivity(),
                            bananaBillLevel = "0",
                            customerUrl = CustomerServiceConfigHelper.getCustomerServiceConfig().second,
                            requestCode = 0
                        )
                        dismissAndRecordTime()
                        tracker.trackClick("查看香蕉贝")
                    }, onRightButtonClick = {
                        CloudCommonShareActivity.start(
                            context = requireContext(),
                            pageTitle = "中奖分享",
                            logPrefix = "记账抽奖活动中奖分享页",
                            screenShotCornerRadius = 12,
                            shareContentComposeSlot = {
                                LuckyDrawSharePageScreen(
                                    shareVo = noticeVo
                                )
                            }
                        )
                        dismissAndRecordTime()
                        tracker.trackClick("分享好运")
                    }, onDismiss = {
                        dismissAndRecordTime()
                        tracker.trackClick("关闭")
                    })
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the browse timing restarts each time the fragment starts.
        tracker.startTiming("_浏览")
    }

    // 关闭弹窗的时候，记录时间
    private fun dismissAndRecordTime() {
        // Each of the three dialog callbacks goes through here, so every close from the dialog
        // saves the current DateUtil-formatted time as bookHomeLuckyDrawClickDate.
        dismiss()
        val bookHomesKv = AccountBookKv.getDefault()
        val formatDate = DateUtil.formatTime(Date())
        bookHomesKv.bookHomeLuckyDrawClickDate = formatDate
    }

    companion object {
        private const val ExtraKeyNoticeVo = "ExtraKeyNoticeVo"

        // fragment显示
        fun show(
            activity: FragmentActivity,
            noticeVo: CloudBookApi.LuckyDrawResult.NoticeRespVo
        ) {
            // Uses the same key that onCreate reads, so the notice reaches the new fragment
            // through its arguments.
            val bundle = bundleOf(ExtraKeyNoticeVo to noticeVo)
            val fragment = LuckyDrawDialogFragment()
            fragment.arguments = bundle
            fragment.show(activity.supportFragmentManager, "LuckyDrawDialogFragment")
        }
    }
}
