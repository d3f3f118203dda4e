/*
 * Shows the account books that have sync conflicts and lets the user open one book's conflicts,
 * switching between two Compose screens inside this single activity. The intent's book-to-conflict
 * map goes into ConflictBookListVM, which drives the list screen. A click hands that book's
 * conflicts to ConflictHandlingVM and shows the detail screen. Going back from the detail screen
 * writes the remaining items back into the list, and the activity finishes once the list is empty.
 */
package com.beltezo.sync.conflict

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.view.WindowCompat
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.model.AccountBookVo
import com.pritaro.ui.suiTheme
import java.util.HashMap
import unnamed.ConflictBookItem

class ConflictBookListActivity : BaseActivity() {

    /**
     * Both view models are obtained through activityViewModel with this activity, so the two
     * screens share them while the activity lives, and the detail one is reused for every book
     * that is opened.
     */
    private val bookListViewModel: ConflictBookListVM by ViewModelUtil.activityViewModel(this, ConflictBookListVM::class)
    private val conflictHandlingViewModel: ConflictHandlingVM by ViewModelUtil.activityViewModel(this, ConflictHandlingVM::class)

    fun loadConflictInfo() {
        val intent = intent ?: return
        // A missing extra, or a value that is not a HashMap, falls back to an empty map, which
        // leaves the list empty; the key has to match the one written in launch.
        val conflictInfo = intent.extras?.getSerializable("conflictInfo") as? HashMap<AccountBookVo, String> ?: HashMap()
        bookListViewModel.loadConflicts(conflictInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestFeature has to be called before any content is set, so it runs before
        // super.onCreate and setContent.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)

        setContent {
            suiTheme {
                // 在 Compose 中感知状态
                var activityState by remember {
                    mutableStateOf(ActivityState.BookList)
                }

                when (activityState) {
                    ActivityState.BookList -> {
                        ConflictBookListScreen(
                            vm = bookListViewModel,
                            onItemClick = {
                                conflictHandlingViewModel.loadConflicts(it.accountBook, it.conflictItemList)
                                activityState = ActivityState.Detail
                            },
                            onBack = {
                                onBackPressed()
                            },
                        )
                    }

                    ActivityState.Detail -> {
                        // On back, the book is rebuilt from the detail view model's remaining
                        // items and passed to updateBook, which drops the book when that list is
                        // empty; MutableStateFlow.update applies at once, so the emptiness check
                        // already sees the new list. For example, with two books where every
                        // conflict of one was handled, one book remains and the list screen is
                        // shown again.
                        ConflictHandlingScreen(
                            vm = conflictHandlingViewModel,
                            onBack = {
                                val book = conflictHandlingViewModel.accountBookVo
                                val conflicts = conflictHandlingViewModel.uiStateFlow.value.itemList
                                bookListViewModel.updateBook(
                                    ConflictBookItem(
                                        book,
                                        conflicts.map { it.info },
                                    ),
                                )
                                if (bookListViewModel.state.value.itemList.isEmpty()) {
                                    finish()
                                } else {
                                    activityState = ActivityState.BookList
                                }
                            },
                        )
                    }
                }
            }
        }
        // Runs after setContent and fills the state that the list screen reads.
        loadConflictInfo()
    }

    enum class ActivityState {
        BookList,

        Detail,
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, syncConflictBookMap: HashMap<AccountBookVo, String>) {
            context.startActivity(
                Intent(context, ConflictBookListActivity::class.java).also {
                    // The map is stored as a Serializable extra under the key that
                    // loadConflictInfo reads back.
                    it.putExtra("conflictInfo", syncConflictBookMap)
                },
            )
        }
    }
}
