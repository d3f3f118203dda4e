/*
 * Extension functions that show and dismiss one progress dialog per Activity or Fragment lifecycle
 * owner, kept in a module-level map. A shared lifecycle observer removes and dismisses the owner's
 * dialog on ON_DESTROY.
 */
@file:JvmName("ProgressDialogUtil")

package com.beltezo.base.mvvm

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixterio.ui.dialog.SuiProgressDialog

/*
 * 进度条
 * 基于非 DialogFragment
 */

private val dialogs = mutableMapOf<LifecycleOwner, SuiProgressDialog>()
/**
 * A single observer instance serves every owner; the source tells it which map entry to drop.
 */
private val progressDestroyObserver = LifecycleEventObserver { source, event ->
    if (event == Lifecycle.Event.ON_DESTROY) {
        dialogs.remove(source)?.dismiss()
    }
}

/**
 * Dismissing keeps the map entry, so a later showProgress on the same owner reuses that dialog.
 */
fun LifecycleOwner.dismissProgress() {
    (dialogs[this] ?: return).dismiss()
}

fun LifecycleOwner.showProgress(msg: String) {
    // Owners other than an Activity or Fragment, and a Fragment without a context, return silently
    // and show nothing.
    val context = when (this) {
        is Activity -> this as Context
        is Fragment -> this.context
        else -> null
    } ?: return
    val dialog = dialogs[this]?.also {
        it.setMessage(msg)
        it.show()
    }
    // A new dialog is stored and the destroy observer is registered only here, once per owner
    // entry.
    if (dialog == null) {
        dialogs.put(this, SuiProgressDialog.createDialog(context, msg))
        lifecycle.addObserver(progressDestroyObserver)
    }
}
