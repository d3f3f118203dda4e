package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.beltezo.biz.todocard.bean.TodoJobVo
import com.beltezo.book.data.SyncedBookConfig
import com.beltezo.model.AccountBookVo
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.Collections

object TodoJobStore {
    /**
     * Appends the job to the stored list, then schedules its reminder only if notifyTime is still
     * in the future. A stored value that is not valid JSON throws before the write, so nothing is
     * saved and no alarm is set.
     */
    fun saveTodoJob(accountBookVo: AccountBookVo, id: String, todoJobVo: TodoJobVo) {
        val syncedBookConfig = SyncedBookConfig.getInstance(accountBookVo)
        val str = syncedBookConfig.getValue(id)
        try {
            // An existing object without an "items" array is replaced by a new object holding just
            // this job; any other keys it had are dropped.
            if (str.length > 0) {
                val jSONArray = JSONObject(str).optJSONArray("items")
                if (jSONArray == null) {
                    val jSONArray2 = JSONArray()
                    jSONArray2.put(todoJobVo.toJSON())
                    syncedBookConfig.putValue(id, JSONObject().apply { put("items", jSONArray2) }.toString())
                } else {
                    jSONArray.put(todoJobVo.toJSON())
                    syncedBookConfig.putValue(id, JSONObject().apply { put("items", jSONArray) }.toString())
                }
            } else {
                val jSONArray3 = JSONArray()
                jSONArray3.put(todoJobVo.toJSON())
                syncedBookConfig.putValue(id, JSONObject().apply { put("items", jSONArray3) }.toString())
            }
            // Scheduling runs only after putValue, so an alarm is never set for a job whose save
            // threw.
            val currentTimeMillis = System.currentTimeMillis()
            if (todoJobVo.notifyTime - currentTimeMillis > 0) {
                scheduleAlarms(todoJobVo.notifyTime, currentTimeMillis, todoJobVo, id)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the on-time alarm, plus an extra alarm one day earlier when the reminder is far enough
     * ahead. Example: a reminder 30 hours away is more than 23.6 hours off, so two alarms are set,
     * one 6 hours from now and one at notifyTime; a reminder 10 hours away gets only the on-time
     * alarm.
     */
    fun scheduleAlarms(notifyTime: Long, currentTime: Long, todoJobVo: TodoJobVo, id: String) {
        val oneDayMillis = 86400000L
        // 84,960,000 ms is 23.6 hours, which is 0.4 hours short of oneDayMillis.
        val threshold = 84960000L // 23小时36分钟对应的毫秒数
        if (notifyTime - currentTime > threshold) {
            // 提醒时间距离当前大于23小时36分钟
            val requestCode = (notifyTime / 1000).toInt()
            // The early alarm uses the request code derived from notifyTime in seconds, so it does
            // not replace the on-time alarm, which is keyed by the job id.
            val alarmTime = notifyTime - oneDayMillis
            setAlarm(AppContextHolder.getContext(), alarmTime, todoJobVo, id, requestCode)
            setAlarm(AppContextHolder.getContext(), notifyTime, todoJobVo, id, todoJobVo.id)
        } else {
            // 提醒时间距离当前小于等于23小时36分钟
            setAlarm(AppContextHolder.getContext(), notifyTime, todoJobVo, id, todoJobVo.id)
        }
    }

    /**
     * The intent's action, package and request code decide which PendingIntent this alarm belongs
     * to; buildAlarmIntent must build the same action and package, or cancelAlarm will not reach
     * this alarm.
     */
    fun setAlarm(context: Context, notifyTime: Long, vo: TodoJobVo, todoCardId: String, requestCode: Int) {
        val intent = Intent("com.beltezo.biz.todocard").apply {
            setPackage(context.packageName)
            putExtra("extra_todo_job_mode", 1)
            putExtra("extra_todo_job_name", vo.name)
            putExtra("extra_todo_job_memo", vo.memo)
            putExtra("extra_todo_job_notify_time", vo.notifyTime)
            putExtra("extra_todo_job_finished", vo.isFinished)
            putExtra("extra_todo_job_create_time", vo.createTime)
            putExtra("extra_todo_list_id", todoCardId)
        }

        // With FLAG_UPDATE_CURRENT, a matching PendingIntent keeps its identity and only its
        // extras are refreshed to this job's values.
        val pendingIntent = PendingIntentFactory.createBackgroundBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; setting an alarm again
        // for the same PendingIntent replaces the earlier one.
        alarmManager.set(AlarmManager.RTC_WAKEUP, notifyTime, pendingIntent)
    }



    fun loadUnfinishedTodoJobs(accountBookVo: AccountBookVo, id: String): ArrayList<TodoJobVo> {
        val arrayList = ArrayList<TodoJobVo>()
        // 加载对应账本的未完成待办任务
        val str = SyncedBookConfig.getInstance(accountBookVo).getValue(id)
        if (str.isNotEmpty()) {
            try {
                val jSONArray = JSONObject(str).optJSONArray("items")
                if (jSONArray != null && jSONArray.length() > 0) {
                    for (i in 0 until jSONArray.length()) {
                        val jSONObject = jSONArray.getJSONObject(i)
                        val name = jSONObject.optString("name")
                        val notifyTime = jSONObject.optLong("notifyTime")
                        val memo = jSONObject.optString("memo")
                        val createTime = jSONObject.optLong("createTime")
                        // optInt yields 0 for a missing field, so a record without isFinished
                        // counts as unfinished; missing times read as 0 and missing strings as
                        // empty.
                        val isFinished = jSONObject.optInt("isFinished")

                        if (isFinished == 0) {
                            arrayList.add(TodoJobVo(name, notifyTime, memo, isFinished, createTime))
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Sorting runs even after a caught parse error, over whatever was collected.
            Collections.sort(arrayList, TodoJobComparator())
        }

        return arrayList
    }

    /**
     * Same parsing as loadUnfinishedTodoJobs but keeps finished jobs too and leaves the stored
     * order unsorted.
     */
    fun loadTodoJobs(accountBookVo: AccountBookVo, id: String): ArrayList<TodoJobVo> {
        val arrayList = ArrayList<TodoJobVo>()
        // 加载对应账本的所有待办任务
        val str = SyncedBookConfig.getInstance(accountBookVo).getValue(id)
        if (str.isNotEmpty()) {
            try {
                val jSONArray = JSONObject(str).optJSONArray("items")
                if (jSONArray != null && jSONArray.length() > 0) {
                    for (i in 0 until jSONArray.length()) {
                        val jSONObject = jSONArray.getJSONObject(i)
                        val name = jSONObject.optString("name")
                        val notifyTime = jSONObject.optLong("notifyTime")
                        val memo = jSONObject.optString("memo")
                        val createTime = jSONObject.optLong("createTime")
                        val isFinished = jSONObject.optInt("isFinished")
                        arrayList.add(TodoJobVo(name, notifyTime, memo, isFinished, createTime))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return arrayList
    }


    /**
     * Removes in place, and returns the same list, every job whose createTime equals that of any
     * job in jobsToRemove; a createTime shared by several stored jobs removes them all.
     */
    fun excludeTodoJobs(jobList: MutableList<TodoJobVo>, jobsToRemove: List<TodoJobVo>): MutableList<TodoJobVo> {
        val iterator = jobList.iterator()
        while (iterator.hasNext()) {
            val job1 = iterator.next()

            for (j in jobsToRemove.indices) {
                val job2 = jobsToRemove[j]
                if (job1.createTime == job2.createTime) {
                    iterator.remove()
                    break
                }
            }
        }
        return jobList
    }


    fun updateTodoJob(accountBookVo: AccountBookVo, id: String, todoJobVo: TodoJobVo) {
        // 将更新完成的待办任务进行保存
        val syncedBookConfig = SyncedBookConfig.getInstance(accountBookVo)
        val str = syncedBookConfig.getValue(id)
        try {
            if (str.isNotEmpty()) {
                // An empty or missing array skips both the rewrite and any alarm work.
                val jSONArray = JSONObject(str).optJSONArray("items")
                if (jSONArray != null && jSONArray.length() > 0) {
                    val emptyList = ArrayList<TodoJobVo>()
                    for (i in 0 until jSONArray.length()) {
                        val jSONObject = jSONArray.getJSONObject(i)
                        val name = jSONObject.optString("name")
                        val notifyTime = jSONObject.optLong("notifyTime")
                        val memo = jSONObject.optString("memo")
                        val createTime = jSONObject.optLong("createTime")
                        val isFinished = jSONObject.optInt("isFinished")
                        emptyList.add(TodoJobVo(name, notifyTime, memo, isFinished, createTime))
                    }

                    if (emptyList.size > 0) {
                        for (i in 0 until emptyList.size) {
                            if (emptyList[i].createTime == todoJobVo.createTime) {
                                val oldJob = emptyList[i]
                                // The early alarm keyed by the old notifyTime is cancelled first,
                                // because refreshAlarms only knows the new notifyTime and would
                                // miss it when the time changed.
                                cancelAlarm(AppContextHolder.getContext(), (oldJob.notifyTime / 1000).toInt(), buildAlarmIntent(AppContextHolder.getContext(), oldJob, id))
                                // Cancels by the new job's id and notifyTime, then schedules again
                                // if the job is unfinished and still due.
                                TodoJobStore.refreshAlarms(todoJobVo, id)

                                // 更新待办任务列表里的对象
                                emptyList[i] = todoJobVo
                                break
                            }
                        }
                    }

                    // Only the first matching record is replaced, because of the break above.
                    val jSONArray2 = JSONArray()
                    for (vo in emptyList) {
                        jSONArray2.put(vo.toJSON())
                    }
                    syncedBookConfig.putValue(id, JSONObject().apply { put("items", jSONArray2) }.toString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels both possible alarms of the job and, for an unfinished job, schedules them again. A
     * finished job whose alarms are cancelled here gets no new alarm.
     */
    fun refreshAlarms(todoJobVo: TodoJobVo, id: String) {
        if (todoJobVo.isFinished == 1) {
            // 该待办任务为完成状态，进行主动取消提醒
            // 根据唯一标识取消
            val requestCode = todoJobVo.id
            val notifyIntent = buildAlarmIntent(AppContextHolder.getContext(), todoJobVo, id)
            cancelAlarm(AppContextHolder.getContext(), requestCode, notifyIntent)

            // 根据时间戳重新构建一个请求码来进行取消
            val requestCode2 = (todoJobVo.notifyTime / 1000).toInt()
            // A fresh intent is built for each cancel; only its action, package and the request
            // code need to match the scheduled one.
            val notifyIntent2 = buildAlarmIntent(AppContextHolder.getContext(), todoJobVo, id)
            cancelAlarm(AppContextHolder.getContext(), requestCode2, notifyIntent2)
        } else {
            // 该待办任务为未完成状态，取消闹钟可能有多个
            // 第一次取消
            val requestCode = todoJobVo.id
            val notifyIntent = buildAlarmIntent(AppContextHolder.getContext(), todoJobVo, id)
            cancelAlarm(AppContextHolder.getContext(), requestCode, notifyIntent)

            // 第二次取消
            val requestCode2 = (todoJobVo.notifyTime / 1000).toInt()
            val notifyIntent2 = buildAlarmIntent(AppContextHolder.getContext(), todoJobVo, id)
            cancelAlarm(AppContextHolder.getContext(), requestCode2, notifyIntent2)

            // 提醒时间未到时重新设置提醒
            val currentTimeMillis = System.currentTimeMillis()
            // A notifyTime at or before now leaves the job without an alarm.
            if (todoJobVo.notifyTime - currentTimeMillis > 0) {
                scheduleAlarms(todoJobVo.notifyTime, currentTimeMillis, todoJobVo, id)
            }
        }
    }

    /**
     * Builds the same action, package and extras as setAlarm so the PendingIntent it leads to
     * matches the one scheduled.
     */
    fun buildAlarmIntent(context: Context, data: TodoJobVo, todoCardId: String): Intent {
        val intent = Intent("com.beltezo.biz.todocard")
        intent.setPackage(context.packageName)
        intent.putExtra("extra_todo_job_mode", 1)
        intent.putExtra("extra_todo_job_name", data.name)
        intent.putExtra("extra_todo_job_memo", data.memo)
        intent.putExtra("extra_todo_job_notify_time", data.notifyTime)
        intent.putExtra("extra_todo_job_finished", data.isFinished)
        intent.putExtra("extra_todo_job_create_time", data.createTime)
        intent.putExtra("extra_todo_list_id", todoCardId)
        return intent
    }

    /**
     * Creates a PendingIntent for the given request code and intent and asks AlarmManager to
     * cancel alarms that match it; a code with no scheduled alarm has no effect.
     */
    fun cancelAlarm(context: Context, requestCode: Int, intent: Intent) {
        val pendingIntent = PendingIntentFactory.createBackgroundBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
    }

    /**
     * Drops the stored records whose createTime matches a job in deleteTodoJobs, then cancels both
     * alarms of every job passed in. An empty stored value skips both steps; a value with no
     * usable array still cancels the alarms.
     */
    fun deleteTodoJobs(accountBookVo: AccountBookVo, id: String, deleteTodoJobs: List<TodoJobVo>) {
        // 根据请求码进行闹钟取消
        val syncedBookConfig = SyncedBookConfig.getInstance(accountBookVo)
        val str = syncedBookConfig.getValue(id)
        try {
            if (str.isNotEmpty()) {
                val jSONArray = JSONObject(str).optJSONArray("items")
                if (jSONArray != null && jSONArray.length() > 0) {
                    val emptyList = ArrayList<TodoJobVo>()
                    for (i in 0 until jSONArray.length()) {
                        val jSONObject = jSONArray.getJSONObject(i)
                        val name = jSONObject.optString("name")
                        val notifyTime = jSONObject.optLong("notifyTime")
                        val memo = jSONObject.optString("memo")
                        val createTime = jSONObject.optLong("createTime")
                        val isFinished = jSONObject.optInt("isFinished")
                        emptyList.add(TodoJobVo(name, notifyTime, memo, isFinished, createTime))
                    }
                    // emptyList is filtered in place, so list is the same object.
                    val list = excludeTodoJobs(emptyList, deleteTodoJobs)

                    val jSONArray2 = JSONArray()
                    for (vo in list) {
                        jSONArray2.put(vo.toJSON())
                    }
                    syncedBookConfig.putValue(id, JSONObject().apply { put("items", jSONArray2) }.toString())
                }

                // 取消闹钟提醒
                for (i in deleteTodoJobs.indices) {
                    // 第一次取消
                    val requestCode = deleteTodoJobs[i].id
                    // Alarms are cancelled from the caller's jobs, not the stored ones, so their
                    // id and notifyTime must be the values used when scheduling.
                    val notifyIntent = buildAlarmIntent(AppContextHolder.getContext(), deleteTodoJobs[i], id)
                    cancelAlarm(AppContextHolder.getContext(), requestCode, notifyIntent)

                    // 第二次取消
                    val requestCode2 = (deleteTodoJobs[i].notifyTime / 1000).toInt()
                    val notifyIntent2 = buildAlarmIntent(AppContextHolder.getContext(), deleteTodoJobs[i], id)
                    cancelAlarm(AppContextHolder.getContext(), requestCode2, notifyIntent2)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isTodoCardFlowConfigured(todoCardName: String): Boolean {
        try {
            val value = ServiceRegistry.getDefault().preferenceService.getValue("todo_card_setting_flow_config")
            if (!TextUtils.isEmpty(value)) {
                val jSONArray = JSONObject(value).optJSONArray("flows")
                if (jSONArray.length() > 0) {
                    for (i in 0 until jSONArray.length()) {
                        val optJSONObject = jSONArray.getJSONObject(i)
                        val optString = optJSONObject.optString("type")
                        val optString2 = optJSONObject.optString("name")
                        // Constants are on the left of the comparisons, so an entry with a missing
                        // field compares against an empty string.
                        if ("todo_card" == optString && todoCardName == optString2) {
                            return true
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }
}
