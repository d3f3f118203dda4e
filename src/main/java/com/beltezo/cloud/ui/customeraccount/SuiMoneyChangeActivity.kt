/*
 * Hosts a Compose screen for moving balance from the personal account into a selected account
 * book. Clicks on the screen arrive as ItemData2 values and are dispatched by id in onItemAction.
 * Two activity-scoped view models are shared with the screen: AccountBookViewModel holds the book
 * list and the current selection, and SuiPersonalViewModel loads account info and runs the
 * transfer. onCreate reads the intent flag before loading data, and once a transfer result arrives
 * the activity posts an event and closes.
 */
package com.beltezo.cloud.ui.customeraccount

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.api.CloudApi
import com.pritaro.ui.suiThemeImmersion
import unnamed.TextContentDialog
import unnamed.EventBus
import unnamed.InfoItem
import unnamed.ItemData2
import unnamed.SCThemeHolder

class SuiMoneyChangeActivity : BaseActivity() {

    private val personalViewModel: SuiPersonalViewModel by ViewModelUtil.activityViewModel(this, SuiPersonalViewModel::class)
    private val accountBookViewModel: AccountBookViewModel by ViewModelUtil.activityViewModel(this, AccountBookViewModel::class)
    /**
     * Defaults to true and is replaced from the intent in onCreate before it reaches the screen
     * and initBookList.
     */
    var personalBananaBill = true
        private set

    /**
     * Ids not handled below fall through the when and do nothing.
     */
    fun onItemAction(itemData: ItemData2) {
        when (itemData.id) {
            // back
            0 -> finish()

            // account book selected
            2 -> {
                val selectBook = itemData.itemData
                // Payloads that are not InfoItem are ignored, so the selection stays as it was.
                if (selectBook is InfoItem) accountBookViewModel.updateSelectedBook(selectBook)
            }

            // account book list filter
            6 -> {
                // The payload is compared with two literal labels; any other value, including
                // null, shows all balances.
                when (itemData.itemData) {
                    "我创建" -> accountBookViewModel.showOwnedBooks()
                    "我参与" -> accountBookViewModel.showParticipatedBooks()
                    else -> accountBookViewModel.showAllBalances()
                }
            }

            // transfer confirmation
            5 -> {
                // The payload is shown in the dialog text and sent as the third TransferBody
                // argument.
                val changeChannel = itemData.itemData
                // The selection is read when the item is clicked, so the dialog names that book
                // and the transfer goes to its id.
                val currentBook = accountBookViewModel.selectedBook
                val bookName = currentBook.name

                // Not cancelable, so the dialog can only be closed through its buttons.
                TextContentDialog.Builder(mContext)
                    .setCancelable(false)
                    .setContent("是否确认从个人账户转${changeChannel}香蕉贝到《${bookName}》")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确认") { _, _ ->
                        if (changeChannel is String) {
                            // The request is sent only when the payload is a String; otherwise
                            // confirming sends nothing.
                            personalViewModel.suiBalanceTransfer(
                                CloudApi.TransferBody(
                                    currentBook.id,
                                    "02",
                                    changeChannel,
                                    ""
                                )
                            )
                        }
                    }
                    .show()
            }
        }
    }

    /**
     * Book list loading receives the personal-bill flag, so personalBananaBill must be set before
     * this call.
     */
    fun loadInitialData() {
        accountBookViewModel.initBookList(personalBananaBill)

        personalViewModel.loadAccountInfo()
    }

    fun observeTransferSuccess() {
        // Bound to the activity lifecycle; any value set on transferResult, null included, posts
        // the event and finishes.
        personalViewModel.transferResult.observe(this) {
            EventBus.post("sui_money_transfer_success")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Missing extra falls back to true.
        personalBananaBill = intent.getBooleanExtra("isPersonalBananaBill", true)

        setContent {
            suiThemeImmersion {
                val backgroundColor = SCThemeHolder.getColors().background.color.toArgb()

                // Keyed on Unit, so the window background is set once from the colour read on
                // first composition and is not reapplied if the theme colour changes.
                LaunchedEffect(Unit) {
                    window.setBackgroundDrawable(ColorDrawable(backgroundColor))
                }
                SuiMoneyChangeScreen(
                    isPersonalBananaBill = personalBananaBill,
                    viewModel = personalViewModel,
                    accountBookViewModel = accountBookViewModel,
                    onClickItem = { it -> onItemAction(it) }
                )
            }
        }

        // Runs after setContent and after personalBananaBill has been read from the intent.
        loadInitialData()
        observeTransferSuccess()
    }

    companion object {}
}
