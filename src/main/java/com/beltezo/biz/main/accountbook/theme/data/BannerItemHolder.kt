/*
 * Binds a banner ad item to the row's BannerView; when a banner is tapped, the tapped index is
 * turned into its config and handed to the caller's click callback.
 */
package com.beltezo.biz.main.accountbook.theme.data

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.widget.BannerView
import unnamed.BannerAdsVo

internal class BannerItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: BannerAdsVo, onAdClick: (adsVo: ConfigBean) -> Unit) {
        itemView.findViewById<BannerView>(R.id.bannerView).setBannerData(item) { index ->
            item.getConfigAt(index)?.also { onAdClick(it) }
        }

    }

}
