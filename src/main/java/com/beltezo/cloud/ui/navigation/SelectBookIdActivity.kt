/*
 * Lets the user pick a cloud account book and returns its bookId as the activity result. Taps on
 * the Compose screen and the view model's UpgradeBookSuccess event both lead into
 * handleSelectedBook. When an upgrade target version is given and compares greater than the book's
 * templateVersion, the view model upgrades the book first. Otherwise the bookId is set as the
 * result. The book list loads in onCreate using the intent extras, and Finish events close the
 * screen with no animation.
 */
package com.beltezo.cloud.ui.navigation

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.pritaro.ui.suiTheme
import unnamed.CloudAccountBook
import unnamed.EventTracker6
import unnamed.compareVersionStrings

class SelectBookIdActivity : BaseActivity() {

    private val viewModel: SelectBookIdVM by ViewModelUtil.activityViewModel(this, SelectBookIdVM::class)

    private val upgradeToCulVersion: String by lazy {
        intentExtra("upgradeToCulVersion")
    }

    private val filterBookId: String by lazy {
        intentExtra("filterBookId")
    }

    // "1" turns on the book list page event on creation
    private val from: String by lazy { intentExtra("from") }
    private val isFromEntry: Boolean
        get() = from == "1"

    /**
     * A missing intent or extra becomes "", so an empty string means the extra was absent.
     */
    private fun intentExtra(key: String): String {
        return intent?.getStringExtra(key) ?: ""
    }

    private fun handleSelectedBook(accBook: CloudAccountBook) {
        // An empty target skips the version comparison. This branch sets the result but does not
        // finish the activity; closing waits for a Finish event.
        if (upgradeToCulVersion.isNotEmpty() && upgradeToCulVersion.compareVersionStrings(accBook.templateVersion) > 0) {
            viewModel.upgradeBookCul(accBook, upgradeToCulVersion)
        } else {
            val intent = Intent()
            intent.putExtra("bookId", accBook.bookId)
            setResult(RESULT_OK, intent)
            viewModel.resetState()
        }
    }

    private fun subscribeUi() {
        viewModel.events.observe(this) {
            when (it) {
                is SelectBookIdVM.UiEvent.Finish -> finish()
                is SelectBookIdVM.UiEvent.UpgradeBookSuccess -> handleSelectedBook(it.accBook)
                else -> {}
            }
        }
    }

    override fun finish() {
        super.finish()
        // Zero for both animations removes the exit transition.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            suiTheme {
                selectBookIdScreen(viewModel = viewModel) {
                    EventTracker6.logClickEvent("自定义账本首页_添加其他账本模块_选账本列表_选择账本")
                    handleSelectedBook(it)
                }
            }
        }
        subscribeUi()
        viewModel.refreshCloudBookList(filterBookId, upgradeToCulVersion)
        if (isFromEntry) {
            EventTracker6.logView("自定义账本首页_添加其他账本模块_选账本列表")
        }
    }
}
