/*
 * Shows the automatic-entry time picker as a non-draggable bottom sheet whose content is drawn
 * with Compose. onCreate reads the arguments, logs a view event when the robot-time flag is set,
 * seeds the view model with the initial state and passes onReminderCheckListener on to it.
 * onCreateDialog configures the sheet when it is shown, and onCreateView hosts
 * RobotTimeSelectionView with a callback that dismisses the fragment. The listener is copied into
 * the view model during onCreate, so callers must set it before the fragment is created.
 */
package com.beltezo.cloud.ui.robot

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.compose.rememberNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.cloud.R
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.ui.robot.view.RobotTimeSelectionView
import com.beltezo.cloud.ui.robot.viewmodel.RobotTimeSelectionViewModel
import com.pritaro.ui.SCTheme
import org.json.JSONObject
import unnamed.EventTracker6
import unnamed.SCThemeHolder
import unnamed.SheetHeightUtil
import unnamed.TimeSelectionState

  /**
 * 自动入账时间选择器 DialogFragment（BottomSheetDialog）
 */
class TimeSelectionDialog : BottomSheetDialogFragment() {

    companion object {}

    /**
     * Read-only from outside; filled from the "dfrom" argument, or left empty if it is absent.
     */
    var dFrom: String = ""
        private set
    // 数据接口
    var onReminderCheckListener: (NotifyType, Long) -> Unit = { _,_ -> }
    /**
     * Scoped to this fragment, so the state seeded in onCreate is what RobotTimeSelectionView
     * renders.
     */
    private val viewModel: RobotTimeSelectionViewModel by ViewModelUtil.fragmentViewModel(this, RobotTimeSelectionViewModel::class)

    override fun getTheme() = R.style.BottomSheetDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dFrom = arguments?.getString("dfrom").orEmpty()
        val title = arguments?.getString("dialogTitle").orEmpty()
        // Comparing with true turns a null bundle or a missing key into false.
        val hasReminder = arguments?.getBoolean("isRobotTimeSelection") == true
        if (hasReminder) {
            EventTracker6.logViewWithExtra(
                "自动入账浮层_设置自动入账时间_浏览",
                "{\"dfrom\": ${JSONObject.quote(dFrom)}}"
            )
        }
        val initialState = TimeSelectionState.InitTimeSelectionModel(
            dialogTitle = title,
            isRobotTimeSelection = hasReminder,
            isOnlySettingTime = true,
            repeatStrategy = NotifyType.findByOrder(arguments?.getInt("repeatType"), NotifyType.NO_REPEAT),
            specificTimeMills = arguments?.takeIf { it.containsKey("reminderTime") }?.getLong("reminderTime") ?: System.currentTimeMillis()
        )
        viewModel.onTimeSelectionIntent(initialState)
        // This assigns the listener's current value, so replacing onReminderCheckListener after
        // this line does not reach the view model.
        viewModel.onCycleTimeSelected = onReminderCheckListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the style from getTheme so the sheet matches R.style.BottomSheetDialog.
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener { di ->
            (di as? BottomSheetDialog)?.let {
                // Behavior changes wait for the show event, and dragging is turned off so the
                // sheet can't be swiped away.
                it.behavior.isDraggable = false
                it.behavior.peekHeight = SheetHeightUtil.getPeekHeight(dialog.context)
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // MATCH_PARENT width with WRAP_CONTENT height lets the sheet grow to fit the picker, up to
        // its peek height at first.
        val composeView = ComposeView(requireActivity()).apply {
            // 宽度占满，高度随内容
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Passed into the Compose content so the picker can close the whole sheet.
        val finish = {
            dismiss()
        }
        composeView.setContent {
            SCTheme {
                val navController = rememberNavController()
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        // 顶部圆角
                        .background(
                            color = SCThemeHolder.colors.background().primary(),
                            shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    RobotTimeSelectionView(viewModel, navController, finish)
                }
            }
        }
        return composeView
    }

}
