/*
 * Handles the result of a login prompted while toggling the high-clarity photo option. On failure
 * it shows a "phone account login failed" toast. On success it fetches the current book's
 * space-sharing status on the IO dispatcher. Back on the main thread, it then either shows an
 * upgrade dialog or applies the toggle.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.zhihu.matisse.internal.ui.widget.CheckRadioView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountBookUtils
import unnamed.CapacityApi
import unnamed.CapacitySharedStatus
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.SpaceDialogs
import unnamed.ToastUtils

internal class PickPhotoLoginCallback(private val fragment: BookKeepingFragment, private val view: CheckRadioView, private val isChecked: Boolean) : Function1<Boolean, Unit> {
  override fun invoke(loginSuccess: Boolean) {
    if (loginSuccess.not()) {
      ToastUtils.show("手机账号登录失败")
    } else {
      fragment.lifecycleScope.launch(Dispatchers.Main) {
        val sharedInfo: CapacitySharedStatus = try {
          withContext(Dispatchers.IO) {
            CapacityApi.createApi().getCapacitySharedInfo(AccountBookUtils.getCurrentBookName())
          }
        } catch (e: CancellationException) {
          throw e
        } catch (e: Exception) {
          LogHelper.logCaught("", "suicloud", "AddCloudTransFragment", e)
          CapacitySharedStatus()
        }
        // Only when both fields match is the upgrade dialog shown, and in that case the toggle and
        // the compress size stay unchanged.
        if (sharedInfo.spaceShareType == "normal" && sharedInfo.spaceType == "free") {
          val context: Context = view.context
          SpaceDialogs.showUpgradeDialog(context)
        } else {
          // A checked option sets the compress size to 2048 and an unchecked one sets it to 500,
          // each with its own tracking event.
          if (isChecked) {
            fragment.globalVM.state.photoCompressSize = 2048
            EventTracker6.logClickEvent("图片库页_高清晰_选中")
          } else {
            fragment.globalVM.state.photoCompressSize = 500
            EventTracker6.logClickEvent("图片库页_高清晰_取消选中")
          }
          // The view's checked state changes only after the status check passes.
          view.setChecked(isChecked)
        }
      }
    }
  }
}
