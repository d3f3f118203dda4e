package com.beltezo.sync.widget

/**
 * Empty open base so listeners override only the callbacks they need.
 */
open class BackgroundSyncTaskStub : BackgroundSyncTask.ProgressListener
