package com.beltezo.biz.todocard.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.beltezo.biz.todocard.activity.MoreTodoJobActivity
import unnamed.AccountBookManager
import unnamed.EventBus
import unnamed.NotificationHelper
import unnamed.PendingIntentFactory

class NotifyTodoCardReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent is ignored, but a null context is not guarded and fails at the context!!
        // below.
        if (intent == null) return
        val jobId = intent.getStringExtra("extra_todo_list_id")
        val moreIntent = Intent(context, MoreTodoJobActivity::class.java).apply {
            putExtra("extra_todo_list_id", jobId)
        }
        val pendingIntent = PendingIntentFactory.createActivityForSpecialUseWithOptions(
            context!!, 0, moreIntent, Intent.FLAG_ACTIVITY_NEW_TASK
        )
        // The pending intent's hash code serves as the notification id.
        NotificationHelper.notifySimple(
            context, pendingIntent.hashCode(), "main", "小随机器人",
            "您有一项待办事项即将到期，请及时完成哦 >>", pendingIntent
        )
        EventBus.postToGroup(AccountBookManager.getCurrentGroup(), "todo_card_job_change")
    }
}
