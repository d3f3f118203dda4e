/*
 * Empty ProgressListener, so subclasses override only the callbacks they need.
 */
package com.beltezo.sync.widget

open class BackgroundSyncTaskStub : BackgroundSyncTask.ProgressListener {
    override fun onStart() {}

    override fun onProgress(progress: Float) {}

    override fun onFinish(success: Boolean, resultCode: Int) {}
}
