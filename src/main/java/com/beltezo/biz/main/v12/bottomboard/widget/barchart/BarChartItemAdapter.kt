/*
 * Binds a list of bar-chart rows into a RecyclerView, where each row shows an icon, a name, a
 * percentage, a proportional colored bar and a signed amount. The host pushes state in through
 * setters: card data, the hide-money flag, preview mode and a click callback. replaceItems swaps
 * the whole list and redraws it. Preview mode picks a different row layout in onCreateViewHolder,
 * and during binding it hides the detail icon and skips click handling, so it has to be set before
 * holders are created. Icons come from bundled resources when the key is known; otherwise the
 * card's type3 decides between a letter avatar and an async image load.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.barchart

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.beltezo.R
import com.beltezo.widget.AnimationPieChartForMymoneyV12
import com.beltezo.widget.ReportBarViewV12
import java.math.BigDecimal
import unnamed.BarChartStatisticsCard
import unnamed.BaseApplication
import unnamed.BasicDataIconHelper
import unnamed.IconResources
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.LetterAvatarDrawable
import unnamed.MoneyFormatUtil

class BarChartItemAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter keeps its own list; replaceItems copies the caller's entries into it.
     */
    private val items: MutableList<BarChartWidget.BarChartItem> = mutableListOf()

    /**
     * Read only at bind time to show or hide the amount; the setter rebinds every row.
     */
    private var hideMoney = false
    /**
     * Read both when holders are created and when rows are bound. Its setter does not notify, so a
     * change only shows on the next creation or bind.
     */
    private var previewMode = false
    private var itemClickListener : ((BarChartWidget.BarChartItem) -> Unit)? = null
    private var cardData: BarChartStatisticsCard? = null

    fun setItemClickListener(listener: ((BarChartWidget.BarChartItem) -> Unit)?) {
        itemClickListener = listener
    }

    /**
     * Does nothing when no listener is set; the view argument is not forwarded.
     */
    private fun notifyItemClicked(itemContent: BarChartWidget.BarChartItem, v: View) {
        itemClickListener?.invoke(itemContent)
    }

    /**
     * Only stored here; binding reads its type3 to choose the icon fallback, so a change shows on
     * the next bind.
     */
    fun setCardData(cardData: BarChartStatisticsCard?) {
        this.cardData = cardData
    }

    /**
     * Clearing and refilling, then notifying, rebinds every visible row; an empty list leaves the
     * chart with no rows.
     */
    fun replaceItems(dataList: List<BarChartWidget.BarChartItem>) {
        items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }

    fun setHideMoney(hideMoney: Boolean) {
        this.hideMoney = hideMoney
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemContent = items[position]
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        val itemVH = holder as ItemViewHolder
        itemVH.amountView?.visibility = if (previewMode) View.GONE else View.VISIBLE
        itemVH.detailIcon?.visibility = if (previewMode) View.GONE else View.VISIBLE
        itemVH.nameView.text = itemContent.name
        // Icons are resolved in order: a bundled resource for a known key, then a letter avatar
        // for types 10 and 11, then an async load of the resolved path.
        if (IconResources.containsIcon(itemContent.iconKey)) {
            itemVH.iconView.setImageResource(IconResources.getIconResId(itemContent.iconKey))
        } else {
            if (cardData?.config?.type3 == 10 || cardData?.config?.type3 == 11) {
                // The avatar text is the first character of the name, e.g. "Food" gives "F"; a
                // null or empty name gives the fixed fallback text.
                val content = if (TextUtils.isEmpty(itemContent.name)) "无" else itemContent.name?.substring(0, 1)
                val drawable = LetterAvatarDrawable(BaseApplication.application, content, position)
                itemVH.iconView.setImageDrawable(drawable)
            } else {
                val iconView = itemVH.iconView
                val iconPath = BasicDataIconHelper.resolveIconPath(itemContent.iconKey)
                val imageLoader: ImageLoader = ImageLoader3.with(iconView.context)
                val requestBuilder = ImageRequest.Builder(iconView.context).data(iconPath).target(iconView)
                // Placeholder and error both use the default icon, so a recycled row never keeps
                // the previous row's image while loading or after a failure.
                requestBuilder.placeholder(BasicDataIconHelper.getDefaultIcon())
                requestBuilder.error(BasicDataIconHelper.getDefaultIcon())
                imageLoader.enqueue(requestBuilder.build())
            }
        }
        // Colors are picked by position, so the same row index always gets the same pastel and
        // rose pair.
        itemVH.barView.setBackgroundFillRate(
            itemContent.ratio,
            AnimationPieChartForMymoneyV12.Companion.getPastelColor(position),
            AnimationPieChartForMymoneyV12.Companion.getRoseColor(position)
        )
        itemVH.percentView.text = itemContent.percentText
        itemVH.amountView?.visibility = if (hideMoney) View.GONE else View.VISIBLE
        // The amount is rounded half up to two places before formatting, e.g. 12.345 becomes
        // 12.35.
        itemVH.amountView?.text = MoneyFormatUtil.formatMoneySigned(
            itemContent.amount.setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).toDouble()
        )

        // The positive flag is checked first, so an item with both flags set is colored as
        // positive; with neither flag set it gets the neutral color.
        if (itemContent.positive) {
            itemVH.amountView?.setTextColor(
                ContextCompat.getColor(
                    context,
                    com.zenlanix.lib.base.R.color.color_g
                )
            )
        } else if (itemContent?.negative!!) {
            itemVH.amountView?.setTextColor(
                ContextCompat.getColor(
                    context,
                    com.zenlanix.lib.base.R.color.color_r
                )
            )
        } else {
            itemVH.amountView?.setTextColor(
                ContextCompat.getColor(
                    context,
                    com.beltezo.widget.R.color.color_b
                )
            )
        }
        // Only negative amounts hide the bar, e.g. -3.00 gives GONE, while 0 still shows it.
        if (itemContent.amount.toDouble() < 0) {
            itemVH.barView.visibility = View.GONE
        } else {
            itemVH.barView.visibility = View.VISIBLE
        }
        if (previewMode) {
            itemVH.barView.clearAnimation()
        }else {
            // Each bind replaces the listener, so a recycled row reports the item it currently
            // shows.
            itemVH.itemView.setOnClickListener { v ->
                notifyItemClicked(itemContent, v)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout is fixed when the holder is created, so holders made before a preview change
        // keep their old layout.
        return ItemViewHolder(
            LayoutInflater.from(context).inflate(
                if (previewMode) R.layout.main_page_bar_chart_widget_item_preview_layout
                else R.layout.main_page_bar_chart_widget_item_layout,
                parent, false
            )
        )
    }

    /**
     * Views are looked up once per holder. amountView and detailIcon are nullable, which is why
     * binding uses null-aware calls on them.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById<ImageView>(R.id.icon_hide_iv)
        val nameView: TextView = view.findViewById<TextView>(R.id.name_tv)
        val percentView: TextView = view.findViewById<TextView>(R.id.percent_tv)
        val amountView: TextView? = view.findViewById<TextView?>(R.id.amount_tv)
        val barView: ReportBarViewV12 = view.findViewById<ReportBarViewV12>(R.id.amount_rbv)
        val detailIcon: ImageView? = view.findViewById(R.id.go_detail_iv)
    }

    /**
     * Nothing is redrawn here. BarChartWidget calls this before replaceItems so that the new
     * holders pick the preview layout.
     */
    fun setPreviewMode(previewMode: Boolean) {
        this.previewMode = previewMode
    }
}
