/*
 * Shows a guide as a bottom sheet fragment whose body is Compose content. The content gets a
 * callback that dismisses the fragment. A view event is logged each time the view is created. When
 * the dialog is shown, its sheet is made non-draggable and given a 580 dp peek height.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.beltezo.cloud.R

import unnamed.dipToPx
import unnamed.EventTracker2

class RobotJobGuideTipDialog : BottomSheetDialogFragment() {

    override fun getTheme(): Int {
        return R.style.BottomSheetDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The behaviour is set in the show listener, once the sheet exists.
        dialog.setOnShowListener {
            configureBottomSheet(dialog, it)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        EventTracker2.logView("机器人添加任务引导浮层_浏览")
        return ComposeView(requireActivity()).also {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setContent {
                RobotJobGuideTipDialogContent {
                    dismiss()
                }
            }
        }
    }

    companion object {
        /**
         * If the shown interface is not a BottomSheetDialog, nothing is changed. The 580 dp peek
         * height is turned into pixels with the dialog's context.
         */
        private fun configureBottomSheet(dialog: BottomSheetDialog, di: DialogInterface) {
            val bottomSheetDialog = di as? BottomSheetDialog ?: return
            bottomSheetDialog.behavior.isDraggable = false
            bottomSheetDialog.behavior.peekHeight = dialog.context.dipToPx(580f)
        }
    }
}
