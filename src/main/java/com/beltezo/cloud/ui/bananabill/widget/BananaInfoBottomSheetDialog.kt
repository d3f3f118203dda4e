/*
 * Bottom sheet dialog for the banana info sheet, sized to two-thirds of the screen height and
 * opened straight to the expanded state. Everything is set up in init: the layout is inflated, the
 * sheet behaviour is configured, a view event is logged, and a close handler is attached that logs
 * again and dismisses.
 */
package com.beltezo.cloud.ui.bananabill.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.beltezo.cloud.R
import unnamed.ScreenUtils
import unnamed.EventTracker6.logView

// 关于“香蕉贝”底部弹窗
class BananaInfoBottomSheetDialog(
    context: Context,
    theme: Int = R.style.BottomSheetDialog,
) : BottomSheetDialog(context, theme) {

    /**
     * This is computed once, at construction. A 2400px screen gives 1600px.
     */
    val peekHeight =
        (ScreenUtils.getScreenHeight(context) * 2 / 3f).toInt()

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.banana_info_bottom_sheet_dialog, null)
            .apply {
                // The content height is fixed to the same value as peekHeight.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    peekHeight,
                )
            }
        setContentView(view)

        ((view.parent) as View).apply {
            val behavior = BottomSheetBehavior.from(this)
            // 跳过折叠，到达peekHeight后直接调整到展开状态
            behavior.skipCollapsed = true
            behavior.isHideable = true
            behavior.peekHeight = peekHeight
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // This runs in init, so it logs once per dialog built, not once each time the dialog is
        // shown.
        logView("香蕉贝详情页_香蕉贝说明浮层")

        view.findViewById<View>(R.id.close).setOnClickListener {
            logView("香蕉贝详情页_香蕉贝说明浮层_关闭浮层")
            dismiss()
        }
    }
}
