/*
 * Requests focus through focusRequester on resume, but only when the shared pendingFocus flag is
 * set.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

class AccountNameFocusObserver(
    private val pendingFocus: Ref.BooleanRef,
    private val focusRequester: FocusRequester
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // 监听到界面生命周期：resume，获取焦点
        if (pendingFocus.element) {
            // The flag is cleared first, so later resumes do not request focus again until someone
            // sets it anew.
            pendingFocus.element = false
            focusRequester.requestFocus()
        }
    }
}
