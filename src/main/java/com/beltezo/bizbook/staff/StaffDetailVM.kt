/*
 * Holds the state of one staff member's detail screen: the staff record, their last-seven-day
 * sales totals and per-day trend, their order list and, for retail books, their role. showStaff
 * stores the staff first, because the report and order queries read staffData and return early
 * when it is empty. Orders are paged backwards in time through the lastOrderTime cursor, which
 * syncOrderCursor moves forward. Every subscription is registered with addTo(this).
 */
package com.beltezo.bizbook.staff

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizOrderApi
import com.beltezo.api.BizReportApi
import com.beltezo.api.BizStaffApi
import com.beltezo.api.BizStaffRoleApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.Order
import com.beltezo.data.bean.Staff
import com.beltezo.data.bean.StaffRole
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.helper.BizBookHelper
import com.beltezo.vendor.rxcache.model.CacheMode
import kotlin.math.min
import unnamed.DateUtil
import io.reactivex.Observable
import unnamed.RxCacheManager
import unnamed.TradeDaySummary
import unnamed.TypedBase
import unnamed.getBookId
import unnamed.postErrorMessage

class StaffDetailVM : BaseViewModel() {
    val staffData = vmLiveData<Staff>()
    val salesAmount = MutableLiveData<Pair<Double, String>>()
    val salesCount = MutableLiveData<Pair<Int, String>>()
    val dayReports = MutableLiveData<List<TradeDaySummary>>()
    val orders = vmLiveData<List<Order>>()
    val role = MutableLiveData<StaffRole>()
    var roles = listOf<StaffRole>()

    private val staffApi = BizStaffApi.create()
    private val orderApi = BizOrderApi.create()
    private val reportApi = BizReportApi.create()

    /**
     * Upper bound of the next order page; Long.MAX_VALUE marks that no page has been loaded yet.
     */
    private var lastOrderTime = Long.MAX_VALUE

    private val amountLabel: String
    private val countLabel: String

    init {
        // Retail is checked before beauty, so a book that passes both checks gets the retail
        // labels.
        when {
            BizBookHelper.isRetailBook() -> {
                amountLabel = "近7日销售金额"
                countLabel = "近7日销售数量"
            }
            BizBookHelper.isBeautyBook() -> {
                amountLabel = "近7日服务销售金额"
                countLabel = "近7日服务销售数量"
            }
            else -> {
                amountLabel = "近7日收款金额"
                countLabel = "近7日收款数"
            }
        }
        // Seeds the totals with zero so the labels can show before the summary request returns.
        salesAmount.value = 0.0 to amountLabel
        salesCount.value = 0 to countLabel
    }

    fun showStaff(staff: Staff) {
        staffData.value = staff
        queryStaffReport()
        queryOrders()
        queryStaff(staff.id)
    }

    /**
     * Moves the cursor to the date of the last loaded order and fetches the page before it. If the
     * cursor already equals that date, nothing is requested, so the same page is not loaded twice.
     * An empty or unloaded list does nothing.
     */
    fun syncOrderCursor() {
        val lastOrder = orders.value?.lastOrNull()
        if (lastOrder != null && lastOrder.date != lastOrderTime) {
            lastOrderTime = lastOrder.date
            queryOrders()
        }
    }

    // Loads orders older than lastOrderTime; the first page replaces the list, later pages are appended
    fun queryOrders() {
        val staff = staffData.value ?: return
        val id = staff.id
        if (lastOrderTime == Long.MAX_VALUE) {
            postMessage("正在查询订单")
        }
        // min keeps the initial Long.MAX_VALUE cursor from being sent and caps the upper bound at
        // the current time.
        orderApi.queryStaffOrder(id, 0, min(lastOrderTime, System.currentTimeMillis()))
                .ioToMainFlowable()
                .subscribe({
                    if (lastOrderTime == Long.MAX_VALUE) {
                        orders.value = it
                    } else {
                        orders.value = orders.value!! + it
                    }
                }, {
                    postErrorMessage(it, "查询订单失败")
                })
                .addTo(this)
    }

    private fun queryRole() {
        BizStaffRoleApi.create()
                .queryRetailRole()
                .ioToMainFlowable()
                .onErrorResumeNext(Observable.empty())
                .subscribe {
                    roles = it
                    // role becomes null when no role in the list has the staff's roleId.
                    role.value = roles.find { role -> role.roleId == staffData.value!!.roleId }
                }
                .addTo(this)
    }

    fun queryStaff(id: Long) {
        if (id <= 0) return
        val name = if (BizBookHelper.isBeautyBook()) "手艺人" else "店员"
        postMessage("正在查询${name}信息")
        // Both branches use the same cache key, which contains the book id and staff id. They
        // differ only in the endpoint and the cache type class.
        val api: Observable<Staff> = when {
            BizBookHelper.isBeautyBook() -> {
                RxCacheManager.wrapRequest(
                        staffApi.queryStaff(id)
                ).cacheKey("${getBookId()}-staff-$id")
                        .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                        .cacheType(ServiceStaffCacheType())
            }
            else -> {
                RxCacheManager.wrapRequest(
                        staffApi.queryRetailStaff(id)
                ).cacheKey("${getBookId()}-staff-$id")
                        .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                        .cacheType(RetailStaffCacheType())
            }
        }
        api.ioToMainFlowable()
                .doOnNext {
                    if (BizBookHelper.isRetailBook()) {
                        queryRole()
                    }
                }
                .subscribe({
                    staffData.value = it

                }, {
                    postErrorMessage(it, "查询${name}信息失败")
                })
                .addTo(this)

    }

    /**
     * Empty subclasses that fix the type argument to Staff; each request passes a new instance to
     * cacheType.
     */
    class ServiceStaffCacheType : TypedBase<Staff>()

    class RetailStaffCacheType : TypedBase<Staff>()

    fun queryStaffReport() {
        val staff = staffData.value ?: return
        val id = staff.id
        val end = DateUtil.getTodayEnd()
        /**
         * Covers seven calendar days ending today. If today is the 10th, start is 00:00 on the 4th
         * and end is the end of the 10th.
         */
        val start = DateUtil.getDayStart(DateUtil.addDays(end, -6))

        reportApi.getStaffSummary(id, start, end)
                .ioToMainFlowable()
                .subscribe({
                    salesAmount.value = it.amount to amountLabel
                    salesCount.value = it.count to countLabel

                }, {
                    postErrorMessage(it, "查询店员详情失败")
                })
                .addTo(this)

        reportApi.listStaffDayReport(id, start, end)
                .ioToMainFlowable()
                .subscribe({ summaries ->
                    // Every day of the range gets an entry, days without data stay at zero
                    val map = mutableMapOf<Long, TradeDaySummary>()
                    var day = start
                    // With that range the loop adds the 4th through the 10th, which is seven zero
                    // entries. mutableMapOf keeps insertion order, so the list comes out in date
                    // order.
                    while (day < end) {
                        map[DateUtil.getDayStart(day)] = TradeDaySummary(day, 0.0)
                        day = DateUtil.addDays(day, 1)
                    }
                    summaries.forEach {
                        // A server entry replaces the zero entry for its day and keeps that day's
                        // position. If two entries fall on the same day, the later one wins.
                        map[DateUtil.getDayStart(it.tradeDate)] = it
                    }
                    dayReports.value = map.values.toList()

                }, {
                    postErrorMessage(it, "查询业绩趋势失败")
                })
                .addTo(this)

    }

    /**
     * Refetches only the staff record; reports and orders are not reloaded.
     */
    fun reloadStaff() {
        staffData.value?.let {
            queryStaff(it.id)
        }
    }
}
