/*
 * Builds the flat list of rows a transaction report shows: "more" rows, chart header rows and one
 * row per transaction. addTransactions wraps each Transaction in a ReportTransData and sets a
 * date-group header only on the first row of each new date label. It remembers the last label
 * across calls until clear(). The title creators are picked once from preferences when the
 * provider is built. Each transaction row formats its time texts on construction and builds its
 * title and amount texts on first request, then caches them.
 */
package com.beltezo.cloud.ui.report.data

import android.content.Context
import android.text.Spannable
import android.text.TextUtils
import com.beltezo.BaseApplication
import com.beltezo.biz.account.widget.AccountTendencyChartView
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.utils.CloudTransInfoUtil
import com.beltezo.cloud.utils.usertitledefined.CloudUserTitleDefinedCreator
import com.beltezo.cloud.utils.usertitledefined.CloudUserTitleDefinedCreator.DefaultCreator
import unnamed.BookSharedPreferences
import unnamed.DateUtil
import com.beltezo.trans.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CloudReportTransDataProvider {

    /**
     * type tells row kinds apart; addTransactions sets 1 on transaction rows, and other rows keep
     * 0 unless a caller sets it.
     */
    abstract class AbsData {
        var type = 0

        abstract fun getSortKey(): Long
    }

    /**
     * A sort key of 0 places it below every ReportTransData, whose keys start at 1.
     */
    class ReportMore : AbsData() {
        override fun getSortKey(): Long = 0
    }

    class ReportTransHeader : AbsData() {
        var title: String?=null
        /**
         * Chart points for the header's tendency chart, empty until a caller fills them.
         */
        var chartNodes=mutableListOf<AccountTendencyChartView.ChartNode>()

        override fun getSortKey(): Long = 0
    }

    class ReportTransData(val transaction: Transaction, val mainTitleCreator: CloudUserTitleDefinedCreator?, val subtitleCreator: CloudUserTitleDefinedCreator?) : AbsData() {
        var selected = false
        /**
         * 日期分组的标题
         */
        var header:String?=null

        var mainTitle: Spannable?=null

        var subTitle: Spannable?=null

        var amountText:Spannable?=null

        var dateText:String?=null
        //month
        var monthText:String?=null
        //day
        var dayText:String?= null
        //time
        var timeText:String?=null
        var timeMillis = 0L
        /**
         * Taken from a counter shared by all rows that never resets, so keys grow in creation
         * order across every provider instance.
         */
        private val sequenceNo: Long = nextId++

        private val timeFormat =SimpleDateFormat("HH:mm")
        /**
         * Day is two digits; the month pattern puts the four-digit year, a dot and the month
         * number without padding.
         */
        private val dayFormat=SimpleDateFormat("dd")
        private val monthFormat=SimpleDateFormat("yyyy.M")

        /**
         * The value from transaction.transTime is treated as epoch milliseconds by bindTime.
         */
        init {
            bindTime(transaction.transTime)
        }

        override fun getSortKey(): Long = sequenceNo

        /**
         * Formats in the device's default time zone, because Calendar.getInstance() uses it.
         */
        fun formatTime(format:SimpleDateFormat,timeInMillis:Long):String{
            val calendar= Calendar.getInstance()
            calendar.timeInMillis=timeInMillis
            return format.format(calendar.time)
        }

        /**
         * Returns the cached text when it is non-empty, otherwise builds it from the transaction
         * with subtitleCreator and caches it. An empty result is rebuilt on every call. context
         * and subtitleCreator must be non-null or !! throws.
         */
        fun getMainTitle(context: Context?): CharSequence? {
            if (!TextUtils.isEmpty(this.mainTitle)) {
                return this.mainTitle
            }
            val mainTitle = CloudTransInfoUtil.buildSubTitleSpannable(context!!, subtitleCreator!!, transaction, false)
            this.mainTitle = mainTitle
            return mainTitle
        }

        /**
         * Same caching as getMainTitle, but built with mainTitleCreator, which must be non-null
         * along with context.
         */
        fun getSubTitle(context: Context?): CharSequence? {
            if (!TextUtils.isEmpty(this.subTitle)) {
                return this.subTitle
            }
            val subTitle = CloudTransInfoUtil.buildMainTitleSpannable(context!!, mainTitleCreator!!,transaction, false)
            this.subTitle = subTitle
            return subTitle
        }

        fun getAmountText(context: Context?): CharSequence? {
            if (!TextUtils.isEmpty(this.amountText)) {
                return this.amountText
            }
            val amountText = CloudTransInfoUtil.buildAmountSpannable(context!!, transaction, true)
            this.amountText = amountText
            return amountText
        }

        /**
         * Can be called again to rebind all four texts and timeMillis to another instant.
         */
        fun bindTime(time: Long) {
            dayText=formatTime(dayFormat,time)
            dateText=DateUtil.getWeekName(time)
            monthText=formatTime(monthFormat,time)
            timeText= formatTime(timeFormat,time)
            timeMillis=time
        }

        companion object {
            private var nextId: Long = 1L
        }
    }

    /**
     * Kept across addTransactions calls until clear(), so a later batch that continues the same
     * date does not repeat its header.
     */
    private var lastDateLabel:String?=null
    /**
     * Rows in display order, changed by addItem, addTransactions, removeItem and clear.
     */
    val items = mutableListOf<AbsData>()
    /**
     * categoryCreator is passed to each row as mainTitleCreator and memoCreator as
     * subtitleCreator.
     */
    private var categoryCreator:CloudUserTitleDefinedCreator?=null
    private var memoCreator:CloudUserTitleDefinedCreator?=null

    init {
        // Both preference values must be non-null, or !! throws. A value that findByName() does not
        // recognize falls back to CATEGORY or MEMO.
        val preference=BookSharedPreferences.getDefault()
        val subTitleScene=preference.getTransUiUserDefinedMainTitle()!!
        val subTitle=preference.getTransUiUserDefinedSubtitle()!!
        categoryCreator=DefaultCreator.findByName(subTitleScene)?:DefaultCreator.CATEGORY
        memoCreator=DefaultCreator.findByName(subTitle)?:DefaultCreator.MEMO
    }

    fun addItem(item: AbsData) {
        items.add(item)
    }

    /**
     * Headers go by the date label from the resource pattern. For labels A, A, B, the first and
     * third rows get headers. If the next call starts with B, its first row gets none.
     */
    fun addTransactions(transactionVoList: List<Transaction>){
        val dateFormat = SimpleDateFormat(BaseApplication.application.getString(R.string.trans_common_res_id_494))
        for (transactionVo in transactionVoList) {
            var transData= ReportTransData(transactionVo,categoryCreator,memoCreator)
            val label = dateFormat.format(Date(transactionVo.transTime))
            // TextUtils.equals accepts null, so the first row after clear() always gets a header.
            if (!TextUtils.equals(label, lastDateLabel)) {
                // The header is the label, two spaces, then the weekday name.
                transData.header = label + "  " + DateUtil.getWeekdayName(transactionVo.transTime)
                lastDateLabel = label
            }
            transData.type=1
            items.add(transData)
        }
    }

    fun clear(){
        items.clear()
        lastDateLabel = null
    }

    val size:Int
    get() = items.size

    /**
     * Returns null for any position outside the list, negative ones included.
     */
    fun getItem(position:Int):AbsData?{
        if (position in 0 until items.size){
            return items[position]
        }
        return null
    }

    /**
     * Out-of-range positions are ignored. lastDateLabel is kept, so a removed header row is not
     * recreated by later batches.
     */
    fun removeItem(position: Int){
        if (position in 0 until items.size){
            items.removeAt(position)
        }
    }

    companion object {
        @Volatile
        private var keyword:String?=null

        fun setKeywordValue(value: String?) {
            this.keyword = value
        }
    }
}
