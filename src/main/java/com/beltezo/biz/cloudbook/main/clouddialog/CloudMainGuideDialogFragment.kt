/*
 * Shows a non-cancelable guide dialog built from a PartContent passed in the arguments: a title, a
 * subtitle, a cover that opens a routed URL, and up to three corner-mark buttons keyed by order
 * "1", "2" and "3". FragmentBuilder writes the Parcelable under "extra_key_dialog_config".
 * createDialog reads it back into partContent, which the click handlers, onActivityCreated and
 * onResume then read. Every close path in this file goes through dismissGuide, which posts
 * "main_guide_show" before dismissing. AppKv.mainGuideDialogState becomes 2 on each resume and 1
 * when the close icon is tapped.
 */
package com.beltezo.biz.cloudbook.main.clouddialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import coil.request.ImageRequest
import com.beltezo.R
import com.beltezo.data.kv.AppKv
import com.beltezo.model.ButtonInfo
import com.beltezo.model.PartContent
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.CornerMarkView
import com.beltezo.widget.dialog.core.BaseDialogFragment
import java.util.concurrent.TimeUnit
import unnamed.DialogBuilder
import unnamed.EventBus as EventNotifier
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.OperationAnalytics
import unnamed.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import unnamed.dipToPx

class CloudMainGuideDialogFragment : BaseDialogFragment() {

    //记录日志
    private var hasLoggedShow = false

    /**
     * Set only in createDialog from the arguments; a null value means no config was passed, and
     * the dialog closes itself.
     */
    private var partContent: PartContent? = null

    companion object {
        //组件默认间距 8dp
        private const val DEFAULT_SPACING = 8

        fun create4(context: Context, fragmentManager: FragmentManager): FragmentBuilder {
            return FragmentBuilder(context, fragmentManager)
        }
    }

    /**
     * createArguments must write the same key that createDialog reads, or every dialog built this
     * way finds no config and dismisses at once.
     */
    class FragmentBuilder(context: Context, fragmentManager: FragmentManager) :
        DialogBuilder<FragmentBuilder>(context, fragmentManager, CloudMainGuideDialogFragment::class.java) {
        private val extras: Bundle = Bundle()
        /**
         * Stays null when setArgs is never called; it is then stored as null, and createDialog
         * dismisses the dialog.
         */
        private var args: Parcelable? = null

        fun setArgs(args: Parcelable): FragmentBuilder {
            this.args = args
            return this
        }

        override fun self(): FragmentBuilder {
            return this
        }

        override fun createArguments(): Bundle {
            extras.putParcelable("extra_key_dialog_config", this.args)
            return extras
        }

    }

