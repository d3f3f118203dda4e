/*
 * Renders one report list in a RecyclerView through six row layouts: category rows, group headers,
 * month rows, and paired bars for month, budget and member comparisons. Callers turn raw report
 * data into row entities with buildReportItems, buildSectionedItems or wrapItems, then hand them
 * to setNewData. When a bind method first runs on a fresh data set, it scans the whole list with
 * the matching compute method and caches the largest amount and, for category and month rows, the
 * positive total. Every bar is scaled against the cached maximum. Every percentage is taken
 * against the cached total. setNewData clears both caches, so each new list is measured again.
 */
package com.beltezo.biz.report.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.entity.SectionEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.book.db.model.ReportFilterVo
import com.beltezo.trans.R
import com.beltezo.widget.AnimationPieChartForMymoneyV12
import com.beltezo.widget.ReportBarViewV12
import com.beltezo.widget.VSReportBarViewV12
import java.math.BigDecimal
import java.text.NumberFormat
import unnamed.AccountBookManager
import unnamed.AmountBean
import unnamed.AccountBookPreferences as AppSettings
import unnamed.CollectionUtils
import unnamed.dimensionToPx
import unnamed.IconResources as IconNameHelper
import unnamed.BasicDataIconHelper as IconResolver
import unnamed.ImageLoaderProvider
import coil.target.Target
import unnamed.LetterAvatarDrawable
import unnamed.Logger2
import unnamed.PriceItem as MemberReportItem
import unnamed.MoneyFormatUtil as MoneyFormatter
import unnamed.RecurringTransaction
import unnamed.TradeRecord3 as ReportItem
import unnamed.AccountBookPreferences as UserSettings

/**
 * Row layouts are chosen from each entity's itemType, so one adapter instance must only hold
 * entities of a single report kind at a time: every compute method casts the whole data list to
 * one entity class.
 */
