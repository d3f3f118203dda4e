/*
 * Maps a template-creation result code to updates of the template item state in the adapter, plus
 * a toast, a switchToMain event or the login screen depending on the code. Codes other than -1 to
 * 3 do nothing.
 */
package com.beltezo.biz.home

import com.beltezo.biz.home.main.MainTemplateAdapter
import com.beltezo.helper.ActivityNavHelper
import unnamed.EventBus as EventNotifier
import unnamed.ToastUtils
import unnamed.TransTemplateInfo

internal class TemplateCreateResultCallback(
    private val activity: HomeActivity,
    private val item: TransTemplateInfo,
    private val adapter: MainTemplateAdapter
) : Function1<Int, Unit> {

    override fun invoke(p1: Int) {
        // Only code 0 sets the item state to true; -1, 1 and 2 set it false on the list's UI
        // thread, and 3 leaves it unchanged.
        when (p1) {
            -1 ->
                HomeActivity.getTemplateRecycler(activity)?.post {
                    adapter.setItemState(item, false)
                }

            0 ->
                HomeActivity.getTemplateRecycler(activity)?.post {
                    adapter.setItemState(item, true)
                }

            1 -> {
                HomeActivity.getTemplateRecycler(activity)?.post {
                    adapter.setItemState(item, false)
                }
                ToastUtils.show("添加账本失败")
            }

            2 -> {
                HomeActivity.getTemplateRecycler(activity)?.post {
                    adapter.setItemState(item, false)
                }

                // The switchToMain event goes out only for non-cloud templates.
                if (!item.isCloudBook) {
                    EventNotifier.postToGroup(
                        "",
                        "switchToMain"
                    )
                }
            }

            3 -> ActivityNavHelper.openLogin(HomeActivity.getActivityContext(activity))
        }
    }
}
