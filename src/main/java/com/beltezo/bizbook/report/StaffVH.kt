/*
 * Binds one staff report row: the avatar, the nickname, the trade amount, and a bar filled to the
 * given share. The row position picks the bar's two colours from the pie chart palette, so each
 * row's colour follows its index in the list.
 */
package com.beltezo.bizbook.report

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.beltezo.bizbook.R
import com.beltezo.widget.AnimationPieChartForMymoneyV12
import com.beltezo.widget.ReportBarViewV12
import unnamed.StaffReport
import unnamed.ImageLoaderProvider
import unnamed.toPlainString

class StaffVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * percent goes straight to setBackgroundFillRate, and the bar view sets its valid range. Views
     * are looked up again on every bind, not cached.
     */
    fun bindReport(report: StaffReport, percent: Float, position: Int) {
        val iconIv = itemView.findViewById<ImageView>(R.id.iconIv)
        val percentBar = itemView.findViewById<ReportBarViewV12>(R.id.percentBar)
        val nameTv = itemView.findViewById<TextView>(R.id.nameTv)
        val amountTv = itemView.findViewById<TextView>(R.id.amountTv)

        // 加载头像
        val icon = report.icon
        val imageLoader = ImageLoaderProvider.get(iconIv.context)
        // The request loads report.icon into iconIv through the shared image loader. The default
        // avatar shows while the image loads, and enqueue returns before loading finishes.
        val requestBuilder = ImageRequest.Builder(iconIv.context)
            .data(icon)
            .target(iconIv)
        requestBuilder.placeholder(com.zenlanix.lib.base.R.drawable.icon_account_avatar_v12)
        imageLoader.enqueue(requestBuilder.build())

        nameTv.text = report.nickname
        amountTv.text = report.tradeAmount.toPlainString()
        percentBar.setBarBackgroudColor(Color.parseColor("#F8F8FA"))
        percentBar.setBackgroundFillRate(
            percent,
            AnimationPieChartForMymoneyV12.getPastelColor(position),
            AnimationPieChartForMymoneyV12.getRoseColor(position)
        )
    }
}
