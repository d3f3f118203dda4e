/*
 * Binds the header row of the More page. It shows the current date and weekday, a day count with
 * its tip text, an optional text ad and an optional image ad. The provider keeps the last holder
 * it created or bound, so setHeaderAlpha can fade the top container at any time. The stored alpha
 * is applied again on later binds. Taps on either ad open its URL through MRouter, and an image ad
 * tap first reports the ad's click URLs.
 */
package com.beltezo.biz.more

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.trans.R.drawable
import com.beltezo.vendor.router.MRouter
import java.text.SimpleDateFormat
import unnamed.AdMasterHelper
import unnamed.BitmapCache2
import unnamed.DateUtil
import unnamed.ItemBinder2
import unnamed.ViewThemeHelper
import unnamed.dimensionToPx
import unnamed.screenDensityDpi
import unnamed.getStatusBarHeight

class HeaderItemViewProvider(val context: Context) : ItemBinder2<HeaderItemViewProvider.HeaderItem, HeaderItemViewProvider.HeaderItemViewHolder>() {
    /**
     * The last value given to setHeaderAlpha, 1 until it is called.
     */
    var alpha = 1f
    /**
     * Only one holder is tracked: the most recent one created or bound.
     */
    private var holder: HeaderItemViewHolder? = null

    /**
     * Empty strings and a null adConfigBean are the "absent" values that hide the text ad and the
     * image ad.
     */
    class HeaderItem(
        var transDayTips: String = "",
        var addTransDays: Int = 1,
        var activityTitle: String = "",
        var activityTargetUrl: String = "",
        var adConfigBean: ConfigBean? = null
    )

    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun bind(holder: HeaderItemViewHolder, headItem: HeaderItem) {
        this@HeaderItemViewProvider.holder = holder

        /**
         * An alpha of 0 is skipped here, so it takes effect only through setHeaderAlpha. A rebind
         * then leaves the container at whatever alpha it already had.
         */
        if (alpha != 0f) {
            holder.topContainer.alpha = this.alpha
        }

        // 设置"今日"显示
        val todayCn = DateUtil.getWeekdayName(System.currentTimeMillis())
        /**
         * M and d are unpadded. The default locale and time zone of the device apply.
         */
        val todayDate = SimpleDateFormat("yyyy年M月d日").format(System.currentTimeMillis())
        holder.dateTv.text = todayDate
        holder.weekTv.text = todayCn

        holder.transDayTipsTv.text = headItem.transDayTips
        holder.transDayTv.text = "${headItem.addTransDays}"

        /**
         * The text ad and its divider depend on activityTitle, while the image ad depends only on
         * adConfigBean.
         */
        holder.textAd.visibility = if (headItem.activityTitle.isNotEmpty()) View.VISIBLE else View.GONE
        holder.textAdDivider.visibility = if (headItem.activityTitle.isNotEmpty()) View.VISIBLE else View.GONE
        holder.adIv.visibility = if (headItem.adConfigBean != null) View.VISIBLE else View.GONE
        // 设置header文字广告
        if (headItem.activityTitle.isNotEmpty()) {
            // When a text ad is shown, the short date without the year replaces the full date set
            // above.
            val todayDateForText = SimpleDateFormat("M月d日").format(System.currentTimeMillis())
            val weakForText = DateUtil.getWeekName(System.currentTimeMillis())
            // 低于360，dpi，则显示日期，不显示星期
            if ((context as Activity).screenDensityDpi <= 360) {
                // At 360 or below the dot is removed from its parent. No later bind puts it back
                // in this view, even at a higher density.
                holder.dateTv.text = todayDateForText
                holder.weekTv.text = ""
                // 重新绑定时小红点可能已被移除
                (holder.dot.parent as? ViewGroup)?.removeView(holder.dot)
            } else {
                holder.dateTv.text = todayDateForText
                holder.weekTv.text = weakForText
            }
            holder.textAd.text = headItem.activityTitle
            // The alpha byte 0x8C (140 of 255) gives black at about 55% opacity, used for both the
            // text and the arrow tint.
            val color = Color.parseColor("#8C000000")
            holder.textAd.setTextColor(ViewThemeHelper.getTintColorStateList(color))
            val arrow = ViewThemeHelper.tintDrawable(context, ContextCompat.getDrawable(context, drawable.bottom_board_trans_tip_arrow_icon), color)
            // setCompoundDrawables uses the drawable's bounds, so they are set first, at 12f by
            // 12f through dimensionToPx.
            arrow.setBounds(0, 0, dimensionToPx(context, 12f), dimensionToPx(context, 12f))
            holder.textAd.setCompoundDrawables(null, null, arrow, null)
            // A tap does nothing when activityTargetUrl is empty.
            holder.textAd.setOnClickListener {
                // header 文字广告
                if (headItem.activityTargetUrl.isNotEmpty()) {
                    MRouter.get().build(Uri.parse(headItem.activityTargetUrl)).navigation(context)
                }
            }
        }

        // 设置Ad图片广告
        val adConfigBeanCopy = headItem.adConfigBean
        /**
         * Copying to a local val lets the mutable property be used as non-null, and the click
         * lambda keeps this same bean.
         */
        if (adConfigBeanCopy != null) {
            BitmapCache2.load(adConfigBeanCopy.picUrl)
                .into(holder.adIv)
            // Click URLs are reported even when gotoUrl is empty and no navigation follows.
            holder.adIv.setOnClickListener {
                // Header的图片广告
                AdMasterHelper.getInstance()
                    .reportClickUrls(adConfigBeanCopy.clickUrl)
                if (adConfigBeanCopy.gotoUrl.isNotEmpty()) {
                    MRouter.get().build(Uri.parse(adConfigBeanCopy.gotoUrl)).navigation(context)
                }
            }
        }
    }

    // 布局文件转View
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): HeaderItemViewHolder {
        val view = inflater.inflate(R.layout.more_header_item_layout, parent, false)
        val topContainer = view.findViewById<ViewGroup>(R.id.top_container)
        val layoutParams = topContainer.layoutParams
        // The height is the 124f value from dimensionToPx plus the status bar height.
        layoutParams.height = dimensionToPx(context, 124f) + getStatusBarHeight(context)
        return HeaderItemViewHolder(view).also {
            // Recording the holder here lets setHeaderAlpha reach the view before the first bind.
            holder = it
        }
    }

    inner class HeaderItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topContainer = itemView.findViewById<ViewGroup>(R.id.top_container)

        // 交易多少天
        val transDayTipsTv = itemView.findViewById<TextView>(R.id.transDayTipsTv)

        val transDayTv = itemView.findViewById<TextView>(R.id.trans_day_tv)

        val dateTv = itemView.findViewById<TextView>(R.id.date_tv)
        val weekTv = itemView.findViewById<TextView>(R.id.week_tv)
        // 日期和文字广告的分界线
        val textAdDivider = itemView.findViewById<View>(R.id.text_ad_divider)

        // 头部文字广告
        val textAd = itemView.findViewById<TextView>(R.id.text_ad)

        // 头部图片广告
        val adIv = itemView.findViewById<ImageView>(R.id.ad_iv)

        // 头部文字广告的小红点
        val dot = itemView.findViewById<View>(R.id.dot)
    }

    /**
     * Stores the value for later binds and applies it now if a holder exists. Unlike bind, this
     * also applies 0.
     */
    fun setHeaderAlpha(alpha: Float) {
        this.alpha = alpha
        val tc = holder?.topContainer
        if (tc != null) {
            tc.alpha = alpha
        }
    }

    companion object {
        const val ITEM_SPACING = 8
    }
}
