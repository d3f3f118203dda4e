/*
 * Shows the bound-book list in Compose, backed by SuiMoneyBindingVM and reloaded through
 * loadAllBindingBook on every onResume. The screen reports taps back through handleAction as
 * string keys. These either close the page, open SuiMoneyBindingActivity to bind more books, or
 * reopen it with a prefilled BindingState for the tapped book. Each path logs an EventTracker
 * event. onDestroy logs the time elapsed since resumeTimeMillis.
 */
package com.beltezo.cloud.ui.customersuimoneybinding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.ui.customersuimoneybinding.screen.SuiBindingListScreen
import com.beltezo.cloud.ui.customersuimoneybinding.vm.SuiMoneyBindingVM
import com.pritaro.ui.SuiTheme
import org.json.JSONObject
import unnamed.AccountManager
import unnamed.AccountInfoPrefs
import unnamed.EventTracker

class SuiBindingListActivity : BaseActivity() {
    companion object {
        /**
         * Launches the list with a bare intent and no extras.
         */
        fun start(context: Activity) {
            val intent = Intent(context, SuiBindingListActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first access, then shared by the composed screen and refreshData.
     */
    private val viewModel: SuiMoneyBindingVM by ViewModelUtil.lazyViewModel(this, SuiMoneyBindingVM::class)

    /**
     * Unknown action keys fall through the when and do nothing; data is read only by the unbinding
     * branch.
     */
    private fun handleAction(action: String, data: Any?) {
        when (action) {
            "action_finish" -> {
                finish()
                EventTracker.logClickEvent("\u7ed1\u5b9a\u4e2a\u4eba\u8d26\u6237\u4ee3\u6263\u8d26\u672c\u5217\u8868\u9875_\u8fd4\u56de")
            }
            "action_open_binding_book" -> {
                // Passes true and no state, unlike the unbinding branch, which passes false plus a
                // BindingState.
                SuiMoneyBindingActivity.start(this, true)
                EventTracker.logClickEvent("\u7ed1\u5b9a\u4e2a\u4eba\u8d26\u6237\u4ee3\u6263\u8d26\u672c\u5217\u8868\u9875_\u7ed1\u5b9a\u66f4\u591a\u8d26\u672c")
            }
            "action_open_unbinding_book" -> {
                // A null data, or data that is not a SuiBookInfo, opens nothing and logs nothing.
                data?.let {
                    if (data is SuiBookInfo) {
                        val accountName = AccountManager.getAccountName()
                        val avatarImage = AccountInfoPrefs.getAvatarImage(accountName)
                        val nickName = AccountInfoPrefs.getNickName(accountName)
                        // Both prefs values must be non-null here; !! throws before the screen is
                        // launched otherwise.
                        val accountInfo = AccountInfo(avatarImage!!, nickName!!)
                        val bindingState = BindingState(true, accountInfo, data)
                        SuiMoneyBindingActivity.startWithState(this, false, bindingState)
                        val extra = JSONObject()
                        // For a bookId of "b1" the logged extra is {"syncId":"b1"}.
                        extra.putOpt("syncId", data.bookId)
                        EventTracker.clickWithData(
                            "\u7ed1\u5b9a\u4e2a\u4eba\u8d26\u6237\u4ee3\u6263\u8d26\u672c\u5217\u8868\u9875_\u8d26\u672c\u5217\u8868_\u9009\u62e9\u8d26\u672c",
                            extra.toString()
                        )
                    }
                }
            }
        }
    }

    private fun refreshData() {
        viewModel.loadAllBindingBook()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SuiTheme {
                // The function reference lets the screen route its taps back into handleAction.
                SuiBindingListScreen(viewModel, ::handleAction)
            }
        }
    }

    /**
     * Runs after onCreate and again on each return, so the list reloads after
     * SuiMoneyBindingActivity closes.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
        EventTracker.logView("\u7ed1\u5b9a\u4e2a\u4eba\u8d26\u6237\u4ee3\u6263\u8d26\u672c\u5217\u8868\u9875")
    }

    override fun onDestroy() {
        super.onDestroy()
        // time_op is now minus resumeTimeMillis, for example 1000500 minus 1000000 gives
        // {"time_op":"500"}.
        EventTracker.logLeave(
            "\u7ed1\u5b9a\u4e2a\u4eba\u8d26\u6237\u4ee3\u6263\u8d26\u672c\u5217\u8868\u9875_\u79bb\u5f00",
            "{\"time_op\":\"${System.currentTimeMillis() - resumeTimeMillis}\"}"
        )
    }
}
