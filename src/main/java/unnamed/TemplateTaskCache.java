/*
 * Keeps bookkeeping for template download tasks: a pending queue, a running list and a weak map
 * from each template to its TemplateDownloadState. A template counts as known only while it has a
 * map entry. The TaskScheduler is handed this store and restarted on each put; it takes work
 * through getSelectedTemplate and reports status codes through setTemplateAt. Those reports run
 * applyResult on the main thread, which records the code, moves the task through handleStatus and
 * notifies the listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.beltezo.book.R;
import com.beltezo.book.templateguide.core.TaskScheduler;
import com.beltezo.book.templatemarket.model.TemplateVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 模板下载任务缓存管理器<br>
 * 该类只用作任务缓存管理，实际任务调度由具体调度器实现
 */
public class TemplateTaskCache implements TemplateProvider {

    public TaskListener listener;

    /**
     * 下载任务执行器
     */
    public TaskScheduler scheduler;
    /**
     * 等待执行的任务
     */
    public final List<TemplateVo> pendingTasks = Collections.synchronizedList(new LinkedList<TemplateVo>());

    /**
     * 正在执行的任务
     */
    public final List<TemplateVo> runningTasks = Collections.synchronizedList(new ArrayList<TemplateVo>());

    /**
     * 模板状态与状态描述的映射
     */
    public final Map<TemplateVo, TemplateDownloadState> taskStates = Collections.synchronizedMap(new WeakHashMap<TemplateVo, TemplateDownloadState>());
    /**
     * Bound to the main looper so results reported from worker threads are applied on the main
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Carries one template and status code across the post so that applyResult sees the values
     * from the moment of the report.
     */
    public class ResultRunnable implements Runnable {
        public TemplateVo template;
        public int status;

        public ResultRunnable(TemplateVo vo, int status) {
            this.template = vo;
            this.status = status;
        }

        @Override
        public void run() {
            applyResult(template, status);
        }
    }


    @Override
    public TemplateDownloadState createViewState(TemplateVo template) {
        // Only looks up an existing state and never creates one; null for a null or unknown
        // template.
        if (template == null) {
            return null;
        }
        return taskStates.get(template);
    }

