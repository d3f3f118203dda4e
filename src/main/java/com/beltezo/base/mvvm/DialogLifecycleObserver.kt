/*
 * On the owner's ON_DESTROY, the observer takes that owner's entry out of
 * LoadingDialogManager.dialogs, dismisses it when one was present, then unregisters itself.
 */
package com.beltezo.base.mvvm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import unnamed.LoadingDialogManager

class DialogLifecycleObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        LoadingDialogManager.dialogs.remove(owner)?.dismiss()
        owner.lifecycle.removeObserver(this)
    }
}
