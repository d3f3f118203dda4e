/*
 * Shows one image page per banner item, with the same placeholder drawable used while an image
 * loads and when it fails. Tapping a page opens the banner's url and logs the tap with a 1-based
 * slot number. replaceBanners refills the list and notifies the pager. Because getItemPosition
 * returns POSITION_NONE, the pager then drops and rebuilds every page, so the new images appear.
 */
package com.beltezo.biz.mycredit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.viewpager.widget.PagerAdapter
import coil.load
import com.beltezo.R
import com.beltezo.biz.mycredit.model.BannerItem
import unnamed.EventStatistics
import unnamed.openLink

@StabilityInferred(parameters = 0)
class CreditBannerAdapter(
    private val context: Context,
    private var banners: MutableList<BannerItem>
) : PagerAdapter() {

    fun replaceBanners(data: List<BannerItem>) {
        // This clears and refills the list object that was given to the constructor, so any caller
        // holding that list also sees the new contents.
        banners.clear()
        banners.addAll(data)
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    override fun getCount(): Int {
        return banners.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * Each page is inflated fresh with attachToRoot false and is added to the container by hand
     * below.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = banners[position]
        val view =
            LayoutInflater.from(context).inflate(R.layout.my_credit_banner_item_view, container, false)
        val imageView = view.findViewById<ImageView>(R.id.credit_iv_banner)

        if (item != null) {
                val imageResId = item.image
                imageView.load(imageResId) {
                    placeholder(R.drawable.default_banner_placeholder)
                    error(R.drawable.default_banner_placeholder)
                }

            container.addView(view)
            imageView.setOnClickListener {
                val url = item.url
                // The url is read when the tap happens, from the item captured for this position.
                context.openLink(url)
                // 从0开始计算，统计时+1
                EventStatistics.logEvent(
                    "Credit_ad",
                    url,
                    (position + 1).toString()
                )
            }
        }
        // The inflated view itself is the page key. isViewFromObject compares against it and
        // destroyItem removes it.
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }
}
