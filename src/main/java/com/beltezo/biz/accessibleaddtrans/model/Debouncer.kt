/*
 * Debounces main-thread actions by string key. post queues an action on a main-looper Handler
 * under an interned token built from the key, first removing any queued message with that token,
 * so only the last post per key runs. Each key has one reused task in a weak map, and each task
 * carries a cancelled flag that is checked when it runs, so cancelAll, shutdown and the include
 * and exclude options of post remove queued messages and also flag the tasks.
 */
package com.beltezo.biz.accessibleaddtrans.model

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.util.WeakHashMap

class Debouncer {
    private class DebounceTask(
        private val key: String,
        var task: () -> Unit
    ) : Runnable {
        /**标记是否正在执行*/
        @Volatile
        private var running = false

        /**标记是否已取消*/
        @Volatile
        private var cancelled = false

        /**
         * 重置标记位置
         */
        @Synchronized
        fun reset() {
            running = false
            cancelled = false
        }

        /**
         * 标记[cancelled]
         * @param cancel
         * 标记
         */
        fun setCancelled(cancel: Boolean) {
            cancelled = cancel
        }

        /**
         * Runs on the main looper; cancelled is read at run time, so a flag set after posting
         * still stops the action.
         */
        override fun run() {
            synchronized(this) {
                running = true
            }
            // 只有没有取消才执行
            if (!cancelled) {
                task.invoke()
            }
        }
    }

    private val handler: Handler = Handler(Looper.getMainLooper())

    @Volatile
    private var shutdown = false

    private val pending = WeakHashMap<DebounceTask, String>()

    private fun tagFor(key: String): String {
        // Interning gives the same String instance for equal keys, which matters because Handler
        // matches message tokens by reference.
        return "voice_bill_$key".intern()
    }

    /**
     * 取消全部防抖任务
     */
    fun cancelAll() {
        val pendingMap: MutableMap<DebounceTask, String> = LinkedHashMap()
        synchronized(pending) {
            pendingMap.putAll(pending)
        }
        pendingMap.forEach { (t, k) ->
            t.setCancelled(true)
            handler.removeCallbacksAndMessages(tagFor(k))
        }
    }

    /**
     * The default key is the current millisecond, so keyless calls replace each other only when
     * made in the same millisecond.
     */
    fun post(
        key: String = System.currentTimeMillis().toString(),
        excludeKeys: Array<String> = arrayOf(),
        includeKeys: Array<String> = arrayOf(),
        delayTime: Long = 0,
        action: () -> Unit
    ): Debouncer {
        if (shutdown) return this
        // 移除相同key
        handler.removeCallbacksAndMessages(tagFor(key))
        // 反转map
        val pendingKeyMap = synchronized(pending) {
            pending.entries.associateBy({ it.value }, { it.key })
        }
        // Example: with pending keys a, b and c and includeKeys [b], a and c are cancelled and b
        // stays queued.
        if (includeKeys.isNotEmpty()) {
            // 清除指定的取消，其余的全部取消
            pendingKeyMap.forEach { (k, t) ->
                if (includeKeys.contains(k)) {
                    return@forEach
                }
                t.setCancelled(true)
                handler.removeCallbacksAndMessages(tagFor(k))
            }
        }
        if (excludeKeys.isNotEmpty()) {
            //取消排除的key
            excludeKeys.forEach {
                pendingKeyMap[it]?.setCancelled(true)
                handler.removeCallbacksAndMessages(tagFor(it))
            }
        }
        // Must follow the cancellations above: if this key was just flagged, obtainTask resets the
        // reused task so the new action still runs.
        val newTask = obtainTask(action, key)
        // 延时delayTime后执行
        handler.postAtTime(newTask, tagFor(key), SystemClock.uptimeMillis() + delayTime)
        return this
    }

    /**
     * 关闭时执行
     */
    fun shutdown() {
        if (shutdown) return
        shutdown = true
        cancelAll()
    }

    private fun obtainTask(task: () -> Unit, key: String): DebounceTask {
        return synchronized(pending) {
            // Reuses the task registered for this key, or creates and registers one, then puts the
            // new action in it.
            val currentTask = pending.entries.lastOrNull { it.value == key }?.key
                    ?: DebounceTask(key, task).apply { pending[this] = key }
            synchronized(currentTask) {
                // 重置标记位
                currentTask.reset()
                currentTask.task = task
            }
            currentTask
        }
    }
}
