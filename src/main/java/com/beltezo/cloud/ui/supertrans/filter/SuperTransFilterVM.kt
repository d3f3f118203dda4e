/*
 * Holds the editable state of a transaction filter form for one book at a time: title, amount
 * bounds and remark are Compose state, while per-book selections, time types and custom time text
 * come from the inherited maps keyed by bookId. applyFilter must run first, because it selects the
 * book and copies the incoming filter into the form. confirmFilter then validates the amounts and
 * builds an updated copy of the current filter. In the KANBAN scene it saves that copy to the
 * server before broadcasting it; other scenes broadcast it at once. requireItemPermission gates
 * opening each filter item behind a permission check.
 */
package com.beltezo.cloud.ui.supertrans.filter

import android.os.Bundle
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.zenlanix.tlog.TLog
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.StatisticsCycleManager
import com.beltezo.cloud.ui.bookkeeping.widget.CalculatorUtils
import com.beltezo.ext.ThrowableUtils
import com.ixterio.event.NotificationCenter
import com.ixterio.kmp.common.utils.toSafeBigDecimal
import com.ixterio.ui.toast.SuiToast
import kotlinx.coroutines.launch

class SuperTransFilterVM : ITransFilterVM() {

    @JvmField
    val title = mutableStateOf<String?>(null)
    fun setTitle(value : String?) {
        title.value = value
    }
    fun getTitle() : String? {
        return title.value
    }

    @JvmField
    val minAmount = mutableStateOf<String?>(null)
    fun setMinAmount(value : String?) {
        minAmount.value = value
    }
    fun getMinAmount() : String? {
        return minAmount.value
    }

    @JvmField
    val maxAmount = mutableStateOf<String?>(null)
    fun setMaxAmount(value : String?) {
        maxAmount.value = value
    }
    fun getMaxAmount() : String? {
        return maxAmount.value
    }

    @JvmField
    val remark = mutableStateOf<String?>(null)
    fun setRemark(value : String?) {
        remark.value = value
    }
    fun getRemark() : String? {
        return remark.value
    }

    /**
     * Looks up the current book's entry in selectedNames; when there is none, it returns a new
     * empty map that is not stored back into selectedNames.
     */
    fun getItemValues() : SnapshotStateMap<SuperTransFilterMainPageItem, String> {
        return this.selectedNames[bookId]?.let {
            return@let it as SnapshotStateMap<SuperTransFilterMainPageItem, String>
        } ?: mutableStateMapOf()
    }

    fun getSelectedText(): String? {
        return this.customTimes[bookId]
    }

    fun getTimeType2(): SuperTransFilterTimeType {
        return this.timeTypes[bookId] ?: SuperTransFilterTimeType.Enum.ALL
    }

    fun getInitialFilter(): SuperTransFilter {
        return super.getInitialFilters()[bookId] ?: SuperTransFilter()
    }

    /**
     * An empty map is replaced by a single entry for the current bookId, holding a fresh filter
     * that keeps only the initial filter's id. Only the first entry of the map is read.
     */
    override fun applyFilter(filter: Map<String, SuperTransFilter>) {
        var filter2 = filter
        if (filter.isEmpty()) {
            filter2 = mapOf(bookId to SuperTransFilter(getInitialFilter().id))
        }
        // This local shadows the parameter, and the next line shadows the bookId property; after
        // setBookId, the property holds this value.
        val filter = filter2.entries.first().toPair()
        val bookId = filter.first
        val superTransFilter = filter.second
        this.setBookId(bookId)
        // The title is loaded only in KANBAN, so other scenes keep whatever title was set earlier.
        if (scene == SuperTransFilterScene.KANBAN) {
            this.setTitle(superTransFilter.title)
        }
        this.setMinAmount(superTransFilter.minAmount)
        this.setMaxAmount(superTransFilter.maxAmount)
        this.setRemark(superTransFilter.remark)

        // The offset is the month start day minus one, so a start day of 1 gives 0 and a start day
        // of 15 gives 14. It is launched in viewModelScope, so the super call below does not wait
        // for it.
        viewModelScope.launch {
            this@SuperTransFilterVM.dayOffsets[this@SuperTransFilterVM.bookId] =
                StatisticsCycleManager().getMonthStartDay() - 1
        }
        super.applyFilter(filter2)
    }