    /**
     * partContent is still null here when no config was found or createDialog has not set it, so
     * the guide is closed through dismissGuide.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (partContent == null) {
            dismissGuide()
        }
    }

    /**
     * Returns null without inflating anything when the arguments hold no PartContent. Otherwise it
     * binds the text, cover and buttons, then sets margins according to which buttons became
     * visible.
     */
    override fun createDialog(): Dialog? {
        partContent = arguments?.getParcelable("extra_key_dialog_config")
        if (partContent == null) {
            dismissGuide()
            return null
        }
        val dialogView = View.inflate(requireActivity(), R.layout.fragment_cloud_main_guide_dialog, null)
        dialogView.findViewById<ImageView>(R.id.closeDialogIv).apply {
            setOnClickListener {
                dismissGuide()
                // Written after dismissing, so this close-icon path ends with state 1, while every
                // resume writes 2.
                AppKv.mainGuideDialogState = 1
                OperationAnalytics.reportWithCorner(1,
                    "神象云首次引导_首页引导弹窗_关闭弹窗", partContent!!.title, partContent!!.subTitle)
            }
        }
        dialogView.findViewById<TextView>(R.id.TitleTv).apply {
            text = partContent!!.title
        }
        dialogView.findViewById<TextView>(R.id.subTitleTv).apply {
            text = partContent!!.subTitle
        }
        dialogView.findViewById<ImageView>(R.id.coverIv).apply {
            // coverInfo may be null, so the request can carry a null URL; the placeholder drawable
            // is set for the load.
            val imgUrl = partContent!!.coverInfo?.imgUrl
            ImageLoader3.get(this.context).enqueue(
                ImageRequest.Builder(this.context).data(imgUrl).target(this)
                    .placeholder(R.drawable.yun_book_dialog_placeholder)
                    .build()
            )
        }
        dialogView.findViewById<FrameLayout>(R.id.coverContainerFl).apply {
            // throttleFirst passes the first click and drops the rest for one second, so a quick
            // double tap opens the route only once.
            RxView.clicks(this).throttleFirst(1, TimeUnit.SECONDS).subscribe{
                val url = partContent!!.coverInfo?.url
                // A null or empty cover URL only shows a toast; the click is neither reported nor
                // routed, and the dialog stays open.
                if(url.isNullOrEmpty()){
                    ToastUtils.showToast("视频打开失败")
                    return@subscribe
                }
                OperationAnalytics.reportWithCorner(1,
                    "神象云首次引导_首页引导弹窗_点击图片", partContent!!.title, partContent!!.subTitle)
                MRouter.get().build(Uri.parse(url)).navigation()
            }
        }
        val btnDivider = dialogView.findViewById<View>(R.id.btnDivider)
        val topCornerMark = dialogView.findViewById<CornerMarkView>(R.id.topCornerMark)
        val leftCornerMark = dialogView.findViewById<CornerMarkView>(R.id.leftCornerMark)
        val rightCornerMark = dialogView.findViewById<CornerMarkView>(R.id.rightCornerMark)
        //处理按钮信息
        for (buttonInfo in partContent!!.buttonInfo) {
            // Orders other than "1", "2" and "3" are skipped. A repeated order binds the same view
            // again and adds another click subscription to it.
            when (buttonInfo.order) {
                "1" -> {
                    topCornerMark.visibility = View.VISIBLE
                    bindCornerMark(buttonInfo, topCornerMark)
                }

                "2" -> {
                    leftCornerMark.visibility = View.VISIBLE
                    leftCornerMark.setMainTitleColor("#FF333333")
                    leftCornerMark.setTextSizes(16)
                    bindCornerMark(buttonInfo, leftCornerMark)
                }

                "3" -> {
                    rightCornerMark.visibility = View.VISIBLE
                    rightCornerMark.setMainTitleColor("#FFEBA05E")
                    rightCornerMark.setTextSizes(16)
                    bindCornerMark(buttonInfo, rightCornerMark)
                }
            }
        }
        // 只有中间按钮存在时的特殊处理
        if (leftCornerMark.visibility == View.GONE
            && rightCornerMark.visibility == View.GONE
        ) {
            // 左右按钮都不存在时隐藏分割线
            btnDivider.visibility = View.GONE
        }
        // 如果中间按钮存在，设置分割线与其的间距
        if (topCornerMark.visibility == View.VISIBLE) {
            // With the centre button shown, the divider sits DEFAULT_SPACING (8dp) below it,
            // converted to pixels for the current display.
            val layoutParams = btnDivider.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = requireContext().dipToPx(DEFAULT_SPACING.toFloat()).toInt()
            btnDivider.layoutParams = layoutParams
        } else {
            // Without the centre button, the divider gets a 20dp top margin instead of 8dp.
            val layoutParams = btnDivider.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = requireContext().dipToPx(20F).toInt()
            btnDivider.layoutParams = layoutParams
        }
        //处理按钮和视频的间距
        if (topCornerMark.visibility == View.GONE && leftCornerMark.visibility == View.GONE && rightCornerMark.visibility == View.GONE){
            // When all three buttons are gone, the cover container gets a 20dp bottom margin so it
            // does not end flush with the dialog edge.
            val coverContainerFl = dialogView.findViewById<FrameLayout>(R.id.coverContainerFl)
            val layoutParams = coverContainerFl.layoutParams as LinearLayout.LayoutParams
            layoutParams.bottomMargin = requireContext().dipToPx(20F).toInt()
            coverContainerFl.layoutParams = layoutParams
        }
        // setCancelable(false) stops back presses and outside taps from closing the dialog; within
        // this file it closes only through dismissGuide.
        return AlertDialog.Builder(requireActivity())
            .setView(dialogView)
            .setCancelable(false)
            .create()

    }


    /**
     * 绑定角标信息
     * 居中按钮
     * 左按钮
     * 右按钮
     */
    private fun bindCornerMark(buttonInfo: ButtonInfo, cornerMark: CornerMarkView) {
        cornerMark.setTitles(buttonInfo.title, buttonInfo.cornerMark)
        // Each click is reported first. An empty clickUrl then closes the guide, while a non-empty
        // one is routed and leaves the dialog open.
        RxView.clicks(cornerMark).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe{
                logButtonClick(buttonInfo)
                if (buttonInfo.clickUrl.isEmpty()) {
                    dismissGuide()
                } else {
                    MRouter.get().build(Uri.parse(buttonInfo.clickUrl)).navigation()
                }
        }
    }

    private fun logButtonClick(buttonInfo: ButtonInfo) {
        // The event name is a per-position prefix plus the button title; for example, order "2"
        // with title "Start" gives an event ending in "_左按钮_Start". Any other order reports
        // nothing.
        when (buttonInfo.order) {
            "1" -> {
                val event = "神象云首次引导_首页引导弹窗_中间按钮_${buttonInfo.title}"
                OperationAnalytics.reportWithCorner(
                    1, event,
                    partContent!!.title, partContent!!.subTitle, buttonInfo.cornerMark
                )
            }

            "2" -> {
                val event = "神象云首次引导_首页引导弹窗_左按钮_${buttonInfo.title}"
                OperationAnalytics.reportWithCorner(
                    1, event,
                    partContent!!.title, partContent!!.subTitle, buttonInfo.cornerMark
                )
            }

            "3" -> {
                val event = "神象云首次引导_首页引导弹窗_右按钮_${buttonInfo.title}"
                OperationAnalytics.reportWithCorner(
                    1, event,
                    partContent!!.title, partContent!!.subTitle, buttonInfo.cornerMark
                )
            }
        }
    }

    private fun dismissGuide() {
        // The event is posted before dismiss on every close path, including the case where no
        // config was passed.
        EventNotifier.post("main_guide_show")
        dismiss()
    }

    override fun onResume() {
        super.onResume()
        // State 2 is written on every resume, even without a config. The show report needs a
        // config and fires at most once per instance.
        AppKv.mainGuideDialogState = 2
        if (partContent != null && !hasLoggedShow) {
            OperationAnalytics.reportWithCorner(
                0, "神象云首次引导_首页引导弹窗", partContent!!.title, partContent!!.subTitle)
            hasLoggedShow = true
        }
    }

    override fun onShow(dialog: DialogInterface?) {
    }

}
