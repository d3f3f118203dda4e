/*
 * Runs the given Runnable in the background as a LinkedAsyncTask whose key is the parent's key
 * plus a space and the group.
 */
package com.beltezo.book.data

import com.ixterio.worker.LinkedAsyncTask

internal class SyncedBookTask(val group: String, val runnable: Runnable) : LinkedAsyncTask<Void, Void, Void>() {

    override fun computeKey(): String {
        return super.computeKey() + " " + group
    }

    override fun doInBackground(vararg params: Void?): Void? {
        runnable.run()
        return null
    }
}
