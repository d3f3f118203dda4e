/*
 * Keeps a fixed registry of startup tasks and launches them as one batch shortly after it is asked
 * to. The static block builds the registry once, when the class loads. A task is kept only if its
 * class carries a runtime TaskConfig annotation, and that annotation's type, stage bits and order
 * are copied into a TaskInfo. startTask wraps a copy of the registry in a new TaskContext tagged
 * with the caller's stage. It then posts a TaskExecutor to the main looper, which later filters
 * the tasks and runs them on the main thread.
 */
package com.beltezo.biz.splash.inittask;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.beltezo.biz.splash.inittask.task.AnalysisEmulatorTask;
import com.beltezo.biz.splash.inittask.task.BadgerInitTask;
import com.beltezo.biz.splash.inittask.task.BottomBoardAdTask;
import com.beltezo.biz.splash.inittask.task.BottomNavMarketingTask;
import com.beltezo.biz.splash.inittask.task.CollectNotificationPermissionTask;
import com.beltezo.biz.splash.inittask.task.FetchCommonConfigTask;
import com.beltezo.biz.splash.inittask.task.FinanceNewHomeTask;
import com.beltezo.biz.splash.inittask.task.GetFinanceOperationsTask;
import com.beltezo.biz.splash.inittask.task.HomePopupFetchTask;
import com.beltezo.biz.splash.inittask.task.InitNewInstallStateTask;
import com.beltezo.biz.splash.inittask.task.InitPrecisionMarketingTask;
import com.beltezo.biz.splash.inittask.task.ThemeInitTask;
import com.beltezo.biz.splash.inittask.task.ToutiaoStatisticTask;
import com.beltezo.biz.splash.inittask.task.TransTipFetchTask;
import com.beltezo.biz.splash.inittask.task.UpgradeDialogFetchTask;
import com.beltezo.biz.splash.inittask.task.UpgradeToNewInvestmentTask;
import com.beltezo.biz.splash.inittask.task.UserBindPhoneDataInitTask;
import com.beltezo.biz.splash.inittask.task.WakeUpKaniuServerTask;
import com.beltezo.biz.splash.inittask.task.WebAutofillerTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化任务管理器
 *
 */

public final class InitTaskManager {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Filled only during class loading. Each startTask copies it into its own TaskContext, which
     * sorts that copy, so this list keeps registration order.
     */
    private static final List<TaskInfo> TASK_INFOS = new ArrayList<TaskInfo>();

    static {
        addTask(new CollectNotificationPermissionTask());
        addTask(new UpgradeToNewInvestmentTask());
        addTask(new FetchCommonConfigTask());
        addTask(new AnalysisEmulatorTask());
        addTask(new BadgerInitTask());
        addTask(new BottomBoardAdTask());
        addTask(new BottomNavMarketingTask());
        addTask(new FinanceNewHomeTask());
        addTask(new GetFinanceOperationsTask());
        addTask(new HomePopupFetchTask());
        addTask(new InitNewInstallStateTask());
        addTask(new InitPrecisionMarketingTask());
        addTask(new ThemeInitTask());
        addTask(new ToutiaoStatisticTask());
        addTask(new TransTipFetchTask());
        addTask(new UpgradeDialogFetchTask());
        addTask(new UserBindPhoneDataInitTask());
        addTask(new WakeUpKaniuServerTask());
        addTask(new WebAutofillerTask());
    }

    private InitTaskManager() {
    }

    /**
     * Null tasks and classes without TaskConfig are skipped without any message, so a new task
     * that lacks the annotation never runs. An empty name falls back to the simple class name, for
     * example ThemeInitTask.
     */
    private static void addTask(InitTask task) {
        if (task == null) {
            return;
        }
        TaskConfig taskConfig = task.getClass().getAnnotation(TaskConfig.class);
        if (taskConfig == null) {
            return;
        }
        String name = taskConfig.name();
        if (TextUtils.isEmpty(name)) {
            name = task.getClass().getSimpleName();
        }
        TASK_INFOS.add(new TaskInfo(name, task, taskConfig.taskType(), taskConfig.schemeTime(),
                taskConfig.order()));
    }

    /**
     * 开启任务
     *
     * @param schemeTime 开启任务时的阶段标志
     */
    @MainThread
    public static TaskContext startTask(@SchemeTime int schemeTime) {
        TaskContext taskContext = new TaskContext(TASK_INFOS)
                .setSchemeTime(schemeTime);
        TaskExecutor taskExecutor = new TaskExecutor(taskContext);
        // Runs the executor on the main thread 2000 ms later. Until then the caller can add data
        // to the returned context with putContextInfo, because tasks read it only once the
        // executor runs.
        MAIN_HANDLER.postDelayed(taskExecutor, 2000);//延迟2S 执行
        return taskContext;
    }
}