    /**
     * Chooses the first match: a non-blank title, then the text of a custom range, then the time
     * type's display text. When the custom range's begin and end fall in the same year, the year
     * is written only once, on the begin side.
     */
    fun getTimeRangeText() : String? {
        if (!this.title.value.isNullOrBlank()) {
            return this.title.value
        }
        if (getTimeType2() is SuperTransFilterTimeType.Custom) {
            val type2 = getTimeType2() as? SuperTransFilterTimeType.Custom
            type2?.let {
                if (it.begin.year == it.end.year) {
                    return "${it.begin.year}年${it.begin.monthNumber}月${it.begin.dayOfMonth}日 - ${it.end.monthNumber}月${it.end.dayOfMonth}日"
                } else {
                    return "${it.begin.year}年${it.begin.monthNumber}月${it.begin.dayOfMonth}日 - ${it.end.year}年${it.end.monthNumber}月${it.end.dayOfMonth}日"
                }
            }
        }
        return getTimeType2().display
    }

    /**
     * Returns null after showing a toast when an amount is non-blank but not a number, or when the
     * minimum exceeds the maximum as a decimal. A blank amount skips both checks.
     */
    override suspend fun confirmFilter(): Map<String, SuperTransFilter>? {
        val bundle = Bundle()
        if (scene == SuperTransFilterScene.KANBAN) {
            bundle.putString("title", getTimeRangeText())
        }
        if (!getMinAmount().isNullOrBlank() && getMinAmount()?.let { CalculatorUtils.isNumber(it) } != true) {
            SuiToast.show("金额格式不正确")
            return null
        }
        if (!getMaxAmount().isNullOrBlank() && getMaxAmount()?.let { CalculatorUtils.isNumber(it) } != true) {
            SuiToast.show("金额格式不正确")
            return null
        }
        if (!getMinAmount().isNullOrBlank() && !getMaxAmount().isNullOrBlank() && toSafeBigDecimal(
                getMinAmount()
            ) > toSafeBigDecimal(getMaxAmount())
        ) {
            SuiToast.show("最小金额不能大于最大金额")
            return null
        }

        val currentFilter = getCurrentFilter()[bookId] ?: SuperTransFilter()
        // Amounts are parsed as BigDecimal and written with toPlainString, which never uses
        // exponent notation. The remark is trimmed, and a blank remark becomes null.
        val updateFilter = currentFilter.copy(
            timeTypeText = getTimeRangeText(),
            minAmount = getMinAmount()?.takeIf { CalculatorUtils.isNumber(it) }?.toBigDecimal()?.toPlainString(),
            maxAmount = getMaxAmount()?.takeIf { CalculatorUtils.isNumber(it) }?.toBigDecimal()?.toPlainString(),
            remark = getRemark()?.trim().takeIf { !it.isNullOrBlank() }
        )
        // Outside KANBAN, the update is posted immediately. In KANBAN, a null id makes the !!
        // throw inside runCatching, which takes the failure path.
        if (scene != SuperTransFilterScene.KANBAN) {
            bundle.putParcelable("SUPER_TRANS_FILTER", updateFilter)
            NotificationCenter.post("trans_filter_update", bundle)
        } else {
            runCatching {
                YunTransApi.getApi().updateTransFilterTemplate(updateFilter.id!!, updateFilter.toCloudTransFilter())
            }.onFailure {
                SuiToast.show("保存失败: ${ThrowableUtils.errorMessage(it)}")
                TLog.error("suicloud", "", "SUPER_TRANS_FILTER_VM", "", it)
                // onFailure is inline, so this return exits confirmFilter with null and the update
                // is not posted.
                return null
            }.onSuccess {
                bundle.putParcelable("SUPER_TRANS_FILTER", updateFilter)
                NotificationCenter.post("trans_filter_update", bundle)
            }
        }
        return mapOf(bookId to updateFilter)
    }

    /**
     * Any item outside the six mapped here runs onSuccess at once. A mapped item runs onSuccess
     * only if the permission is already held; otherwise the permission is requested and onSuccess
     * is not called from this method.
     */
    fun requireItemPermission(
        activity: FragmentActivity,
        item: SuperTransFilterMainPageItem,
        onSuccess: () -> Unit
    ) {
        val permissionNumber = when(item) {
            SuperTransFilterMainPageItem.ACCOUNT -> "17000008"
            SuperTransFilterMainPageItem.CATEGORY -> "17000010"
            SuperTransFilterMainPageItem.MEMBER -> "17000004"
            SuperTransFilterMainPageItem.MERCHANT -> "17000002"
            SuperTransFilterMainPageItem.PROJECT -> "17000006"
            SuperTransFilterMainPageItem.TIME -> "17000012"
            else -> {
                onSuccess()
                return
            }
        }
        // The element id passed with the request ends with the item's title.
        val elementId = "流水页_顶部按钮_更多_弹窗_筛选_弹窗_${item.title}"
        if (PermissionManager.hasPermission(permissionNumber)) {
            onSuccess()
        } else {
            PermissionManager.requestPermission(activity, permissionNumber, elementId)
        }
    }

}
