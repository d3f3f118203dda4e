/*
 * Shows a parsed import result for the user to confirm, lets them set a tag on each item through a
 * bottom sheet picker, and then submits the import. `start` packs the parse result and book id
 * into the intent. `onCreate` loads both into the view model, finishes the page once `submitting`
 * emits true, and builds the Compose UI. `viewModel.pickerState` is the shared switch: an item
 * click sets it, which shows the sheet. Confirming or dismissing clears it, which hides the sheet.
 * Analytics events are logged along the way.
 */
package com.beltezo.cloud.ui.dataimport.confirm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.ui.dataimport.ImportParseResult
import com.pritaro.ui.SuiTheme
import com.pritaro.ui.controls.SuiBottomSheetLayout
import unnamed.AccountBookUtils
import unnamed.CollectionUtils
import unnamed.EventTracker
import unnamed.ImportCardType
import unnamed.ImportTransConfirmItem
import unnamed.PickerState
import unnamed.launch

/**
 * 交易导入确认页
 */
class TransImportConfirmActivity : BaseActivity() {

    /**
     * Set in onStart and subtracted in onStop to give the time spent on the page.
     */
    private var startTimeMillis: Long = 0

    private val viewModel: TransImportConfirmVM by ViewModelUtil.activityViewModel(this, TransImportConfirmVM::class)

    private fun handleConfirm() {
        viewModel.confirmImportTrans()
        EventTracker.logClickEvent("设置导入数据页_底部按钮_确定导入")
    }

    private fun handleItemClick(item: ImportTransConfirmItem, cardType: ImportCardType) {
        // While a picker is open, further item clicks are ignored, so a second card cannot replace
        // the selection in progress.
        if (viewModel.pickerState != null) {
            return
        }
        viewModel.pickerState = PickerState(
            cardType.tagType,
            cardType.businessType,
            item,
            cardType
        )
        viewModel.loadOperateItemData()
        // For example, with a business type value of "A", a tag title of "B" and an original name
        // of "C", this yields "设置导入数据页_设置AB_C".
        val eventName = "设置导入数据页_设置%s%s_%s".format(
            cardType.businessType.value,
            cardType.tagType.title,
            item.originalName
        )
        EventTracker.logClickEvent(eventName)
    }

    private fun confirmPickerSelection(parent: String, child: String) {
        // Does nothing if no picker is open.
        val pickerState = viewModel.pickerState ?: return
        val item = pickerState.item
        val cardType = pickerState.cardType
        // The item and card type are read first because clearing the state drops them. Clearing it
        // also makes the sheet's LaunchedEffect hide the sheet.
        viewModel.pickerState = null
        // Only the text before the first "(" is kept as the name: "Food(12)" becomes "Food", and a
        // child without "(" is passed through whole.
        viewModel.updateItemSelection(
            item,
            cardType,
            selectName = child.split("(")[0],
            selectNo = parent
        )
    }

    private fun readIntentExtras() {
        // If the parse result extra is missing, no confirm info is loaded.
        IntentCompat.getParcelableExtra(
            intent,
            "extra_key_import_parse_result",
            ImportParseResult::class.java
        )?.let {
            viewModel.loadImportConfirmInfo(it)
        }
        // Falls back to the current book name when the intent carries no book id.
        viewModel.bookId = intent.getStringExtra("extra_key_custom_book_id")
            ?: AccountBookUtils.getCurrentBookName()
    }

    /**
     * This and the following log helpers build their event names from the open picker's title, and
     * log nothing when `pickerState` is null.
     */
    private fun logPickerClose() {
        viewModel.pickerState?.let {
            val eventName = "设置导入数据页_设置导入数据浮层_%s_关闭".format(it.title)
            EventTracker.logClickEvent(eventName)
        }
    }

    private fun logPickerConfirm(name: String) {
        viewModel.pickerState?.let {
            val eventName = "设置导入数据页_设置导入数据浮层_%s_确定".format(it.title)
            EventTracker.logClickWithExtra(eventName, name)
        }
    }

    private fun recordPickerGroupExpendState(name: String, expand: Boolean) {
        viewModel.pickerState?.let {
            val eventName =
                "设置导入数据页_设置导入数据浮层_%s_%s".format(it.title, if (expand) "展开" else "折叠")
            EventTracker.logClickWithExtra(eventName, name)
        }
    }

