package com.beltezo.biz.todocard.data

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import com.beltezo.biz.todocard.bean.TodoJobVo
import com.beltezo.biz.todocard.viewmodel.SortTodoJobsComparator
import com.beltezo.book.data.SyncedBookConfig
import com.beltezo.book.db.service.TransServiceFactory
import com.beltezo.helper.PendingIntentCompat
import com.beltezo.helper.appContext
import com.beltezo.model.AccountBookVo
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

/**
 * 待办卡片数据 Provider
 */
@StabilityInferred(parameters = 1)
object TodoCardDataProvider {

    /**
     * 保存待办事项
     */
    fun saveTodoJob(accountBookVo: AccountBookVo, id: String, todoJobVo: TodoJobVo) {
        // getValue2 returns the stored JSON for this card id, and an empty string means nothing
        // has been saved yet.
        val bookConfig = SyncedBookConfig.getInstance(accountBookVo)
        val json: String = bookConfig.getValue2(id)
        try {
            if (json.isNotEmpty()) {
                // optJSONArray returns null when "items" is missing or is not an array, so a
                // stored object without items starts a fresh array.
                val item = JSONObject(json).optJSONArray("items")
                val obj: JSONObject
                if(item ==null){
                    val items = JSONArray()
                    items.put(todoJobVo.toJSON())
                    obj = JSONObject()
                    obj.put("items", items)
                }else{
                    // The new item is only appended, with no check for an existing entry with the
                    // same createTime, so saving the same item twice stores two copies.
                    item.put(todoJobVo.toJSON())
                    obj = JSONObject()
                    obj.put("items", item)
                }
                val json = obj.toString()
                bookConfig.put2(id, json)
            } else {
                val jsonArray = JSONArray()
                jsonArray.put(todoJobVo.toJSON())
                val jsonObject = JSONObject()
                jsonObject.put("items", jsonArray)
                val json = jsonObject.toString()
                bookConfig.put2(id, json)
            }
            // Alarms are scheduled after put2, so the item is already stored if scheduling throws;
            // the catch below swallows both JSON and alarm failures.
            val currentTime = System.currentTimeMillis()
            //待办事项消息推送的时间大于当前时间
            if (todoJobVo.notifyTime - currentTime > 0) {
                scheduleAlarms(todoJobVo.notifyTime, currentTime, todoJobVo, id) //在通知栏发起定时通知
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @description 取消推送
     * @param id 取消推送的 id
     */
    private fun cancelAlarm(context: Context, id: Int, intent: Intent) {
        // Cancel rebuilds a PendingIntent with the same request code and an Intent with the same
        // action and package; extras take no part in Intent matching, so the request code picks
        // which alarm is removed.
        val sender = PendingIntentCompat.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.cancel(sender)
    }

    /**
     * 重置待办的两次消息推送
     */
    private fun resetTodoJobAlarms(todoJob: TodoJobVo, todoCardId: String) {
        // A finished item only has both of its alarms cancelled, while an unfinished one is
        // cancelled and then rescheduled if its notify time is still ahead.
        if (todoJob.isFinished() == 1) {
            cancelAlarm(appContext(),todoJob.id, createTodoJobIntent(appContext(), todoJob, todoCardId))
            // The second request code is notifyTime in seconds truncated to Int, the same code
            // scheduleAlarms gives the day-before alarm; for example, notifyTime 90,000,000 gives
            // code 90,000.
            cancelAlarm(appContext(), (todoJob.notifyTime / 1000).toInt(),createTodoJobIntent(appContext(), todoJob, todoCardId))
            return
        }
        cancelAlarm(appContext(), todoJob.id, createTodoJobIntent(appContext(), todoJob, todoCardId))
        cancelAlarm(appContext(), (todoJob.notifyTime / 1000).toInt(), createTodoJobIntent(appContext(), todoJob, todoCardId))
        val currentTime = System.currentTimeMillis()
        //待办事项消息推送的时间大于当前时间
        if (todoJob.notifyTime - currentTime > 0) {
            scheduleAlarms(
                todoJob.notifyTime, currentTime, todoJob, todoCardId
            ) //在通知栏发起定时通知
        }

    }

    /**
     * 通知栏发起定时通知
     *
     * @param notifyTime 推送时间
     * @param currentTime 当前时间
     * @param vo 待办事项 Vo
     * @param todoCardId 待办事项 Vo id
     */
    private fun scheduleAlarms(notifyTime: Long,
        currentTime: Long,
        vo: TodoJobVo,
        todoCardId: String) {
        //推送时间距现在超过约 23.6 小时
        if (notifyTime - currentTime > 84960000L) {
            // This branch runs when the notify time is more than 84,960,000 ms away. For example,
            // 30 hours ahead gives two alarms, one 6 hours from now and one at notifyTime, while
            // 20 hours ahead gives only the notify-time alarm. Between 23.6 and 24 hours ahead,
            // the day-before time is already past.
            val id = (notifyTime / 1000).toInt()//预设推送的id
            // 24*60*60*1000 is 86,400,000, which fits in Int and is widened to Long when it is
            // subtracted from notifyTime.
            val beforeDayTime = notifyTime - 24 *
                60 *
                60 *
                1000 //推送前一天的时间
            // The day-before alarm uses the seconds value as its request code and the notify-time
            // alarm uses vo.id, so both PendingIntents exist side by side unless the two codes
            // happen to be equal.
            setAlarm(appContext(), beforeDayTime, vo, todoCardId, id) //在通知栏发起定时通知
            setAlarm(
                appContext(), notifyTime, vo, todoCardId, vo.id
            ) //在通知栏发起定时通知
        } else {
            setAlarm(
                appContext(), notifyTime, vo, todoCardId, vo.id
            ) //在通知栏发起定时通知
        }
    }

    /**
     * @description 设置定时通知任务
     * @param timeInMillis 通知时间
     * @param data 待办事项 Vo
     * @param todoCardId 待办事项 Vo id
     * @param id 标识id
     */
    private fun setAlarm(
        context: Context,
        timeInMillis: Long,
        data: TodoJobVo,
        todoCardId: String,
        id: Int) {
        // The action, package and extras here are the same as in createTodoJobIntent, which
        // cancellation relies on. setPackage limits delivery to receivers in this app, and the
        // extras carry the item data a receiver needs to show the reminder.
        val calendar = Intent("com.beltezo.biz.todocard")
        calendar.setPackage(context.packageName)
        calendar.putExtra("extra_todo_job_mode", 1)
        calendar.putExtra("extra_todo_job_name", data.name)
        calendar.putExtra("extra_todo_job_memo", data.memo)
        calendar.putExtra("extra_todo_job_notify_time", data.notifyTime)
        calendar.putExtra("extra_todo_job_finished", data.isFinished())
        calendar.putExtra("extra_todo_job_create_time", data.createTime)
        calendar.putExtra("extra_todo_list_id", todoCardId)
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code. Passing the same PendingIntent to set again replaces its earlier alarm
        // instead of adding a second one.
        val sender = PendingIntentCompat.getBroadcast(context, id, calendar, PendingIntent.FLAG_UPDATE_CURRENT)
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP takes wall-clock milliseconds and can wake the device to deliver the
        // broadcast.
        am.set(AlarmManager.RTC_WAKEUP, timeInMillis, sender)
    }

    /**
     * 读取待办事项
     */
    fun loadTodoJobs(accountBookVo: AccountBookVo, id: String): ArrayList<TodoJobVo> {
        val bookCconfig = SyncedBookConfig.getInstance(accountBookVo)
        // An empty stored value returns an empty list without parsing.
        val json: String = bookCconfig.getValue2(id)
        val list = arrayListOf<TodoJobVo>()
        if (json.isNotEmpty()) {
            // A parse error partway through ends the loop, and the items read before it are still
            // returned.
            try {
                val item = JSONObject(json).optJSONArray("items")
                if (item != null && item.length() > 0) {
                    val count = item.length()
                    for (i in 0 until count) {
                        val obj = item.getJSONObject(i)
                        val name: String = obj.optString("name")
                        // The opt getters return 0 or an empty string for missing fields, so a
                        // partial entry becomes an item with default values instead of failing.
                        val notifyTime: Long = obj.optLong("notifyTime")
                        val memo: String = obj.optString("memo")
                        val createTime: Long = obj.optLong("createTime")
                        val isFinished: Int = obj.optInt("isFinished")
                        list.add(TodoJobVo(name, notifyTime, memo, isFinished, createTime))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return list
    }

    /**
     * 读取未完成的待办事项
     */
    fun loadUnfinishedTodoJobs(accountBookVo: AccountBookVo, id: String): ArrayList<TodoJobVo> {
        val bookConfig = SyncedBookConfig.getInstance(accountBookVo)
        val json: String = bookConfig.getValue2(id)
        val unfinishedTodoJobs = arrayListOf<TodoJobVo>()
        if (json.isNotEmpty()) {
            try {
                val item = JSONObject(json).optJSONArray("items")
                if (item != null && item.length() > 0) {
                    val count = item.length()
                    for (i in 0 until count) {
                        val obj = item.getJSONObject(i)
                        val name: String = obj.optString("name")
                        val notifyTime: Long = obj.optLong("notifyTime")
                        val memo: String = obj.optString("memo")
                        val createTime: Long = obj.optLong("createTime")
                        val isFinished: Int = obj.optInt("isFinished")
                        // Only isFinished equal to 0 counts as unfinished, so any other stored
                        // value excludes the item.
                        if (isFinished == 0) {
                            unfinishedTodoJobs.add(
                                TodoJobVo(
                                    name, notifyTime, memo, isFinished,
                                    createTime
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The sort runs even after a caught parse error, ordering whatever was collected.
            unfinishedTodoJobs.sortWith(SortTodoJobsComparator())
        }
        return unfinishedTodoJobs

    }

    /**
     * 读取流水配置，判断流水中是否有流水引用此待办卡片
     */
    fun hasTodoCardFlow(todoCardName: String): Boolean {
        try {
            // The flow config comes from the current book's preference service, not from an
            // AccountBookVo passed in as the other methods use.
            val flowConfig = TransServiceFactory.ofCurrentBook().preferenceService.getValue("todo_card_setting_flow_config")
            if (!TextUtils.isEmpty(flowConfig)) {
                // A config without a "flows" array ends in the catch below and so returns false.
                val flows = JSONObject(flowConfig).optJSONArray("flows")
                if (flows.length() > 0) {
                    val count = flows.length()
                    for (i in 0 until count) {
                        val flow = flows.getJSONObject(i)
                        val type: String = flow.optString("type")
                        val name: String = flow.optString("name")
                        if ("todo_card" == type && todoCardName == name) {
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 删除待办事项
     */
    fun deleteTodoJobs(accountBookVo: AccountBookVo, id: String, deleteTodoJobs: List<TodoJobVo>) {
        val bookConfig = SyncedBookConfig.getInstance(accountBookVo)
        val json: String = bookConfig.getValue2(id)
        if (json.isNotEmpty()) {
            try {
                val item = JSONObject(json).optJSONArray("items")
                if (item != null && item.length() > 0) {
                    // The stored items are rebuilt as objects so they can be filtered by
                    // createTime and written back in full.
                    val OldTodoJobs = arrayListOf<TodoJobVo>()
                    val count = item.length()
                    for (i in 0 until count) {
                        val obj = item.getJSONObject(i)
                        val name: String = obj.optString("name")
                        val notifyTime: Long = obj.optLong("notifyTime")
                        val memo: String = obj.optString("memo")
                        val createTime: Long = obj.optLong("createTime")
                        val isFinished: Int = obj.optInt("isFinished")
                        OldTodoJobs.add(TodoJobVo(name, notifyTime, memo, isFinished, createTime))
                    }
                    // Removal compares createTime only, so every stored item that shares a
                    // createTime with any deleted item is dropped.
                    val newTodoJobs = subtractTodoJobs(OldTodoJobs, deleteTodoJobs)
                    val jsonArray = JSONArray()
                    for (vo in newTodoJobs) {
                        jsonArray.put(vo.toJSON())
                    }
                    val jsonObject = JSONObject()
                    jsonObject.put("items", jsonArray)
                    val json = jsonObject.toString()
                    // The rewrite happens only when the stored array had entries, so an empty or
                    // missing array is left untouched.
                    bookConfig.put2(id, json)
                }
                // 取消对应的定时通知
                for(i in 0 until deleteTodoJobs.size){
                    val intent = createTodoJobIntent(appContext(), deleteTodoJobs[i], id)
                    cancelAlarm(appContext(), deleteTodoJobs[i].id, intent)
                    // The same Intent serves both cancels, because only the request code differs
                    // between the notify-time alarm and the day-before alarm.
                    cancelAlarm(appContext(), (deleteTodoJobs[i].notifyTime / 1000).toInt(), intent)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 从 ListA 中移除 listB 包含的 TodoJobVo
     */
    private fun subtractTodoJobs(listA: MutableList<TodoJobVo>, listB: List<TodoJobVo>): MutableList<TodoJobVo> {
        // listA is filtered in place through its iterator and returned. For example, createTimes
        // [10, 20, 30] minus [20] leaves [10, 30].
        val iterator = listA.iterator()
        while (iterator.hasNext()) {
            val vo = iterator.next()
            for (i in listB.indices) {
                if (vo.createTime == listB[i].createTime) {
                    iterator.remove()
                    break
                }
            }
        }
        return listA
    }

    /**
     * 创建唯一的 intent
     */
    private fun createTodoJobIntent(context: Context, data: TodoJobVo, todoCardId: String): Intent {
        // These values must match those in setAlarm, because cancelAlarm finds an alarm only
        // through an equal Intent and the same request code.
        val calendar = Intent("com.beltezo.biz.todocard")
        calendar.setPackage(context.packageName)
        calendar.putExtra("extra_todo_job_mode", 1)
        calendar.putExtra("extra_todo_job_name", data.name)
        calendar.putExtra("extra_todo_job_memo", data.memo)
        calendar.putExtra("extra_todo_job_notify_time", data.notifyTime)
        calendar.putExtra("extra_todo_job_finished", data.isFinished())
        calendar.putExtra("extra_todo_job_create_time", data.createTime)
        calendar.putExtra("extra_todo_list_id", todoCardId)
        return calendar
    }

    /**
     * 更新待办事项
     */
    fun updateTodoJob(accountBookVo: AccountBookVo,
        id: String,
        todoJobVo: TodoJobVo) {
        val bookConfig = SyncedBookConfig.getInstance(accountBookVo)
        val json: String = bookConfig.getValue2(id)
        if (json.isNotEmpty()) {
            try {
                val item = JSONObject(json).optJSONArray("items")
                if (item != null && item.length() > 0) {
                    val OldTodoJobs = arrayListOf<TodoJobVo>()
                    val count = item.length()
                    for (i in 0 until count) {
                        val obj = item.getJSONObject(i)
                        val name: String = obj.optString("name")
                        val notifyTime: Long = obj.optLong("notifyTime")
                        val memo: String = obj.optString("memo")
                        val createTime: Long = obj.optLong("createTime")
                        val isFinished: Int = obj.optInt("isFinished")
                        OldTodoJobs.add(TodoJobVo(name, notifyTime, memo, isFinished, createTime))
                    }
                    if (OldTodoJobs.size > 0) {
                        for (i in 0 until OldTodoJobs.size) {
                            val todoJob = OldTodoJobs[i]
                            // 替换编辑后的待办事项
                            if (todoJob.createTime == todoJobVo.createTime) {
                                // The old item's day-before alarm is cancelled under the old
                                // notify time, because an edited notify time gives
                                // resetTodoJobAlarms a different seconds code to clear.
                                cancelAlarm(appContext(), (todoJob.notifyTime / 1000).toInt(), createTodoJobIntent(appContext(), todoJob, id))
                                // Alarms are reset before the list is written, so a later write
                                // failure leaves the new alarms in place over the old stored data.
                                resetTodoJobAlarms(todoJobVo, id) //重置定时推送
                                OldTodoJobs[i] = todoJobVo
                                break
                            }
                        }
                    }
                    val array = JSONArray()
                    for (oldTodoJob in OldTodoJobs) {
                        array.put(oldTodoJob.toJSON())
                    }
                    val jsonValue = JSONObject()
                    jsonValue.put("items", array)
                    // The whole array is serialized again, so stored entries keep their original
                    // order with the edited item in its old position.
                    val json = jsonValue.toString()
                    //写入json
                    bookConfig.put2(id, json)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
