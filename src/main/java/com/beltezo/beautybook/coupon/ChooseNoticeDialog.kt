/*
 * Shows a bottom sheet with four check icons, each paired with the label at the same position.
 * Tapping an icon toggles its selected state, and tapping a label clicks its icon. showForNotice
 * marks the icons whose label text occurs in the given string. Confirm joins the selected labels
 * into one string for the callback and then dismisses the sheet. The views are found during
 * construction, and the click handlers are attached in onCreate.
 */
package com.beltezo.beautybook.coupon

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.beltezo.bizbook.R

class ChooseNoticeDialog(activity: AppCompatActivity) : BottomSheetDialog(activity, 0) {

    /**
     * Lazy, because the icon fields are declared below and filled in init. An eager list would
     * hold only nulls.
     */
    private val checkIvList: List<ImageView?> by lazy {
        listOf(checkIv1, checkIv2, checkIv3, checkIv4)
    }
    private val noticeTvList: List<TextView?> by lazy {
        listOf(noticeTv1, noticeTv2, noticeTv3, noticeTv4)
    }

    private var checkIv1: ImageView? = null
    private var checkIv2: ImageView? = null
    private var checkIv3: ImageView? = null
    private var checkIv4: ImageView? = null

    private var noticeTv1: TextView? = null
    private var noticeTv2: TextView? = null
    private var noticeTv3: TextView? = null
    private var noticeTv4: TextView? = null

    private var confirmBtn: Button? = null

    init {
        setOwnerActivity(activity)
        setContentView(R.layout.choose_notice_dialog)

        checkIv1 = findViewById(R.id.item1Iv)
        checkIv2 = findViewById(R.id.item2Iv)
        checkIv3 = findViewById(R.id.item3Iv)
        checkIv4 = findViewById(R.id.item4Iv)

        noticeTv1 = findViewById(R.id.item1Tv)
        noticeTv2 = findViewById(R.id.item2Tv)
        noticeTv3 = findViewById(R.id.item3Tv)
        noticeTv4 = findViewById(R.id.item4Tv)

        confirmBtn = findViewById(R.id.confirmBtn)

        // By default the first two items start selected.
        checkIv1?.isSelected = true
        checkIv2?.isSelected = true
        checkIv3?.isSelected = false
        checkIv4?.isSelected = false
    }


    /**
     * Calling this again replaces the previous listener. If the layout has no confirmBtn, nothing
     * is attached.
     */
    fun setOnConfirmListener(block: (result: String) -> Unit) {
        confirmBtn?.setOnClickListener {
            submitSelected(block, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.apply {
            // 设置背景透明
            findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
        }
        window?.setDimAmount(0.6f)

        checkIvList.forEach {
            it?.setOnClickListener { v ->
                toggleSelected(v)
            }
        }

        // Each label forwards its tap to the icon at the same index.
        noticeTvList.forEachIndexed { index, textView ->
            textView?.setOnClickListener { v ->
                clickCheckIcon(index, v)
            }
        }
    }

    /**
     * Labels "A","B","C","D" with notice "A、C" select icons 1 and 3 only. A missing label, or one
     * with empty text, counts as contained.
     */
    fun showForNotice(notice: String) {
        noticeTvList.forEachIndexed { i, it ->
            checkIvList[i]!!.isSelected = notice.contains(it?.text ?: "")
        }
        show()
    }

    private fun submitSelected(block: (result: String) -> Unit, v: View) {
        // Icons 1 and 3 selected give "A、C". With none selected, the callback gets an empty
        // string.
        val result = checkIvList.mapIndexed { index, it ->
            if (it?.isSelected == true) noticeTvList[index]?.text.toString() else ""
        }.filter {
            it.isNotEmpty()
        }.joinToString(separator = "、")
        block.invoke(result)
        dismiss()
    }


    private fun toggleSelected(it: View) {
        it.isSelected = !it.isSelected
    }

    private fun clickCheckIcon(index: Int, it: View) {
        // performClick runs the icon's toggle listener, so this only has an effect after onCreate
        // has attached it.
        checkIvList[index]?.performClick()
    }
}