    @Override
    public void setTemplateAt(TemplateVo vo, int status) {
        // Reports for templates with no state entry are dropped.
        if (isCached(vo)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                applyResult(vo, status);
            } else {
                mainHandler.post(new ResultRunnable(vo, status));
            }
        }
    }

    @Override
    public TemplateVo getSelectedTemplate() {
        if (!pendingTasks.isEmpty()) {
            // Takes the oldest pending template off the queue; it stays in taskStates and joins
            // runningTasks only when code 0 is applied.
            return pendingTasks.remove(0);
        }
        return null;
    }

    /**
     * 获取模板的状态
     *
     * @param template 模板格式
     *                 <code>TemplateVo</code>
     * @return 模板状态，未知时为 -2
     */
    @Override
    public int indexOfTemplate(TemplateVo template) {
        // -2 covers a null template, an unknown one and one whose state entry is null.
        int result = -2;
        if (template == null) {
            return result;
        }

        if (isCached(template)) {
            TemplateDownloadState taskState = taskStates.get(template);
            if (taskState == null) {
                return result;
            } else {
                return taskState.getState();
            }
        }
        return result;
    }

    /**
     * 放入一个下载任务
     *
     * @param template    template
     * @param trackHelper 跟踪器
     * @see ChartOptions
     */
    public void putTaskResult( TemplateVo template,
                            ChartOptions trackHelper) {
        TemplateDownloadState taskState = null;
        // A state is built here only when a tracker is given; otherwise putTask creates a plain
        // one.
        if (trackHelper != null) {
            taskState = new TemplateDownloadState(template);
            taskState.setProgressTracker(trackHelper);
        }

        putTask(template, taskState);
    }

    /**
     * 放入一个下载任务
     *
     * @param template  template
     * @param taskState taskState
     */
    public void putTask( TemplateVo template,
                         TemplateDownloadState taskState) {
        if (template == null) {
            return;
        }
        // Templates without a templateId are ignored, so they never enter the queue.
        if (TextUtils.isEmpty(template.templateId)) {
            return;
        }

        // A known template is not queued again; only its tracker is replaced, falling back to a
        // new ChartOptions when none is supplied.
        if (isCached(template)) {
            TemplateDownloadState oldState = createViewState(template);
            if (oldState != null) {
                if (taskState != null && taskState.getProgressTracker() != null) {
                    oldState.setProgressTracker(taskState.getProgressTracker());
                } else {
                    oldState.setProgressTracker(new ChartOptions());
                }
            }
        } else {
            // 等待执行的任务池
            pendingTasks.add(template);
            // 同时初始人状态为准备下载
            if (taskState == null) {
                taskState = new TemplateDownloadState(template);
            }

            taskStates.put(template, taskState);
        }

        // 处理任务
        if (scheduler != null) {
            // The scheduler is started on every put, including puts that only refreshed a tracker.
            scheduler.startSchedule();
        }
    }

    public final void applyResult(TemplateVo vo, int status) {
        if (vo == null) {
            return;
        }

        TemplateDownloadState state = taskStates.get(vo);
        if (state == null) {
            return;
        }

        // Later steps use the template stored in the state, which is the one that was first put.
        final TemplateVo template = state.getTemplate();
        state.setState(status);
        boolean suc = handleStatus(template);
        if (!suc) {
            // On the main thread this applies code 9 at once, removing the task and notifying 9
            // before the outer call notifies the original code. For example, code 0 for an already
            // running task ends with listener calls for 9 and then 0.
            setTemplateAt(template, 9);
        }
        notifyListener(template, status);
    }

    public TemplateTaskCache(TaskScheduler taskScheduler, TaskListener taskListenerd) {
        listener = taskListenerd;
        this.scheduler = taskScheduler;
        // Registering this store lets the scheduler call back into it.
        if (scheduler != null) {
            scheduler.setStore(this);
        }
    }

    public boolean isCached(TemplateVo template) {
        return (template != null) && taskStates.containsKey(template);
    }

    public final void notifyListener( TemplateVo template, int status) {
        if (listener != null) {
            listener.onTaskFinished(template, status);
        }
    }

    /**
     * Clears the template from all three collections and always returns true, even when it was
     * absent.
     */
    public boolean removeTask( TemplateVo template) {
        pendingTasks.remove(template);
        runningTasks.remove(template);
        taskStates.remove(template);
        return true;
    }

    /**
     * 重置任务状态,该化控件会继续执行任务
     *
     */
    public final boolean resetTask( TemplateVo template) {
        TemplateDownloadState state = taskStates.get(template);
        if (state == null) {
            return false;
        }

        // The existing state object and its tracker are reused and marked -1. If putTask rejects
        // the template for lacking a templateId, the task is removed and true is still returned.
        state.setState(-1);
        removeTask(template);
        putTask(template, state);
        return true;
    }

    /**
     * 处理模板状态，以便任务处理器做出相应处理
     *
     */
    public final boolean handleStatus( TemplateVo template) {
        // Templates with no state entry are left untouched and report true.
        boolean result = true;
        if (isCached(template)) {
            TemplateDownloadState taskState = taskStates.get(template);
            if (taskState == null) {
                LogHelper.logDebug("TaskCache", BaseApplication.application.getString(R.string.TemplateTaskCache_res_id_0));
                return false;
            }
            int state = taskState.getState();
            switch (state) {
                case 0:
                    // Code 0 succeeds only when the task can move from pending to running.
                    result = markRunning(template);
                    break;
                case 3:
                    // Code 3 requeues the task when its tracker is enabled; otherwise it discards
                    // the task.
                    if (!taskState.getProgressTracker().enabled) {
                        removeTask(template);
                    } else {
                        result = restartTask(template);
                    }
                    break;
                case 4:
                case 7:
                case 8:
                case 9:
                case 10:
                    removeTask(template);
                    break;
                default:
                    break;
            }

            // The callback receives the code read before handling, so a restarted task reports 3
            // even though its stored state is now -1.
            if (taskState.getProgressTracker().valueFormatter != null) {
                taskState.getProgressTracker().valueFormatter.onTemplateSelected(template, state);
            }
        }
        return result;
    }

    /**
     * 重新开始任务
     *
     */
    public final boolean restartTask( TemplateVo template) {
        /* 检查任务是否存在 */
        TemplateDownloadState state = taskStates.get(template);
        // Checks that the state exists before delegating, so an unknown template returns false.
        if (state == null) {
            return false;
        }
        // 1.设置任务状态
        // 2.然后由下载器执行恢复操作
        return resetTask(template);
    }

    /**
     * 标记模板为执行中
     *
     */
    public final boolean markRunning( TemplateVo template) {
        /* 检查任务是否存在 */
        TemplateDownloadState state = taskStates.get(template);
        if (state == null) {
            // 任务在任务池中不存在
            return false;
        }
        // 检测之前是否已经执行过
        if (runningTasks.contains(template)) {
            // A template already running is refused, which sends applyResult into its code-9 path.
            return false;
        }

        if (runningTasks.add(template)) {
            // The template leaves the pending queue only after it has been added to the running
            // list.
            pendingTasks.remove(template);
            return true;
        }

        // 加入执行区域失败
        return false;
    }


    /**
     * Receives a template and its code after every applyResult call, including the nested code-9
     * call.
     */
    public interface TaskListener {
        void onTaskFinished(TemplateVo template, int status);
    }
}
