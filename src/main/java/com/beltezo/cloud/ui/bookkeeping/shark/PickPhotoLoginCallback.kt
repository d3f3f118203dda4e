/*
 * After a login attempt, fetches the current account book's capacity-sharing status, then either
 * offers an upgrade or applies the high-definition photo choice. On success a coroutine on the
 * activity's lifecycle scope runs the fetch on the IO dispatcher. It then returns to the main
 * thread to update the view and the global view model's compress size. A failed login only shows a
 * toast.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.lifecycle.lifecycleScope

import com.zhihu.matisse.internal.ui.widget.CheckRadioView

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.AccountBookUtils
import unnamed.CapacityApi
import unnamed.CapacitySharedStatus
import unnamed.EventTracker
import unnamed.LogHelper
import unnamed.SpaceDialogs
import unnamed.ToastUtils

class PickPhotoLoginCallback(
    val activity: SharkBookKeepingActivity,
    private val view: CheckRadioView,
    private val isChecked: Boolean
) : Function1<Boolean, Unit> {
    override fun invoke(loginSuc: Boolean) {
        if (loginSuc) {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                val capacitySharedStatus = try {
                    withContext(Dispatchers.IO) {
                        val accountBookName = AccountBookUtils.getCurrentBookName()
                        CapacityApi.createApi().getCapacitySharedInfo(accountBookName)
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the lifecycle scope can stop the coroutine
                    // rather than treating it as a fetch error.
                    throw e
                } catch (e: java.lang.Exception) {
                    LogHelper.logCaught(
                        "",
                        "suicloud",
                        "SharkBookKeepingActivity",
                        e
                    )
                    // Any other failure is logged and replaced by a default status, so the
                    // branching below still runs.
                    CapacitySharedStatus()
                }
                // A free space prompts for an upgrade instead of toggling high definition
                if (capacitySharedStatus.spaceShareType == "normal"
                    && capacitySharedStatus.spaceType == "free"
                ) {
                    SpaceDialogs.showUpgradeDialog(view.getContext())
                } else {
                    if (isChecked) {
                        activity.globalVmOf().state.photoCompressSize = 2048
                        EventTracker.logClickEvent("图片库页_高清晰_选中")
                    } else {
                        activity.globalVmOf().state.photoCompressSize = 500
                        EventTracker.logClickEvent("图片库页_高清晰_取消选中")
                    }
                    // The checkbox is only updated on this branch, so the upgrade path leaves it
                    // as it was.
                    view.setChecked(isChecked)
                }
            }
        } else {
            ToastUtils.show("手机账号登录失败")
        }
    }
}
