package com.beltezo.cloud.ui.report.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.ui.report.bean.ReportChartSetting
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import unnamed.ListDataSource
import unnamed.TradeRecord3 as ReportItem
import unnamed.getAccounts
import java.util.Comparator

class CloudReportViewModel(
    app: Application
) : AndroidViewModel(app) {
    val loadingState = MutableLiveData<Boolean>()

    private fun executeLoadReport(mReportHandler: ListDataSource<*>) {
        viewModelScope.launch {
            val arrayList = mReportHandler.fetchItems() as List<Nothing>
            mReportHandler.setItems(arrayList)
            loadingState.value = false
        }
    }

    private suspend fun getAccountListAfterFilter(): List<AccountGroup> {
        val res = coroutineScope {
            try {
                val resp = YunMetaDataApi.getApi().getAccounts()
                resp.data
            } catch (e: Exception) {
                ArrayList()
            }
        }
        return res
    }

    private fun updateAndUploadChartSetting(chartSetting: ReportChartSetting) {
        viewModelScope.launch {
            // The setting is stored as its toString form under this fixed key; launching means the
            // caller does not wait for the write.
            CloudBookConfigManager.setConfig(
                "report.chart_setting",
                chartSetting.toString()
            )
        }
    }

    class CommonReportHandler {

        class ValueDescComparator<T> : Comparator<ReportItem> {
            override fun compare(
                o1: ReportItem,
                o2: ReportItem
            ): Int {
                // Arguments are swapped so larger amounts sort first. compareValues orders null
                // before any value, so a null amount sorts last.
                return compareValues(o2.amount, o1.amount)
            }
        }

        class ValueDescComparatorCopy<T> : Comparator<ReportItem> {
            override fun compare(
                o1: ReportItem,
                o2: ReportItem
            ): Int {
                // Same descending-by-amount order as ValueDescComparator.
                return compareValues(o2.amount, o1.amount)
            }
        }
    }

}
