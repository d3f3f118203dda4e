package com.beltezo.cloud.ui.dataimport.record.list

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
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.ui.dataimport.record.CloudImportRecordListContent
import com.beltezo.cloud.ui.dataimport.record.CloudImportRecordScreenEmpty
import com.beltezo.cloud.ui.dataimport.record.CloudImportRecordScreenError
import com.beltezo.cloud.ui.dataimport.record.CloudImportRecordScreenLoading
import com.beltezo.cloud.ui.dataimport.record.CloudImportRecordSeparator
import com.beltezo.cloud.ui.dataimport.record.ImportRecord
import com.beltezo.cloud.ui.dataimport.record.detail.TransImportRecordDetailActivity
import com.pritaro.ui.SuiThemeImmersion
import com.pritaro.ui.controls.SuiCommonTopBar
import unnamed.DrawableResources
import unnamed.SCThemeHolder
import unnamed.openDeepLink

/**
 * Stand-in written from its callers (the import guide's "import records" entry and the route
 * /cloudbook/cloud_trans_import_record): the paged list of the user's data imports. A finished
 * import opens its detail list; a failed one with a file link opens that link.
 */
class TransImportRecordListActivity : BaseActivity() {
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, TransImportRecordListActivity::class.java))
        }
    }

    private val viewModel: TransImportRecordListVM by ViewModelUtil.lazyViewModel(
        this,
        TransImportRecordListVM::class,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SuiThemeImmersion {
                val pagingItems = viewModel.pagingDataFlow.collectAsLazyPagingItems()
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(SCThemeHolder.colors.background.page),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    SuiCommonTopBar(
                        title = "导入记录",
                        leftIcon = DrawableResources.CommonIcons.back,
                        leftIconClick = { finish() },
                        rightIcon = null,
                    )
                    Column(modifier = Modifier.weight(1f)) {
                        when (pagingItems.loadState.refresh) {
                            is LoadState.Loading -> CloudImportRecordScreenLoading()
                            is LoadState.Error -> CloudImportRecordScreenError { pagingItems.retry() }
                            is LoadState.NotLoading -> {
                                if (pagingItems.itemCount == 0) {
                                    CloudImportRecordScreenEmpty()
                                } else {
                                    LazyColumn(
                                        modifier = Modifier.fillMaxSize(),
                                        content = CloudImportRecordListContent(pagingItems) { item ->
                                            when (item) {
                                                is ImportRecord.MessageRecord ->
                                                    TransImportRecordListDataItem(item) { onRecordClick(item) }
                                                is ImportRecord.Separator -> CloudImportRecordSeparator(item)
                                                else -> {}
                                            }
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun onRecordClick(item: ImportRecord.MessageRecord) {
        when (item) {
            is ImportRecord.MessageRecord.Success -> TransImportRecordDetailActivity.start(this, item.id)
            is ImportRecord.MessageRecord.Failure -> item.downLoadUrl?.openDeepLink()
            else -> {}
        }
    }
}
