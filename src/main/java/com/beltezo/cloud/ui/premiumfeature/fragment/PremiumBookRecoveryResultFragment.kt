/*
 * Shows the outcome of a premium feature recovery as a full-height bottom sheet inside a fragment.
 * Callers use showSuccess or showFailure, which build the fragment from its arguments and place it
 * in the activity's dialog container. When the view is created, a Compose tree draws the sheet
 * with content chosen by the show type, and the view is recorded through the lazily built tracker.
 * Button clicks and sheet dismissal go to a ResultDialogListener that shares that tracker.
 */
package com.beltezo.cloud.ui.premiumfeature.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import com.zenlanix.lib.base.R.anim
import com.beltezo.base.ui.BaseFragment
import com.beltezo.cloud.R
import com.pritaro.ui.R.drawable
import com.pritaro.ui.controls.SuiBottomSheetDialogWithDescColors
import com.pritaro.ui.suiThemeImmersion
import com.ixterio.library.advance.dialog.result.ResultDialogContentStyle2
import unnamed.PageTracker
import unnamed.ResultDialogUIState

/**
 * The result type, feature name and source are kept in the arguments, so a fragment the system
 * recreates keeps them.
 */
class PremiumBookRecoveryResultFragment() :
    BaseFragment() {
    /**
     * Stores the values in the arguments bundle, because only the no-argument constructor is used
     * when the system recreates the fragment.
     */
    constructor(showType: Int, featureName: String, sourceFrom: String) : this() {
        arguments = bundleOf("showType" to showType, "featureName" to featureName, "sourceFrom" to sourceFrom)
    }

    /**
     * Reads the arguments on every access; requireArguments throws if the fragment was built
     * without them.
     */
    private val showType get() = requireArguments().getInt("showType")

    /**
     * Lazy, so the arguments are read on first use rather than during construction; it is internal
     * so that ResultDialogListener can record clicks on the same tracker.
     */
    internal val exposureTracker: PageTracker by lazy {
        val featureName = requireArguments().getString("featureName").orEmpty()
        // Example: featureName "X" with showType 2 gives "X扣贝结果弹窗_恢复失败"; any other type gives the
        // success name.
        PageTracker(
            if (showType == 2) "${featureName}扣贝结果弹窗_恢复失败" else "${featureName}扣贝结果弹窗_恢复成功",
            requireArguments().getString("sourceFrom").orEmpty()
        )
    }
    /**
     * Holds a reference to this fragment and is passed to the sheet content as its click listener.
     */
    private val resultListener = ResultDialogListener(this)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Turning off decor fitting lets the Compose content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(hostActivity.window, false)
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, not when the
            // view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                suiThemeImmersion {
                    // Starts expanded, so the sheet is visible as soon as it is composed.
                    val state = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded)
                    val resultDialogUIState = buildUiState(showType)
                    // 弹窗被收起时关闭页面
                    if (!state.isVisible) {
                        // Runs whenever a recomposition finds the sheet hidden, for example after
                        // the user swipes it away; this finishes the host activity.
                        resultListener.onClose()
                    }
                    // The 88 dp top padding keeps a gap above the sheet, and the transparent
                    // background leaves all visible styling to the result content.
                    SuiBottomSheetDialogWithDescColors(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .padding(top = 88.dp),
                        sheetState = state,
                        sheetBackgroundColor = Color.Transparent) {
                        ResultDialogContentStyle2(resultDialogUIState, resultListener)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on each view creation, so a recreated view records another exposure.
        exposureTracker.trackView("曝光")
    }

    // 1: 成功，2: 失败
    private fun buildUiState(showType: Int) = when (showType) {
        // Any type other than 2, including unknown values, falls back to success content, matching
        // the tracker's name choice.
        1 -> buildSuccessState()
        2 -> buildFailureState()
        else -> buildSuccessState()
    }

    private fun buildSuccessState() = ResultDialogUIState().apply {
        resultImg = drawable.dialog_success
        resultText = "恢复成功"
        btnTextHints = AnnotatedString("1贝/天，商家高级功能已恢复使用")
        btnText = "我知道了"
    }

    private fun buildFailureState() = ResultDialogUIState().apply {
        resultImg = drawable.dialog_fail
        resultText = "恢复失败"
        btnTextHints = AnnotatedString("1贝/天，商家高级功能恢复失败")
        btnText = "我知道了"
    }

    companion object {
        /**
         * 显示错误结果弹窗
         * */
        fun showFailure(activity: FragmentActivity, featureName: String, sourceFrom: String) {
            showDialog(activity, 2, featureName, sourceFrom)
        }

        /**
         * 显示成功结果弹窗
         * */
        fun showSuccess(activity: FragmentActivity, featureName: String, sourceFrom: String) {
            showDialog(activity, 1, featureName, sourceFrom)
        }

        /**
         * The activity must contain R.id.dialogContentLy. Enter and pop-enter slide in from the
         * bottom, and the exit animations are 0.
         */
        fun showDialog(activity: FragmentActivity, showType: Int, featureName: String, sourceFrom: String) {
            val fragment = PremiumBookRecoveryResultFragment(showType, featureName, sourceFrom)
            val transaction = activity.supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    anim.slide_in_from_bottom,
                    0,
                    anim.slide_in_from_bottom,
                    0
                )
                .replace(R.id.dialogContentLy, fragment)
            // No back stack entry is added, and commit only schedules the transaction.
            transaction.commit()
        }

    }
}
