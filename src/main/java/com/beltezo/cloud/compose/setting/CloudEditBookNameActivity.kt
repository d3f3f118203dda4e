/*
 * Lets the user rename the current cloud account book on a Compose screen. onCreate sets the
 * content with a LiveData-held name and a save callback. It then observes the store's current book
 * to fill bookName and curBook, and registers a layout listener that logs an event when the
 * keyboard opens. Save events go through handleSaveEvent to saveBookName, which updates the store
 * on a coroutine, posts the book back, notifies other parts of the app and finishes the activity
 * on every path.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.beltezo.cloud.compose.setting

import android.graphics.Rect
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.zenlanix.lib.base.R
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.manager.StoreManager
import com.pritaro.ui.suiTheme
import kotlinx.coroutines.launch
import unnamed.AccountBookService
import unnamed.CloudAccountBook
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.EventTracker
import unnamed.SaveEvent
import unnamed.StringUtils5 as StringUtil
import unnamed.ToastUtils
import unnamed.WidgetManager
import unnamed.AppDispatchers

class CloudEditBookNameActivity : BaseActivity() {
    /**
     * Stays null until the observer delivers a non-null book; saving while it is null shows the
     * failure toast.
     */
    private var curBook: CloudAccountBook? = null
    private val bookName = MutableLiveData<String>("")
    /**
     * -1 means the keyboard is hidden; otherwise it holds the time the keyboard appeared, so the
     * event is logged once per showing.
     */
    private var keyboardShownAt = -1L

    fun registerKeyboardListener() {
        val decorView = window.decorView
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            // A visible frame below 80% of the window height means the soft keyboard is shown
            val rect: Rect = Rect().also { decorView.getWindowVisibleDisplayFrame(it) }
            // For example, a visible frame of 1000 px in a 2000 px decor view gives 0.5, which
            // counts as shown; 1800 px gives 0.9, which counts as hidden.
            val isVisible = (rect.bottom - rect.top).toDouble() / decorView.height < 0.8
            if (!isVisible) {
                keyboardShownAt = -1L
                return@addOnGlobalLayoutListener
            }
            if (keyboardShownAt == -1L) {
                keyboardShownAt = System.currentTimeMillis()
                EventTracker.logClickEvent("修改账本名称页_编辑账本名称")
            }
        }
    }

    override fun finish() {
        super.finish()
        // Setting the transition after super.finish applies this exit animation to every path that
        // closes the screen, including saves.
        overridePendingTransition(R.anim.slide_do_nothing, R.anim.slide_in_from_top_2)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventTracker.logClickEvent("修改账本名称页_返回")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            suiTheme {
                EditBookNameUI(bookName, ::handleSaveEvent)
            }
        }

        // Null values are skipped, so bookName and curBook keep the last non-null book.
        StoreManager.getCurrentBookLiveData().observe(this) { data ->
            data?.also {
                bookName.value = it.bookName
                this.curBook = it
            }
        }
        registerKeyboardListener()
    }

    private fun handleSaveEvent(it: SaveEvent) {
        EventTracker.logClickEvent("修改账本名称页_${it.title}")
        // Ids other than -1 and 21 are only logged.
        when (it.id) {
            -1 -> {
                finish()
            }

            // Action 21 carries the entered name in content. A blank value closes the
            // screen with a failure toast.
            21 -> {
                val content = it.content
                // Content that is not a String also counts as a failure.
                if (content is String && !StringUtil.isBlank(content)) {
                    saveBookName(content, curBook)
                } else {
                    ToastUtils.show("保存失败")
                    finish()
                }
            }
        }
    }

    fun saveBookName(bookName: String, book: CloudAccountBook?) {
        // The whole save, including its toasts and finish calls, runs on the dispatcher from
        // AppDispatchers.io().
        lifecycleScope.launch(AppDispatchers.io()) {
            if (book == null) {
                ToastUtils.show("保存失败")
                finish()
                return@launch
            }
            // An unchanged name skips the store call, the events and the widget refresh.
            if (book.bookName == bookName) {
                finish()
                return@launch
            }
            // The name is set on the shared book object before the update, and the old name is
            // put back if the store update throws.
            val oldName = book.bookName
            book.bookName = bookName
            try {
                try {
                    StoreManager.updateBookInfo2(book)
                } catch (storeError: Throwable) {
                    book.bookName = oldName
                    // The rethrow reaches the outer catch, which shows the toast.
                    throw storeError
                }
                // postValue can be called from a background thread, and the new value also reaches
                // the observer registered in onCreate.
                StoreManager.currentBookLiveData.postValue(book)
                AccountBookService.updateAccountBook(book.toAccountBookVo())

                EventNotifier.dispatch(
                    "",
                    "updateSuite",
                    bundleOf("extra_key_update_book_name" to bookName)
                )

                //通知小部件更新
                WidgetManager.getInstance().startAppWidgetWorkManger()
            } catch (throwable: Throwable) {
                // Falls back to the failure text when no message is derived from the throwable.
                ToastUtils.show(ErrorMessage.fromThrowable(throwable) ?: "保存失败")
            } finally {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        EventTracker.logView("修改账本名称页")
    }

    override fun onStop() {
        super.onStop()
        // time_op is the milliseconds elapsed since resumeTimeMillis, which is inherited from
        // BaseActivity.
        EventTracker.logLeave("修改账本名称页_离开", "{\"time_op\":\"${System.currentTimeMillis() - resumeTimeMillis}\"}")
    }

    companion object {}
}
