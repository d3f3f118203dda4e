/*
 * Prompts the user to turn on notifications for one scene and, if they agree, sends them to a
 * system settings screen. onCreate asks OperateDialogVM to load the scene's dialog and logs a view
 * event with the source; onCreateView hosts a Compose screen that redraws whenever the view
 * model's dialogState changes. The positive button opens settings, logs a click and dismisses, the
 * negative button logs and dismisses, and the bottom close button only dismisses. The settings
 * helpers choose a screen by API level, and before Android O they fall back to the general
 * settings page.
 */
package com.beltezo.cloud.ui.widget.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.style.TextAlign
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.fragmentViewModel
import com.pritaro.ui.suiTheme
import com.ixterio.library.advance.dialog.OperateNotificationDialogScreen
import unnamed.EventTracker6

/**
 * Shows the notification-permission prompt for a scene. Nothing is drawn until the view model
 * publishes a non-null dialog state. The scene and source are kept in the arguments, so a dialog
 * the system recreates keeps them.
 */
class OperateNotificationDialog() : DialogFragment() {
    /**
     * Storing both values in arguments rather than in fields is what lets the no-argument
     * constructor rebuild the dialog after process death.
     */
    constructor(sceneID: String, dFrom: String) : this() {
        arguments = bundleOf("sceneID" to sceneID, "dFrom" to dFrom)
    }

    /**
     * requireArguments throws if the fragment was created without arguments; a missing key yields
     * an empty string instead.
     */
    private val sceneID get() = requireArguments().getString("sceneID").orEmpty()
    private val dFrom get() = requireArguments().getString("dFrom").orEmpty()

    private val viewModel: OperateDialogVM by fragmentViewModel(OperateDialogVM::class)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts here, before any view exists, so the state may already be set when the
        // composition first collects it.
        viewModel.loadDialog(sceneID)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseTheme_Dialog_Alert)
        EventTracker6.logViewWithExtra("消息推送权限申请弹窗", "{\"dfrom\": \"$dFrom\"}")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A fragment that is not attached to an activity gets no view at all.
        val activity = this.activity ?: return null
        val view = ComposeView(activity).apply {
            // Ties the composition to the fragment's view lifecycle, so it is released when the
            // dialog's view is destroyed rather than when the window detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val uiState by viewModel.dialogState.collectAsState()
                suiTheme {
                    val state = uiState
                    // While the state is null nothing is drawn, so the dialog window shows empty
                    // until loading publishes a value.
                    if (state != null) {
                        // A textAlignStyle of 0 centres the text; any other value, e.g. 1, aligns
                        // it to the start.
                        OperateNotificationDialogScreen(
                            state.outerHeaderImgUrl,
                            state.innerHeaderImgUrl,
                            state.contentBgImgUrl,
                            state.title,
                            state.content,
                            if (state.textAlignStyle == 0) TextAlign.Center else TextAlign.Start,
                            state.buttonStyle,
                            state.positiveBtnText,
                            state.negativeBtnText,
                            {
                                openAppNotificationSettings()
                                EventTracker6.logClickWithExtra("消息推送权限申请弹窗_开启", "{\"dfrom\": \"$dFrom\"}")
                                dismiss()
                            },
                            {
                                EventTracker6.logClickWithExtra("消息推送权限申请弹窗_暂不开启", "{\"dfrom\": \"$dFrom\"}")
                                dismiss()
                            },
                            state.isShowBottomOuterCloseBtn,
                            { dismiss() },
                        )
                    }
                }

            }
        }
        return view
    }

    private fun openAppNotificationSettings() {
        // Returns early because every requireActivity call below would throw once the fragment is
        // detached.
        if (activity == null) return
        // On API 26 and up this opens the app's own notification page, naming the app through the
        // package extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", requireActivity().packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", requireActivity().applicationInfo.uid)
            requireActivity().startActivity(intent)
        } else {
            // 打开应用详情界面或系统设置界面
            openNotificationSettingsOrFallback(requireActivity())
        }
    }
    private fun openAppDetailsSettings(context: Context) {
        val intent = Intent()
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        // The package URI makes the details screen open for this app rather than a chooser.
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }

    private fun openNotificationSettingsOrFallback(context: Context) {
        // API 22 and below go straight to general settings; API 23 to 25 try the app details
        // screen first and fall back only if starting it throws.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            openGeneralSettings(context)
        } else {
            try {
                //直接跳转到自己程序的应用详情界面
                openAppDetailsSettings(context)
            } catch (e: Exception) {
                e.printStackTrace()
                openGeneralSettings(context)
            }
        }
    }

    /**
     * Failures here are only printed, so in that case no screen opens and the dialog still
     * dismisses.
     */
    private fun openGeneralSettings(context: Context) {
        try {
            val intent = Intent(Settings.ACTION_SETTINGS)
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
