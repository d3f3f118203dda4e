/*
 * Builds and holds the rows of a transaction list. Header, footer, chart and transaction rows
 * share one ListItem base that carries a type and an item id. addTransactions turns each
 * Transaction into a TransactionItem and gives a date title to the first row of each run of
 * same-date transactions. It remembers the last date between calls until clearItems. The title
 * creators chosen at construction from stored preferences go to every TransactionItem, which
 * lazily builds and caches its styled titles and amount text.
 */
package unnamed

import android.content.Context
import android.text.Spannable
import android.text.TextUtils
import com.beltezo.biz.account.widget.AccountTendencyChartView
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.utils.usertitledefined.CloudUserTitleDefinedCreator
import com.beltezo.trans.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class TransactionListHolder {
    val items = mutableListOf<ListItem>()
    /**
     * Kept across addTransactions calls, so a later batch that starts on the same date gets no new
     * date title. clearItems resets it.
     */
    private var lastDateText: String? = null
    var mainTitleCreator: CloudUserTitleDefinedCreator
    var subtitleCreator: CloudUserTitleDefinedCreator

    init {
        val bookPreferences = BookSharedPreferences.getDefault()
        val mainTitleName = bookPreferences.getTransUiUserDefinedMainTitle()
        val subtitleName = bookPreferences.getTransUiUserDefinedSubtitle()
        // A null stored name throws here. A name that findByName does not match falls back to
        // CATEGORY, or to MEMO for the subtitle.
        mainTitleCreator = CloudUserTitleDefinedCreator.DefaultCreator.findByName(mainTitleName!!)
            ?: CloudUserTitleDefinedCreator.DefaultCreator.CATEGORY
        subtitleCreator = CloudUserTitleDefinedCreator.DefaultCreator.findByName(subtitleName!!)
            ?: CloudUserTitleDefinedCreator.DefaultCreator.MEMO
    }

    fun addItem(data: ListItem) {
        items.add(data)
    }

    fun addTransactions(transactionVoList: List<Transaction>) {
        // The date pattern comes from a string resource, and a new formatter is built on each
        // call.
        val df = SimpleDateFormat(BaseApplication.application.getString(R.string.trans_common_res_id_494))
        transactionVoList.forEach { transactionVo ->
            val item = TransactionItem(transactionVo, mainTitleCreator, subtitleCreator)
            val dateText = df.format(Date(transactionVo.transTime))
            // TextUtils.equals treats the initial null as different, so the first row gets a
            // title. Example: dates A, A, B give titles on rows 1 and 3, while A, B, A titles all
            // three, because only consecutive same-date rows share a title.
            if (!TextUtils.equals(dateText, lastDateText)) {
                item.title = dateText + "  " + DateUtil.getWeekdayName(transactionVo.transTime)
                lastDateText = dateText
            }
            item.type = TYPE_TRANSACTION
            items.add(item)
        }
    }

    fun clearItems() {
        items.clear()
        lastDateText = null
    }

    fun getItemCount(): Int = items.size

    /**
     * An out-of-range position gives null rather than throwing, and removeItem likewise ignores
     * one.
     */
    fun getItem(position: Int) = if (position in items.indices) items[position] else null

    fun removeItem(position: Int) {
        if (position in items.indices) {
            items.removeAt(position)
        }
    }

    sealed class ListItem {
        var type = 0
        abstract val itemId: Long
    }

    class HeaderItem : ListItem() {
        /**
         * HeaderItem and ChartItem both report id 0, and FooterItem uses -1.
         */
        override val itemId: Long
            get() = 0
    }

    /** The last row while more pages can be loaded (type 2: the report trans list's load-more row). */
    class FooterItem : ListItem() {
        override val itemId: Long
            get() = -1
    }

    class ChartItem : ListItem() {
        var label: String? = null
        var chartNodes: List<AccountTendencyChartView.ChartNode?> = mutableListOf()

        override val itemId: Long
            get() = 0
    }

    class TransactionItem(
        transaction: Transaction,
        private val mainTitleCreator: CloudUserTitleDefinedCreator?,
        private val subtitleCreator: CloudUserTitleDefinedCreator?
    ) : ListItem() {

        val transaction: Transaction = transaction
        /**
         * Each item owns its formatters, so no SimpleDateFormat is shared between rows.
         */
        private val timeFormat = SimpleDateFormat("HH:mm")
        private val dayFormat = SimpleDateFormat("dd")
        private val monthFormat = SimpleDateFormat("yyyy.M")

        /**
         * Taken from the shared counter, which starts at 1, so transaction ids run 1, 2, 3 in
         * creation order.
         */
        private val id: Long = counter++
        var timestamp: Long = 0
            /**
             * Changed only through setTimestamp, which refreshes the text fields together with it.
             */
            private set
        var time: String? = null
        var day: String? = null
        var month: String? = null
        var dateText: String? = null

        var title: String? = null
        var subtitleSpan: Spannable? = null
        var mainTitleSpan: Spannable? = null
        var ownerSpan: Spannable? = null
        override val itemId: Long
            get() = id
        var selected = false

        init {
            setTimestamp(transaction.transTime)
        }

        fun formatTime(format: SimpleDateFormat, milliseconds: Long): String {
            val calendar = Calendar.getInstance().apply {
                timeInMillis = milliseconds
            }
            return format.format(calendar.time)
        }

        /**
         * Returns the span built with subtitleCreator and cached in subtitleSpan, while
         * getSubtitle builds from mainTitleCreator. A null or empty cache is rebuilt on every
         * call, and then context and the creator must be non-null or !! throws.
         */
        fun getMainTitle(context: Context?): CharSequence? {
            if (!TextUtils.isEmpty(subtitleSpan)) {
                return subtitleSpan
            }
            subtitleSpan = TransactionSpans.buildSubTitle(context!!, subtitleCreator!!, transaction, false)
            return subtitleSpan
        }

        fun getSubtitle(context: Context?): CharSequence? {
            if (!TextUtils.isEmpty(mainTitleSpan)) {
                return mainTitleSpan
            }
            mainTitleSpan = TransactionSpans.buildMainTitle(context!!, mainTitleCreator!!, transaction, false)
            return mainTitleSpan
        }

        fun getOwnerText(context: Context?): CharSequence? {
            if (!TextUtils.isEmpty(ownerSpan)) {
                return ownerSpan
            }
            // Caches the amount span in ownerSpan and follows the same rebuild rule as the titles.
            ownerSpan = TransactionSpans.buildAmountSpan(context!!, transaction, true)
            return ownerSpan
        }

        /**
         * Fills day, weekday name, month and time from one instant. For example, 9:05 in the
         * morning gives time "09:05", and month reads as the year, a dot and the unpadded month.
         */
        fun setTimestamp(timestamp: Long) {
            day = formatTime(dayFormat, timestamp)
            dateText = DateUtil.getWeekName(timestamp)
            month = formatTime(monthFormat, timestamp)
            time = formatTime(timeFormat, timestamp)
            this.timestamp = timestamp
        }

        companion object {
            /**
             * Shared by all TransactionItem instances and never reset, not even by clearItems.
             */
            private var counter = 1L
        }
    }

    companion object {
        private const val TYPE_TRANSACTION = 1

        @Volatile
        private var sharedKey: String? = null

        fun setSharedKey(key: String?) {
            sharedKey = key
        }
    }
}
