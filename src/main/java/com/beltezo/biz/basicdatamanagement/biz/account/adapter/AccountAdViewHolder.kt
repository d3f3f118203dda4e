/*
 * Shows an ad row: it binds the ad config to the wrapped ad view on a white background and
 * forwards the ad's close callback, and it supplies noSwipeContainer() as its swipeable container.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.adapter

import android.graphics.Color
import android.view.View
import com.beltezo.adapter.noSwipeContainer
import com.beltezo.widget.AdWrapperView
import unnamed.AdViewController

class AccountAdViewHolder(private val adWrapperView: AdWrapperView) : AccountAdapterV12.BaseViewHolder(adWrapperView) {

    fun bind(config: AdViewController, adCloseListener: (() -> Unit)?) {
        adWrapperView.setBackgroundColor(Color.WHITE)
        adWrapperView.setAdConfig(config)
        // With a null listener, closing the ad triggers nothing further.
        adWrapperView.onCloseAd = {
            adCloseListener?.invoke()
        }
    }

    override fun getSwipeableContainerView(): View {
        return noSwipeContainer()
    }

}
