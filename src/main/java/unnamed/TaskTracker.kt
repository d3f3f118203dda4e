/*
 * Tracks named tasks in a state map and reports once none is still pending. Tasks start as CREATE
 * and each updateState writes the new state. When no task is CREATE or PROCESSING, the completion
 * listener receives whether every task is SUCCESS.
 */
package unnamed

import com.beltezo.model.TaskState

/**
 * 描述：分发任务跟踪器，辅助用于跟踪多个任务总体的结果回调
 */
public class TaskTracker(vararg initTask: String) {
    internal val taskStates = hashMapOf<String, TaskState>()

    init {
        initTask.forEach {
            taskStates[it] = TaskState.CREATE
        }
    }

    fun addTask(name: String) {
        taskStates[name] = TaskState.CREATE
    }

    fun getFailedTasks(): List<String> {
        return taskStates.filter { it.value == TaskState.ERROR }.map { it.key }
    }

    /**
     * An empty tracker counts as idle and as all-success.
     */
    fun isIdle(): Boolean {
        return taskStates.filter { it.value == TaskState.CREATE || it.value == TaskState.PROCESSING }
            .isEmpty()
    }

    fun isAllSuccess(): Boolean {
        return taskStates.filter { it.value != TaskState.SUCCESS }
            .isEmpty()
    }

    fun markError(name: String) {
        updateState(name, TaskState.ERROR)
    }

    fun markSuccess(name: String) {
        updateState(name, TaskState.SUCCESS)
    }

    /**
     * An unknown name is added as a new task. With tasks a and b, markSuccess(a) fires nothing
     * because b is still CREATE; markError(b) then fires false. Every further update while idle
     * fires the listener again.
     */
    fun updateState(name: String, state: TaskState) {
        taskStates[name] = state
        if (isIdle()) {
            completionListener?.invoke(isAllSuccess())
        }
    }

    private var completionListener: ((Boolean) -> Unit)? = null
    fun setCompletionListener(listener: ((Boolean) -> Unit)?) {
        this.completionListener = listener
    }
}
