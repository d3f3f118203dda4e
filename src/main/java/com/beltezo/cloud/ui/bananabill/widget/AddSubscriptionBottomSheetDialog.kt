/*
 * Shows a bottom sheet with two option rows and a close button, and logs a view event when it is
 * created. The init block sizes the content to a third of the screen height and inflates it, wires
 * the close button, then sets the sheet to open expanded. Call setNavigationListeners after
 * construction, because the option rows do nothing until then. Tapping an option does not dismiss
 * the sheet.
 */
package com.beltezo.cloud.ui.bananabill.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.beltezo.cloud.R
import unnamed.EventTracker6
import unnamed.CloudScreenUtils

class AddSubscriptionBottomSheetDialog(
    context: Context,
    theme: Int = R.style.BottomSheetDialog,
) :
    BottomSheetDialog(context, theme) {

    private var roleUserLayout: View? = null
    private var premiumFeatureLayout: View? = null
    private val peekHeight: Int

    init {
        // For a 2400 px screen, 2400 / 3f gives 800f, which truncates to 800. The same value is
        // used for the content height and the peek height.
        peekHeight = (1 * CloudScreenUtils.getScreenHeight(context) / (3f)).toInt()

        val view = LayoutInflater.from(context)
            .inflate(R.layout.add_subscription_bottom_sheet_dialog, null)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            peekHeight
        )
        setContentView(view)

        findViewsById(view)
        mBinding()
        // Must run after setContentView, because the sheet container is taken as the content's
        // parent.
        setBottomSheetBehavior(view)

        EventTracker6.logView("订阅功能页_选择功能类型浮层")
    }

    private fun findViewsById(root: View) {
        roleUserLayout = root.findViewById(R.id.addRoleUserLl)
        premiumFeatureLayout = root.findViewById(R.id.addPremiumFeatureLl)
    }

    private fun setBottomSheetBehavior(root: View) {
        val view = root.parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(view)
        bottomSheetBehavior.apply {
            // With skipCollapsed and the expanded start state, dragging down hides the sheet and
            // does not stop at the peek height.
            skipCollapsed = true
            isHideable = true
            peekHeight = this@AddSubscriptionBottomSheetDialog.peekHeight
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun mBinding() {
        // The close view is looked up on the dialog, so if it is absent no listener is set and no
        // error is raised.
        findViewById<View>(R.id.close)?.setOnClickListener {
            EventTracker6.logClickEvent("订阅功能页_选择功能类型浮层_关闭浮层")
            dismiss()
        }
    }

    fun setNavigationListeners(
        navigateRoleList: () -> Unit,
        navigatePremiumFeatures: () -> Unit,
    ) {
        roleUserLayout?.setOnClickListener {
            EventTracker6.logClickEvent(
                String.format(
                    "订阅功能页_选择功能类型浮层_%s",
                    "基础功能与角色"
                )
            )
            navigateRoleList()
        }
        premiumFeatureLayout?.setOnClickListener {
            EventTracker6.logClickEvent(
                String.format(
                    "订阅功能页_选择功能类型浮层_%s",
                    "增值功能"
                )
            )
            navigatePremiumFeatures()
        }
    }
}