class ReportLvAdapterV13 : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    companion object {
        private const val TAG = "ReportLvAdapterV13"
    }

    /**
     * Largest amount across the current rows, used as the full-bar reference; null means not yet
     * computed for this data set and triggers a scan on the next bind.
     */
    var maxAmount: BigDecimal? = null

    /**
     * Formats percentages with exactly two fraction digits in the default locale, e.g. 25 becomes
     * "25.00" before the percent sign is appended.
     */
    private val numberFormat: NumberFormat
    private val resourceHelper: AppSettings

    /**
     * Sum of the positive non-header amounts, set only by computeCommonMaxAndTotal and used as the
     * denominator for category and month percentages.
     */
    private var totalAmount: BigDecimal? = null
    /**
     * When true, each bind clears any running animation on its bar views; set through
     * setAnimationEnabled.
     */
    private var animationEnabled: Boolean = false

    init {
        // The formatter is built once and reused for every bound row.
        numberFormat = NumberFormat.getInstance()
        numberFormat.minimumFractionDigits = 2
        numberFormat.maximumFractionDigits = 2
        resourceHelper = AppSettings.getInstance(AccountBookManager.getInstance().getCurrentBook())

        // Registers each itemType code with its layout; these codes must match the values returned
        // by the two entity classes below and the branches in convert.
        addItemType(1314, R.layout.report_list_item_v13)
        addItemType(1315, R.layout.report_list_item_head_v13)
        addItemType(1316, R.layout.month_vs_report_list_item_v12)
        addItemType(1317, R.layout.budget_vs_report_list_item_v12)
        addItemType(
            1318,
            R.layout.member_income_payout_vs_report_list_item_v12
        )
        addItemType(1319, R.layout.report_list_month_item_v12)
    }

    /**
     * Binds a month comparison row: bean.total is shown and drawn as payout, bean.amount as
     * income, both as bars scaled against the shared maximum.
     */
    fun bindMonthVsItem(
        holder: BaseViewHolder,
        item: MultiItemEntityImpl<AmountBean>
    ) {
        // The first row bound after setNewData triggers a scan of all rows, so later rows reuse
        // the same scale.
        if (maxAmount == null) {
            computeMonthMaxAmount()
        }
        val monthTv = holder.getView<TextView>(R.id.vs_month_tv)
        val payoutTv = holder.getView<TextView>(R.id.vs_month_payout_tv)
        val incomeTv = holder.getView<TextView>(R.id.vs_month_income_tv)
        val payoutRbv = holder.getView<VSReportBarViewV12>(R.id.vs_month_payout_rbv)
        val incomeRbv = holder.getView<VSReportBarViewV12>(R.id.vs_month_income_rbv)
        val bean = item.item
        monthTv.text = bean.id.toString()
        val payoutAmount = bean.total.toDouble()
        val incomeAmount = bean.amount.toDouble()
        payoutTv.text = MoneyFormatter.formatMoneySigned(payoutAmount)
        incomeTv.text = MoneyFormatter.formatMoneySigned(incomeAmount)
        // 没数据的情况
        if (incomeAmount <= 0) {
            // Non-positive income draws a full-length bar in style 3 instead of a scaled one, and
            // skips the division entirely.
            incomeRbv.setBarValues(1f, 3, incomeAmount)
        } else {
            // Rate is amount over maximum, rounded half-even to two decimals; e.g. income 200 with
            // maxAmount 500 gives 0.40. A zero maximum yields 0 to avoid dividing by zero.
            val incomeRate =
                if (maxAmount!!.toDouble() > 0) (bean.amount.divide(
                    maxAmount!!,
                    2,
                    BigDecimal.ROUND_HALF_EVEN
                )).toFloat() else 0f
            incomeRbv.setBarValues(incomeRate, 1, incomeAmount)
        }
        if (payoutAmount <= 0) {
            payoutRbv.setBarValues(1f, 3, payoutAmount)
        } else {
            val payoutRate =
                if (maxAmount!!.toDouble() > 0) (bean.total.divide(
                    maxAmount!!,
                    2,
                    BigDecimal.ROUND_HALF_EVEN
                )).toFloat() else 0f
            payoutRbv.setBarValues(payoutRate, 0, payoutAmount)
        }
        // Clears the bar animations so recycled views do not keep playing an animation started for
        // an earlier row.
        if (animationEnabled) {
            payoutRbv.clearAnimation()
            incomeRbv.clearAnimation()
        }
    }

    /**
     * Binds a budget comparison row: the spent amount (doneAmount) and the budgeted amount as two
     * bars, plus the category icon and name.
     */
    fun bindBudgetVsItem(
        holder: BaseViewHolder,
        item: MultiItemEntityImpl<RecurringTransaction>
    ) {
        // Scans all budget rows once per data set; the maximum covers both spent and budgeted
        // values so both bars share one scale.
        if (maxAmount == null) computeBudgetMaxAmount()
        val iconIv = holder.getView<ImageView>(R.id.budget_category_icon_iv)
        val nameTv = holder.getView<TextView>(R.id.budget_category_name_tv)
        val payoutTv = holder.getView<TextView>(R.id.budget_vs_payout_tv)
        val budgetTv = holder.getView<TextView>(R.id.budget_vs_budget_tv)
        val payoutRbv = holder.getView<VSReportBarViewV12>(R.id.budget_vs_payout_rbv)
        val budgetRbv = holder.getView<VSReportBarViewV12>(R.id.budget_vs_budget_rbv)
        val bean = item.item
        // The view tag stores the icon request from an earlier bind; disposing it first stops a
        // late load from a recycled row overwriting this row's icon.
        val name = bean.category.iconName
        (iconIv.getTag(R.id.budget_category_icon_iv) as? Disposable)?.dispose()
        // Bundled icons are set as the background with the drawable cleared; other names are
        // loaded asynchronously into the drawable.
        if (IconNameHelper.containsIcon(name)) {
            iconIv.setImageDrawable(null)
            iconIv.setBackgroundResource(IconNameHelper.getIconResId(name))
        } else {
            // The returned Disposable is stored in the tag so the next bind of this view can
            // cancel it.
            val loader: ImageLoader = ImageLoaderProvider.imageLoader(iconIv.context)
            iconIv.setTag(R.id.budget_category_icon_iv, loader.enqueue(
                ImageRequest.Builder(iconIv.context)
                    .allowHardware(false)
                    .data(IconResolver.resolveIconPath(name))
                    .target(object : Target {
                        override fun onSuccess(drawable: Drawable) {
                            iconIv.setImageDrawable(drawable)
                        }

                        // The default icon shows while loading and stays if the load fails.
                        override fun onStart(drawable: Drawable?) {
                            iconIv.setImageResource(IconResolver.getDefaultIconRes())
                        }

                        override fun onError(drawable: Drawable?) {
                            iconIv.setImageResource(IconResolver.getDefaultIconRes())
                        }
                    })
                    .build()
            ))
        }
        nameTv.text = bean.category.name
        val doneAmountD = bean.doneAmount
        val amount = bean.amount
        // vs金额
        payoutTv.text = MoneyFormatter.formatMoneySigned(doneAmountD)
        budgetTv.text = MoneyFormatter.formatMoneySigned(amount)

        // Budget amounts are doubles here, so the bars are computed in double arithmetic, unlike
        // the BigDecimal division used by the other comparison rows.
        val maxAmountD = maxAmount!!.toDouble()
        if (doneAmountD <= 0) {
            payoutRbv.setBarValues(1f, 3, doneAmountD)
        } else {
            val payoutRate =
                if (maxAmount != null) (doneAmountD / maxAmountD).toFloat() else 0f
            payoutRbv.setBarValues(payoutRate, 0, doneAmountD)
        }
        if (amount <= 0) {
            // A non-positive budget draws a fixed 0.6-length bar in style 3.
            budgetRbv.setBarValues(0.6f, 3, amount)
        } else {
            // e.g. budget 300 against a maximum of 1200 gives a 0.25 bar; a zero maximum gives 0.
            val budgetRate = if (maxAmountD > 0) (amount / maxAmountD).toFloat() else 0f
            budgetRbv.setBarValues(budgetRate, 2, amount)
        }
        if (animationEnabled) {
            payoutRbv.clearAnimation()
            budgetRbv.clearAnimation()
        }
    }

    /**
     * Dispatches on the entity's itemType and casts to the entity class each binder expects; a
     * type outside the registered codes binds nothing.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            1314 -> {
                bindCategoryItem(helper, item as ReportLvSectionEntity<ReportItem>)
            }
            1315 -> {
                bindFirstCategoryItem(helper, item as ReportLvSectionEntity<ReportItem>)
            }
            1316 -> {
                bindMonthVsItem(helper, item as MultiItemEntityImpl<AmountBean>)
            }
            1317 -> {
                bindBudgetVsItem(helper, item as MultiItemEntityImpl<RecurringTransaction>)
            }
            1318 -> {
                bindMemberVsItem(helper, item as MultiItemEntityImpl<MemberReportItem>)
            }
            1319 -> {
                bindMonthItem(helper, item as ReportLvSectionEntity<ReportItem>)
            }
        }
    }

    /**
     * Binds one category row: its group-position styling, icon, name, proportional bar, share of
     * total and amount.
     */
    fun bindCategoryItem(
        holder: BaseViewHolder,
        entity: ReportLvSectionEntity<ReportItem>
    ) {
        val bean = entity.item
        val iconHideIv = holder.getView<ImageView>(R.id.icon_hide_iv)
        val nameTv = holder.getView<TextView>(R.id.name_tv)
        val percentTv = holder.getView<TextView>(R.id.percent_tv)
        val amountTv = holder.getView<TextView>(R.id.amount_tv)
        val amountRbv = holder.getView<ReportBarViewV12>(R.id.amount_rbv)
        val itemParentLl = holder.getView<LinearLayout>(R.id.item_parent_ll)
        val contentWrapRl = holder.getView<RelativeLayout>(R.id.content_wrap_rl)
        // Type comes from buildReportItems: 0 is a middle row of a month group, 1 the first, 2 the
        // last, and 4 the only row. The first and last rows get extra top or bottom margin and
        // height to fit the rounded group background.
        if (entity.type == 0) {
            itemParentLl.setBackgroundResource(R.drawable.report_list_item_second_m)
            val layoutParams = itemParentLl.layoutParams as FrameLayout.LayoutParams
            layoutParams.marginStart = context.dimensionToPx(19f)
            itemParentLl.layoutParams.height = context.dimensionToPx(64f)

            val layoutParams1 = contentWrapRl.layoutParams as LinearLayout.LayoutParams
            layoutParams1.bottomMargin = context.dimensionToPx(0f)
            layoutParams1.topMargin = context.dimensionToPx(0f)
        } else if (entity.type == 1) {
            itemParentLl.setBackgroundResource(R.drawable.report_list_item_second_f)
            val layoutParams = itemParentLl.layoutParams as FrameLayout.LayoutParams
            layoutParams.marginStart = context.dimensionToPx(19f)
            itemParentLl.layoutParams.height = context.dimensionToPx(74f)


            val layoutParams1 =
                contentWrapRl.layoutParams as LinearLayout.LayoutParams
            layoutParams1.bottomMargin = context.dimensionToPx(0f)
            layoutParams1.topMargin = context.dimensionToPx(10f)
        } else if (entity.type == 2) {
            itemParentLl.setBackgroundResource(R.drawable.report_list_item_second_l)
            val layoutParams = itemParentLl.layoutParams as FrameLayout.LayoutParams
            layoutParams.marginStart = context.dimensionToPx(19f)
            itemParentLl.layoutParams.height = context.dimensionToPx(74f)

            val layoutParams1 =
                contentWrapRl.layoutParams as LinearLayout.LayoutParams
            layoutParams1.bottomMargin = context.dimensionToPx(10f)
            layoutParams1.topMargin = context.dimensionToPx(0f)
        } else if (entity.type == 4) {
            itemParentLl.setBackgroundResource(R.drawable.report_list_item_second_fl)
            val layoutParams = itemParentLl.layoutParams as FrameLayout.LayoutParams
            layoutParams.marginStart = context.dimensionToPx(19f)
            itemParentLl.layoutParams.height = context.dimensionToPx(84f)

            val layoutParams1 =
                contentWrapRl.layoutParams as LinearLayout.LayoutParams
            layoutParams1.bottomMargin = context.dimensionToPx(10f)
            layoutParams1.topMargin = context.dimensionToPx(10f)
        } else {
            // 单独一模块
            itemParentLl.setBackgroundColor(Color.TRANSPARENT)
            // Any other type, such as 5 from the ungrouped builders, is drawn as a standalone row
            // with no group background and no indent.
            val layoutParams = itemParentLl.layoutParams as FrameLayout.LayoutParams
            layoutParams.marginStart = context.dimensionToPx(0f)
            itemParentLl.layoutParams.height = context.dimensionToPx(64f)

            val layoutParams1 =
                contentWrapRl.layoutParams as LinearLayout.LayoutParams
            layoutParams1.bottomMargin = context.dimensionToPx(0f)
            layoutParams1.topMargin = context.dimensionToPx(0f)
        }
        // The scan covers both the maximum and the total, which feed the bar and the percentage
        // below.
        if (maxAmount == null) {
            computeCommonMaxAndTotal()
        }
        nameTv.text = bean?.description
        // The icon key prefers displayName and falls back to name.
        val icon = bean?.displayName ?: bean?.name
        (iconHideIv.getTag(R.id.icon_hide_iv) as? Disposable)?.dispose()
        // Bundled icon names resolve to a local resource immediately; every other case goes
        // through the branches below.
        if (IconNameHelper.containsIcon(icon)) {
            iconHideIv.setImageResource(IconNameHelper.getIconResId(icon))
        } else {
            // For report types 16 and 17, a letter avatar is drawn from the first character of the
            // description, or a fixed placeholder when it is empty. The adapter position is passed
            // along with it.
            when (ReportFilterVo.getInstance().reportType) {
                16,
                17 -> {
                    val iconText =
                        if (TextUtils.isEmpty(bean?.description)) "无" else bean?.description?.substring(
                            0,
                            1
                        )
                    iconHideIv.setImageDrawable(
                        LetterAvatarDrawable(context, iconText, holder.adapterPosition)
                    )
                }
                else -> {
                    // An empty icon name or an empty resolved path both fall back to the default
                    // icon without starting a load.
                    if (icon.isNullOrEmpty()) {
                        iconHideIv.setImageResource(IconResolver.getDefaultIconRes())
                    } else {
                        val path = IconResolver.resolveIconPath(icon)
                        if (path.isNullOrEmpty()) {
                            iconHideIv.setImageResource(IconResolver.getDefaultIconRes())
                        } else {
                            val iconContext = iconHideIv.context
                            if (iconContext != null) {
                                // The placeholder covers the loading period; on error the default
                                // icon is set explicitly.
                                val request = ImageLoaderProvider.imageLoader(iconContext).enqueue(
                                    ImageRequest.Builder(iconContext)
                                        .data(IconResolver.resolveIconPath(icon))
                                        .placeholder(IconResolver.getDefaultIconRes())
                                        .allowHardware(false)
                                        .target(object : Target {
                                            override fun onSuccess(drawable: Drawable) {
                                                iconHideIv.setImageDrawable(drawable)
                                            }

                                            override fun onStart(drawable: Drawable?) {}

                                            override fun onError(drawable: Drawable?) {
                                                iconHideIv.setImageResource(IconResolver.getDefaultIconRes())
                                            }
                                        })
                                        .build()
                                )
                                // Saved so that the next bind of this view disposes it before
                                // loading again.
                                iconHideIv.setTag(R.id.icon_hide_iv, request)
                            }
                        }
                    }
                }
            }
        }

        // Both values stay at their defaults for negative amounts, so those rows show no bar fill
        // and no percentage.
        var amountRate = 0f
        var rateStr: String? = null
        // Requires a non-null item and amount; the !! throws otherwise.
        val amountD = bean?.amount?.toDouble()!!
        if (amountD >= 0) {
            // e.g. amount 150 with maxAmount 300 gives a fill rate of 0.50, rounded half-even to
            // two decimals.
            if (maxAmount!!.toDouble() > 0 && bean.amount != null) {
                amountRate = bean.amount.divide(maxAmount, 2, BigDecimal.ROUND_HALF_EVEN)
                    ?.toFloat() ?: 0f
            }

            // e.g. amount 150 with a total of 600 gives 0.2500; times 100 this is formatted as
            // "25.00%". A zero total leaves the text null.
            if (totalAmount!!.toDouble() > 0) {
                val rate =
                    if (bean.amount != null) bean.amount.divide(
                        totalAmount,
                        4,
                        BigDecimal.ROUND_HALF_EVEN
                    )
                        ?.toFloat() ?: 0f else 0f
                rateStr = numberFormat.format(rate * 100) + "%"
            }
        }

        //设置颜色
        val h = AnimationPieChartForMymoneyV12
        // Colors are picked by the entity's position, which the builders set to its index in the
        // list, so headers also consume color slots.
        amountRbv.setBackgroundFillRate(
            amountRate,
            h.getPastelColor(entity.position),
            h.getRoseColor(entity.position)
        )
        percentTv.text = rateStr
        amountTv.text = MoneyFormatter.formatMoneySigned(bean.amount.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
        // Negative amounts hide the bar but still show the signed amount text.
        if (bean.amount.toDouble() < 0) {
            amountRbv.visibility = View.GONE
        } else {
            amountRbv.visibility = View.VISIBLE
        }
        if (animationEnabled) {
            amountRbv.clearAnimation()
        }
    }

    /**
     * A group header shows its month label and the sum of its rows' amounts, which
     * buildReportItems accumulates, rounded half-up to two decimals.
     */
    fun bindFirstCategoryItem(
        holder: BaseViewHolder,
        entity: ReportLvSectionEntity<ReportItem>
    ) {
        val nameTv = holder.getView<TextView>(R.id.first_category_name)
        val totalAmountTv = holder.getView<TextView>(R.id.first_category_total_amount)
        nameTv.text = entity.headerText
        totalAmountTv.text = MoneyFormatter.formatMoneySigned(entity.amount.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
    }

    /**
     * Binds a member comparison row: bean.total is drawn as payout and bean.price as income, both
     * scaled against the shared maximum.
     */
    fun bindMemberVsItem(
        holder: BaseViewHolder,
        item: MultiItemEntityImpl<MemberReportItem>
    ) {
        if (maxAmount == null) {
            computeMemberMaxAmount()
        }
        val nameTv = holder.getView<TextView>(R.id.member_name_tv)
        val payoutTv = holder.getView<TextView>(R.id.member_vs_payout_tv)
        val incomeTv = holder.getView<TextView>(R.id.member_vs_income_tv)
        val payoutRbv = holder.getView<VSReportBarViewV12>(R.id.member_vs_payout_rbv)
        val incomeRbv = holder.getView<VSReportBarViewV12>(R.id.member_vs_income_rbv)
        val bean = item.item
        nameTv.text = bean.name
        val payoutTotal = bean.total.toDouble()
        // The price field is the value shown and drawn as the income side.
        val incomeTotal = bean.price.toDouble()
        payoutTv.text = MoneyFormatter.formatMoneySigned(payoutTotal)
        incomeTv.text = MoneyFormatter.formatMoneySigned(incomeTotal)
        if (incomeTotal <= 0) {
            // Non-positive income gets a fixed 0.6 bar, while non-positive payout below gets a
            // full-length one; both use style 3.
            incomeRbv.setBarValues(0.6f, 3, incomeTotal)
        } else {
            val incomeRate =
                if (maxAmount!!.toDouble() > 0) bean.price.divide(
                    maxAmount!!,
                    2,
                    BigDecimal.ROUND_HALF_EVEN
                ).toFloat() else 0f
            incomeRbv.setBarValues(incomeRate, 1, incomeTotal)
        }
        if (payoutTotal <= 0) {
            payoutRbv.setBarValues(1f, 3, payoutTotal)
        } else {
            val payoutRate = if (maxAmount!!.toDouble() > 0) bean.total.divide(
                maxAmount!!,
                2,
                BigDecimal.ROUND_HALF_EVEN
            ).toFloat() else 0f
            payoutRbv.setBarValues(payoutRate, 0, payoutTotal)
        }
        if (animationEnabled) {
            payoutRbv.clearAnimation()
            incomeRbv.clearAnimation()
        }
    }

    /**
     * Binds a month-level row with the same bar, percentage and amount rules as bindCategoryItem,
     * but without icons or group styling.
     */
    fun bindMonthItem(holder: BaseViewHolder, entity: ReportLvSectionEntity<ReportItem>) {
        val item = entity.item
        val monthTv = holder.getView<TextView>(R.id.vs_month_tv)
        val percentTv = holder.getView<TextView>(R.id.percent_tv)
        val amountTv = holder.getView<TextView>(R.id.amount_tv)
        val amountRbv = holder.getView<ReportBarViewV12>(R.id.amount_rbv)
        if (maxAmount == null) {
            computeCommonMaxAndTotal()
        }
        // The month label comes from the item's description.
        monthTv?.let {
            it.text = item?.description
        }
        var amountRate = 0f
        val rateStr: String?
        val amountD = item?.amount?.toDouble()!!
        // Negative amounts keep a zero fill rate and a null percentage.
        if (amountD >= 0) {
            if (maxAmount!!.toDouble() > 0 && item.amount != null) {
                amountRate = item.amount.divide(maxAmount, 2, BigDecimal.ROUND_HALF_EVEN)
                    ?.toFloat() ?: 0f
            }
            // e.g. 90 out of a total of 360 gives 0.2500, shown as "25.00%"; a zero total leaves
            // the percentage empty.
            if (totalAmount!!.toDouble() > 0) {
                val rate =
                    item.amount.divide(totalAmount, 4, BigDecimal.ROUND_HALF_EVEN).toFloat()
                rateStr = numberFormat.format((rate * 100).toDouble()) + "%"
            } else {
                rateStr = null
            }
        } else {
            rateStr = null
        }

        //设置颜色
        val h = AnimationPieChartForMymoneyV12
        amountRbv.setBackgroundFillRate(
            amountRate,
            h.getPastelColor(entity.position),
            h.getRoseColor(entity.position)
        )
        percentTv.text = rateStr
        amountTv.text = MoneyFormatter.formatMoneySigned(item.amount.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
        if (item.amount.toDouble() < 0) {
            amountRbv.visibility = View.GONE
        } else {
            amountRbv.visibility = View.VISIBLE
        }
        if (animationEnabled) {
            amountRbv.clearAnimation()
        }
    }

    /**
     * Wraps each report item as a month row (itemType 1319) with type 5 and its index as position;
     * an empty input gives an empty list.
     */
    fun buildSectionedItems(data: List<ReportItem>): List<MultiItemEntity> {
        return if (CollectionUtils.isEmptyCollection(data)) {
            ArrayList()
        } else ArrayList<ReportLvSectionEntity<ReportItem>>().apply {
            data.forEach {
                // size is the list's current size, so each entity's position equals its index.
                add(ReportLvSectionEntity<ReportItem>(it, 5, size, true))
            }
        } as MutableList<MultiItemEntity>
    }

    /**
     * Wraps arbitrary items with a fixed itemType for the comparison rows; the caller must pass
     * the type code matching the item class that convert will cast to.
     */
    fun wrapItems(data: List<*>, itemType: Int): List<MultiItemEntity> {
        return ArrayList<MultiItemEntity>().apply {
            data.forEach {
                add(MultiItemEntityImpl(it, itemType))
            }
        }
    }

    /**
     * Builds category rows and, when month grouping applies, inserts a header before each run of
     * items sharing the same updateTime. The headers' amounts are summed from their items. Each
     * item's type then marks its place in its group, for bindCategoryItem's styling.
     */
    fun buildReportItems(data: List<ReportItem>): List<MultiItemEntity> {
        return if (CollectionUtils.isEmptyCollection(data)) {
            ArrayList()
        } else {
            val reportType = ReportFilterVo.getInstance().reportType
            val itemList = ArrayList<ReportLvSectionEntity<ReportItem>>()
            // Grouping only starts a new group when updateTime changes, so data must already be
            // ordered by month. Interleaved months produce several groups for the same month.
            if (isMonthGroupingEnabled(reportType)) {
                var headerIndex = -1
                var lastMonth: Long = 0L
                data.forEach {
                    // lastMonth starts at 0, so the first item always opens a group unless its
                    // updateTime is itself 0.
                    if (it.updateTime != lastMonth) {
                        headerIndex = itemList.size
                        itemList.add(
                            ReportLvSectionEntity<ReportItem>(
                                true, it.kind, BigDecimal.ZERO, itemList.size
                            )
                        )
                        lastMonth = it.updateTime
                        // The entry just before the new header is the previous group's last item:
                        // a lone first row (type 1) becomes 4, otherwise it becomes 2. Trace with
                        // months A, A, B: header A, A1 type 1, A2 type 0 then 2, header B, B1 type
                        // 1 then 4.
                        if (itemList.size != 1) {
                            if (itemList[itemList.size - 2].type == 1) {
                                itemList[itemList.size - 2].type = 4
                            } else {
                                itemList[itemList.size - 2].type = 2
                            }
                        }

                        // The header is added just above, so headerIndex is always set here and
                        // the item amount is added to the header total.
                        if (headerIndex != -1) {
                            val header = itemList[headerIndex]
                            val sum = header.amount.add(it.amount)
                            header.amount = sum
                        }
                        // The first item after a header gets type 1; its position is taken after
                        // the header is added.
                        itemList.add(
                            ReportLvSectionEntity<ReportItem>(
                                it, 1, itemList.size
                            )
                        )
                    } else {
                        // Items continuing the current month add to the same header and get the
                        // middle type 0.
                        if (headerIndex != -1) {
                            val header = itemList[headerIndex]
                            val sum = header.amount.add(it.amount)
                            header.amount = sum
                        }
                        itemList.add(
                            ReportLvSectionEntity<ReportItem>(
                                it, 0, itemList.size
                            )
                        )
                    }
                }
                // Closes the final group, which no later header would close; the list is non-empty
                // here because data was.
                if (itemList[itemList.size - 1].type == 1) {
                    itemList[itemList.size - 1].type = 4
                } else {
                    itemList[itemList.size - 1].type = 2
                }
            } else {
                // Without grouping, every item is a standalone row of type 5.
                data.forEach {
                    itemList.add(
                        ReportLvSectionEntity<ReportItem>(
                            it,
                            5,
                            itemList.size
                        )
                    )
                }
            }
            // The list is returned under the element type the adapter's data expects.
            itemList as MutableList<MultiItemEntity>
        }
    }

    /**
     * Scans all budget rows for the largest spent and largest budgeted values and keeps the larger
     * as maxAmount; with no positive values the result is 0.
     */
    fun computeBudgetMaxAmount(): BigDecimal {
        var doneMaxAmount = 0.0
        var budgetMaxAmount = 0.0
        val list = data as MutableList<MultiItemEntityImpl<RecurringTransaction>>
        list.forEach {
            val bean = it.item
            if (bean.amount > budgetMaxAmount) {
                budgetMaxAmount = bean.amount
            }
            if (bean.doneAmount > doneMaxAmount) {
                doneMaxAmount = bean.doneAmount
            }
        }
        // Built from a double, so the BigDecimal carries that double's exact binary value.
        maxAmount = BigDecimal(if (doneMaxAmount > budgetMaxAmount) doneMaxAmount else budgetMaxAmount)
        Logger2.logDebug(TAG, "Max amount: ${maxAmount.toString()}")
        return maxAmount!!
    }

    /**
     * Scans all member rows for the largest payout (total) and income (price); the larger becomes
     * maxAmount, or zero when none is positive.
     */
    fun computeMemberMaxAmount(): BigDecimal {
        var maxPayout = BigDecimal.ZERO
        var maxIncome = BigDecimal.ZERO
        val list = data as MutableList<MultiItemEntityImpl<MemberReportItem>>
        list.forEach {
            val tempMax = it.item
            if (tempMax.total.toDouble() > maxPayout.toDouble()) {
                maxPayout = tempMax.total
            }
            if (tempMax.price.toDouble() > maxIncome.toDouble()) {
                maxIncome = tempMax.price
            }
        }
        // Comparisons use doubles, but the kept value is the original BigDecimal; on a tie the
        // income value is kept.
        maxAmount = if (maxPayout.toDouble() > maxIncome.toDouble()) maxPayout else maxIncome
        Logger2.logDebug(TAG, "Max amount: $maxAmount")
        return maxAmount!!
    }

    /**
     * Same scan as the member version, over month beans: total as payout and amount as income.
     */
    fun computeMonthMaxAmount(): BigDecimal {
        var maxPayoutAmount = BigDecimal.ZERO
        var maxIncomeAmount = BigDecimal.ZERO
        val list = data as MutableList<MultiItemEntityImpl<AmountBean>>
        list.forEach {
            val tempMax = it.item
            if (tempMax.total.toDouble() > maxPayoutAmount.toDouble()) {
                maxPayoutAmount = tempMax.total
            }
            if (tempMax.amount.toDouble() > maxIncomeAmount.toDouble()) {
                maxIncomeAmount = tempMax.amount
            }
        }
        maxAmount =
            if (maxPayoutAmount.toDouble() > maxIncomeAmount.toDouble()) maxPayoutAmount else maxIncomeAmount
        Logger2.logDebug(TAG, "Max amount: $maxAmount")
        return maxAmount!!
    }

    /**
     * Scans category or month rows, skipping headers. It records the largest item amount as
     * maxAmount and the sum of the positive amounts as totalAmount; e.g. amounts 100, -20 and 50
     * give a maximum of 100 and a total of 150.
     */
    fun computeCommonMaxAndTotal() {
        var maxReportItem = BigDecimal.ZERO
        var totalBigDecimal = BigDecimal.ZERO
        val list = data as MutableList<ReportLvSectionEntity<ReportItem>>
        list.forEach { entity ->
            if (!entity.isHeader) {
                // Non-header entities must have a non-null item and amount, since the !! below
                // throws otherwise.
                val bean = entity.item
                val amount = bean?.amount
                if (amount?.toDouble()!! > maxReportItem.toDouble()) {
                    maxReportItem = entity.item?.amount
                }
                // Negative amounts are left out of the total, so percentages are shares of the
                // positive amounts only.
                if (amount.toDouble() > 0) {
                    totalBigDecimal = totalBigDecimal.add(amount)
                }
            }
        }
        maxAmount = maxReportItem
        totalAmount = totalBigDecimal
        Logger2.logDebug(
            TAG,
            "getMaxAndTotalAmountBigDecimalByCommon, max amount: $maxReportItem, total amount: $totalBigDecimal"
        )
    }

    /**
     * Month grouping applies only to report types 13 and 14, and only when the default settings'
     * secondChartSortingType is 1.
     */
    fun isMonthGroupingEnabled(reportType: Int) =
        (reportType == 13 || reportType == 14)
                && UserSettings.getDefault().secondChartSortingType == 1

    fun setAnimationEnabled(enabled: Boolean) {
        animationEnabled = enabled
    }

    /**
     * Clears both cached figures before the new list is installed, so the first bind recomputes
     * them from the new rows; a caller who sets maxAmount directly afterwards overrides the scan.
     */
    override fun setNewData(data: MutableList<MultiItemEntity>?) {
        maxAmount = null
        totalAmount = null
        super.setNewData(data)
    }

    /**
     * Row entity for category, header and month rows; the constructor used decides whether it is a
     * header or carries an item.
     */
    class ReportLvSectionEntity<T> : SectionEntity, MultiItemEntity {

        var item: T? = null
        var amount: BigDecimal = BigDecimal.ZERO
        var position = 0
        /**
         * Group-position style set by buildReportItems: 0 middle, 1 first, 2 last, 4 alone, 5
         * ungrouped.
         */
        var type = 0 //分组后item的样式
        var headerText: String? = null
        /**
         * Read by computeCommonMaxAndTotal to skip headers when computing maximum and total.
         */
        override var isHeader = false

        /**
         * When set, the entity reports the month row type regardless of isHeader.
         */
        private var monthReport = false

        /**
         * Header constructor: carries a label and a running total, but no item.
         */
        constructor(isHeader: Boolean, header: String?, totalAmount: BigDecimal, pos: Int) {
            this.isHeader = isHeader
            headerText = header
            amount = totalAmount
            position = pos
        }

        /**
         * Item constructor; monthReport defaults to false, which gives a category row.
         */
        constructor(t: T, type: Int, pos: Int, monthReport: Boolean = false) {
            this.monthReport = monthReport
            item = t
            this.type = type
            position = pos
        }

        /**
         * Month rows take precedence over headers, and everything else is a category row.
         */
        override val itemType: Int
            get() {
                return when {
                    monthReport -> 1319
                    isHeader -> 1315
                    else -> 1314
                }
            }
    }

    /**
     * Generic wrapper for the comparison rows; the itemType is whatever code the caller passed in.
     */
    class MultiItemEntityImpl<out T>(val item: T, private val type: Int) : MultiItemEntity {

        override val itemType: Int
            get() = type
    }

}
