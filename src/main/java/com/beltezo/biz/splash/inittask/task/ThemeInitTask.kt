/*
 * Init task that refreshes the theme for the current account book using the application context;
 * enable() returns true, so this task never turns itself off.
 */
package com.beltezo.biz.splash.inittask.task

import androidx.compose.runtime.internal.StabilityInferred

import com.beltezo.biz.splash.inittask.InitTask
import com.beltezo.biz.splash.inittask.TaskConfig
import com.beltezo.biz.splash.inittask.TaskContext

import unnamed.AccountBookManager
import unnamed.AccountBookThemeManager
import unnamed.BaseApplication

@TaskConfig(name = "ThemeTaskInit", schemeTime = 28, taskType = 3)
@StabilityInferred(parameters = 0)
class ThemeInitTask : InitTask {
    override fun enable(): Boolean = true

    /**
     * The current book is read at run time, so the theme matches whichever book is active when the
     * task runs.
     */
    override fun runTask(taskContext: TaskContext) {
        AccountBookThemeManager
            .getInstance()
            .refreshThemeForBook(BaseApplication.context, AccountBookManager.getInstance().getCurrentBook())
    }
}
