/*
 * Turns a view into a delete button. Each click logs the optional click and view events, then
 * shows a confirmation dialog. In that dialog, cancel and delete each log their own optional
 * event, and delete also runs action.
 */
@file:JvmName("ButtonKt")

package com.beltezo.ext.view

import android.view.View
import com.zenlanix.lib.base.R
import unnamed.EventTracker6
import unnamed.TextContentDialog
import unnamed.bindClick

fun View.confirmDelete(
    what: String,
    message: String? = null,
    recordClick: String? = null,
    recordView: String? = null,
    recordNegative: String? = null,
    recordPositive: String? = null,
    action: (() -> Unit)?
) {
    bindClick {
        val messageStr = message ?: "确定要删除${what}吗？"
        // With no message, the generic tip string is the title and the built delete question is
        // the body. With a message, the question moves to the title and the message becomes the
        // body.
        val title = if (message == null) {
            context.getString(R.string.action_tip)
        } else {
            "确定要删除${what}吗？"
        }
        recordClick?.let { EventTracker6.logClickEvent(it) }
        recordView?.let { EventTracker6.logView(it) }
        TextContentDialog.Builder(context)
            .setTitle(title)
            .setContent(messageStr)
            .setNegativeButton(R.string.action_cancel) { _, _ ->
                if (!recordNegative.isNullOrEmpty()) {
                    EventTracker6.logClickEvent(recordNegative)
                }
            }
            .setPositiveButton(R.string.action_delete) { _, _ ->
                action?.invoke()
                // This event is logged only after action returns, so an exception thrown by action
                // skips it.
                if (!recordPositive.isNullOrEmpty()) {
                    EventTracker6.logClickEvent(recordPositive)
                }
            }
            .show()
    }
}
