/*
 * Shows the entries of one data import as a paged list, with whole-screen states for loading,
 * error and empty results. The import id travels as an intent extra set by start, is read back in
 * onCreate and handed to the view model before the Compose content starts collecting the view
 * model's paging flow. The flow's refresh state picks what fills the screen. Its append state
 * picks the row shown after the last item. onStart and onStop log a page view and the time the
 * screen stayed visible.
 */
package com.beltezo.cloud.ui.dataimport.record.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.ui.dataimport.record.ImportRecord
import com.beltezo.cloud.ui.dataimport.record.CloudImportRecordItemLoading
import com.beltezo.cloud.ui.dataimport.record.CloudImportRecordItemLoadingError
import com.beltezo.cloud.ui.dataimport.record.ListFooter
import com.beltezo.cloud.ui.dataimport.record.CloudImportRecordScreenEmpty
import com.beltezo.cloud.ui.dataimport.record.CloudImportRecordScreenError
import com.beltezo.cloud.ui.dataimport.record.CloudImportRecordScreenLoading
import com.beltezo.cloud.ui.dataimport.record.CloudImportRecordSeparator
import com.pritaro.ui.controls.SuiCommonTopBar
import com.pritaro.ui.SuiThemeImmersion
import unnamed.DrawableResources
import unnamed.EventTracker6
import unnamed.SCThemeHolder

class TransImportRecordDetailActivity : BaseActivity() {
    companion object {
        private const val EXTRA_KEY_IMPORT_ID = "extra_key_import_id"

        /**
         * Launches this screen with the id under EXTRA_KEY_IMPORT_ID; loadImportId reads the same
         * key, so the writer and reader must keep using that one constant.
         */
        fun start(
            context: Context,
            id: String,
        ) {
            context.startActivity(
                Intent(
                    context,
                    TransImportRecordDetailActivity::class.java,
                ).apply {
                    putExtra(EXTRA_KEY_IMPORT_ID, id)
                },
            )
        }
    }

    /**
     * Built lazily through ViewModelUtil.lazyViewModel, so the first access, in loadImportId
     * during onCreate, is what creates it.
     */
    private val viewModel: TransImportRecordDetailVM by ViewModelUtil.lazyViewModel(
        this,
        TransImportRecordDetailVM::class,
    )

    /**
     * Reset on every onStart and read on onStop, so each logged duration covers only the latest
     * visible span; for example onStart at 1000 and onStop at 4500 logs "3500".
     */
    private var startTimeMillis = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so the id reaches the view model before the composition first
        // collects pagingDataFlow.
        loadImportId()
        setContent {
            SuiThemeImmersion {
                // The collected items hold the loaded pages across recompositions and expose
                // loadState and retry, which the branches below use to choose and recover screens.
                val SCPagingItems = obtainViewModel().pagingDataFlow.collectAsLazyPagingItems()
                Column(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .background(SCThemeHolder.colors.background.page),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The back icon logs its click event first, then finishes the activity.
                    SuiCommonTopBar(
                        title = "导入明细",
                        leftIcon = DrawableResources.CommonIcons.back,
                        leftIconClick = {
                            EventTracker6.logClickEvent("数据导入明细页_返回")
                            finish()
                        },
                        rightIcon = null,
                    )
                    // weight(1f) gives this column all the height left below the top bar, so the
                    // state screens and the list fill the rest of the page.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        val loadState: CombinedLoadStates = SCPagingItems.loadState
                        // Only the refresh state decides the whole screen: a loading screen during
                        // the first load, an error screen whose action calls retry, and otherwise
                        // either the empty screen or the list.
                        when (loadState.refresh) {
                            is LoadState.Loading -> {
                                CloudImportRecordScreenLoading()
                            }

                            is LoadState.Error -> {
                                CloudImportRecordScreenError {
                                    SCPagingItems.retry()
                                }
                            }

                            is LoadState.NotLoading -> {
                                // A finished refresh with zero items shows the empty screen
                                // instead of a list that would hold nothing but a footer.
                                if (SCPagingItems.itemCount == 0) {
                                    CloudImportRecordScreenEmpty()
                                } else {
                                    LazyColumn(
                                        modifier = Modifier.fillMaxSize(),
                                    ) {
                                        // Transaction records are keyed by their id, and every
                                        // other entry falls back to its toString, so records keep
                                        // their identity when pages reload.
                                        items(
                                            SCPagingItems.itemCount,
                                            key = SCPagingItems.itemKey { (it as? ImportRecord.TransactionRecord)?.id ?: it.toString() },
                                            contentType = SCPagingItems.itemContentType {
                                                // Content types let rows reuse layouts only with
                                                // rows of the same kind: 2 for separators, 3 for
                                                // transaction records, and the string for any other
                                                // subtype.
                                                when (it) {
                                                    is ImportRecord.Separator -> 2
                                                    is ImportRecord.TransactionRecord -> 3
                                                    else -> "Default_ImportRecord"
                                                }
                                            },
                                        ) { index ->
                                            when (val detail = SCPagingItems[index]) {
                                                is ImportRecord.TransactionRecord -> TransImportRecordDetailDataItem(detail)
                                                is ImportRecord.Separator -> CloudImportRecordSeparator(detail)
                                                else -> {}
                                            }
                                        }
                                        // Footer reflecting the load-more (append) state
                                        when (SCPagingItems.loadState.append) {
                                            is LoadState.Loading -> item { CloudImportRecordItemLoading() }
                                            is LoadState.Error -> item { CloudImportRecordItemLoadingError(SCPagingItems::retry) }
                                            else -> item(content = ListFooter)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Recorded on every start, so returning from the background begins a new timing span.
        startTimeMillis = System.currentTimeMillis()
        EventTracker6.logView("数据导入明细页")
    }

    override fun onStop() {
        super.onStop()
        // The duration is the difference from startTimeMillis and is sent to logLeave as a string
        // of milliseconds.
        val endTimeMills = System.currentTimeMillis()
        EventTracker6.logLeave(
            "数据导入明细页_离开",
            (endTimeMills - startTimeMillis).toString(),
        )
    }

    /**
     * Every read of the view model in this class goes through this accessor.
     */
    private fun obtainViewModel(): TransImportRecordDetailVM = viewModel

    private fun loadImportId() {
        // If the extra is missing, orEmpty turns the null into an empty string, so setImportId
        // always receives a non-null value.
        val importId = intent.getStringExtra(EXTRA_KEY_IMPORT_ID).orEmpty()
        obtainViewModel().setImportId(importId)
    }
}
