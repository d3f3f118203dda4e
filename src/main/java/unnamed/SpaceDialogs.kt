/*
 * Builds and shows space-related prompt dialogs with TextContentDialogBuilder; the tips,
 * delete-warning and upgrade dialogs log a view event through EventTracker6. Button clicks go to
 * private handlers that log a click event and then navigate via MRouter, show a toast, or invoke
 * the caller's optional callback. Navigation from the tips and upgrade dialogs happens only when
 * PermissionManager.hasModulePermission() is true; otherwise a no-permission toast appears
 * instead. The object holds no state, and each call builds a new dialog.
 */
package unnamed

import kotlin.jvm.functions.Function0
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity

import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.vendor.router.MRouter
import unnamed.ShareSpacePermit.Tips
import unnamed.TextContentDialog.TextContentDialogBuilder

/**
 * 空间相关的提示弹窗。
 */
@StabilityInferred(parameters = 0)
object SpaceDialogs {

    /**
     * 通用空间提示弹窗。
     * @param required 为 true 时额外显示“继续上传”按钮
     * @param onPrimary 主按钮点击后的回调
     * @param onContinue “继续上传”按钮的回调
     */
    fun showTipsDialog(
        context: Activity,
        tips: Tips,
        required: Boolean,
        onPrimary: Function0<Unit>? = null,
        onContinue: Function0<Unit>? = null,
    ) {
        // tips.content and tips.button_text must be non-null; either being null throws before the
        // dialog is built.
        val builder = TextContentDialogBuilder(context)
            .showCloseBtn { onCloseClicked(it) }
            .setCancelable3(false)
            .setTitle(tips.title)
            .setContent(tips.content!!)
            .setPositiveButton(tips.button_text!!) { _, _ ->
                onTipsConfirmed(tips, onPrimary)
            }
        // The extra button appears only when required is true; tapping it invokes onContinue
        // without logging a click event.
        if (required) {
            builder.setNegativeButton("继续上传") { _, _ -> onContinueClicked(onContinue) }
        }
        if (!context.isFinishing) {
            builder.show()
        }
        // This view event is logged even when the dialog was skipped because the activity was
        // finishing.
        EventTracker6.logView("记一笔页_空间提示弹窗")
    }

    /** 删除账本前置提示 */
    fun showDeleteWarning(context: Context, onConfirm: Function0<Unit>? = null) {
        TextContentDialogBuilder(context)
            .showCloseBtn()
            .setCancelable3(false)
            .setTitle("温馨提示")
            .setContent("当前账本绑定有共享账本，请先全部解除后再删除")
            .setPositiveButton("知道了") { _, _ -> onDeleteConfirmed(onConfirm) }
            .show()
        EventTracker6.logView("账本管理页_删除账本_温馨提示弹窗")
    }

    /** 图片库升级空间弹窗 */
    fun showUpgradeDialog(context: Context) {
        // Only a FragmentActivity is checked for finishing; for any other Context the dialog is
        // built and shown unconditionally.
        if (context is FragmentActivity && context.isFinishing) return
        TextContentDialogBuilder(context)
            .showCloseBtn()
            .setCancelable3(false)
            .setTitle("升级空间")
            .setContent("升级空间，即刻专享高清图片上传，每笔账单都更清晰")
            .setPositiveButton("去升级") { _, _ -> onUpgradeConfirmed() }
            .setNegativeButton("暂不考虑") { _, _ -> onUpgradeLater() }
            .show()
        EventTracker6.logView("图片库页_升级空间弹窗")
    }

    /** 简单消息提示 */
    fun showMessageDialog(context: Context, msg: String) {
        // No close button is added and no listener is passed for 知道了, so tapping it neither logs
        // nor calls anything here.
        TextContentDialogBuilder(context)
            .setCancelable3(false)
            .setTitle("温馨提示")
            .setContent(msg)
            .setPositiveButton("知道了", null)
            .show()
    }

    private fun onCloseClicked(box: View) {
        EventTracker6.logClickEvent("记一笔页_空间提示弹窗_关闭弹窗")
    }

    private fun onTipsConfirmed(tips: Tips, onPrimary: Function0<Unit>?) {
        val buttonLink = tips.button_link
        // A null or empty link skips both navigation and the toast, yet the click is still logged
        // and onPrimary still runs.
        if (!buttonLink.isNullOrEmpty()) {
            if (PermissionManager.hasModulePermission()) {
                MRouter.get().build(Uri.parse(tips.button_link)).navigation()
            } else {
                ToastUtils.showToast("暂无权限，请联系账本主人升级空间")
            }
        }
        EventTracker6.logClickEvent("记一笔页_空间提示弹窗_" + tips.button_text)
        // onPrimary runs last, whether navigation happened, the toast was shown, or neither.
        onPrimary?.invoke()
    }

    private fun onContinueClicked(onContinue: Function0<Unit>?) {
        onContinue?.invoke()
    }

    private fun onDeleteConfirmed(onConfirm: Function0<Unit>?) {
        EventTracker6.logClickEvent("账本管理页_删除账本_温馨提示弹窗_知道了")
        onConfirm?.invoke()
    }

    private fun onUpgradeConfirmed() {
        EventTracker6.logClickEvent("图片库页_升级空间弹窗_去升级")
        // The click is logged first in both cases; without module permission the user gets a toast
        // instead of the cloud index web page.
        if (PermissionManager.hasModulePermission()) {
            MRouter.get()
                .build("/finance/web")
                .withString("url", CloudPageUrls.cloudIndexPage)
                .navigation()
        } else {
            ToastUtils.showToast("暂无权限，请联系账本主人升级空间")
        }
    }

    private fun onUpgradeLater() {
        EventTracker6.logClickEvent("图片库页_升级空间弹窗_暂不考虑")
    }
}
