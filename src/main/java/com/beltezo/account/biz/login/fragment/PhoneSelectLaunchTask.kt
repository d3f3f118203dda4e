/*
 * Waits 200 ms in the caller's coroutine context, then launches the fragment's phone-select
 * launcher with the given intent on the main dispatcher.
 */
package com.beltezo.account.biz.login.fragment

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// 电话选择页启动任务
internal class PhoneSelectLaunchTask(
    private val fragment: LoginFragment,
    private val intent: Intent
) {
    suspend fun run() {
        delay(200L)
        withContext(Dispatchers.Main) {
            fragment.phoneSelectLauncher.launch(intent)
        }
    }
}