    private fun recordPickerItemChecked(name: String) {
        viewModel.pickerState?.let {
            val eventName = "设置导入数据页_设置导入数据浮层_%s_选中".format(it.title)
            EventTracker.logClickWithExtra(eventName, name)
        }
    }

    private fun logPickerShow() {
        viewModel.pickerState?.let {
            val eventName = "设置导入数据页_设置导入数据浮层_%s".format(it.title)
            EventTracker.logView(eventName)
        }
    }

    private fun subscribe() {
        // Values of false are ignored; the page closes on the first true.
        lifecycleScope.launch {
            // Close the page once the view model signals it
            viewModel.submitting.collect {
                if (it) {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        readIntentExtras()
        subscribe()

        setContent {
            SuiTheme {
                // The sheet starts hidden and skips the half-expanded state, so it opens fully.
                val sheetState =
                    rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
                // A local copy of the picker state feeds the sheet. While it is null the title is
                // just "设置", the data is empty, and loading counts as true because `null !=
                // false`.
                SuiBottomSheetLayout(
                    sheetContent = {
                        var loadedPickerState by remember { mutableStateOf<PickerState?>(null) }

                        TransImportTagPickerScreen(
                            title = "设置" + (loadedPickerState?.title ?: ""),
                            data = loadedPickerState?.items ?: CollectionUtils.emptyList(),
                            loading = loadedPickerState?.loading != false,
                            onGroupExpended = ::recordPickerGroupExpendState,
                            onItemChecked = { recordPickerItemChecked(it) },
                            onFinish = {
                                viewModel.pickerState = null
                                logPickerClose()
                            },
                            onConfirm = { parent, child ->
                                logPickerConfirm(child)
                                confirmPickerSelection(parent, child)
                            }
                        )

                        LaunchedEffect(key1 = viewModel.pickerState) {
                            // Runs whenever `pickerState` changes. The copy is taken before
                            // `show()` so the sheet opens with content.
                            if (viewModel.pickerState != null) {
                                loadedPickerState = viewModel.pickerState
                                logPickerShow()
                                sheetState.show()
                            } else {
                                sheetState.hide()
                                // The copy is cleared only after `hide()` returns, so the content
                                // stays in place while the sheet animates away.
                                loadedPickerState = null
                            }
                        }

                        // The sheet was dismissed: drop the picker
                        LaunchedEffect(key1 = sheetState.isVisible) {
                            // Catches dismissals that bypass the picker's callbacks, such as
                            // swiping the sheet down, by clearing the state whenever the sheet
                            // becomes invisible. This also runs once at first composition, while
                            // the state is still null.
                            if (!sheetState.isVisible) {
                                viewModel.pickerState = null
                                logPickerClose()
                            }
                        }
                    },
                    sheetState = sheetState
                ) {
                    // The confirm button's enabled state comes from `viewModel.confirmEnabled`.
                    // Back logs an event and closes the page without submitting.
                    TransImportConfirmScreen(
                        data = viewModel.confirmItems,
                        canUpload = viewModel.confirmEnabled,
                        onFinish = {
                            EventTracker.logClickEvent("设置导入数据页_返回")
                            finish()
                        },
                        onItemClick = { item, cardType ->
                            handleItemClick(item, cardType)
                        },
                        onConfirm = {
                            handleConfirm()
                        }
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Restarted on every return to the foreground, so each stay is measured separately.
        startTimeMillis = System.currentTimeMillis()
        EventTracker.logView("设置导入数据页")
    }

    override fun onStop() {
        super.onStop()
        // The stay length in milliseconds is sent as a string.
        val stayMillis = System.currentTimeMillis() - startTimeMillis
        EventTracker.logLeave("设置导入数据页_离开", stayMillis.toString())
    }

    companion object {
        /**
         * Callers that omit `customBookId` get the current book name, the same fallback
         * `readIntentExtras` uses.
         */
        fun start(
            context: Context,
            result: ImportParseResult,
            customBookId: String = AccountBookUtils.getCurrentBookName()
        ) {
            context.startActivity(Intent(context, TransImportConfirmActivity::class.java).apply {
                putExtra("extra_key_import_parse_result", result)
                putExtra("extra_key_custom_book_id", customBookId)
            })
        }
    }
}
