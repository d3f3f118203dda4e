/*
 * Builds one RecyclerView list for an order screen from a single mixed items list. The list holds
 * an optional top-board row (one of four header sources), optional shortcut tips and ad rows, and
 * then orders grouped by month and day, each day opened by a header row; an Int placeholder takes
 * their place when there are none and shows an empty or error view. getItemViewType maps each
 * item's class to a view type, onCreateViewHolder builds the matching view, and onBindViewHolder
 * fills it after checking the item's class again. setOrders rebuilds the whole list from the
 * header, tips, ad and exchange-rate state that earlier setters stored, while the other setters
 * patch the existing list in place. The hideAmount field is refreshed whenever the top board is
 * bound and decides whether day headers and order rows show money; itemDecoration reads the same
 * list to space and draw dividers.
 */
package com.beltezo.bizbook.trans

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.api.BizHomeApi
import com.beltezo.api.BizTransApi
import com.beltezo.api.RetailStatistics
import com.beltezo.beautybook.member.ShopMemberHeaderViewHolder
import com.beltezo.bizbook.R
import com.beltezo.data.bean.Order
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.data.bean.ShopMember
import com.beltezo.helper.BizBookHelper
import com.beltezo.viewholder.AdWrapperViewHolder
import com.beltezo.viewholder.ShortcutTipsViewHolder
import com.beltezo.widget.AdWrapperView
import com.beltezo.widget.CommonTopBoardLayout
import com.beltezo.widget.EmptyOrErrorLayoutV12
import com.beltezo.widget.transitem.TransHeaderItemView
import com.beltezo.widget.transitem.TransItemView
import com.beltezo.widget.v12.BaseMainTopBoardView
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.widget.R as WidgetR
import unnamed.AdViewController
import unnamed.DateUtil
import unnamed.dipToPx
import unnamed.EventBus as EventNotifier
import unnamed.EventTracker2
import unnamed.LogHelper
import unnamed.ShortcutTipsConfig
import unnamed.NetworkUtils2
import unnamed.AppPreferences
import unnamed.ThemeManager
import unnamed.TradeSummary
import unnamed.TransHeaderItemVo
import unnamed.TransItemVo
import unnamed.toFixedString
import unnamed.toListItem
import unnamed.toPlainString

class BizOrderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order: top-board object, tips, ad, year Strings, day headers, order items,
     * or the Int placeholder. itemDecoration indexes into this list too, so it must match what the
     * adapter last notified.
     */
    private val items: MutableList<Any> = ArrayList()
    private var onItemClickListener: ((TransItemVo) -> Unit)? = null
    private var onRetryListener: (() -> Unit)? = null
    private var onMemberClickListener: ((Long) -> Unit)? = null
    /**
     * Shared across rows: it is set from preferences each time the top board binds and read when
     * day headers and order rows bind, so rows bound before any top board use false.
     */
    private var hideAmount = false
    /**
     * Kept so that setOrders can reapply the last exchange rates to the day headers it rebuilds.
     */
    private var exchangeRates = emptyList<TradeSummary>()
    /**
     * When set, these tips replace the placeholder's own state view, except when there is no
     * network.
     */
    private var emptyData: EmptyOrErrorLayoutV12.EmptyTips? = null
    private var orders = emptyList<Order>()
    private var showYear = false
    /**
     * Four possible top-board sources. Each setter stores its value here so setOrders can rebuild
     * the header row, and getHeaderCount counts any of them as a single row.
     */
    private var retailStatistics: RetailStatistics? = null
    private var homeDataInfo: BizHomeApi.HomeDataInfo? = null
    private var shopMember: ShopMember? = null
    private var transSummary: BizTransApi.Summary? = null
    private var adCard: AdViewController? = null
    private var shortcutTips: ShortcutTipsConfig? = null

    override fun getItemCount() = items.size

    /**
     * Int placeholders and any unlisted class fall to type 5. TransItemVo's type 4 has no branch
     * of its own in onCreateViewHolder and is built by its else branch.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is RetailStatistics, is BizHomeApi.HomeDataInfo -> 0
            is BizTransApi.Summary -> 1
            is String -> 2
            is TransHeaderItemVo -> 3
            is TransItemVo -> 4
            is ShopMember -> 6
            is AdViewController -> 7
            is ShortcutTipsConfig -> 8
            else -> 5
        }
    }

    /**
     * Counts the rows setOrders places before the dated rows: one for any top-board source plus
     * one each for ad and tips, so at most 3. Setters compare items.size with this count to tell
     * whether only headers remain.
     */
    fun getHeaderCount(): Int {
        return (if (transSummary != null || homeDataInfo != null || shopMember != null || retailStatistics != null) 1 else 0) +
                (if (adCard != null) 1 else 0) +
                if (shortcutTips != null) 1 else 0
    }

    /**
     * The old controller is notified before it is replaced. An existing ad row is swapped in
     * place; a new one goes right after the tips row, else at position 1 behind the top board,
     * else at 0 in an empty list; null removes the row. Example: with [Summary, Tips, header...]
     * tipIndex is 1, so the ad is inserted at 2.
     */
    fun setAdCard(value: AdViewController?) {
        adCard?.notifyShown()
        adCard = value

        var index = -1
        var tipIndex = -1
        // Scans the whole list, so when several rows match, the last index wins.
        items.forEachIndexed { i, item ->
            if (item is AdViewController) {
                index = i
            } else if (item is ShortcutTipsConfig) {
                tipIndex = i
            }
        }

        when {
            value != null && index >= 0 -> {
                items[index] = value
                notifyItemChanged(index)
            }

            value != null -> {
                val insertIndex = when {
                    tipIndex >= 0 -> tipIndex + 1
                    items.size > 0 -> 1
                    else -> 0
                }
                items.add(insertIndex, value)
                notifyDataSetChanged()
            }

            index >= 0 -> {
                items.removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }

    fun setEmptyData(value: EmptyOrErrorLayoutV12.EmptyTips?) {
        emptyData = value
        notifyDataSetChanged()
    }

    /**
     * Overrides day-header amounts with trade summaries matched by calendar day; headers with no
     * matching day keep the sums that setOrders computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setExchangeRates(value: List<TradeSummary>) {
        exchangeRates = value
        // associateBy keeps the last summary when two fall on the same day.
        val tradeSummaryMap = value.associateBy {
            DateUtil.formatDate(it.tradeDate, "yyyy-MM-dd")
        }
        items.forEach {
            if (it is TransHeaderItemVo) {
                // extraData holds the day-start millis set in setOrders; headers without a Long
                // are skipped.
                val date = it.extraData as? Long
                if (date != null) {
                    val key = DateUtil.formatDate(date, "yyyy-MM-dd")
                    val tradeSummary = tradeSummaryMap[key]
                    if (tradeSummary != null) {
                        // The sign picks the column: a tradeAmount of -12.5 leaves incomeContent
                        // null and puts its plain string in payoutContent. Zero counts as income.
                        it.incomeContent = (if (tradeSummary.tradeAmount >= 0) tradeSummary.tradeAmount.toPlainString() else null)
                        it.payoutContent = (if (tradeSummary.tradeAmount >= 0) null else tradeSummary.tradeAmount.toPlainString())
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Removes a HomeDataInfo only when it sits at index 0, then puts the new value first; null
     * just removes it. setRetailStatistics, setShopMember and setTransSummary follow the same
     * pattern.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setHomeDataInfo(value: BizHomeApi.HomeDataInfo?) {
        homeDataInfo = value
        if (items.firstOrNull() is BizHomeApi.HomeDataInfo) {
            items.removeAt(0)
        }
        if (value != null) {
            items.add(0, value)
        }
        // items.add(0) appends the Int 0 rather than inserting at index 0. That Int becomes the
        // type-5 empty-state row, and its value is later passed to showState.
        if (items.size <= getHeaderCount()) {
            // header is the only item
            items.add(0)
        }
        notifyDataSetChanged()
    }

    fun setOnMemberClickListener(listener: ((Long) -> Unit)?) {
        onMemberClickListener = listener
    }

    fun setOnItemClickListener(listener: ((TransItemVo) -> Unit)?) {
        onItemClickListener = listener
    }

    fun setOnRetryListener(listener: (() -> Unit)?) {
        onRetryListener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Dispatch checks the item's class again rather than the view type; the casts of
        // holder.itemView assume onCreateViewHolder built the view for this same type.
        val data = items[i]
        when {
            data is BizHomeApi.HomeDataInfo || data is RetailStatistics -> {
                val itemView = holder.itemView as BaseMainTopBoardView
                val list: ArrayList<Pair<String, String>>
                // Reset before branching because views are recycled; only the non-beauty
                // HomeDataInfo branch turns date mode back on.
                itemView.setDateShowMode(false)
                if (data is BizHomeApi.HomeDataInfo) {
                    if (BizBookHelper.isBeautyBook()) {
                        list = arrayListOf(
                            Pair("开单金额", data.amount.toPlainString()),
                            Pair("开单笔数", data.count.toFixedString()),
                            Pair("退款笔数", data.refundCount.toFixedString())
                        )
                    } else {
                        itemView.setDateShowMode(true)
                        list = arrayListOf(
                            Pair("收入", data.amount.toPlainString()),
                            Pair("交易笔数", data.count.toFixedString()),
                            Pair("退款笔数", data.refundCount.toFixedString())
                        )
                    }
                } else {
                    data as RetailStatistics
                    val roleConfig = BizBookHelper.getRoleConfig() as? RetailRoleConfig
                    // Only an explicit false takes this branch; a null config or a null
                    // canPurchase shows the full three-value board.
                    if (roleConfig?.canPurchase == false) {
                        itemView.setDateLayoutVisible(false)
                        // Two empty pairs pad the list to the three slots that the other branches
                        // fill.
                        list = arrayListOf(
                            Pair("今日开单(元)", data.todaySaleAmount.toPlainString()),
                            Pair("", ""),
                            Pair("", "")
                        )
                    } else {
                        itemView.setDateLayoutVisible(true)
                        list = arrayListOf(
                            Pair("毛利", data.monthProfit.toPlainString()),
                            Pair("今日进货(元)", data.todayPurchaseAmount.toPlainString()),
                            Pair("今日开单(元)", data.todaySaleAmount.toPlainString()),
                        )
                    }
                }
                itemView.setItemData(list)
                itemView.setBgDrawable(ThemeManager.getInstance().homeBackground)
                // Read again on every top-board bind, so rows bound afterwards follow the stored
                // preference.
                hideAmount = AppPreferences.getMainActivityMoneyHidden()
                itemView.setHideState(hideAmount)
                itemView.setHideChangeCallback(object : BaseMainTopBoardView.HideChangeCallback {
                    override fun onChange() {
                        // Flips the stored preference rather than the field, saves it, posts the
                        // change, then rebinds every row so headers and order rows pick up the new
                        // hideAmount.
                        hideAmount = !AppPreferences.getMainActivityMoneyHidden()
                        AppPreferences.saveMainActivityMoneyHidden(hideAmount)
                        EventNotifier.post("hide_main_activity_money")
                        itemView.setHideState(hideAmount)
                        notifyDataSetChanged()
                    }
                })
            }

            data is BizTransApi.Summary -> {
                (holder.itemView as CommonTopBoardLayout).setTopBoardData(
                    if (BizBookHelper.isRetailBook()) {
                        arrayListOf(
                            Pair("收入", data.totalAmount.toPlainString()),
                            Pair("交易笔数", data.tradeCount.toFixedString()),
                            Pair("退款笔数", data.refundCount.toFixedString())
                        )
                    } else {
                        arrayListOf(
                            Pair("开单金额", data.totalAmount.toPlainString()),
                            Pair("开单笔数", data.tradeCount.toFixedString()),
                            Pair("退款笔数", data.refundCount.toFixedString())
                        )
                    }
                )
            }

            data is ShopMember -> (holder as? ShopMemberHeaderViewHolder)?.bind(data, onMemberClickListener)
            data is String -> (holder.itemView as TextView).text = data
            data is TransHeaderItemVo -> (holder.itemView as TransHeaderItemView).apply {
                // When amounts are hidden, only the day and weekday texts are set and bindData,
                // which fills the amounts, is skipped.
                if (hideAmount) {
                    setHeaderTexts(data.primaryContent, data.minorContent)
                } else {
                    bindData(data)
                }
            }

            data is TransItemVo -> (holder.itemView as TransItemView).apply {
                bindItem(data)
                // The money texts are blanked after bindItem, so hidden mode overwrites whatever
                // bindItem set.
                if (hideAmount) {
                    setMoney("")
                    setMoneyDesc("")
                }
                // The listener is replaced on each bind so that it captures the item currently
                // shown.
                setOnClickListener { onItemClickListener?.invoke(data) }
            }

            data is AdViewController -> (holder.itemView as AdWrapperView).apply {
                // JSONObject.put can throw JSONException; the failure is logged and the view event
                // is then not sent.
                onLoadAd = {
                    try {
                        JSONObject().apply {
                            put("planId", data.config.planId)
                            put("requestId", data.config.requestId)
                        }.let {
                            EventTracker2.logViewWithExtra("首页_下看板运营位", it.toString())
                        }
                    } catch (e: Exception) {
                        LogHelper.logDetailed("", "book", "HomePageAdapterV12", e.message)
                    }
                }
                // Here the try wraps only the puts, so the click event is still logged if building
                // the JSON fails, with whatever fields were added.
                onClickAd = {
                    val jsonObject = JSONObject().apply {
                        try {
                            put("planId", data.config.planId)
                            put("requestId", data.config.requestId)
                        } catch (e: Exception) {
                            LogHelper.logDetailed("", "book", "BizOrderAdapter", e.message)
                        }
                    }
                    EventTracker2.logClickWithExtra("首页_下看板运营位", jsonObject.toString())
                }
                setAdConfig(data)
                // Closing the ad clears adCard through setAdCard, which removes the row.
                onCloseAd = {
                    this@BizOrderAdapter.setAdCard(null)
                }
            }

            data is ShortcutTipsConfig -> (holder as ShortcutTipsViewHolder).bind(data)

            // No network overrides everything with state 1. Otherwise custom empty tips win over
            // the placeholder's own state value, which this adapter always adds as 0.
            data is Int -> (holder.itemView as EmptyOrErrorLayoutV12).apply {
                val context = holder.itemView.context
                if (!NetworkUtils2.isNetworkAvailable(context)) {
                    showState(1, onRetryListener)
                } else if (emptyData != null) {
                    setEmpty(emptyData!!)
                } else {
                    showState(data, onRetryListener)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A fresh params object is made on each call; branches that need a fixed height set it on
        // this instance before attaching it.
        val params = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        val context = parent.context
        return when (viewType) {
            0 -> {
                val topBoardLayout = BaseMainTopBoardView(parent.context).apply {
                    params.height = context.dipToPx(167f)
                    layoutParams = params
                }
                BaseMainTopBoardViewHolder(topBoardLayout)
            }

            1 -> {
                val topBoardLayout = CommonTopBoardLayout(context).apply {
                    layoutParams = params
                }
                CommonTopBoardViewHolder(topBoardLayout)
            }

            2 -> {
                val heading = TextView(context)
                heading.gravity = Gravity.BOTTOM
                heading.textSize = 12f
                heading.setPadding(context.dipToPx(18f), 0, 0, context.dipToPx(8f))
                heading.setTextColor(context.resources.getColor(BaseR.color.color_c))
                params.height = context.dipToPx(36f)
                heading.layoutParams = params
                TextViewHolder(heading)
            }

            3 -> {
                val headerItem = TransHeaderItemView(context)
                headerItem.layoutParams = params
                TransHeaderViewHolder(headerItem)
            }

            5 -> {
                val v = EmptyOrErrorLayoutV12(context)
                v.layoutParams = params
                v.autoCenter = true
                EmptyOrErrorViewHolder(v)
            }

            6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.member_detail_head_view, parent, false)
                ShopMemberHeaderViewHolder(view)
            }

            // The ad view gets no layout params here.
            7 -> {
                val adItemView = AdWrapperView(context)
                AdWrapperViewHolder(adItemView)
            }

            8 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.add_shortcut_tips_item, parent, false)
                ShortcutTipsViewHolder(view)
            }

            else -> {
                // Reached for type 4 and any other unlisted type; order rows have a fixed height
                // of 72dp.
                val data = TransItemView(context)
                params.height = context.dipToPx(72f)
                data.layoutParams = params
                TransItemViewHolder(data)
            }
        }
    }

    /**
     * Rebuilds items from scratch: one top-board row, tips, ad, then for each month and day a
     * header followed by that day's orders. Months and days keep the order in which they first
     * appear in value, because groupBy preserves encounter order.
     */
    fun setOrders(value: List<Order>) {
        orders = value

        items.clear()
        // Only the first non-null source is shown, in this priority, even when several are set.
        val headDataInfo = transSummary
            ?: homeDataInfo
            ?: shopMember
            ?: retailStatistics
        if (headDataInfo != null) {
            items.add(headDataInfo)
        }
        // Tips come before the ad, which matches where setAdCard inserts a new ad.
        if (shortcutTips != null) {
            items.add(shortcutTips!!)
        }
        if (adCard != null) {
            items.add(adCard!!)
        }

        val map = value.groupBy {
            DateUtil.formatDate(it.date, "yyyy年M月")
        }
        // For the first month group items.size equals the header count, so no year string is
        // added. Every later month group is preceded by its year, the text before 年, as a type-2
        // heading row.
        map.forEach { (time, orders) ->
            if (showYear && items.size >= getHeaderCount() + 2) {
                items.add(time.substringBefore("年"))
            }
            // Groups each month's orders by day-start millis; that value also becomes the header's
            // extraData key.
            val ordersMap = orders.groupBy {
                DateUtil.getDayStart(it.date)
            }
            ordersMap.forEach { (day, orders) ->
                val dayOfMonth = DateUtil.getDayOfMonth(day).toString()
                // Formats the short weekday with the Chinese locale and shortens its 星期 prefix to
                // 周.
                val weekDay = SimpleDateFormat("E", Locale.CHINA).format(Date(day))
                    .replace("星期", "周")
                val amount = orders.sumOf { order ->
                    if (order.status == 1) {
                        if (order.bookkeepingType == 1) -order.amount
                        else order.amount
                    } else {
                        0.0
                    }
                }
                // amount sums only orders with status 1, subtracting those with bookkeepingType 1
                // and adding the rest. For example, 100 (type 0), 30 (type 1) and 50 with another
                // status give 100 - 30 + 0 = 70. With showYear the header shows one signed amount
                // and adds the month as getMonth + 1; otherwise a non-negative sum goes to income
                // and a negative one to payout.
                val item = if (showYear) {
                    val month = DateUtil.getMonth(day) + 1
                    TransHeaderItemVo(dayOfMonth, "日 / ${month}月·$weekDay", amount.toPlainString())
                } else {
                    TransHeaderItemVo(
                        dayOfMonth,
                        "日 / $weekDay",
                        if (amount >= 0) amount.toPlainString() else null,
                        if (amount >= 0) null else amount.toPlainString()
                    )
                }
                // setExchangeRates matches headers by this day value.
                item.extraData = day
                items.add(item)

                // Each day's orders follow its header in the order they had in value.
                items.addAll(orders.map { it.toListItem() })
            }
        }

        // If only headers remain there are no orders, so the Int 0 empty row is appended.
        // Otherwise the last exchange rates are reapplied to the rebuilt headers, which notifies
        // once more before the final notify.
        if (items.size <= getHeaderCount()) {
            // header is the only item
            items.add(0)
        } else {
            // 刷新 exchange rates
            setExchangeRates(exchangeRates)
        }

        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setRetailStatistics(value: RetailStatistics?) {
        retailStatistics = value
        if (items.firstOrNull() is RetailStatistics) {
            items.removeAt(0)
        }
        if (value != null) {
            items.add(0, value)
        }

        if (items.size <= getHeaderCount()) {
            // header is the only item
            items.add(0)
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setShopMember(value: ShopMember?) {
        shopMember = value
        if (items.firstOrNull() is ShopMember) {
            items.removeAt(0)
        }
        if (value != null) {
            items.add(0, value)
        }

        if (items.size <= getHeaderCount()) {
            // header is the only item
            items.add(0)
        }

        notifyDataSetChanged()
    }

    /**
     * Finds rows by view type. Type 0 covers only HomeDataInfo and RetailStatistics, so with a
     * Summary or ShopMember top board topBoardIndex stays -1 and new tips are inserted at 0.
     * Existing tips are replaced in place, and null removes them.
     */
    fun setShortcutTips(shortcutTips: ShortcutTipsConfig?) {
        this.shortcutTips = shortcutTips

        var tipsIndex = -1
        var topBoardIndex = -1
        items.forEachIndexed { index, _ ->
            if (getItemViewType(index) == 0) {
                topBoardIndex = index
            } else if (getItemViewType(index) == 8) {
                tipsIndex = index
            }
        }

        when {
            shortcutTips != null && tipsIndex >= 0 -> {
                items[tipsIndex] = shortcutTips
                notifyItemChanged(tipsIndex)
            }

            shortcutTips != null -> {
                items.add(topBoardIndex + 1, shortcutTips)
                notifyItemInserted(topBoardIndex + 1)
            }

            tipsIndex >= 0 -> {
                items.removeAt(tipsIndex)
                notifyItemRemoved(tipsIndex)
            }
        }
    }

    /**
     * Only notifies; the year headings and the header format change only when setOrders next
     * rebuilds items.
     */
    fun setShowYear(value: Boolean) {
        showYear = value
        notifyDataSetChanged()
    }

    fun setTransSummary(summary: BizTransApi.Summary?) {
        transSummary = summary
        if (items.firstOrNull() is BizTransApi.Summary) {
            items.removeAt(0)
        }

        if (summary != null) {
            items.add(0, summary)
        }

        if (items.size <= getHeaderCount()) {
            // header is the only item
            items.add(0)
        }
        notifyDataSetChanged()
    }

    /**
     * Spacing and dividers for the order list. getItemOffsets reads items by adapter position,
     * while onDrawOver works on the laid-out child views.
     */
    val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // getChildAdapterPosition returns NO_POSITION (-1) for views that are being removed or
            // are not yet bound.
            if (position < 0) {
                return
            }
            val item1 = items[position]
            val item2 = if (position > 0) items[position - 1] else null
            val item3 = if (position < items.size - 1) items[position + 1] else null
            when {
                // Leaves a 0.7dp gap below an ad and between two consecutive order rows, and 4dp
                // above a day header that follows an order row, which is every day after the
                // first.
                item1 is AdViewController || (item1 is TransItemVo && item3 is TransItemVo) -> {
                    outRect.bottom = parent.context.dipToPx(0.7f)
                }

                item1 is TransHeaderItemVo && item2 is TransItemVo -> {
                    outRect.top = parent.context.dipToPx(4f)
                }
            }
        }

        // Fills the gaps made by getItemOffsets. Between consecutive order rows the first 18dp use
        // the surface color and the rest the divider color, so the line looks inset; a 4dp band
        // sits above a day header and a line sits under an ad.
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            val groupWidth = parent.context.dipToPx(18f).toFloat()
            val dividerHeight = parent.context.dipToPx(0.7f).toFloat()
            val itemMargin = parent.context.dipToPx(4f).toFloat()

            val paint = Paint()
            paint.color = Color.WHITE
            paint.strokeWidth = dividerHeight
            val count = parent.childCount

            for (i in 0 until count) {
                val childView = parent.getChildAt(i)
                // getChildAt returns null for out-of-range indexes, so the last child has no next
                // view and the first has no previous one.
                val nextChildView = parent.getChildAt(i + 1)
                val prevChildView = parent.getChildAt(i - 1)
                if (childView is TransItemView && nextChildView is TransItemView) {
                    paint.color = parent.context.resources.getColor(WidgetR.color.color_surface)
                    c.drawRect(
                        childView.left.toFloat(), childView.bottom.toFloat(),
                        childView.left + groupWidth, childView.bottom + dividerHeight, paint
                    )
                    paint.color = parent.context.resources.getColor(WidgetR.color.color_divider_EA)
                    c.drawRect(
                        childView.left + groupWidth, childView.bottom.toFloat(),
                        childView.right.toFloat(), childView.bottom + dividerHeight, paint
                    )
                } else if (childView is TransHeaderItemView
                    && (prevChildView == null || prevChildView is TransItemView)
                ) {
                    paint.color = parent.context.resources.getColor(WidgetR.color.color_divider_EA)
                    c.drawRect(
                        childView.left.toFloat(), childView.top - itemMargin,
                        childView.right.toFloat(), childView.top.toFloat(), paint
                    )
                } else if (childView is AdWrapperView) {
                    paint.color = parent.context.resources.getColor(WidgetR.color.color_divider_EA)
                    c.drawRect(
                        childView.left.toFloat(), childView.bottom.toFloat(),
                        childView.right.toFloat(), childView.bottom + dividerHeight, paint
                    )
                }
            }
        }
    }
}
